/*
 * Builds the two-button swipe menu shown on each row of the contact list. The order of the
 * addMenuItem calls fixes the button indices that ContactorSwipeItemListener switches on, so edit
 * must stay first and delete second.
 */
package com.taldatec.wallet.transfer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.handmark.pulltorefresh.library.swipe.SwipeMenu;
import com.handmark.pulltorefresh.library.swipe.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipe.SwipeMenuItem;
import com.taldatec.wallet.view.MoPasswordKeyboard;

class ContactorSwipeMenuCreator implements SwipeMenuCreator {
	final ContactorListActivity activity;
	
	ContactorSwipeMenuCreator(ContactorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem editItem = new SwipeMenuItem(activity.getApplicationContext());
		editItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
		// The width is 90 dp converted to pixels for the screen density, so both buttons keep the
		// same physical size on any device.
		editItem.setWidth(MoPasswordKeyboard.dpToPx(activity, 90.0F));
		editItem.setTitle("编辑");
		editItem.setTitleSize(18);
		editItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(editItem);

		SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		deleteItem.setWidth(MoPasswordKeyboard.dpToPx(activity, 90.0F));
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);		
	}
}
