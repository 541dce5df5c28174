/*
 * Shows the account's three balance figures and starts transfers. onCreate fills the figures from
 * the session's cached balance, then posts an info query. MoBabyInfoCallback answers it by setting
 * transferableAmt, remainedAmt and hasBalanceInfo on this activity. onResume posts a balance query
 * whose MoBabyBalanceCallback replaces the cached balance and redraws the same three views. The
 * callbacks write these package-private fields directly, so the fields are state shared with them;
 * the transfer-in button depends on hasBalanceInfo, while the other controls open their screens at
 * any time.
 */
package com.taldatec.wallet.baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.util.NumberFormatUtils;

import java.util.HashMap;
import java.util.Map;

public class MoBabyActivity extends MoBabyUI implements View.OnClickListener {

    /**
     * These views are package-private because the balance and info update tasks write to them from
     * their runnables.
     */
    TextView yesterdayProfitView;
    TextView principalView;
    TextView profitSumView;
    TextView searchTipsView;

    private Button transferOutBtn;
    private Button transferInBtn;

    private View principalItem;
    private View profitSumItem;

    /**
     * Both amounts are filled only by MoBabyInfoCallback when the server returns a result of 0.
     * transferableAmt is later handed to the transfer-in screen.
     */
    double transferableAmt;//可转入金额
    double remainedAmt;//平台账户剩余金额
    /**
     * Set true only by a successful info query, and set back to false when the server answers with
     * a non-zero result.
     */
    boolean hasBalanceInfo = false;

    /**
     * Must run after setContentLayout, since every lookup here goes through contentView.
     */
    private void initViews() {

        yesterdayProfitView = (TextView) contentView.findViewById(R.id.mo_baby_yestoday_profit_amt_textview);
        principalView = (TextView) contentView.findViewById(R.id.mo_baby_principal_amt_textview);

        profitSumView = (TextView) contentView.findViewById(R.id.mo_baby_profit_sum_amt_textview);

        searchTipsView = (TextView) contentView.findViewById(R.id.mo_baby_search_info_tips);

        transferInBtn = (Button) contentView.findViewById(R.id.mo_baby_transfer_in_btn);
        transferOutBtn = (Button) contentView.findViewById(R.id.mo_baby_transfer_out_btn);

        principalItem = contentView.findViewById(R.id.mo_baby_principal_item);
        profitSumItem = contentView.findViewById(R.id.mo_baby_profit_sum_item);

        principalItem.setOnClickListener(this);
        profitSumItem.setOnClickListener(this);

        transferInBtn.setOnClickListener(this);
        transferOutBtn.setOnClickListener(this);

        // The cached balance fields are strings. Double.valueOf throws on null or non-numeric
        // text, so the session balance must be loaded before this screen opens.
        yesterdayProfitView.setText(NumberFormatUtils.formatNumber(Double.valueOf(SessionManager.getInstance().getLoginResult().mBalance.MBBProfitAmt)));
        principalView.setText(NumberFormatUtils.formatNumber(Double.valueOf(SessionManager.getInstance().getLoginResult().mBalance.MBBAmt)));
        profitSumView.setText(NumberFormatUtils.formatNumber(Double.valueOf(SessionManager.getInstance().getLoginResult().mBalance.MBBProfitSum)));

        queryProfitInfo();

    }

    /**
     * Sends the merchant account, platform and operator ids, then shows the loading dialog.
     * MoBabyInfoCallback dismisses that dialog on both success and failure.
     */
    private void queryProfitInfo() {

        Map params = new HashMap();
        params.put("merchNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);
        params.put("platformID", SessionManager.getInstance().getLoginResult().mInfo.platformID);
        params.put("merchOper", SessionManager.getInstance().getLoginResult().mInfo.id);

        HttpClient.post(ApiConfig.BASE_URL + "mobb/info/query", params, new MoBabyInfoCallback(this));

        LoadingDialogManager.getInstance().show(this);

    }

    /**
     * Unlike queryProfitInfo, this posts to the bare base URL and names the operation in a method
     * field. It shows no loading dialog, and its callback ignores failures.
     */
    private void queryBalance() {

        Map<String, String> dataMap = new HashMap<String, String>();

        dataMap.put("method", "MBP_MER_QUERY_BALANCE");
        dataMap.put("loginId", SessionManager.getInstance().getMobileNo());
        dataMap.put("accNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);

        HttpClient.post(ApiConfig.BASE_URL, dataMap, new MoBabyBalanceCallback(this));

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.mo_baby_principal_item:
                startActivity(new Intent(this, MoBabyTransferDetailActivity.class));
                break;
            case R.id.mo_baby_profit_sum_item:
                startActivity(new Intent(this, MoBabyProfitSumActivity.class));
                break;
            case R.id.mo_baby_transfer_in_btn:

                // Until the info query has succeeded, a tap only repeats that query and does not
                // open the transfer screen.
                if(!hasBalanceInfo){
                    queryProfitInfo();
                    return;
                }
                // transferableAmt is sent as mbbLAmt, which MoBabyTransferActivity reads for its
                // transfer-in tip.
                intent = new Intent(this, MoBabyTransferActivity.class);
                intent.putExtra("isOut", false);
                intent.putExtra("mbbLAmt",transferableAmt);
                startActivity(intent);

                break;
            case R.id.mo_baby_transfer_out_btn:
                // No amount is sent on this path; the transfer-out screen reads the principal from
                // the session instead.
                intent = new Intent(this, MoBabyTransferActivity.class);
                intent.putExtra("isOut", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mo_baby);

        setCenterTitleRes(R.string.title_activity_mo_baby);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the figures are fetched again on first show
        // and on every return, for example after a transfer.
        queryBalance();
    }
}
