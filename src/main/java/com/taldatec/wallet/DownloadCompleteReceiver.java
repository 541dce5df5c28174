/*
 * Listens for download-complete broadcasts for SplashActivity and acts only on the download whose
 * id the activity recorded. A successful download is installed from Downloads/MoWallet under
 * activity.apkName, and then the splash screen closes. A failed download closes the screen when
 * updateInfo.forceUpdate is 1; otherwise startup moves on to the next activity.
 */
package com.taldatec.wallet;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import com.taldatec.wallet.util.ApkInstaller;
import com.taldatec.wallet.util.LogUtils;

//下载完成后回调
class DownloadCompleteReceiver extends BroadcastReceiver {

    final SplashActivity activity;

    DownloadCompleteReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the id extra is missing it becomes -1, which matches only if downloadId is also -1.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // 通过此ID可以知道是谁发来的广播
        if (activity.downloadId == id) {
            LogUtils.logInfo("下载完成");
            if (activity.downloadHelper.getStatus(activity.downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                String apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator
                        + "MoWallet" + File.separator + activity.apkName;
                //开始安装apk
                ApkInstaller.install(context, apkPath);
                activity.finish();
            } else {
                LogUtils.logInfo("下载失败");
                if (activity.updateInfo.forceUpdate == 1) {
                    activity.finish();
                } else {
                    activity.startNextActivity();
                }
            }
        }
    }
}
