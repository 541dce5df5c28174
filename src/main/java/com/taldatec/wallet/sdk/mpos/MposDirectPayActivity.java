package com.taldatec.wallet.sdk.mpos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dspread.xpos.QPOSService;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.api.PayRequestType;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.sdk.mpos.adapter.ViewListPagerAdapter;
import com.taldatec.wallet.sdk.mpos.device.OrderHolder;
import com.taldatec.wallet.sdk.mpos.task.Order;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.NumberFormatUtils;
import com.taldatec.wallet.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Payment screen for an order taken from OrderHolder. A two-page guide shows how to swipe or
 * insert a card. The screen creates a QPOSService in Bluetooth mode with MposPayListener as its
 * listener, then posts message 111 to MposServiceHandler. Package-level helpers let those
 * collaborators trigger the work-key update, connect, disconnect, the bind check, the bind request
 * and the payment. Payment sends the card data with the order number and date through
 * MposDirectPayResultTask. onDestroy closes the Bluetooth link and then releases the service.
 */
public class MposDirectPayActivity extends WalletUI implements ViewPager.OnPageChangeListener {

    /**
     * The page order matters: page 0 is the magnetic-stripe guide and page 1 is the IC guide.
     * onPageSelected and the initial indicator text in initViews rely on this order.
     */
    private int[] indicatorImages = new int[]{R.mipmap.mpos_pay_mrc_img, R.mipmap.mpos_pay_ic_img};
    private ViewPager viewPager;
    /**
     * Holds one ImageView per entry in indicatorImages, in the same order, for the pager adapter.
     */
    private List imageViews;
    private View indicator0;
    private View indicator1;
    private TextView indicatorTextView;
    TextView tipsTextView;
    private TextView amountTextView;
    private TextView merchantTextView;
    private TextView orderNoTextView;
    private MposPayListener qposListener;
    /**
     * Reader id sent to the bind-check and bind requests. It must be set before either request is
     * made.
     */
    String mPosId;
    /**
     * Scene of the payment currently in progress, stored by payOrder.
     */
    int scene;
    /**
     * Read from OrderHolder in onCreate. initViews and payOrder dereference it, so it must not be
     * null.
     */
    Order order;
    QPOSService qposService;
    private int timeout = 30;
    private String address;
    Runnable disconnectRunnable = new MposDisconnectRunnable(this);
    /**
     * Receives message 111 once the reader service has been set up.
     */
    Handler handler = new MposServiceHandler(this);

    private void initMposService(QPOSService.CommunicationMode communicationMode){
        qposListener = new MposPayListener(this);
        qposService = QPOSService.getInstance(QPOSService.CommunicationMode.BLUETOOTH_2Mode);
        if(null == qposService){
            ToastUtils.showToast(this, "初始化MPos服务失败");
        }else{
            qposService.setConext(getApplicationContext());
            // The listener handler uses the current thread's looper. Since this runs from
            // onCreate, reader callbacks are delivered on the UI thread.
            qposService.initListener(new Handler(Looper.myLooper()), qposListener);
            // Posted only when the service exists, so no handler work starts after a failed init.
            handler.sendEmptyMessage(111);
        }
    }

    // Package-level access to the private work key update
    static void callUpdateWorkKey(MposDirectPayActivity activity, String pik, String pikCheckValue){
        activity.updateWorkKey(pik, pikCheckValue);
    }

    // Package-level access to the private order payment
    static void callPayOrder(MposDirectPayActivity activity, String ic55, String ksn, int scene){
        activity.payOrder(ic55, ksn, scene);
    }

    private void updateWorkKey(String pik, String pikCheckValue){
        if(null != qposService){
            // The same key and check value fill each of the three key slots. The call is skipped
            // if the service failed to initialize.
            qposService.udpateWorkKey(pik, pikCheckValue, pik, pikCheckValue, pik, pikCheckValue, 0, 5);
        }
    }

    private void payOrder(String ic55, String ksn, int scene){
        Map<String, String> params = new HashMap<>();
        params.put(PayRequestType.TRADE_TYPE_KEY, PayRequestType.TRADE_TYPE);
        params.put(PayRequestType.PAY_MODE_KEY, PayRequestType.PAY_MODE);
        params.put(PayRequestType.KSN_KEY, ksn);
        params.put(PayRequestType.ORDER_NO_KEY, order.orderNo);
        params.put(PayRequestType.ORDER_DATE_KEY, order.orderDate);
        params.put(PayRequestType.SCENE_KEY, String.valueOf(scene));
        params.put(PayRequestType.IC_DATA_KEY, ic55);
        // The scene is kept on the activity so it is still available after the asynchronous task
        // is started.
        this.scene = scene;
        new MposDirectPayResultTask(this).executeAsync(params);
        // The status text changes right after the request is queued, before any reply arrives.
        tipsTextView.setText("支付中，请稍后...");
    }

    private void initViews() {
        viewPager = (ViewPager) contentView.findViewById(R.id.mpos_pay_viewpager);
        indicator0 = contentView.findViewById(R.id.mpos_pay_indicator_0);
        indicator1 = contentView.findViewById(R.id.mpos_pay_indicator_1);
        // The first indicator starts selected to match page 0, which the pager shows first.
        indicator0.setSelected(true);
        tipsTextView = (TextView) contentView.findViewById(R.id.mpos_pay_connected_tips_textview);
        indicatorTextView = (TextView) contentView.findViewById(R.id.mpos_pay_indicator_text);
        indicatorTextView.setText("磁条卡正确刷卡方式");
        amountTextView = (TextView) contentView.findViewById(R.id.mpos_pay_top_order_amt_text);
        merchantTextView = (TextView) contentView.findViewById(R.id.mpos_pay_top_order_merchant_text);
        orderNoTextView = (TextView) contentView.findViewById(R.id.mpos_pay_top_order_orderno_text);
        amountTextView.setText(NumberFormatUtils.formatNumber(Double.valueOf(order.amt).doubleValue()));
        merchantTextView.setText(order.merchName);
        orderNoTextView.setText(order.orderNo);
        imageViews = new ArrayList();
        for (int index = 0; index < indicatorImages.length; index ++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(indicatorImages[index]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            imageViews.add(imageView);
        }
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(imageViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        LogUtils.logInfo("openMPosService");
        // The service starts last, after every view, including tipsTextView, has been looked up.
        initMposService(QPOSService.CommunicationMode.BLUETOOTH_2Mode);
        LogUtils.logInfo("openMPosService--11");

    }

    final void connectDevice(){
        if(TextUtils.isEmpty(address)){
            ToastUtils.showToast(this, "没有可连接的蓝牙设备");
        }else{
            // Connects to the stored address. The true and 25 arguments are passed to the library
            // unchanged.
            qposService.connectBluetoothDevice(true, 25, address);
        }
    }

    final void disconnectDevice(){
        if(null != qposService){
            // The stored address is disconnected first when it is known. The general disconnectBT
            // then runs in every case.
            if(!TextUtils.isEmpty(address)){
                qposService.disconnectBT(address);
            }
            qposService.disconnectBT();
        }
    }

    final void checkBindMpos(){
        Map<String, String> params = new HashMap<>();
        params.put("accNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);
        params.put("mPosId", mPosId);
        params.put("loginId", SessionManager.getInstance().getMobileNo());
        // Sends the account number, the reader id and the login mobile number. The reply is
        // handled by MposDirectPayResponseCallback.
        HttpClient.request(ApiConfig.BASE_URL + "mpos/merchaccount/chekcBindMpos", params, new MposDirectPayResponseCallback(this));
    }

    final void bindMpos(){
        Map<String, String> params = new HashMap<>();
        params.put("accNo", SessionManager.getInstance().getLoginResult().mInfo.accNo);
        params.put("mPosId", mPosId);
        // Sends the account number and the reader id. The reply is handled by
        // MposDirectTradeResponseCallback.
        HttpClient.request(ApiConfig.BASE_URL + "mpos/merchaccount/bindMpos", params, new MposDirectTradeResponseCallback(this));
    }

    @Override
    public void onPageSelected(int position) {
        // Every position other than 0 is treated as the IC page, which with two pages means
        // position 1.
        if(position == 0) {
            indicator0.setSelected(true);
            indicator1.setSelected(false);
            indicatorTextView.setText("磁条卡正确刷卡方式");
        }else{
            indicator0.setSelected(false);
            indicator1.setSelected(true);
            indicatorTextView.setText("IC卡正确刷卡方式");
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mpos_pay);
        setCenterTitleRes(R.string.title_activity_mpos_pay);
        // The address and order must be read before initViews, because that method uses the
        // order and starts the reader service.
        address = getIntent().getStringExtra("address");
        order = OrderHolder.getInstance().getOrder();
        initViews();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        // The device is disconnected before the service is destroyed, so the Bluetooth link is
        // closed while the service still exists.
        disconnectDevice();
        if(null != qposService){
            qposService.onDestroy();
        }
        super.onDestroy();
    }
}
