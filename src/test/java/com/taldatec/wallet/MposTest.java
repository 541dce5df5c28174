/*
 * Robolectric tests of the card reader flows: binding a reader over Bluetooth, and collecting a
 * payment by stripe or by chip with a PIN, followed by the signature and the phone number for the
 * receipt. Bluetooth is faked with shadow adapters and a single paired device, and the reader's
 * behaviour is chosen through qpos.* system properties that are cleared after each test. An order
 * helper goes from login to the reader list, and the pay helper picks the reader and types the PIN
 * on the on-screen keys. Results are checked on screen and in the backend's balance and trade
 * records.
 */
package com.taldatec.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.taldatec.wallet.consumption.ConsumptionOrderActivity;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.sdk.mpos.MposBindActivity;
import com.taldatec.wallet.sdk.mpos.MposDeviceListActivity;
import com.taldatec.wallet.sdk.mpos.MposDirectBindActivity;
import com.taldatec.wallet.sdk.mpos.MposDirectPayActivity;
import com.taldatec.wallet.sdk.mpos.MposPayActivity;
import com.taldatec.wallet.sdk.mpos.callback.MposCallback;
import com.taldatec.wallet.sdk.mpos.device.PosManager;
import com.taldatec.wallet.signature.SignMobileActivity;
import com.taldatec.wallet.signature.SignatureActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Hashtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MposTest extends WalletTestBase {

    private static final String MOBILE = "13800000001";
    /** The reader bound to 13800000001 in the seed (its id is the address without colons). */
    private static final String READER = "8C:1A:2B:3C:4D:5E";

    @After
    public void resetReader() {
        // Clearing all four qpos properties stops one test's card type, PIN mode, power or track
        // format from carrying over into the next test.
        System.clearProperty("qpos.card");
        System.clearProperty("qpos.pin");
        System.clearProperty("qpos.power");
        System.clearProperty("qpos.format");
    }

    /** Bluetooth on with one paired device, as the host gives it. */
    private static void pair(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName("刷卡器 " + address);
        // Only this one device is bonded, so the reader list has exactly one row and row 0 is this
        // device.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    private static void pickFirst(MposDeviceListActivity list) {
        ListView rows = list.findViewById(R.id.mpos_device_listview);
        // The row's view is built from the adapter because the list may not have laid out any
        // children yet.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
    }

    /** Taps 选择刷卡器 and picks the reader in the list, whose answer the host gives the screen. */
    private static void chooseReader(Activity bind) {
        bind.findViewById(R.id.mpos_bind_choose_btn).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(bind).getNextStartedActivityForResult();
        MposDeviceListActivity list = launch(MposDeviceListActivity.class, ask.intent);
        // With a calling activity set, the result that the list sets when a row is picked can be
        // read back and passed on to the bind screen.
        shadowOf(list).setCallingActivity(bind.getComponentName());
        pickFirst(list);
        shadowOf(bind).receiveResult(ask.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The intents that were started and queued so far are dropped, so later screen lookups
        // only see what comes after the pick.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Taps the shown button with this text (the PIN keyboard's keys). */
    private static boolean tap(View view, String text) {
        // Depth-first search: the first shown Button with this exact text is clicked, and the
        // search returns whether any click happened.
        if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void typePin(Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            // Each digit is a separate key on the PIN keyboard, searched from the window's root
            // view.
            tap(activity.getWindow().getDecorView(), String.valueOf(digit));
        }
        tap(activity.getWindow().getDecorView(), "完成");
    }

    /** From the main screen: the amount, the wallet and SDK orders, then the reader list. */
    private static MposDeviceListActivity order(String amount) throws Exception {
        login(MOBILE).findViewById(R.id.main_item_mpos_view).performClick();
        ConsumptionOrderActivity order = (ConsumptionOrderActivity) next();
        ((EditText) order.findViewById(R.id.consumption_amt_edittext)).setText(amount);
        order.findViewById(R.id.consumption_btn).performClick();
        waitForScreen();
        return (MposDeviceListActivity) next();
    }

    /** Picks the reader; the pay screen asks for the PIN, which is typed on the keyboard. */
    private static Activity pay(MposDeviceListActivity list, String pin) throws Exception {
        pickFirst(list);
        MposPayActivity pay = (MposPayActivity) next();
        waitUntil(() -> shows(pay, "请输入密码"));
        typePin(pay, pin);
        waitForScreen();
        // The screen that comes next is the payment result.
        return next();
    }

    private JSONObject balance() throws Exception {
        return backend.merchant(MOBILE).getJSONObject("balance");
    }

    /** Binds a reader from the main screen's tile and comes back to the main screen. */
    private MainActivity bindFromTheMainScreen(String mobile) throws Exception {
        pair("00:11:22:AA:BB:CC");
        MainActivity main = login(mobile);
        main.findViewById(R.id.main_item_mpos_view).performClick();
        MposBindActivity bind = (MposBindActivity) next();
        chooseReader(bind);
        waitUntil(bind::isFinishing);
        // The bound id is the reader's address without colons, e.g. 00:11:22:AA:BB:CC becomes
        // 001122AABBCC.
        assertEquals("绑定成功:您的资料正在审核中，预计需要工作时间两小时才能完成", toast());
        assertEquals("001122AABBCC", backend.merchant(mobile).getString("mposId"));
        return main;
    }

    @Test
    public void bindsAReaderFromTheMainScreen() throws Exception {
        // This merchant starts without a reader, so the tile leads to binding, and once it is
        // bound the tile opens the order screen.
        backend.merchant("13800000002").put("isBindMpos", false);
        bindFromTheMainScreen("13800000002").findViewById(R.id.main_item_mpos_view).performClick();
        assertTrue(next() instanceof ConsumptionOrderActivity);
    }

    @Test
    public void aNewMerchantWithAReaderIsUnderReview() throws Exception {
        MainActivity main = bindFromTheMainScreen("13800000006");
        // The session's merchant status is refreshed after binding; the tile is only tapped once
        // the status reads 5.
        waitUntil(() -> SessionManager.getInstance().getLoginResult().mInfo.merchantStatus == 5);
        main.findViewById(R.id.main_item_mpos_view).performClick();
        assertEquals("商户审核中,请耐心等待", toast());
    }

    @Test
    public void collectsByStripeWithThePinAndSendsTheSignature() throws Exception {
        pair(READER);
        // The seeded reader pays 12.34 by stripe with PIN 123456.
        Activity result = pay(order("12.34"), "123456");
        assertTrue(shows(result, "支付成功"));
        result.findViewById(R.id.pay_result_btn).performClick();
        SignatureActivity signature = (SignatureActivity) next();
        View pad = signature.findViewById(R.id.signature_signture_pad);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 30, 0));
        signature.findViewById(R.id.signature_submit_button).performClick();
        waitForScreen();
        SignMobileActivity mobile = (SignMobileActivity) next();
        // The signature is scaled to 120 pixels wide with its shape kept.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mobile.getIntent().getStringExtra("signPath"), size);
        assertEquals(120, size.outWidth);
        // Height keeps the pad's aspect ratio to within 1 pixel, e.g. a 480×240 pad gives a 120×60
        // file.
        assertEquals(pad.getHeight() * 120f / pad.getWidth(), size.outHeight, 1);
        ((EditText) mobile.findViewById(R.id.sign_mobile_edittext)).setText("13912345678");
        mobile.findViewById(R.id.sign_mobile_submite_btn).performClick();
        waitUntil(mobile::isFinishing);
        assertEquals("签名提交成功", toast());
        assertTrue(signature.isFinishing());
        JSONObject trades = backend.data.getJSONObject("trades");
        // The phone number typed on the last screen is stored on the trade that was just paid.
        assertEquals("13912345678", trades.getJSONObject(trades.keys().next()).getString("signMobile"));

        // Back on the main screen, the balance and the consumption bills of this month show it.
        MainActivity main = (MainActivity) next();
        // Usable 9,500.00 plus the 12.34 gives 9,512.34.
        waitUntil(() -> shows(main, "9,512.34") && shows(main, "12,012.34"));
        main.findViewById(R.id.main_bill_query_btn).performClick();
        next().findViewById(R.id.bill_condition_query_btn).performClick();
        Activity bills = next();
        // The bill list is queried with the default conditions and must include the 12.34 payment.
        waitUntil(() -> shows(bills, "金额：12.34"));
    }

    @Test
    public void collectsByChipWithThePinTheReaderAsksFor() throws Exception {
        System.setProperty("qpos.card", "icc");
        // With the chip card set, the PIN is requested by the reader's app mode, yet the same
        // keyboard entry still pays.
        System.setProperty("qpos.pin", "app");
        pair(READER);
        assertTrue(shows(pay(order("12.34"), "123456"), "支付成功"));
        assertEquals("9512.34", balance().getString("usable"));
    }

    /** The reader ends a chip payment with the server's answer: one the server refuses is declined. */
    @Test
    public void aChipCardTheServerRefusesIsDeclinedOnTheReader() throws Exception {
        System.setProperty("qpos.card", "icc");
        System.setProperty("qpos.pin", "app");
        pair(READER);
        pickFirst(order("12.34"));
        MposPayActivity pay = (MposPayActivity) next();
        waitUntil(() -> shows(pay, "请输入密码"));
        typePin(pay, "654321");
        waitForScreen();
        // The result screen reports the wrong PIN, and the pay screen then shows the failure that
        // the reader was told to end with.
        assertTrue(shows(next(), "密码错误"));
        waitUntil(() -> shows(pay, "交易失败,请退出"));
    }

    /** A swipe in one of the reader's other track formats is paid too, on either pay screen. */
    @Test
    public void aSwipeInAnotherTrackFormatIsPaid() throws Exception {
        System.setProperty("qpos.format", "31");
        pair(READER);
        assertTrue(shows(pay(order("12.34"), "123456"), "支付成功"));
        // A second order of 10.00 is paid on the direct pay screen, so usable goes 9500.00 + 12.34
        // + 10.00 = 9522.34.
        order("10.00");
        launch(MposDirectPayActivity.class, new Intent().putExtra("address", READER));
        waitForScreen();
        assertTrue(shows(next(), "支付成功"));
        assertEquals("9522.34", balance().getString("usable"));
    }

    @Test
    public void aWrongPinIsRefused() throws Exception {
        pair(READER);
        Activity result = pay(order("12.34"), "654321");
        assertTrue(shows(result, "支付失败"));
        assertTrue(shows(result, "密码错误"));
        // A refused payment leaves the usable balance at the seeded 9500.00, and the result button
        // leads back to the main screen.
        assertEquals("9500.00", balance().getString("usable"));
        result.findViewById(R.id.pay_result_btn).performClick();
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void aReaderSwitchedOffIsNotFound() throws Exception {
        System.setProperty("qpos.power", "off");
        pair(READER);
        pickFirst(order("12.34"));
        MposPayActivity pay = (MposPayActivity) next();
        // With the reader switched off, the connection finds nothing and the pay screen shows the
        // not-found message.
        waitUntil(() -> shows(pay, "没有发现您要连接的设备,请确认Mpos已经打开"));
    }

    @Test
    public void withoutPairedReadersTheListOffersTheBluetoothSettings() throws Exception {
        MposDeviceListActivity list = order("12.34");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without paired devices the list offers a dialog, and its positive button asks for the
        // Bluetooth settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(10);
        ShadowActivity.IntentForResult settings = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.intent.getAction());
        pair(READER);
        // The device is paired before the settings screen returns, and the list re-reads its
        // devices even on a cancelled result.
        shadowOf(list).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        pass(100);
        assertTrue(shows(list, "刷卡器 " + READER));
    }

    /** The other generation of the screens: nothing in the app opens them, so they are opened here. */
    @Test
    public void theDirectScreensBindAndPayToo() throws Exception {
        backend.merchant("13800000002").put("isBindMpos", false);
        pair("00:11:22:AA:BB:CC");
        login("13800000002");
        // The direct screens are launched straight away; only the login is needed before them.
        MposDirectBindActivity bind = launch(MposDirectBindActivity.class, new Intent());
        chooseReader(bind);
        waitUntil(bind::isFinishing);
        assertEquals("001122AABBCC", backend.merchant("13800000002").getString("mposId"));

        pair(READER);
        order("12.34");
        launch(MposDirectPayActivity.class, new Intent().putExtra("address", READER));
        waitForScreen();
        assertTrue(shows(next(), "支付成功"));
        assertEquals("9512.34", balance().getString("usable"));

        // The order is paid now: the server refuses a chip card for it again, and the reader is told.
        System.setProperty("qpos.card", "icc");
        MposDirectPayActivity again = launch(MposDirectPayActivity.class, new Intent().putExtra("address", READER));
        waitForScreen();
        // A second chip payment of the same order is refused by the server because it is already
        // paid, and the reader shows the failure.
        assertTrue(shows(next(), "订单已支付"));
        waitUntil(() -> shows(again, "交易失败,请退出"));
    }

    /** 16.05 yuan is 1604.9999 fen in float arithmetic: the reader must be asked for 1605. */
    @Test
    public void theReaderIsAskedForTheAmountInFen() throws Exception {
        // A one-slot array lets the anonymous callback hand the swiped card data back to the test.
        Hashtable<?, ?>[] card = new Hashtable[1];
        PosManager.getInstance().init(new Handler(), new MposCallback() {
            @Override
            public void onPosIdResult(String posId) {
                // The trade starts only after the reader has reported its id, i.e. once it is
                // connected.
                PosManager.getInstance().startTrade("16.05");
            }

            @Override
            public void onSwipeCardResult(Hashtable<String, String> decodeData, String posId, String maskedPAN) {
                card[0] = decodeData;
            }
        });
        PosManager.getInstance().connect(READER);
        waitUntil(() -> card[0] != null);
        // 16.05 must reach the reader as the text "1605", exact to the fen, not rounded down from
        // 1604.9999.
        assertEquals("1605", card[0].get("amount"));
    }
}
