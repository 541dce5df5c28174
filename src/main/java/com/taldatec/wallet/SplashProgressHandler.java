/*
 * Updates the splash screen's download progress text and bar from messages whose what is 1. In
 * these messages arg1 is the number of bytes downloaded, arg2 is the total, and obj is an Integer
 * passed to SplashActivity.isInProgress.
 */
package com.taldatec.wallet;

import android.os.Handler;
import android.os.Message;

class SplashProgressHandler extends Handler {

    final SplashActivity activity;

    SplashProgressHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                //处理进度条显示
                if (SplashActivity.isInProgress((Integer) msg.obj)) {
                    int downloadedBytes = msg.arg1;
                    int total = msg.arg2;
                    // A total of -1 keeps the last known value in activity.totalBytes, so later
                    // messages that carry no size still work.
                    if (total != -1) {
                        activity.totalBytes = total;
                    }
                    if (downloadedBytes >= 0 && activity.totalBytes > 0) {
                        // For example, 512 of 2048 bytes gives 25.0, which is shown as "25.00%"
                        // and sets the bar to 25.
                        double fraction = downloadedBytes / (double) activity.totalBytes * 100;
                        String text = String.format("%.2f", (fraction)) + "%";
                        activity.checkText.setText(text);
                        activity.progressBar.setProgress((int) fraction);
                    }
                }
                break;
            default:
                break;
        }
    }
}
