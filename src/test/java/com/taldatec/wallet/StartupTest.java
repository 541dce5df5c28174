/*
 * Drives the splash screen through its start-up branches in Robolectric, against the backend that
 * WalletTestBase provides. The branches are: no newer release, an optional or forced newer
 * release, an unreachable backend, and a mobile number and password already stored in preferences.
 * Each test launches SplashActivity, waits for a condition, then checks what the splash shows or
 * which screen next() yields. Release data is added to the backend before launch so that the
 * version check can see it.
 */
package com.taldatec.wallet;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taldatec.wallet.acc.LoginActivity;
import com.taldatec.wallet.gesture.GeastureLoginActivity;
import com.taldatec.wallet.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends WalletTestBase {

    private SplashActivity startApp() {
        return launch(SplashActivity.class, new Intent());
    }

    /**
     * Appends release 1.1.0 to the backend's app releases array, with forceUpdate 0 in the cancel
     * test and 1 in the download test. It must run before startApp, or the version check will not
     * find it.
     */
    private void releaseNewerVersion(int forceUpdate) throws Exception {
        backend.data.getJSONObject("app").getJSONArray("releases").put(new JSONObject()
                .put("versionName", "1.1.0").put("updateContent", "修复转账问题")
                .put("forceUpdate", forceUpdate));
    }

    @Test
    public void noUpdateGoesOnToLogin() throws Exception {
        startApp();
        waitForScreen();
        LoginActivity login = (LoginActivity) next();
        assertTrue(login.findViewById(R.id.login_edittext_mobile_no).isShown());
        assertTrue(login.findViewById(R.id.login_edittext_password).isShown());
        assertTrue(shows(login, "注册"));
        assertTrue(shows(login, "忘记密码"));
    }

    @Test
    public void newerVersionOffersUpdateAndCancelGoesOnToLogin() throws Exception {
        releaseNewerVersion(0);
        SplashActivity splash = startApp();
        // The update dialog appears only after the version check answers, so the test polls for it
        // instead of reading it at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复转账问题", shadowOf(dialog).getMessage().toString());
        assertTrue(shows(splash, "发现新版本"));
        // The negative button turns the update down, and the 1000 ms pass gives the splash time to
        // move on before next() is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(1000);
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void upgradeDownloadsTheGivenUrl() throws Exception {
        releaseNewerVersion(1);
        SplashActivity splash = startApp();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(10);
        DownloadManager manager = (DownloadManager) splash.getSystemService(Context.DOWNLOAD_SERVICE);
        // The expected URI is the backend URL plus download/wallet_, the versionName and .apk, so
        // release 1.1.0 gives wallet_1.1.0.apk. The request is looked up by the id the splash
        // keeps in downloadId.
        assertEquals(backend.url() + "download/wallet_1.1.0.apk",
                shadowOf(shadowOf(manager).getRequest(splash.downloadId)).getUri().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_progressbar).getVisibility());
        // While the download runs, the splash stays open and shows its progress bar instead of
        // moving to login.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void noBackEndShowsTheNetworkNoticeThenLogin() throws Exception {
        backend.stop();
        SplashActivity splash = startApp();
        TextView check = splash.findViewById(R.id.splash_check_textview);
        waitUntil(() -> check.getText().toString().endsWith("请检查网络"));
        assertTrue(check.getText().toString().startsWith(splash.getString(R.string.net_work_broken)));
        pass(1000);
        assertTrue(next() instanceof LoginActivity);
        backend.start(port());
    }

    @Test
    public void savedCredentialsOpenGestureLogin() throws Exception {
        // With both the mobile number and the password stored, the splash routes to gesture login
        // rather than the login form.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "account_mobile_no", "13800000001");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "password", "123456");
        startApp();
        waitForScreen();
        assertTrue(next() instanceof GeastureLoginActivity);
    }
}
