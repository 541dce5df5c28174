/*
 * Dismisses the popup of BillConditionActivity on any click, then sets the condition type that
 * matches the tapped button.
 */
package com.taldatec.wallet.bill;

import android.view.View;

import com.taldatec.wallet.R;

class PopMenuClickListener implements View.OnClickListener {

    final BillConditionActivity activity;

    PopMenuClickListener(BillConditionActivity billConditionActivity) {
        this.activity = billConditionActivity;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the switch, so an id with no case still closes it and
        // changes nothing else.
        activity.popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.bill_condition_popmenu_consumption_btn:
                activity.setConditionType(BillConditionType.Consumption);
                break;
            case R.id.bill_condition_popmenu_transfer_btn:
                activity.setConditionType(BillConditionType.Transfer);
                break;
            case R.id.bill_condition_popmenu_withdrawal_btn:
                activity.setConditionType(BillConditionType.Withdrawal);
                break;
        }
    }
}
