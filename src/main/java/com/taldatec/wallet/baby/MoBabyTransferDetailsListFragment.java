/*
 * Paged list of transfer records for one direction. Once the view exists it sets up the
 * pull-to-refresh list, its empty view and TransferListAdapter, then posts the first page request;
 * TransferListCallback handles each response. Subclasses choose the direction through
 * isOutTransfer and the empty text through emptyHint, and here both return the transfer-in values.
 * The list, page and view fields are package-private and reach the adapter and callback through
 * this fragment.
 */
package com.taldatec.wallet.baby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldatec.wallet.R;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.base.BaseFragment;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoBabyTransferDetailsListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {


    PullToRefreshListView listView;

    private View emptyView;

    TextView emptyTextView;

    TransferListAdapter adapter;

    /**
     * Raw list of records shown by the adapter; nothing in this class clears it.
     */
    List dataList = new ArrayList();

    /**
     * Starts at 0 before any page has arrived.
     */
    int page;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(R.layout.fragment_mo_baby_tansfer_list_details,inflater,container,savedInstanceState);
    }

    @Override
    protected void onContentViewCreated() {

        listView = (PullToRefreshListView) contentView.findViewById(R.id.mo_baby_transfer_detail_pulllistview);

        // The empty view is inflated from the host activity with no parent, then handed to the
        // list.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.mo_baby_list_empty_view,null);

        emptyTextView = (TextView) emptyView.findViewById(R.id.mo_baby_list_empty_text);
        // Set before the first request, so the hint shows while the list is still empty.
        emptyTextView.setText(emptyHint());

        listView.setEmptyView(emptyView);

        listView.setOnRefreshListener(this);

        adapter = new TransferListAdapter(this);

        listView.setAdapter(adapter);

        requestTransfers();
    }

    /**
     * Controls tradeType in the request: true sends 1 and false sends 0.
     */
    protected boolean isOutTransfer(){
        return false;
    }

    protected String emptyHint(){
        return "暂无转入记录";
    }

    private void requestTransfers() {

        Map param = new HashMap();
        param.put("merchNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);
        param.put("platformID", SessionManager.getInstance().getLoginResult().mInfo.platformID);

        if(isOutTransfer()){
            param.put("tradeType","1");
        }else{
            param.put("tradeType","0");
        }

        // The first request asks for page 1, and every refresh for the page after the last one
        // that arrived (TransferListCallback moves page on), so a failed page is asked for again.
        param.put("page", String.valueOf(page + 1));

        HttpClient.post(ApiConfig.BASE_URL + "mobb/trade/query", param, new TransferListCallback(this));

    }

    /**
     * Both pull directions request the next page. Neither clears dataList or resets page.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        requestTransfers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        requestTransfers();
    }
}
