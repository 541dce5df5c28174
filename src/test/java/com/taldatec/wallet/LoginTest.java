/*
 * Tests login and the main screen against the backend: password login, creating and checking the
 * gesture, balances and the ring chart, tiles that depend on the merchant's status, the back key,
 * and gesture checks on return from the background. Some tests take started intents straight from
 * the application shadow and build MainActivity with an ActivityController, so they can drive its
 * lifecycle themselves. The gesture is saved for each mobile number, so which screens follow a
 * login depends on what earlier steps in the same test saved.
 */
package com.taldatec.wallet;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.taldatec.wallet.acc.LoginActivity;
import com.taldatec.wallet.bill.BillConditionActivity;
import com.taldatec.wallet.consumption.ConsumptionOrderActivity;
import com.taldatec.wallet.gesture.CreateGeastureActivity;
import com.taldatec.wallet.gesture.GeastureLoginActivity;
import com.taldatec.wallet.gesture.UnlockGeastureActivity;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.more.MoreMenuActivity;
import com.taldatec.wallet.sdk.mpos.MposBindActivity;
import com.taldatec.wallet.setttings.SettingsActivity;
import com.taldatec.wallet.transfer.TransferMenuActivity;
import com.taldatec.wallet.view.RingChart;
import com.taldatec.wallet.view.lock.PatternValidator;
import com.taldatec.wallet.withdrawal.WithdrawalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Collections;

import backend.WalletBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make drawing into a Bitmap produce real pixels, which ringPixels counts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest extends WalletTestBase {

    private static final String MOBILE = "13800000001";
    private static final int[] GESTURE = {0, 1, 2, 5};

    private final Application app = RuntimeEnvironment.getApplication();

    /** The class of the next screen the app started, or null; the screen itself is not opened. */
    private String started() {
        // This removes the intent from the queue, so each started screen is seen only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return started();
    }

    /** Password login as a user does it; the main screen is kept to pause and resume it. */
    private ActivityController<MainActivity> passwordLogin(String mobileNo) throws Exception {
        typeLogin(mobileNo, "123456");
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Building the screen from the started intent gives a controller, so the test can pause,
        // stop and resume it.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** The first password login: the create-gesture screen follows the main screen. */
    private ActivityController<MainActivity> loginAndCreateGesture() throws Exception {
        ActivityController<MainActivity> main = passwordLogin(MOBILE);
        CreateGeastureActivity create = (CreateGeastureActivity) next();
        drawPattern(create.findViewById(R.id.create_geasture_lockpatternview), GESTURE);
        drawPattern(create.findViewById(R.id.create_geasture_lockpatternview), GESTURE);
        assertTrue(create.isFinishing());
        return main;
    }

    /** Counts the pixels of one colour in the drawn ring, after its animation has run. */
    private static int ringPixels(RingChart ring, int colorRes) {
        Bitmap bitmap = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        // The view is drawn 200 times so the animation can finish before any pixels are counted.
        for (int frame = 0; frame < 200; frame++) {
            ring.draw(new Canvas(bitmap));
        }
        int color = ring.getResources().getColor(colorRes), count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact colour matches count, so blended edge pixels are left out.
                count += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void passwordLoginShowsTheMerchantsAmountsAndRing() throws Exception {
        // Empty numbers in the reply are read as 0.
        backend.merchant(MOBILE).put("firstLogin", "").put("status", "");
        MainActivity main = login(MOBILE);
        // The total is usable plus unusable: 9,500 + 2,500 = 12,000.
        assertEquals("12,000.00", text(main, R.id.main_total_amt_textview));
        assertEquals("9,500.00", text(main, R.id.main_usable_textview));
        assertEquals("2,500.00", text(main, R.id.main_un_usable_textview));
        assertEquals("13800000001@mail.example", SessionManager.getInstance().getLoginResult().mInfo.email);
        RingChart ring = main.findViewById(R.id.main_ringchart);
        int usable = ringPixels(ring, R.color.main_dot_usable_color);
        int unusable = ringPixels(ring, R.color.main_dot_un_usable_color);
        // 9,500 / 2,500 = 3.8, so the usable arc must cover more than three times as many pixels
        // as the unusable one, and both must show.
        assertTrue(usable > 3 * unusable && unusable > 0);
    }

    @Test
    public void wrongPasswordOrEmptyFieldsStayOnLogin() throws Exception {
        LoginActivity login = typeLogin(MOBILE, "654321");
        // A second tap before the reply: no loading dialog stays once the replies are in.
        login.findViewById(R.id.login_btn_login_in).performClick();
        // Two requests are in flight; waiting until no dialog is showing checks that the second
        // reply does not leave a dialog open.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        waitUntil(() -> toast() != null);
        assertEquals("登录失败：手机号或密码错误", toast());
        assertFalse(login.isFinishing());
        login = typeLogin(MOBILE, "");
        // An empty password is refused on the screen without a request, so the toast is already
        // there.
        assertEquals("请将登录信息填写完整", toast());
        pass(1000);
        assertFalse(login.isFinishing());
        // Nothing was started by either failed attempt.
        assertNull(started());
    }

    @Test
    public void firstLoginCreatesAGestureDrawnTwiceWithFourPoints() throws Exception {
        passwordLogin(MOBILE);
        CreateGeastureActivity create = (CreateGeastureActivity) next();
        // Three points are too few, and the attempt is refused before any confirmation is asked
        // for.
        drawPattern(create.findViewById(R.id.create_geasture_lockpatternview), 0, 1, 2);
        assertEquals("至少连接4个点，请重试", toast());
        drawPattern(create.findViewById(R.id.create_geasture_lockpatternview), GESTURE);
        assertEquals("再次绘制图案进行确认", toast());
        drawPattern(create.findViewById(R.id.create_geasture_lockpatternview), 0, 1, 2, 4);
        assertEquals("与上次绘制的图案不一致，请重试", toast());
        // A mismatched confirmation saves nothing.
        assertFalse(new PatternValidator(app, MOBILE).hasPattern());
        drawPattern(create.findViewById(R.id.create_geasture_lockpatternview), GESTURE);
        assertEquals("手势设置成功", toast());
        assertTrue(create.isFinishing());
        assertTrue(new PatternValidator(app, MOBILE).hasPattern());
        // Each account has its own gesture.
        passwordLogin("13800000002");
        // The second account has no pattern yet, so its first login also asks for one.
        assertTrue(next() instanceof CreateGeastureActivity);
    }

    @Test
    public void restartLogsInByGestureAndThreeWrongOnesAskForThePassword() throws Exception {
        loginAndCreateGesture();
        // The backend total is raised after the first login, so the 12,100.00 shown after the
        // gesture login proves the balance was fetched again.
        WalletBackend.add(backend.merchant(MOBILE), "total", new BigDecimal("100"));
        launch(SplashActivity.class, new Intent());
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        GeastureLoginActivity gesture = (GeastureLoginActivity) next();
        drawPattern(gesture.findViewById(R.id.geasture_login_lockpatternview), GESTURE);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) next();
        assertEquals("12,100.00", text(main, R.id.main_total_amt_textview));
        // A known gesture leads straight to the main screen and no create screen follows.
        assertNull(started());

        launch(SplashActivity.class, new Intent());
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        gesture = (GeastureLoginActivity) next();
        drawPattern(gesture.findViewById(R.id.geasture_login_lockpatternview), 3, 4, 5, 8);
        assertEquals("密码错误，还可以再输入2次", toast());
        drawPattern(gesture.findViewById(R.id.geasture_login_lockpatternview), 3, 4, 5, 8);
        // The third wrong pattern leaves the gesture screen for the password login.
        drawPattern(gesture.findViewById(R.id.geasture_login_lockpatternview), 3, 4, 5, 8);
        LoginActivity login = (LoginActivity) next();
        assertEquals(MOBILE, ((EditText) login.findViewById(R.id.login_edittext_mobile_no)).getText().toString());
        // After the lock error the password login asks for a new gesture.
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText("123456");
        login.findViewById(R.id.login_btn_login_in).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        next();
        // The main screen comes first, then the create-gesture screen.
        assertTrue(next() instanceof CreateGeastureActivity);
    }

    @Test
    public void eyeMaskIsKeptAcrossRestarts() throws Exception {
        MainActivity main = login(MOBILE);
        main.findViewById(R.id.main_amt_eyes_img).performClick();
        // Hiding replaces every amount with eight stars.
        assertEquals("********", text(main, R.id.main_total_amt_textview));
        assertEquals("********", text(main, R.id.main_usable_textview));
        // A new main screen still hides the amounts and shows the hide icon, so the choice is
        // stored outside the screen.
        main = launch(MainActivity.class, new Intent());
        assertEquals("********", text(main, R.id.main_un_usable_textview));
        ImageView eye = main.findViewById(R.id.main_amt_eyes_img);
        assertEquals(R.mipmap.main_eye_hide_icon, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertEquals("12,000.00", text(main, R.id.main_total_amt_textview));
        assertEquals("2,500.00", text(main, R.id.main_un_usable_textview));
    }

    @Test
    public void tilesFollowAuthAndMerchantStatus() throws Exception {
        MainActivity main = login(MOBILE);
        assertEquals(BillConditionActivity.class.getName(), tap(main, R.id.main_bill_query_btn));
        assertEquals(ConsumptionOrderActivity.class.getName(), tap(main, R.id.main_item_mpos_view));
        assertEquals(TransferMenuActivity.class.getName(), tap(main, R.id.main_item_transfer_view));
        assertEquals(WithdrawalActivity.class.getName(), tap(main, R.id.main_item_widthdrawal_view));
        assertEquals(MoreMenuActivity.class.getName(), tap(main, R.id.main_item_more_view));
        // This tile opens nothing and only shows a coming-soon toast.
        assertNull(tap(main, R.id.main_item_onekeypay_view));
        assertEquals("该功能即将上线，敬请期待", toast());
        shadowOf(main).clickMenuItem(R.id.action_setting);
        assertEquals(SettingsActivity.class.getName(), started());

        main = login("13800000002");
        // This merchant's tiles open nothing and show why instead.
        assertNull(tap(main, R.id.main_bill_query_btn));
        assertEquals("还未开通此项业务", toast());
        assertNull(tap(main, R.id.main_item_transfer_view));
        assertEquals("还未开通转账业务", toast());
        assertNull(tap(main, R.id.main_item_widthdrawal_view));
        assertEquals("还未开通提现业务", toast());

        main = login("13800000004");
        assertNull(tap(main, R.id.main_item_mpos_view));
        // For this merchant the MPOS tile shows a dialog asking to complete the real-name and bank
        // card details.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先完善实名认证和银行卡信息"));
        main = login("13800000005");
        assertNull(tap(main, R.id.main_item_mpos_view));
        assertEquals("商户审核中,请耐心等待", toast());
        main = login("13800000006");
        main.findViewById(R.id.main_item_mpos_view).performClick();
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(MposBindActivity.class.getName(), bind.getComponent().getClassName());
        // This merchant gets the bind screen, started with bindType 0.
        assertEquals(0, bind.getIntExtra("bindType", -1));
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity main = login(MOBILE);
        main.onBackPressed();
        assertEquals("再次点击返回键退出程序", toast());
        // After 3000 ms the earlier press no longer counts, so this press only shows the hint
        // again.
        pass(3000);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A second press right after the first one closes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void returningFromTheBackgroundAsksForTheGesture() throws Exception {
        ActivityController<MainActivity> main = loginAndCreateGesture();
        // Another screen of the app in front: no gesture asked.
        main.pause().stop().restart().start().resume();
        assertNull(started());
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, null);
        // A cached process makes the app count as having been in the background, so the next
        // resume asks for the gesture.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        main.pause().stop().restart().start().resume();
        UnlockGeastureActivity unlock = (UnlockGeastureActivity) next();
        // The unlock screen shows a background image.
        assertNotNull(((ImageView) unlock.findViewById(R.id.unlock_geasture_bg_img)).getDrawable());
        drawPattern(unlock.findViewById(R.id.unlock_geasture_lockpatternview), 3, 4, 5, 8);
        assertEquals("密码错误，还可以再输入2次", toast());
        drawPattern(unlock.findViewById(R.id.unlock_geasture_lockpatternview), GESTURE);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void balanceChangesShowAtTheNextResumeAndAfterReLogin() throws Exception {
        // A saved pattern for this number means the login below opens no create-gesture screen.
        app.getSharedPreferences("lock_pattern", 0).edit()
                .putString("pattern_" + MOBILE, "saved").commit();
        ActivityController<MainActivity> main = passwordLogin(MOBILE);
        WalletBackend.add(backend.merchant(MOBILE), "total", new BigDecimal("500"));
        main.pause().resume();
        // Resuming fetches the balance again: 12,000 + 500 = 12,500.
        waitUntil(() -> text(main.get(), R.id.main_total_amt_textview).equals("12,500.00"));
        WalletBackend.add(backend.merchant(MOBILE), "usable", new BigDecimal("-500"));
        // The saved state holds no password; a screen recreated after the process is lost takes
        // it from the saved credentials, so the re-login still works.
        Bundle saved = new Bundle();
        main.saveInstanceState(saved);
        assertFalse(saved.containsKey("password"));
        SessionManager.getInstance().setPassword(null);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        SessionManager.getInstance().reLogin();
        // Usable falls to 9,500 - 500 = 9,000, and with the total at 12,500 the unusable part
        // becomes 12,500 - 9,000 = 3,500.
        waitUntil(() -> text(restored, R.id.main_usable_textview).equals("9,000.00"));
        assertEquals("3,500.00", text(restored, R.id.main_un_usable_textview));
    }
}
