package com.taldatec.wallet.transfer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.handmark.pulltorefresh.library.swipe.a;
import com.handmark.pulltorefresh.library.swipe.c;
import com.handmark.pulltorefresh.library.swipe.d;
import com.taldatec.wallet.util.DimenUtil;

/**
 * Builds the single swipe action for recent contactor rows: a red delete entry 90 dp wide.
 */
class MenuCreator implements c {

	final TransferMenuActivity activity;
	
	MenuCreator(TransferMenuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a(a menu) {
		d deleteItem = new d(activity.getApplicationContext());
		deleteItem.a(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		deleteItem.c(DimenUtil.dpToPx(activity, 90.0F));
		deleteItem.a("删除");
		deleteItem.a(18);
		deleteItem.b(-1);
		// Only one entry exists, so SwipeDeleteListener never checks the index.
		menu.a(deleteItem);		
	}
}
