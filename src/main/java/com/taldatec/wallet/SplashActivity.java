/*
 * Launch screen that shows a splash bitmap, checks for an app update, and then routes to a login
 * screen. onCreate registers a download-complete receiver. If the system download provider is
 * enabled or default, it sends the update check with an UpdateCheckCallback; otherwise it posts
 * SplashNextRunnable after one second. startDownload enqueues the APK in DownloadManager. While
 * resumed, a content observer on DownloadHelper.CONTENT_URI shares the SplashProgressHandler, and
 * updateDownloadProgress posts byte counts read through queryDownloadStatus. The stopped flag, set
 * on pause or Back, blocks the update dialog.
 */
package com.taldatec.wallet;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldatec.wallet.acc.LoginActivity;
import com.taldatec.wallet.api.ApiConfig;
import com.taldatec.wallet.api.UpdateCheckParams;
import com.taldatec.wallet.base.BaseActivity;
import com.taldatec.wallet.download.DownloadHelper;
import com.taldatec.wallet.entity.UpdateInfo;
import com.taldatec.wallet.gesture.GeastureLoginActivity;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.util.BitmapLoader;
import com.taldatec.wallet.util.BitmapRecycler;
import com.taldatec.wallet.util.DeviceUtils;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.PreferenceUtils;
import com.taldatec.wallet.view.dialog.ConfirmDialogBuilder;
import com.squareup.okhttp.Call;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {

	private DownloadManager downloadManager;
	
	private DownloadProgressObserver progressObserver;

	DownloadHelper downloadHelper;

	private ImageView bgImage;
	
	private DownloadCompleteReceiver downloadReceiver;
	
	private Bitmap splashBitmap;
	
	TextView checkText;
	
	ProgressBar progressBar;
	
	public String apkName;
	
	/**
	 * Id returned by enqueue; updateDownloadProgress uses it to query this one download.
	 */
	long downloadId;
	
	int totalBytes=-1;
	
	Handler handler=new SplashProgressHandler(SplashActivity.this);
	
	/**
	 * Set in onPause and onBackPressed and never reset in this class, so after the first pause
	 * this instance shows no update dialog.
	 */
	boolean stopped=false;
	
	UpdateInfo updateInfo;

	/**
	 * Kept so onDestroy can cancel the update request if it is still running.
	 */
	private Call updateCall;
	
	void showUpdateDialog(String versionDesc) {
		// The dialog opens only while not stopped. The upgrade and cancel listeners are both built
		// with this activity.
		if(!stopped){
			ConfirmDialogBuilder builder=new ConfirmDialogBuilder(this);
			builder.setTitle("发现新版本，是否升级？")
			.setMessage(versionDesc)
			.setPositiveButton("升级",new UpdateConfirmListener(SplashActivity.this))
			.setNegativeButton("取消",new UpdateCancelListener(SplashActivity.this));
			builder.create().show();
		}
	}

	public static boolean isInProgress(int state){
		// Running, paused and pending count as in progress; successful and failed downloads do
		// not.
		if(state==DownloadManager.STATUS_RUNNING || state==DownloadManager.STATUS_PAUSED || state==DownloadManager.STATUS_PENDING){
			return true;
		}
		return false;
	}
	
	private void initViews() {
		progressBar=(ProgressBar) this.findViewById(R.id.splash_progressbar);
		checkText=(TextView) this.findViewById(R.id.splash_check_textview);
		// The observer shares the handler that updateDownloadProgress posts to; it is registered
		// only between onResume and onPause.
		progressObserver=new DownloadProgressObserver(this, handler);
    	downloadManager=(DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    	downloadHelper=new DownloadHelper(downloadManager);
        bgImage=(ImageView) this.findViewById(R.id.splash_bg_img);
        splashBitmap=BitmapLoader.loadBitmap(this, R.mipmap.splash);
        bgImage.setImageBitmap(splashBitmap);
	}

	/**
	 * Routing: a saved lockError goes to LoginActivity with isLock true. Otherwise, a saved mobile
	 * number and password that are both non-empty go to gesture login, and anything else goes to
	 * LoginActivity. The start runs 1000 ms later through DelayedStartRunnable.
	 */
	final void startNextActivity(){
		String mobile_no = PreferenceUtils.getString(this, "account_mobile_no");
		String password = PreferenceUtils.getString(this, "password");
		final Intent intent = new Intent();
		if(PreferenceUtils.getBoolean(this, "lockError")){
			intent.setClass(SplashActivity.this, LoginActivity.class);
			intent.putExtra("isLock", true);
		}else{
			if(!TextUtils.isEmpty(mobile_no) && !TextUtils.isEmpty(password)){
				intent.setClass(SplashActivity.this, GeastureLoginActivity.class);
			}else{
				intent.setClass(SplashActivity.this, LoginActivity.class);
			}
		}
		new Handler().postDelayed(new DelayedStartRunnable(this,intent), 1000);
	}
	
	private void checkUpdate(){
		String deviceId=DeviceUtils.getDeviceId(this);
		final Map<String,String> params=new HashMap<String,String>();
		params.put(UpdateCheckParams.KEY_APP, "MoWallet");
		params.put(UpdateCheckParams.KEY_OS,"2");
		params.put(UpdateCheckParams.KEY_TYPE,"1");
		params.put(UpdateCheckParams.KEY_DEVICE_ID, deviceId);
		LogUtils.logInfo("dataMap:"+params.toString());
    	// The returned Call is kept in updateCall so it can be cancelled in onDestroy.
    	updateCall=HttpClient.request(ApiConfig.BASE_URL+"app/checkUpdate", params, new UpdateCheckCallback(SplashActivity.this));
	}

	/**
	 * Needs updateInfo set. Example: versionName 2.1 saves wallet_2.1.apk under MoWallet in the
	 * public Download directory, since Android 10 takes only standard public directories.
	 */
	final void startDownload(){
		DownloadManager.Request request=new DownloadManager.Request(Uri.parse(updateInfo.downloadUrl));
        apkName="wallet_"+updateInfo.versionName+".apk";
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MoWallet/"+apkName);
        downloadId=downloadManager.enqueue(request);
	}

	final void updateDownloadProgress(){
		int[] downloadBytes=queryDownloadStatus(downloadId);
		// Posts message 1 with arg1 set to bytes downloaded, arg2 to total bytes and obj to the
		// boxed status. Before the download has a row, these are -1, -1 and 0.
		handler.obtainMessage(1,downloadBytes[0],downloadBytes[1],downloadBytes[2]).sendToTarget();
	}
	
	private void registerDownloadReceiver(){
	    IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
	    downloadReceiver=new DownloadCompleteReceiver(SplashActivity.this);
    	registerReceiver(downloadReceiver,intentFilter);
	}
	
	private void unregisterDownloadReceiver(){
		unregisterReceiver(downloadReceiver);
	}

	public int[] queryDownloadStatus(long id) {
        // The defaults -1, -1 and 0 are returned when no row matches the id. The cursor is closed
        // in finally even if a column lookup throws.
        int[] bytesAndStatus = new int[] { -1, -1, 0 };
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

	@Override
	public void onBackPressed() {
		// Marks the screen stopped so a later showUpdateDialog call does nothing.
		stopped=true;
		super.onBackPressed();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the layout is set and paired with the unregister call
		// in onDestroy.
		registerDownloadReceiver();
		setContentView(R.layout.activity_splash);
		initViews();
	    // A disabled download provider skips the update check; default or enabled runs it.
	    int state=getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
	    if(state!=PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && state!=PackageManager.COMPONENT_ENABLED_STATE_ENABLED){
	    	new Handler().postDelayed(new SplashNextRunnable(this), 1000);
	    }else{
	    	checkUpdate();
	    }
	}

	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Recycles the splash bitmap, cancels the update call if one was started, and unregisters
    	// the receiver. System.gc is only a request to the runtime.
    	BitmapRecycler.recycleBitmap(splashBitmap);
    	System.gc();
		if(null!=updateCall){
			updateCall.cancel();
		}
		unregisterDownloadReceiver();
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		stopped=true;
        // Unregistering here and registering in onResume means progress changes reach the handler
        // only while the screen is visible.
        getContentResolver().unregisterContentObserver(progressObserver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        getContentResolver().registerContentObserver(DownloadHelper.CONTENT_URI, true, progressObserver);
	}


}
