/*
 * Hosts the transfer menu: a swipe list of recent payees read from a local ContactorDao, under a
 * header with entries for transfer to a card and to a saved contact. The contactors list, the
 * adapter and the DAO are package-visible fields shared with RecentContactorAdapter,
 * SwipeDeleteListener and RecentContactorReceiver, which read or replace them directly. The
 * receiver reloads the list after a transfer succeeds, and both the receiver and the DAO are
 * released in onDestroy.
 */
package com.taldatec.wallet.transfer;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.swipe.SwipeMenuListView;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.database.ContactorDao;
import com.taldatec.wallet.entity.MoContactor;
import com.taldatec.wallet.util.LogUtils;

import java.util.List;

public class TransferMenuActivity extends WalletUI implements View.OnClickListener, AdapterView.OnItemClickListener{
							
	private SwipeMenuListView	listView;
	private View				headerView;
	private View				bankCardItem;
	private View				contactorItem;
	TextView			emptyTextView;
	ContactorDao		contactorDao;
	List<MoContactor>	contactors;
	
	RecentContactorAdapter adapter;
	
	private RecentContactorReceiver receiver;
	
	// Keeps the first and last four digits of the account number
	String maskAccount(String accountNo) {
		// For example, 6222021234567890 becomes 6222****7890; the middle is four asterisks
		// whatever the real length of that part.
		return accountNo.substring(0, 4) + "****" + accountNo.substring(accountNo.length() - 4, accountNo.length());
	}
	
	private void initViews() {
		listView	= (SwipeMenuListView) contentView.findViewById(R.id.transfer_menu_swipemenulistview);
		headerView	= getLayoutInflater().inflate(R.layout.transfer_menu_head, null);
		
		bankCardItem	= headerView.findViewById(R.id.transfer_menu_head_to_bank_card_item);
		contactorItem	= headerView.findViewById(R.id.transfer_menu_head_to_contactor_item);
		emptyTextView	= (TextView) headerView.findViewById(R.id.transfer_menu_head_empty_textview);
		
		bankCardItem.setOnClickListener(this);
		contactorItem.setOnClickListener(this);
		
		// The header takes list position 0, so every row position seen in onItemClick is one ahead
		// of its index in contactors.
		listView.addHeaderView(headerView);
		
		adapter = new RecentContactorAdapter(TransferMenuActivity.this);
		listView.setAdapter(adapter);
		MenuCreator creator = new MenuCreator(TransferMenuActivity.this);
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeDeleteListener(TransferMenuActivity.this));
		listView.setOnItemClickListener(this);
		
		// The DAO stays open until onDestroy because the receiver and SwipeDeleteListener keep
		// using it.
		contactorDao = new ContactorDao(TransferMenuActivity.this);
		contactorDao.open();
		
		contactors = contactorDao.loadAll();
	}
	
	private void registerRefreshReceiver() {
		receiver = new RecentContactorReceiver(TransferMenuActivity.this);
		
		IntentFilter filter = new IntentFilter("refresh.recent.contactor");
		registerReceiver(receiver, filter);
	}
	
	private void unregisterRefreshReceiver() {
		unregisterReceiver(receiver);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transfer_menu_head_to_bank_card_item:
		{
			Intent intent = new Intent(TransferMenuActivity.this, TransferActivity.class);
			// The card entry passes hasContactor false and no contact, while a row tap in
			// onItemClick passes true together with the chosen MoContactor.
			intent.putExtra("hasContactor", false);
			startActivity(intent);
			break;
		}
		case R.id.transfer_menu_head_to_contactor_item:
			startActivity(new Intent(TransferMenuActivity.this, ContactorListActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		registerRefreshReceiver();
		
		// setContentLayout runs before initViews, which looks up the list inside contentView.
		setContentLayout(R.layout.activity_transfer_menu);
		
		setCenterTitle("转账");
		
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unregistering pairs with the registration in onCreate, and the DAO closes after it, so
		// no later broadcast can reach a closed DAO.
		unregisterRefreshReceiver();
		contactorDao.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtils.logInfo("onItemclick:" + position);
		// Position 0 is the header view
	    if(position != 0) {
	    	// For example, a tap on position 1 opens the first recent contact, which is index 0.
	    	final MoContactor contactor = contactors.get(position - 1);
	    	Intent intent = new Intent(TransferMenuActivity.this, TransferActivity.class);
			intent.putExtra("hasContactor", true);
			intent.putExtra("MoContactor", contactor);
			startActivity(intent);
	    }
	}
}
