/*
 * Shows the user's saved transfer accounts in a pull-to-refresh list with swipe menus, and lets
 * the user pick, add, edit or delete one. initViews wires the list, its swipe menu creator and
 * item listener and the ContactorAdapter, then starts the first load. Loads and deletions are
 * posted through HttpClient with the account number and mobile number from SessionManager. Adding
 * and editing open ContactorAddActivity with request code 91, and an OK result schedules a reload.
 * Tapping a row opens TransferActivity with that contactor.
 */
package com.taldatec.wallet.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.handmark.pulltorefresh.library.swipe.SwipeMenuListView;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.api.GetTransAcctParams;
import com.taldatec.wallet.api.RemoveTransAcctParams;
import com.taldatec.wallet.entity.MoContactor;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactorListActivity extends WalletUI implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<SwipeMenuListView> {

    PullToRefreshSwipeMenuListView contactorListView;
    private SwipeMenuListView swipeListView;
    
    
    TextView emptyView;
    
    /**
     * The pending list request, kept so onDestroy can cancel it. Each load replaces it, and delete
     * requests are not stored here.
     */
    private com.squareup.okhttp.Call request;
    
    ContactorAdapter adapter;
    
    /**
     * Backing data for the rows. startEditContactor and deleteContactor index it by position, and
     * onItemClick by position minus one.
     */
    List<MoContactor> contactors = new ArrayList<MoContactor>();
    
    /**
     * Keeps the first and last four characters with four asterisks between them, whatever the
     * length: "6222021234567890" gives "6222****7890". Both substring calls need the input to have
     * at least four characters.
     */
    String maskCardNo(String cardNo) {
        String start = cardNo.substring(0, 4);
        String end   = cardNo.substring(cardNo.length() - 4, cardNo.length());
        
        return start + "****" + end;
    }

    private void initViews() {
        contactorListView = (PullToRefreshSwipeMenuListView) contentView.findViewById(R.id.contactor_list_pulltorefreshswipelistview);
        
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        // The empty view starts with a loading message, so an empty list shows that text while the
        // first load is running.
        emptyView.setText("数据加载中...");
        contactorListView.setEmptyView(emptyView);
        
        // Only pulling from the top is enabled, and it triggers onPullDownToRefresh(), which reloads.
        contactorListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        contactorListView.setOnRefreshListener(this);
        
        swipeListView = contactorListView.getRefreshableView();
        
        ContactorSwipeMenuCreator creator = new ContactorSwipeMenuCreator(this);
        swipeListView.setMenuCreator(creator);
        swipeListView.setOnItemClickListener(this);
        
        swipeListView.setOnMenuItemClickListener(new ContactorSwipeItemListener(this));
        adapter = new ContactorAdapter(this);
        swipeListView.setAdapter(adapter);
        
        // The first load starts as soon as the views are wired.
        loadContactors();
    }
    
    void startEditContactor(int position) {
        Intent intent = new Intent(this, ContactorAddActivity.class);
        intent.putExtra("isAdd", false);
        // Here position indexes contactors directly, without the header offset that onItemClick
        // subtracts.
        intent.putExtra("MoContactor", contactors.get(position));
        // Uses request code 91, the same as adding, so onActivityResult reloads after either one.
        startActivityForResult(intent, 91);
    }
    
    void deleteContactor(int position) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(RemoveTransAcctParams.ACC_NO, SessionManager.getInstance().getLoginResult().mInfo.accNo);
        params.put(RemoveTransAcctParams.USER_ID, SessionManager.getInstance().getMobileNo());
        // The contactor's server id identifies the record to remove; ContactorDeleteCallback
        // handles the reply.
        params.put(RemoveTransAcctParams.ID, contactors.get(position).id + "");
        
        HttpClient.post(
                ApiConfig.BASE_URL + "merch/removeMerchTransAcct",
                params,
                new ContactorDeleteCallback(this));
    }
    
    
    // http interfaces
    final void loadContactors() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(GetTransAcctParams.ACC_NO, SessionManager.getInstance().getLoginResult().mInfo.accNo);
        params.put(GetTransAcctParams.USER_ID, SessionManager.getInstance().getMobileNo());
        // Always asks for page 1 with 20 entries; no other page is requested in this class.
        params.put(GetTransAcctParams.PAGE, "1");
        params.put(GetTransAcctParams.SIZE, "20");
        
        // Each call overwrites request, so only the latest load can be cancelled in onDestroy.
        request = HttpClient.post(
                ApiConfig.BASE_URL + "merch/getMerchTransAcct",
                params,
                new ContactorListCallback(this));
    }
        
    
    /**
     * Handle refresh event
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadContactors();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pulling up does not load more data; it only runs DismissLoadingRunnable after 1000 ms.
        new Handler().postDelayed(new DismissLoadingRunnable(this), 1000);
    }
    
    /*
     * android activity life cycle
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == 91) {
            if (RESULT_OK == resultCode) {
                // An OK result from the add or edit screen reloads the list through
                // ReloadContactorsRunnable, 500 ms later rather than at once.
                new Handler().postDelayed(new ReloadContactorsRunnable(this), 500);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contactor_list);
        setCenterTitle("转给常用联系账户");
        initViews();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contactor_list, menu);
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Cancels the most recent list load, if one was started.
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.logInfo("position:"+position);
        // position 0 is the list header
        if (position == 0) {
            return;
        }
        
        // Rows start at position 1 after the header, so position 3 maps to contactors.get(2).
        MoContactor contactor = contactors.get(position - 1);
        
        Intent intent = new Intent(this, TransferActivity.class);
        // hasContactor makes TransferActivity show the saved account instead of the entry form.
        intent.putExtra("hasContactor", true);
        intent.putExtra("MoContactor", contactor);
        
        startActivity(intent);
        
    }
    
    /*
     * action bar and its menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        
        if (item.getItemId() == R.id.action_add_contactor) {
            Intent intent = new Intent(this, ContactorAddActivity.class);
            intent.putExtra("isAdd", true);
            startActivityForResult(intent, 91);
        } else {
            // Any item other than the add action goes to the base class, whose return value is
            // passed on.
            handled = super.onOptionsItemSelected(item);
        }
        
        return handled;
    }
    
}
