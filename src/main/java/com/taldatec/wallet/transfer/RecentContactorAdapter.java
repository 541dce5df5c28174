/*
 * Adapter for the recent-contact list in TransferMenuActivity. It reads the activity's contactors
 * list on each call, so the screen updates when that list is reloaded and notifyDataSetChanged is
 * called. Rows reuse the local_contactor_item layout with its time field made visible, and their
 * views are cached in a RecentContactorViewHolder set as the row's tag.
 */
package com.taldatec.wallet.transfer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.entity.MoContactor;
import com.taldatec.wallet.util.ResourceUtils;

class RecentContactorAdapter extends BaseAdapter {

	final TransferMenuActivity activity;
	RecentContactorAdapter(TransferMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		int len = 0;

		if(activity.contactors != null && activity.contactors.size() > 0) {

			// getCount also toggles the header's empty-state text, so the message shows or hides
			// whenever the list view asks for the count, such as after notifyDataSetChanged.
			activity.emptyTextView.setVisibility(View.GONE);
			len = activity.contactors.size();
		} else {

			activity.emptyTextView.setVisibility(View.VISIBLE);
		}
		
		return len;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentContactorViewHolder holder;
		if(convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.local_contactor_item, null);
			holder = new RecentContactorViewHolder(this);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.contactor_item_bank_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.contactor_item_title_textview);
			holder.detailView = (TextView) convertView.findViewById(R.id.contactor_item_detail_textview);
			holder.timeView = (TextView) convertView.findViewById(R.id.contactor_item_time_textview);
			
			convertView.setTag(holder);
		} else {
			holder = (RecentContactorViewHolder) convertView.getTag();
		}
		
		MoContactor contactor = activity.contactors.get(position);
		// The time view is made visible on every bind; ContactorAdapter uses the same layout and
		// never touches this view.
		holder.timeView.setVisibility(View.VISIBLE);
		holder.titleView.setText(contactor.bankAccName);
		
		String bankName = contactor.bankName;
		String bankAccNo = contactor.bankAccNo;
		String detail = bankName + "(" + activity.maskAccount(bankAccNo) + ")";
		holder.detailView.setText(detail);
		holder.timeView.setText(contactor.time);
		
		holder.icon.setImageResource(ResourceUtils.getMipmapId(activity, contactor.bankCode));
		
		return convertView;
	}
	
	
}
