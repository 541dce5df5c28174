/*
 * Drives the account screens end to end through Robolectric against the test backend, reading its
 * JSON data directly to check what each action stored. Screens are reached by clicks and menu
 * items, and each screen that opens is taken from next() in the order it was started. Results of
 * screens opened for a result are not delivered on their own, so returnResult passes them back.
 * Helpers chain the first login, the gesture set-up and the settings screen, so later steps depend
 * on earlier ones having finished.
 */
package com.taldatec.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldatec.wallet.acc.CompleteInformationStepOne;
import com.taldatec.wallet.acc.FindPwdActivity;
import com.taldatec.wallet.acc.LoginActivity;
import com.taldatec.wallet.acc.RegistActivity;
import com.taldatec.wallet.gesture.CreateGeastureActivity;
import com.taldatec.wallet.gesture.UnlockGeastureActivity;
import com.taldatec.wallet.sdk.mpos.MposBindActivity;
import com.taldatec.wallet.setttings.SettingsActivity;
import com.taldatec.wallet.setttings.VersionDescActivity;
import com.taldatec.wallet.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration, password recovery, settings, account details, about, agreement and logout. */
public class AccountSettingsTest extends WalletTestBase {

    /** Hands the screen's result back to the screen that started it for one. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished screen's own intent serves as the request intent, so the caller's
        // onActivityResult gets the matching request code together with the result code and data
        // the finished screen set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Waits for the code the stand-in sent (opType "1" registration, "6" recovery). */
    private String smsCode(String mobile, String opType) throws Exception {
        // The backend keeps sent codes under "mobile/opType", for example "13900000009/1" for a
        // registration code.
        JSONObject codes = backend.data.getJSONObject("smsCodes");
        // The toast check also waits until the screen has handled the reply, not just until the
        // backend has stored the code.
        waitUntil(() -> codes.has(mobile + "/" + opType) && "验证码已发送".equals(toast()));
        return codes.getJSONObject(mobile + "/" + opType).getString("code");
    }

    /** Picks an area in the list the registration screen opens. */
    private static void chooseArea(RegistActivity regist, String name) throws Exception {
        regist.findViewById(R.id.regist_area_address_textview).performClick();
        AreaListActivity areas = (AreaListActivity) next();
        waitUntil(() -> shows(areas, name));
        ListView rows = ((PullToRefreshListView) areas.findViewById(R.id.bank_list_pulllistview))
                .getRefreshableView();
        // The row showing the name; its position counts the pull-to-refresh header.
        int row = 0;
        while (!shows(rows.getChildAt(row), name)) {
            row++;
        }
        // The item click goes to the row's adapter position, so the loop's child index is offset
        // by the first visible position.
        rows.performItemClick(rows.getChildAt(row), rows.getFirstVisiblePosition() + row, 0);
        // Without this the registration screen never learns which area was picked.
        returnResult(regist, areas);
        // The picked name must now show on the registration screen.
        assertTrue(shows(regist, name));
    }

    @Test
    public void registerWithAreaAndCodeThenLogInAtOnce() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_text_regist).performClick();
        RegistActivity regist = (RegistActivity) next();
        chooseArea(regist, "上海市");
        type(regist, R.id.regist_mobile_no_edittext, "13900000009");
        type(regist, R.id.regist_pwd_edittext, "abc123");
        type(regist, R.id.regist_reintput_pwd_edittext, "abc123");
        regist.findViewById(R.id.regist_dynamic_code_btn).performClick();
        String code = smsCode("13900000009", "1");
        assertFalse(regist.findViewById(R.id.regist_dynamic_code_btn).isEnabled());

        // A wrong code, the real one followed by "1", is refused by the server, and its message
        // shows after "注册失败:".
        type(regist, R.id.regist_dynamic_code_edittext, code + "1");
        shadowOf(regist).clickMenuItem(R.id.action_regist_submit);
        waitUntil(() -> "注册失败:验证码错误或已失效".equals(toast()));
        type(regist, R.id.regist_dynamic_code_edittext, code);
        type(regist, R.id.regist_reintput_pwd_edittext, "abc124");
        shadowOf(regist).clickMenuItem(R.id.action_regist_submit);
        // No wait is needed here: mismatched passwords are refused on the screen before any
        // request is sent.
        assertEquals("两次密码输入不相符", toast());
        // Neither refused attempt created the merchant.
        assertNull(backend.merchant("13900000009"));

        type(regist, R.id.regist_reintput_pwd_edittext, "abc123");
        shadowOf(regist).clickMenuItem(R.id.action_regist_submit);
        waitUntil(regist::isFinishing);
        // The chosen area reaches the backend as the stored areaCode.
        assertEquals("310000", backend.merchant("13900000009").getString("areaCode"));
        // Delivering the finished registration to the login screen is what moves on to the main
        // screen, with no second login.
        returnResult(login, regist);
        waitForScreen();
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void recoverPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_text_forget_pwd).performClick();
        FindPwdActivity find = (FindPwdActivity) next();
        type(find, R.id.find_pwd_mobile_no_edittext, "13800000001");
        find.findViewById(R.id.find_pwd_dynamic_code_btn).performClick();
        type(find, R.id.find_pwd_dynamic_code_edittext, smsCode("13800000001", "6"));
        // The ID number has to match the one registered for this mobile; the test that follows
        // uses one that does not.
        type(find, R.id.find_pwd_id_no_edittext, "110101199001011234");
        shadowOf(find).clickMenuItem(R.id.action_forget_pwd_next);
        // Time for the form to switch to its second step.
        pass(500);
        assertTrue(shows(find, "忘记密码(2/2)"));
        type(find, R.id.find_pwd_new_pwd_edittext, "654321");
        type(find, R.id.find_pwd_re_pwd_edittext, "654321");
        shadowOf(find).clickMenuItem(R.id.action_forget_pwd_next);
        waitUntil(find::isFinishing);
        assertEquals("密码修改成功", toast());

        // The old password must now be refused and only the new one accepted.
        typeLogin("13800000001", "123456");
        waitUntil(() -> toast().startsWith("登录失败"));
        typeLogin("13800000001", "654321");
        waitForScreen();
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void refusedRecoveryAndRegistrationShowTheServersMessage() throws Exception {
        FindPwdActivity find = launch(FindPwdActivity.class, new Intent());
        type(find, R.id.find_pwd_mobile_no_edittext, "13800000001");
        find.findViewById(R.id.find_pwd_dynamic_code_btn).performClick();
        type(find, R.id.find_pwd_dynamic_code_edittext, smsCode("13800000001", "6"));
        // This ID number differs from the one in the recovery test above, so the server refuses
        // the change at the final step.
        type(find, R.id.find_pwd_id_no_edittext, "110101199001014321");
        shadowOf(find).clickMenuItem(R.id.action_forget_pwd_next);
        pass(500);
        type(find, R.id.find_pwd_new_pwd_edittext, "654321");
        type(find, R.id.find_pwd_re_pwd_edittext, "654321");
        shadowOf(find).clickMenuItem(R.id.action_forget_pwd_next);
        waitUntil(() -> "身份证号码与注册信息不符".equals(toast()));
        // The refused recovery left the stored password as it was.
        assertEquals("123456", backend.merchant("13800000001").getString("password"));

        RegistActivity regist = launch(RegistActivity.class, new Intent());
        chooseArea(regist, "北京市");
        type(regist, R.id.regist_mobile_no_edittext, "13800000002");
        type(regist, R.id.regist_pwd_edittext, "abc123");
        type(regist, R.id.regist_reintput_pwd_edittext, "abc123");
        regist.findViewById(R.id.regist_dynamic_code_btn).performClick();
        // The server refuses to send a code for a number that is already registered, and its
        // reason follows "发送验证码失败：".
        waitUntil(() -> "发送验证码失败：该手机号已注册".equals(toast()));
    }

    /** The first password login, a gesture drawn twice on the screen that follows, then settings. */
    private static SettingsActivity settingsAfterFirstLogin(int... gesture) throws Exception {
        // At the first password login the main screen opens, then the create-gesture screen; the
        // pattern is drawn once and again to confirm it.
        typeLogin("13800000001", "123456");
        waitForScreen();
        MainActivity main = (MainActivity) next();
        CreateGeastureActivity create = (CreateGeastureActivity) next();
        drawPattern(create.findViewById(R.id.create_geasture_lockpatternview), gesture);
        drawPattern(create.findViewById(R.id.create_geasture_lockpatternview), gesture);
        return openSettings(main);
    }

    private static SettingsActivity openSettings(MainActivity main) throws Exception {
        // Settings are opened from the main screen's menu item.
        shadowOf(main).clickMenuItem(R.id.action_setting);
        return (SettingsActivity) next();
    }

    /** Taps 修改手势密码 and draws on the unlock screen that opens. */
    private static UnlockGeastureActivity unlockToChange(SettingsActivity settings, int... gesture)
            throws Exception {
        // Changing the gesture first requires unlocking with the current one.
        settings.findViewById(R.id.settings_item_change_geasture_pwd).performClick();
        UnlockGeastureActivity unlock = (UnlockGeastureActivity) next();
        drawPattern(unlock.findViewById(R.id.unlock_geasture_lockpatternview), gesture);
        return unlock;
    }

    @Test
    public void changeGestureUnlocksWithTheOldOneThenCreatesTheNew() throws Exception {
        SettingsActivity settings = settingsAfterFirstLogin(0, 1, 2, 5);
        // The right old gesture closes the unlock screen and opens the create screen.
        assertTrue(unlockToChange(settings, 0, 1, 2, 5).isFinishing());
        CreateGeastureActivity create = (CreateGeastureActivity) next();
        // Backing out of the create screen keeps the old gesture, as the next unlock with it
        // shows.
        create.onBackPressed();
        assertTrue(create.isFinishing());

        unlockToChange(settings, 0, 1, 2, 5);
        create = (CreateGeastureActivity) next();
        drawPattern(create.findViewById(R.id.create_geasture_lockpatternview), 6, 7, 8, 5);
        drawPattern(create.findViewById(R.id.create_geasture_lockpatternview), 6, 7, 8, 5);
        // Drawing the new pattern twice saves it and closes the create screen.
        assertTrue(create.isFinishing());

        UnlockGeastureActivity unlock = unlockToChange(settings, 0, 1, 2, 5);
        // The old pattern no longer unlocks, and the message counts down the tries that are left.
        assertEquals("密码错误，还可以再输入2次", toast());
        drawPattern(unlock.findViewById(R.id.unlock_geasture_lockpatternview), 6, 7, 8, 5);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void settingsEntriesOpenTheirScreens() throws Exception {
        SettingsActivity settings = openSettings(login("13800000001"));
        settings.findViewById(R.id.settings_item_account_info).performClick();
        Activity details = next();
        // Account details load from the server, so the test waits for the shop name before
        // checking the other fields.
        waitUntil(() -> shows(details, "张三便利店"));
        for (String text : new String[] {"张三", "有效", "13800000001", "6228000000000001", "正常",
                "是"}) {
            assertTrue(text, shows(details, text));
        }

        settings.findViewById(R.id.settings_item_about_wallet).performClick();
        Activity about = next();
        // The about screen shows the app name followed by the version.
        assertTrue(shows(about, about.getString(R.string.app_name) + "1.0.0"));
        about.findViewById(R.id.about_wallet_version_item_instrument).performClick();
        assertTrue(next() instanceof VersionDescActivity);

        settings.findViewById(R.id.settings_item_user_agreement).performClick();
        Activity agreement = next();
        assertEquals("file:///android_asset/agreement.html", shadowOf((WebView)
                agreement.findViewById(R.id.mobile_agreement_webview)).getLastLoadedUrl());
        // Opened from settings, the agreement screen shows the text without its agree button.
        assertFalse(agreement.findViewById(R.id.mobile_agreement_btn).isShown());
        try (InputStream in = agreement.getAssets().open("agreement.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("商户服务协议"));
        }

        settings.findViewById(R.id.settings_item_mpos_manager).performClick();
        // The MPOS screen is only checked through the intent that started it, without being
        // opened.
        Intent mpos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MposBindActivity.class.getName(), mpos.getComponent().getClassName());
        assertTrue(mpos.getBooleanExtra("isSettings", false));
        settings.findViewById(R.id.settings_item_change_merchant_info).performClick();
        // This entry is only expected to start its screen after pending work has finished.
        waitForScreen();
        Intent merchant = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompleteInformationStepOne.class.getName(),
                merchant.getComponent().getClassName());
        assertTrue(merchant.getBooleanExtra("changeMerchantInfo", false));
    }

    @Test
    public void accountDetailsShowTheServersMessageOnFailure() throws Exception {
        SettingsActivity settings = openSettings(login("13800000001"));
        // Removing the backend's first merchant record makes the details request fail, and the
        // server's message must show on the screen.
        backend.data.getJSONArray("merchants").remove(0);
        settings.findViewById(R.id.settings_item_account_info).performClick();
        Activity details = next();
        waitUntil(() -> shows(details, "账户不存在"));
    }

    @Test
    public void exitLogsOutAndTheNextStartShowsPasswordLogin() throws Exception {
        MainActivity main = login("13800000001");
        SettingsActivity settings = openSettings(main);
        settings.findViewById(R.id.settings_item_exit_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        pass(100);
        // Both the main screen and the settings screen close, and the login screen opens.
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertTrue(next() instanceof LoginActivity);
        // The saved password is cleared to an empty string.
        assertEquals("", PreferenceUtils.getString(settings, "password"));
        // With no saved password, a new start goes to the password login instead of a gesture.
        launch(SplashActivity.class, new Intent());
        waitForScreen();
        assertTrue(next() instanceof LoginActivity);
    }
}
