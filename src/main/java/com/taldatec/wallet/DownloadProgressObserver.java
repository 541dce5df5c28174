/*
 * Content observer that asks SplashActivity to refresh its download progress on every change
 * notification. Notifications are delivered on the Handler given at construction.
 */
package com.taldatec.wallet;

import android.database.ContentObserver;
import android.os.Handler;

//回调下载进度条
class DownloadProgressObserver extends ContentObserver {

    final SplashActivity activity;

    public DownloadProgressObserver(SplashActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.updateDownloadProgress();
    }
}
