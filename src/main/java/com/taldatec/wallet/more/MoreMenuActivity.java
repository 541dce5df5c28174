/*
 * Menu screen built on WalletUI: onCreate sets the layout and title, then initViews registers the
 * activity as the click listener for two items, and onClick opens MoBabyActivity or
 * JianPanActivity by view id.
 */
package com.taldatec.wallet.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taldatec.wallet.JianPanActivity;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.baby.MoBabyActivity;

/**
 * 更多：打开没有其他入口的页面，Mo宝宝在先
 */
public class MoreMenuActivity extends WalletUI implements View.OnClickListener {

    /**
     * Looks the items up in contentView, so it must run after setContentLayout in onCreate.
     */
    private void initViews() {
        contentView.findViewById(R.id.more_menu_mo_baby_item).setOnClickListener(this);
        contentView.findViewById(R.id.more_menu_keyboard_item).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two items fall through and do nothing.
        switch (v.getId()) {
            case R.id.more_menu_mo_baby_item:
                startActivity(new Intent(this, MoBabyActivity.class));
                break;
            case R.id.more_menu_keyboard_item:
                startActivity(new Intent(this, JianPanActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_more_menu);
        setCenterTitleRes(R.string.title_activity_more_menu);
        initViews();
    }
}
