package com.taldatec.wallet.acc;

import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.info.InfoItem;

import java.util.List;

/**
 * 账户信息
 */
// TODO account issue: layout, onCreate (list, empty view, adapter) and the user-info request with AccountInfoCallback.
public class AccountInfoDetailActivity extends WalletUI {

	List<InfoItem> items;
	PullToRefreshListView listView;
	TextView emptyView;
	AccountInfoAdapter adapter;
}
