/*
 * Feeds a list view with the contacts in ContactorListActivity.contactors. It reads that shared
 * list on every call and keeps no copy, so the activity updates the screen by replacing the list
 * and then calling notifyDataSetChanged. Each row inflates local_contactor_item once and stores
 * its three child views in a ContactorViewHolder set as the row's tag, so recycled rows skip
 * findViewById.
 */
package com.taldatec.wallet.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.entity.MoContactor;
import com.taldatec.wallet.util.ResourceUtils;

class ContactorAdapter extends BaseAdapter {
	final ContactorListActivity activity;
	
	LayoutInflater inflater;

	public ContactorAdapter(ContactorListActivity activity) {
		this.activity = activity;
		
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows until the first load has filled
		// the field.
		if(activity.contactors != null && activity.contactors.size() > 0) {
			return activity.contactors.size();
		}
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return activity.contactors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactorViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.local_contactor_item, null);
			holder = new ContactorViewHolder(activity);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.contactor_item_bank_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.contactor_item_title_textview);
			holder.detailView = (TextView) convertView.findViewById(R.id.contactor_item_detail_textview);
			
			convertView.setTag(holder);
		} else {
			holder = (ContactorViewHolder) convertView.getTag();
		}
		
		MoContactor contactor = activity.contactors.get(position);
		holder.titleView.setText(contactor.bankAccName);
		
		String bankName = contactor.bankName;
		String bankAccNo = contactor.bankAccNo;
		String detail = bankName + "(" + activity.maskCardNo(bankAccNo) + ")";
		holder.detailView.setText(detail);
		// The bank icon is a mipmap resource looked up at runtime by the contact's bank code.
		holder.icon.setImageResource(ResourceUtils.getMipmapId(activity, contactor.bankCode));
		
		return convertView;
	}	
}
