package com.taldatec.wallet.transfer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.handmark.pulltorefresh.library.swipe.a;
import com.handmark.pulltorefresh.library.swipe.c;
import com.handmark.pulltorefresh.library.swipe.d;
import com.taldatec.wallet.util.DimenUtil;

/**
 * Builds the swipe actions for each contactor row: edit first, then delete.
 */
class ContactorSwipeMenuCreator implements c {
	final ContactorListActivity activity;
	
	ContactorSwipeMenuCreator(ContactorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(a menu) {
		// Order matters, because ContactorSwipeItemListener maps index 0 to edit and 1 to delete.
		d editItem = new d(activity.getApplicationContext());
		editItem.a(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
		// Both entries are 90 dp wide, converted to pixels for this screen.
		editItem.c(DimenUtil.dpToPx(activity, 90.0F));
		editItem.a("编辑");
		editItem.a(18);
		editItem.b(-1);
		menu.a(editItem);

		d deleteItem = new d(activity.getApplicationContext());
		deleteItem.a(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		deleteItem.c(DimenUtil.dpToPx(activity, 90.0F));
		deleteItem.a("删除");
		deleteItem.a(18);
		deleteItem.b(-1);
		menu.a(deleteItem);		
	}
}
