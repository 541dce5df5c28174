package com.taldatec.wallet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.wallet.acc.LoginActivity;
import com.taldatec.wallet.view.lock.LockPatternView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.WalletBackend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the back-end stand-in from its seed data on the address of the wallet.server setting
 * before each test, and gives the tests the steps a user and the host take.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WalletTestBase {

    protected WalletBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = WalletBackend.fromSeed();
        backend.start(port());
        // A phone has the download provider whose setting the splash screen reads.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
    }

    protected static int port() {
        return URI.create(System.getProperty("wallet.server")).getPort();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Runs the main looper, its clock moving on 100 ms a round, letting replies arrive, until the
     * condition holds (200 rounds at most).
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            pass(100);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not reached");
    }

    /** Waits until the app starts another screen. */
    protected static void waitForScreen() throws InterruptedException {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the given time pass on the main looper's clock. */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen the app started last, as the system would. */
    protected static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent);
    }

    /** Types the number and password into the login screen and taps 登录. */
    protected static LoginActivity typeLogin(String mobileNo, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.login_edittext_mobile_no, mobileNo);
        type(login, R.id.login_edittext_password, password);
        login.findViewById(R.id.login_btn_login_in).performClick();
        return login;
    }

    /**
     * Logs in with the seed password and opens the main screen; with a gesture saved first, as
     * after an earlier login, the create-gesture screen does not come between.
     */
    protected static MainActivity login(String mobileNo) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("lock_pattern", 0).edit()
                .putString("pattern_" + mobileNo, "saved").commit();
        typeLogin(mobileNo, "123456");
        waitForScreen();
        return (MainActivity) next();
    }

    /** Draws a gesture through the given cells (row * 3 + column, 0 to 8) and lifts the finger. */
    protected static void drawPattern(LockPatternView view, int... cellIndexes) {
        int action = MotionEvent.ACTION_DOWN;
        float x = 0, y = 0;
        for (int cell : cellIndexes) {
            x = view.getWidth() * (cell % 3 * 2 + 1) / 6f;
            y = view.getHeight() * (cell / 3 * 2 + 1) / 6f;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** True when a shown view of the screen holds this text. */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
