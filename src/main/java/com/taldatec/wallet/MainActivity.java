/*
 * Home screen that shows the balance as a ring chart with total, usable and unusable amounts. Taps
 * on its tiles open the bill, MPOS, transfer, withdrawal and more screens after checking
 * permission codes in the session's login result. Every onResume sends an account status request
 * with a BalanceCallback given this activity, and refreshBalance rereads the session balance into
 * the chart and texts. A preference flag under amtHideKey decides whether amounts are masked;
 * initViews, refreshBalance and the eye listener all read it. onCreate stores the activity in the
 * static instance field, registers a "refresh.login" receiver that onDestroy unregisters, and
 * installs the gesture-lock validator.
 */
package com.taldatec.wallet;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.api.CommonParams;
import com.taldatec.wallet.api.ParamKeys;
import com.taldatec.wallet.app.MOApplication;
import com.taldatec.wallet.bill.BillConditionActivity;
import com.taldatec.wallet.consumption.ConsumptionOrderActivity;
import com.taldatec.wallet.gesture.CreateGeastureActivity;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.LockManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.more.MoreMenuActivity;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.sdk.mpos.MposBindActivity;
import com.taldatec.wallet.setttings.SettingsActivity;
import com.taldatec.wallet.transfer.TransferMenuActivity;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.NumberFormatUtils;
import com.taldatec.wallet.util.PreferenceUtils;
import com.taldatec.wallet.util.ToastUtils;
import com.taldatec.wallet.view.RingChart;
import com.taldatec.wallet.view.dialog.ConfirmDialogBuilder;
import com.taldatec.wallet.view.lock.PatternValidator;
import com.taldatec.wallet.withdrawal.WithdrawalActivity;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends WalletUI implements View.OnClickListener {

    /**
     * Set to the most recently created MainActivity in onCreate.
     */
    public static MainActivity instance;

    private Button billQueryButton;
	
	private RingChart ringChart;
	
	TextView totalAmtText,unusableText,usableText;
	
	ImageView eyeIcon;
	
	/**
	 * Preference key for the mask flag: true shows maskText in all three amount views, false shows
	 * the formatted amounts.
	 */
	public String amtHideKey="amtHide";
	
	private LoginRefreshReceiver loginReceiver;
	
	boolean pendingFlag;
	
	/**
	 * Flips the stored flag and swaps the icon and texts at once. Unmasking shows the strings
	 * refreshBalance last formatted, not a freshly loaded balance.
	 */
	private View.OnClickListener eyeClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(PreferenceUtils.getBoolean(MainActivity.this, amtHideKey)){ //隐藏中
				eyeIcon.setImageResource(R.mipmap.main_eye_show_icon);
				PreferenceUtils.putBoolean(MainActivity.this, amtHideKey, false);
				totalAmtText.setText(totalAmt);
				usableText.setText(usableAmt);
				unusableText.setText(unusableAmt);
			}else{
				eyeIcon.setImageResource(R.mipmap.main_eye_hide_icon);
				PreferenceUtils.putBoolean(MainActivity.this, amtHideKey, true);
				totalAmtText.setText(maskText);
				usableText.setText(maskText);
				unusableText.setText(maskText);
			}
		}
	};
	
	/**
	 * True means the next Back press only warns; onBackPressed toggles it.
	 */
	boolean firstBackPress = true;
	
	String maskText="********";
	
	/**
	 * Last formatted amounts are kept here so the eye toggle can restore them without recomputing.
	 * All three start at "0.00" until refreshBalance runs.
	 */
	String totalAmt="0.00";
	
	String usableAmt="0.00";
	
	String unusableAmt="0.00";

	/**
	 * 显示审核对话框
	 * auditFailed true: 进件失败 false:未完善实名认证和银行卡信息
	 */
	private void showAuditDialog(boolean auditFailed) {
		// The confirm button's listener is built with this activity and the same auditFailed flag;
		// cancel passes no listener and only closes the dialog.
		String message=auditFailed?"您的资料未通过审核，请重新填写正确信息后并再次提交。":"请先完善实名认证和银行卡信息";
		ConfirmDialogBuilder builder=new ConfirmDialogBuilder(MainActivity.this);
		builder.setTitle("欢迎使用Mo宝钱包")
		.setMessage(message)
		.setPositiveButton("确认",new CompleteInfoDialogListener(MainActivity.this,auditFailed))
		.setNegativeButton("取消", null);
		builder.create().show();

	}
	
	private void initGestureLock() {
		// The validator is keyed by the saved mobile number and stored in LockManager, where
		// WalletUI.onResume reads it to decide whether to show the unlock screen.
		PatternValidator mPatternValidator = new PatternValidator(this, PreferenceUtils.getString(this, "account_mobile_no"));
		LockManager.getInstance().setPatternValidator(mPatternValidator);
		// Only a launch carrying loginTag 1 runs these checks. Without the extra, getIntExtra
		// returns -1 and the method does nothing beyond installing the validator.
		if(1 == this.getIntent().getIntExtra("loginTag", -1)){  
			// After a saved lock error, a new pattern is demanded even if one exists; otherwise
			// creation opens only when no pattern is stored.
			if(PreferenceUtils.getBoolean(this, "lockError")){
				startActivity(new Intent(this, CreateGeastureActivity.class));
			}else{
				if(!mPatternValidator.hasPattern()){
					//设置手势
					startActivity(new Intent(this, CreateGeastureActivity.class));
				}
			}
			// lockError is cleared whenever the loginTag branch runs, whichever route was taken.
			PreferenceUtils.putBoolean(this, "lockError", false);
		}
	}
	
	private void initViews(){
		View mPosView = contentView.findViewById(R.id.main_item_mpos_view);
        View oneKeyPayView = contentView.findViewById(R.id.main_item_onekeypay_view);
        View nfcPayView = contentView.findViewById(R.id.main_item_nfcpay_view);
        View transferView = contentView.findViewById(R.id.main_item_transfer_view);
        View withdrawalView = contentView.findViewById(R.id.main_item_widthdrawal_view);
        View moreView = contentView.findViewById(R.id.main_item_more_view);

	    billQueryButton = (Button) contentView.findViewById(R.id.main_bill_query_btn);
		billQueryButton.setOnClickListener(this);
        mPosView.setOnClickListener(this);
        oneKeyPayView.setOnClickListener(this);
        nfcPayView.setOnClickListener(this);
        transferView.setOnClickListener(this);
        withdrawalView.setOnClickListener(this);
        moreView.setOnClickListener(this);

        totalAmtText=(TextView) contentView.findViewById(R.id.main_total_amt_textview);
        eyeIcon=(ImageView) contentView.findViewById(R.id.main_amt_eyes_img);
        eyeIcon.setOnClickListener(eyeClickListener);
        unusableText=(TextView) contentView.findViewById(R.id.main_un_usable_textview);
        usableText=(TextView) contentView.findViewById(R.id.main_usable_textview);
    	// The icon follows the saved flag before refreshBalance fills the texts, so the masked
    	// state persists between launches.
    	if(PreferenceUtils.getBoolean(this, amtHideKey)){ //隐藏中
    		eyeIcon.setImageResource(R.mipmap.main_eye_hide_icon);
    	}else{
    		eyeIcon.setImageResource(R.mipmap.main_eye_show_icon);
    	}
    	ringChart=(RingChart) contentView.findViewById(R.id.main_ringchart);
    	refreshBalance();
	}

	/**
	 * Reads usable and total from the session login result, derives unusable as total minus
	 * usable, picks the chart form and reformats the strings. Example: usable "30" and total "100"
	 * give unusable 70. Neither value equals the total, so a two-colour ring is drawn with offset
	 * computeAngle(30, 70).
	 */
	final void refreshBalance(){
	     String total="0.00";
	     // Without a login result, total stays "0.00" and usableAmt keeps its previous string,
	     // which leads to the empty chart.
	     if(null!=SessionManager.getInstance().getLoginResult()){
	    	 usableAmt=SessionManager.getInstance().getLoginResult().mBalance.usable;
		     total=SessionManager.getInstance().getLoginResult().mBalance.total;
	     }
	     // Float.valueOf throws NumberFormatException on a balance string that is not a number.
	     // The comparisons below use exact float equality.
	     float usableDrawValue=Float.valueOf(usableAmt);
	     float totalValue=Float.valueOf(total);
	     float unUsableDrawValue=totalValue-usableDrawValue;
	     // For a total of zero or less, the empty ring is drawn and the usable and unusable
	     // strings are not reformatted.
	     if(totalValue<=0){ //全部为0
			ringChart.showEmptyChart();
	     }else{
	    	 // Example: total 100 with usable 100 gives one usable-coloured ring. Usable 0 makes
	    	 // unusable equal the total and gives one unusable-coloured ring.
	    	 if(totalValue==usableDrawValue){ //总余额和可用余额相等
	    		 ringChart.showSingleChart(R.color.main_dot_usable_color);
	    	 }else if(totalValue==unUsableDrawValue){
	    		 ringChart.showSingleChart(R.color.main_dot_un_usable_color);
	    	 }else{
	    		 ringChart.setDrawDoubelData(usableDrawValue,R.color.main_dot_usable_color,unUsableDrawValue,R.color.main_dot_un_usable_color);
	    		 ringChart.setAngleOffset(RingChart.computeAngle(usableDrawValue, unUsableDrawValue));
	    		 ringChart.showDoubleChart();
	    	 }
	    	 unusableAmt=NumberFormatUtils.formatNumber(unUsableDrawValue);
	    	 usableAmt=NumberFormatUtils.formatNumber(usableDrawValue);
	     }
	     // The total is formatted on every path; the display step then applies the mask flag.
	     totalAmt=NumberFormatUtils.formatNumber(totalValue);
    	 if(PreferenceUtils.getBoolean(this, amtHideKey)){ //隐藏中
    		totalAmtText.setText(maskText);
    		unusableText.setText(maskText);
    		usableText.setText(maskText);
    	 }else{
    		totalAmtText.setText(totalAmt);
    		unusableText.setText(unusableAmt);
    		usableText.setText(usableAmt);
    	 }
	}

	private void openWithdrawal(){
		// onClick reaches this only after the same auth check has passed. The login result is
		// dereferenced directly, so one must be in the session.
		if(SessionManager.getInstance().getLoginResult().auth!=null && SessionManager.getInstance().getLoginResult().auth.contains("settApply")){
			startActivity(new Intent(this,WithdrawalActivity.class));
		}else{
			ToastUtils.showToast(this, "您还未开通提现业务");
		}
	}
	
	private void openTransfer(){
		// onClick also demands querySettView before calling this, so this check on
		// entrustSettApplyData repeats one already made there.
		if(SessionManager.getInstance().getLoginResult().auth!=null && SessionManager.getInstance().getLoginResult().auth.contains("entrustSettApplyData")){
			startActivity(new Intent(this,TransferMenuActivity.class));
		}else{
			ToastUtils.showToast(this, "您还未开通转账业务");
		}
	}
	
	private void handleMposClick(){
		LogUtils.logInfo("AccountInfoManager.getInstance():"+(SessionManager.getInstance()==null?"null":"not null"));
		LogUtils.logInfo("AccountInfoManager.getInstance().getLoginResult():"+(SessionManager.getInstance().getLoginResult()==null?"null":"not null"));
		// Branches on merchantStatus. Status 1 opens consumption orders when an MPOS is bound,
		// else the bind screen with bindType 0. Status 4 shows the audit dialog with auditFailed
		// equal to isBindMpos. Status 5 shows a waiting toast. Status 6 opens the bind screen only
		// when unbound. Any other status does nothing. A non-null login result is required;
		// onClick checks for it.
		if(SessionManager.getInstance().getLoginResult().mInfo.merchantStatus==1){
			if(SessionManager.getInstance().getLoginResult().mInfo.isBindMpos){
				startActivity(new Intent(MainActivity.this, ConsumptionOrderActivity.class));
			}else{
				Intent intent=new Intent(MainActivity.this, MposBindActivity.class);
				intent.putExtra("bindType", 0);
				startActivity(intent);
			}
		}else if(SessionManager.getInstance().getLoginResult().mInfo.merchantStatus==4){  //审核失败
			if(SessionManager.getInstance().getLoginResult().mInfo.isBindMpos){
				showAuditDialog(true);
			}else{
				showAuditDialog(false);
			}
		}else if(SessionManager.getInstance().getLoginResult().mInfo.merchantStatus==5){
			ToastUtils.showToast(this,"商户审核中,请耐心等待");
		}else if(SessionManager.getInstance().getLoginResult().mInfo.merchantStatus==6){
			if(!SessionManager.getInstance().getLoginResult().mInfo.isBindMpos){
				//启动绑定MPOS界面
				Intent intent=new Intent(this, MposBindActivity.class);
				intent.putExtra("bindType", 0);
				startActivity(intent);
			}
		}
		
	}
	
	private void loadAccountStatus(){
		// Every request carries the method and the mobile number. accNo is added only when a login
		// result exists, and the BalanceCallback is given this activity.
		Map<String,String> params=new HashMap<String,String>();
		params.put(CommonParams.METHOD, ParamKeys.METHOD);
		params.put(ParamKeys.MOBILE_NO, SessionManager.getInstance().getMobileNo());
		if(null!=SessionManager.getInstance().getLoginResult()){
			params.put(ParamKeys.ACC_NO, SessionManager.getInstance().getLoginResult().mInfo.accNo);
		}
		HttpClient.request(ApiConfig.BASE_URL, params, new BalanceCallback(MainActivity.this));
	}
	
	private void registerLoginReceiver(){
		// Listens for "refresh.login" broadcasts with a LoginRefreshReceiver built on this
		// activity. It is registered in onCreate and must be unregistered in onDestroy.
		loginReceiver=new LoginRefreshReceiver(this);
		IntentFilter intentFilter=new IntentFilter("refresh.login");
		registerReceiver(loginReceiver, intentFilter);
	}
	
	private void unregisterLoginReceiver(){
		unregisterReceiver(loginReceiver);
	}
	
	/**
	 * Needs a login result for accNo. It queues the "get/accInfo" request with a
	 * CompleteInfoCallback, then shows the shared loading dialog.
	 */
	public void fetchAccountInfo() {
		Map<String,String> params=new HashMap<String,String>();
		params.put("accNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);
		HttpClient.request(ApiConfig.BASE_URL+"get/accInfo", params, new CompleteInfoCallback(MainActivity.this));
		LoadingDialogManager.getInstance().show(MainActivity.this);
	}
	
	@Override
	public void onBackPressed() {
		// Double press to exit. The first press warns, clears the flag and posts
		// EnableFlagRunnable 3000 ms later. A press while the flag is false sets it back to true
		// and lets the activity close.
		if(firstBackPress){
			firstBackPress=false;
			ToastUtils.showToast(MainActivity.this, "再次点击返回键退出程序");
			Handler handler=new Handler();
	        handler.postDelayed(new EnableFlagRunnable(MainActivity.this),3000);
		}else{
			firstBackPress=true;
		    super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each tile checks codes in the login result's auth list. With no login result, the bill
		// and MPOS taps do nothing, while transfer and withdrawal show a toast.
		switch (v.getId()) {
		case R.id.main_bill_query_btn:
			if(null!=SessionManager.getInstance().getLoginResult()){
				if(null==SessionManager.getInstance().getLoginResult().auth){
					ToastUtils.showToast(MainActivity.this, "还未开通此项业务");
				}else if(SessionManager.getInstance().getLoginResult().auth.contains("queryOrder") || SessionManager.getInstance().getLoginResult().auth.contains("querySettDetail") || SessionManager.getInstance().getLoginResult().auth.contains("queryMaSettlOrder")){
					startActivity(new Intent(MainActivity.this,BillConditionActivity.class));
				}else{
					ToastUtils.showToast(MainActivity.this, "还未开通此项业务");
				}
			}
			break;
		case R.id.main_item_mpos_view:
			if(null!=SessionManager.getInstance().getLoginResult()){
				handleMposClick();
			}
			break;
		case R.id.main_item_onekeypay_view:
			ToastUtils.showToast(this, "该功能即将上线，敬请期待");
			break;
		case R.id.main_item_nfcpay_view:
			ToastUtils.showToast(this, "该功能即将上线，敬请期待");
			break;
		case R.id.main_item_transfer_view:
			// Transfer needs both entrustSettApplyData and querySettView here, and withdrawal
			// needs settApply.
			if(null!=SessionManager.getInstance().getLoginResult() && null!=SessionManager.getInstance().getLoginResult().auth && SessionManager.getInstance().getLoginResult().auth.contains("entrustSettApplyData") && SessionManager.getInstance().getLoginResult().auth.contains("querySettView")){
				openTransfer();
			}else{
				ToastUtils.showToast(this, "还未开通转账业务");
			}
			break;
		case R.id.main_item_widthdrawal_view:
		    if(null!=SessionManager.getInstance().getLoginResult() && null!=SessionManager.getInstance().getLoginResult().auth && SessionManager.getInstance().getLoginResult().auth.contains("settApply")){
		    	openWithdrawal();
			}else{
				ToastUtils.showToast(this, "还未开通提现业务");
			}
			break;
		case R.id.main_item_more_view:
		    startActivity(new Intent(MainActivity.this, MoreMenuActivity.class));
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static reference is set before anything else in setup.
		instance = this;
		registerLoginReceiver();
		// The base container's top padding is set to zero before the content layout goes in; the
		// left, right and bottom padding are kept.
		containerLayout.setPadding(containerLayout.getPaddingLeft(), 0, containerLayout.getPaddingRight(), containerLayout.getPaddingBottom());
		setContentLayout(R.layout.activity_main);
		setLeftVisible(false);
		setCenterTitleRes(R.string.app_name);
		initViews();
		View usableShowItem=contentView.findViewById(R.id.main_usable_show_item);
		View unusableShowItem=contentView.findViewById(R.id.main_un_usable_show_item);
		// Both amount rows share one LayoutParams: a fixed height from main_amt_item_height, and a
		// left margin of half the screen width minus 0.9 of main_amt_item_move. Example: a 1080 px
		// screen and a 200 px move give 540 - 180 = 360 px.
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)getResources().getDimension(R.dimen.main_amt_item_height));
		int screenWidth=getResources().getDisplayMetrics().widthPixels;
		layoutParams.leftMargin=screenWidth/2-(int)(getResources().getDimension(R.dimen.main_amt_item_move)*0.9);
		usableShowItem.setLayoutParams(layoutParams);
		unusableShowItem.setLayoutParams(layoutParams);
		// The gesture lock is set up last, after the views and the balance display exist.
		initGestureLock();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Closing the home screen calls finishAll on the application, then drops the receiver
		// registered in onCreate.
		MOApplication.getInstance().finishAll();
		unregisterLoginReceiver();
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=true;
		int id = item.getItemId();
		switch(id){
        case R.id.action_setting:
        	startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        	break;
        // The home item is consumed with no action and returns true.
        case android.R.id.home:
			break;
        default:
        	result=super.onOptionsItemSelected(item);
        }
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The balance request goes out on every resume, including returns from screens opened
		// here.
		loadAccountStatus();
	}

}
