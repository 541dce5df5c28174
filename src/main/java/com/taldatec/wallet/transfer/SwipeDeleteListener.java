package com.taldatec.wallet.transfer;

import com.handmark.pulltorefresh.library.swipe.a;
import com.handmark.pulltorefresh.library.swipe.h;
import com.taldatec.wallet.entity.MoContactor;

class SwipeDeleteListener implements h {
	
	final TransferMenuActivity activity;
	SwipeDeleteListener(TransferMenuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a(int position, a menu, int index) {
		// The contactor is removed from memory and the database together, then redrawn without a
		// reload from the DAO.
		MoContactor contactor = activity.contactors.remove(position);
		activity.contactorDao.delete(contactor);
		activity.adapter.notifyDataSetChanged();
	}
}
