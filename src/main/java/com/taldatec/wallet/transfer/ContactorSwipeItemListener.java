/*
 * Maps swipe-menu buttons to ContactorListActivity actions by button index, which follows the
 * order ContactorSwipeMenuCreator adds them: 0 is edit, 1 is delete, and any other index is
 * ignored.
 */
package com.taldatec.wallet.transfer;

import com.handmark.pulltorefresh.library.swipe.OnMenuItemClickListener;
import com.handmark.pulltorefresh.library.swipe.SwipeMenu;

class ContactorSwipeItemListener implements OnMenuItemClickListener {
	final ContactorListActivity activity;
	
	ContactorSwipeItemListener(ContactorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			activity.startEditContactor(position);
			break;
		case 1:
			activity.deleteContactor(position);
			break;
		default:
			break;
		}
	}
}
