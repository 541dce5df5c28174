/*
 * Deletes a recent contact when its swipe-menu button is tapped. It removes the entry from the
 * in-memory list, deletes that same object through the DAO, and then redraws the list.
 */
package com.taldatec.wallet.transfer;

import com.handmark.pulltorefresh.library.swipe.OnMenuItemClickListener;
import com.handmark.pulltorefresh.library.swipe.SwipeMenu;
import com.taldatec.wallet.entity.MoContactor;

class SwipeDeleteListener implements OnMenuItemClickListener {
	
	final TransferMenuActivity activity;
	SwipeDeleteListener(TransferMenuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		MoContactor contactor = activity.contactors.remove(position);
		activity.contactorDao.delete(contactor);
		activity.adapter.notifyDataSetChanged();
	}
}
