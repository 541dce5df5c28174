/*
 * Builds the swipe menu for rows of the recent-contact list in TransferMenuActivity: one red
 * delete button, 90 dp wide converted to pixels. As the only item it has index 0, and
 * SwipeDeleteListener deletes without checking the index.
 */
package com.taldatec.wallet.transfer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.handmark.pulltorefresh.library.swipe.SwipeMenu;
import com.handmark.pulltorefresh.library.swipe.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipe.SwipeMenuItem;
import com.taldatec.wallet.view.MoPasswordKeyboard;

class MenuCreator implements SwipeMenuCreator {

	final TransferMenuActivity activity;
	
	MenuCreator(TransferMenuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		deleteItem.setWidth(MoPasswordKeyboard.dpToPx(activity, 90.0F));
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);		
	}
}
