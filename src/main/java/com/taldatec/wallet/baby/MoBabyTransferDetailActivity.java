/*
 * Shows the principal and two tabs, transfer-in and transfer-out records, each a fragment in the
 * same container. The in fragment is added at start. The out fragment is created on its first
 * selection, and after that the two are toggled with show and hide, so each keeps its list while
 * hidden. selectedTab tracks the active tab so that tapping it again does nothing. The static
 * formatDate turns a compact date-time string into a hyphenated year-month-day string.
 */
package com.taldatec.wallet.baby;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.NumberFormatUtils;
import com.taldatec.wallet.manager.SessionManager;

public class MoBabyTransferDetailActivity extends MoBabyUI implements View.OnClickListener {

    private TextView inBtn;
    private TextView outBtn;

    private TextView centerAmtView;

    private TextView selectedTab;

    private MoBabyTransferInDetailsFragment inFragment;
    private MoBabyTransferOutDetailsFragment outFragment;


    /**
     * Reads the first eight characters as four year digits, two month digits and two day digits.
     * parseInt drops leading zeros, so month 03 becomes 3. Input shorter than eight characters
     * throws StringIndexOutOfBoundsException.
     */
    public static String formatDate(String dateTime){
        String date = dateTime.substring(0,8);

        LogUtils.logInfo(date);

        String year = date.substring(0,4);
        String month = date.substring(4,6);
        String day = date.substring(6,8);

        return year+"-"+Integer.parseInt(month)+"-"+Integer.parseInt(day);
    }
    private void initViews() {

        inBtn = (TextView) contentView.findViewById(R.id.mo_baby_transfer_detail_transfer_in_btn);
        outBtn = (TextView) contentView.findViewById(R.id.mo_baby_transfer_detail_transfer_out_btn);

        inBtn.setSelected(true);

        selectedTab = inBtn;

        inBtn.setOnClickListener(this);
        outBtn.setOnClickListener(this);

        centerAmtView = (TextView) contentView.findViewById(R.id.mo_baby_transfer_detail_center_amt);

        centerAmtView.setText(NumberFormatUtils.formatNumber(Double.valueOf(SessionManager.getInstance().getLoginResult().mBalance.MBBAmt)));

        inFragment = new MoBabyTransferInDetailsFragment();

        // Added once here; later tab changes show or hide this fragment rather than replacing it.
        switchFragment(inFragment,R.id.mo_baby_transfer_detail_list_container,null,false);

    }

    /**
     * Closes the activity at once.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {

        // Comparing by identity ignores a tap on the tab that is already selected.
        if (selectedTab == v) {
            return;
        }

        selectedTab = (TextView) v;

        switch (v.getId()) {

            case R.id.mo_baby_transfer_detail_transfer_in_btn:
                inBtn.setSelected(true);
                outBtn.setSelected(false);
                hideFragment(outFragment);
                showFragment(inFragment);
                break;

            case R.id.mo_baby_transfer_detail_transfer_out_btn:

                inBtn.setSelected(false);
                outBtn.setSelected(true);

                // The out fragment is created and added only on its first selection.
                if (outFragment == null) {
                    outFragment = new MoBabyTransferOutDetailsFragment();

                    switchFragment(outFragment, R.id.mo_baby_transfer_detail_list_container, null, true);
                } else {
                    showFragment(outFragment);
                }

                // The in fragment is hidden after the out fragment is shown or added, the reverse
                // of the order used on the in tab.
                hideFragment(inFragment);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mo_baby_transfer_detail);

        setCenterTitleRes(R.string.title_activity_mo_baby_transfer_detail);

        initViews();

    }
}
