/*
 * Runs end-to-end tests of transfers to a new card or a saved payee, payee add, edit and delete,
 * recent-payee deletion and withdrawal. Each test walks the screens with Robolectric against the
 * backend's JSON data for the merchant keyed by MOBILE. login() stores a gesture pattern, logs in
 * and keeps the MainActivity controller in main, so tests can pause and resume it to reload the
 * balance. Child screens (bank list, payee form, gesture unlock) do not return their results by
 * themselves here, so the helpers pass each result back with receiveResult. The checks compare
 * what is shown with the backend's balance and bill arrays, and make sure card numbers never reach
 * the log.
 */
package com.taldatec.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.handmark.pulltorefresh.library.swipe.SwipeMenuListView;
import com.taldatec.wallet.database.ContactorDao;
import com.taldatec.wallet.entity.MoContactor;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.transfer.ContactorAddActivity;
import com.taldatec.wallet.transfer.ContactorListActivity;
import com.taldatec.wallet.transfer.TransferActivity;
import com.taldatec.wallet.transfer.TransferMenuActivity;
import com.taldatec.wallet.util.NumberFormatUtils;
import com.taldatec.wallet.withdrawal.WithdrawalActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransferTest extends WalletTestBase {

    private static final String MOBILE = "13800000001";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by login() and null until then; only tests that call login() can pause or resume it.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void transferToANewCardPickedFromTheBankList() throws Exception {
        TransferMenuActivity menu = transferMenu(login());
        TransferActivity transfer = newCardTransfer(menu, "100");
        requestCode(transfer);
        // smsCode() reads the code the backend stored for the pending transfer, so the right code
        // is typed without any real SMS.
        confirmWithCode(transfer, smsCode());
        waitUntil(() -> "转账成功".equals(toast()));

        assertTrue(transfer.isFinishing());
        JSONObject bill = last(merchant().getJSONArray("transferBills"));
        assertEquals("6217000011112222", bill.getString("bankAccNo"));
        assertEquals("CCB", bill.getString("bankCode"));
        // The usable balance starts at 9500.00 here; a 100 amount plus the 1.00 fee shown in the
        // dialog leaves 9399.00.
        assertEquals("9399.00", usable());
        // The typed card number must not appear in any log line.
        assertFalse(logged("6217000011112222"));
        // Pausing and resuming the kept main screen makes it load the balance again, so the new
        // figure appears.
        main.pause().resume();
        waitUntil(() -> NumberFormatUtils.formatNumber(9399).equals(text(main.get(), R.id.main_usable_textview)));
        // The payee name typed for the new card shows up in the menu's recent-payee list.
        waitUntil(() -> shows(menu, "赵四"));
    }

    @Test
    public void transferRefusesTooMuchAClearedAmountAndAWrongCode() throws Exception {
        // 9500 equals the whole usable balance, and the code request is refused before any code is
        // sent.
        TransferActivity transfer = newCardTransfer(transferMenu(login()), "9500");
        transfer.findViewById(R.id.transfer_dynamic_code_btn).performClick();
        waitUntil(() -> "可用余额不足".equals(toast()));

        type(transfer, R.id.transfer_amt_edittext, "100");
        requestCode(transfer);
        // Once the amount is cleared, a code request fails the form check at once, which is why
        // the toast is read without waiting.
        type(transfer, R.id.transfer_amt_edittext, "");
        transfer.findViewById(R.id.transfer_dynamic_code_btn).performClick();
        assertEquals("请将信息填写完整", toast());

        type(transfer, R.id.transfer_amt_edittext, "100");
        // Picks a code that surely differs from the real one, whatever the backend generated.
        confirmWithCode(transfer, "000000".equals(smsCode()) ? "111111" : "000000");
        waitUntil(() -> "短信验证码错误".equals(toast()));
        // An unchanged 9500.00 shows that none of the three refused attempts moved money.
        assertEquals("9500.00", usable());
        assertEquals(1, merchant().getJSONArray("transferBills").length());
    }

    @Test
    public void transferToASavedPayeeFromThePayeeListAndFromRecentPayees() throws Exception {
        TransferMenuActivity menu = transferMenu(login());
        ContactorListActivity payees = payeeList(menu);
        tapRow(payeeRows(payees), "王芳");
        TransferActivity transfer = (TransferActivity) next();
        assertTrue(shows(transfer, "6222020200112233445"));
        type(transfer, R.id.transfer_amt_edittext, "200");
        requestCode(transfer);
        // A second tap with the same payee and amount only sends the code again.
        String first = smsCode();
        transfer.findViewById(R.id.transfer_dynamic_code_btn).performClick();
        // Waits until the code has changed or a second transfer record has appeared. The next line
        // then proves that only one record exists, so the repeat tap reused the pending transfer.
        waitUntil(() -> !first.equals(smsCode()) || backend.data.optJSONObject("transfers").length() > 1);
        assertEquals(1, backend.data.optJSONObject("transfers").length());
        confirmWithCode(transfer, smsCode());
        waitUntil(() -> "转账成功".equals(toast()));

        waitUntil(() -> shows(menu, "王芳"));
        // The paid payee now appears in the menu's recent list, and tapping that row opens a new
        // transfer form for the same card.
        tapRow((ListView) menu.findViewById(R.id.transfer_menu_swipemenulistview), "王芳");
        TransferActivity again = (TransferActivity) next();
        type(again, R.id.transfer_amt_edittext, "300");
        requestCode(again);
        confirmWithCode(again, smsCode());
        waitUntil(() -> again.isFinishing());

        // Two transfers, each with the 1.00 fee: 9500 - 201 - 301 = 8998.00.
        assertEquals("8998.00", usable());
        JSONObject bill = last(merchant().getJSONArray("transferBills"));
        assertEquals("6222020200112233445", bill.getString("bankAccNo"));
        // The last bill is the second transfer, from the recent list, for 300.
        assertEquals(300, bill.getDouble("settAmt"), 0);
    }

    @Test
    public void payeesAreAddedEditedAndDeletedBySwipe() throws Exception {
        ContactorListActivity payees = payeeList(transferMenu(login()));
        SwipeMenuListView rows = payeeRows(payees);
        // Opens the add form through the options menu item, as the toolbar would.
        shadowOf(payees).clickMenuItem(R.id.action_add_contactor);
        ContactorAddActivity add = (ContactorAddActivity) next();
        type(add, R.id.add_contactor_name_edittext, "孙七");
        type(add, R.id.add_contactor_bank_card_no_edittext, "6228480011223344");
        type(add, R.id.add_contactor_remark_edittext, "供货商");
        pickBank(add, R.id.add_contactor_bank_info_textview, "中国农业银行");
        submitPayee(payees, add);
        waitUntil(() -> shows(payees, "孙七"));

        // In the payee list's swipe menu, child 0 opens the edit form and child 1 deletes, as the
        // two uses here show.
        swipeOpen(rows, "孙七").getChildAt(0).performClick();
        ContactorAddActivity edit = (ContactorAddActivity) next();
        // The stored card number is shown in groups of four digits.
        assertEquals("6228 4800 1122 3344", text(edit, R.id.add_contactor_bank_card_no_edittext));
        type(edit, R.id.add_contactor_name_edittext, "孙小七");
        submitPayee(payees, edit);
        waitUntil(() -> shows(payees, "孙小七"));
        JSONObject payee = last(merchant().getJSONArray("payees"));
        assertEquals("孙小七", payee.getString("bankAccName"));
        // ABC is the code the backend saved for the bank picked while adding, which the edit kept.
        assertEquals("ABC", payee.getString("bankCode"));

        swipeOpen(rows, "孙小七").getChildAt(1).performClick();
        waitUntil(() -> "删除成功".equals(toast()) && !shows(payees, "孙小七"));
        assertTrue(shows(payees, "王芳"));
        // After the delete the backend holds two payees, one of them the seeded one shown on
        // screen.
        assertEquals(2, merchant().getJSONArray("payees").length());

        // Removes a payee in the backend only; the pull-to-refresh must then reload the list from
        // the backend to drop it on screen.
        merchant().getJSONArray("payees").remove(0);
        pullDown(payees.findViewById(R.id.contactor_list_pulltorefreshswipelistview));
        waitUntil(() -> !shows(payees, "王芳") && shows(payees, "李明"));
        assertFalse(logged("6228480011223344"));
    }

    @Test
    public void aRecentPayeeDeletedBySwipeStaysGoneAfterARestart() throws Exception {
        MainActivity screen = login();
        // Writes recent payees straight into the local database so the menu lists them without any
        // transfer.
        ContactorDao dao = new ContactorDao(screen);
        dao.open();
        dao.save(card("周大", "6222000011110001"));
        dao.save(card("吴二", "6222000011110002"));
        // A repeat transfer to a typed card rewrites that card's row only.
        dao.save(card("周小", "6222000011110001"));
        TransferMenuActivity menu = transferMenu(screen);
        SwipeMenuListView rows = (SwipeMenuListView) menu.findViewById(R.id.transfer_menu_swipemenulistview);
        waitUntil(() -> shows(menu, "周小") && shows(menu, "吴二"));

        // In the transfer menu's recent list, child 0 of the swipe menu is the one that removes
        // the row.
        swipeOpen(rows, "周小").getChildAt(0).performClick();
        waitUntil(() -> !shows(menu, "周小"));
        // Opening the transfer menu again builds a fresh screen, which reads the list anew, so the
        // deleted row must stay gone.
        TransferMenuActivity restarted = transferMenu(screen);
        waitUntil(() -> shows(restarted, "吴二"));
        assertFalse(shows(restarted, "周小"));
    }

    @Test
    public void withdrawalTakesTheAmountFromTheUsableBalance() throws Exception {
        login().findViewById(R.id.main_item_widthdrawal_view).performClick();
        WithdrawalActivity withdrawal = (WithdrawalActivity) next();
        // The withdrawal screen shows the formatted usable balance of 9500.
        assertTrue(shows(withdrawal, NumberFormatUtils.formatNumber(9500)));
        // One cent above the 9500 balance, just enough to be refused.
        type(withdrawal, R.id.withdrawal_amt_edittext, "9500.01");
        withdrawal.findViewById(R.id.withdrawal_sure_btn).performClick();
        waitUntil(() -> "可用余额不足".equals(toast()));

        type(withdrawal, R.id.withdrawal_amt_edittext, "500");
        withdrawal.findViewById(R.id.withdrawal_sure_btn).performClick();
        waitUntil(() -> "提现成功".equals(toast()));
        assertTrue(withdrawal.isFinishing());
        // Withdrawal has no fee here: 9500 - 500 = 9000.00.
        assertEquals("9000.00", usable());
        assertEquals(500, last(merchant().getJSONArray("withdrawalBills")).getDouble("settAmt"), 0);
        main.pause().resume();
        waitUntil(() -> NumberFormatUtils.formatNumber(9000).equals(text(main.get(), R.id.main_usable_textview)));

        // With no login result (as after logging out) the tiles do not open their screens.
        SessionManager.getInstance().setLoginResult(null);
        main.get().findViewById(R.id.main_item_transfer_view).performClick();
        assertEquals("还未开通转账业务", toast());
        main.get().findViewById(R.id.main_item_widthdrawal_view).performClick();
        assertEquals("还未开通提现业务", toast());
        main.get().findViewById(R.id.main_item_mpos_view).performClick();
        // The last tile, tapped with no login result, starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Logs in with a gesture saved, keeping the main screen to pause and resume it. */
    private MainActivity login() throws Exception {
        // Stores a pattern under pattern_ plus the mobile number, so that after login the app goes
        // on to the main screen.
        app.getSharedPreferences("lock_pattern", 0).edit().putString("pattern_" + MOBILE, "saved").commit();
        typeLogin(MOBILE, "123456");
        // Waits for login to start its next activity, then builds MainActivity from that intent by
        // hand so its controller can be kept.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return main.get();
    }

    private static TransferMenuActivity transferMenu(MainActivity main) throws Exception {
        main.findViewById(R.id.main_item_transfer_view).performClick();
        return (TransferMenuActivity) next();
    }

    /**
     * Fills every field of the new-card form and returns it before any code request, so each
     * caller chooses how to submit.
     */
    private static TransferActivity newCardTransfer(TransferMenuActivity menu, String amount) throws Exception {
        menu.findViewById(R.id.transfer_menu_head_to_bank_card_item).performClick();
        TransferActivity transfer = (TransferActivity) next();
        type(transfer, R.id.transfer_bank_info_edittext_layout_bank_acc_name_edittext, "赵四");
        type(transfer, R.id.transfer_bank_info_edittext_layout_bank_card_no_edittext, "6217000011112222");
        // The card field regroups the typed digits into blocks of four as they are entered.
        assertEquals("6217 0000 1111 2222", text(transfer, R.id.transfer_bank_info_edittext_layout_bank_card_no_edittext));
        pickBank(transfer, R.id.transfer_bank_info_edittext_layout_bank_info_textview, "中国建设银行");
        type(transfer, R.id.transfer_amt_edittext, amount);
        type(transfer, R.id.transfer_remark_edittext, "货款");
        return transfer;
    }

    private static ContactorListActivity payeeList(TransferMenuActivity menu) throws Exception {
        menu.findViewById(R.id.transfer_menu_head_to_contactor_item).performClick();
        ContactorListActivity payees = (ContactorListActivity) next();
        // Waiting for a seeded payee ensures the list has loaded before rows are searched.
        waitUntil(() -> shows(payees, "王芳"));
        return payees;
    }

    private static SwipeMenuListView payeeRows(ContactorListActivity payees) {
        return ((PullToRefreshSwipeMenuListView) payees.findViewById(R.id.contactor_list_pulltorefreshswipelistview))
                .getRefreshableView();
    }

    /** Taps the bank field, picks the bank from the list and hands the choice back to the form. */
    private static void pickBank(Activity form, int fieldId, String bankName) throws Exception {
        form.findViewById(fieldId).performClick();
        BankListActivity banks = (BankListActivity) next();
        waitUntil(() -> shows(banks, bankName));
        tapRow(((PullToRefreshListView) banks.findViewById(R.id.bank_list_pulllistview)).getRefreshableView(), bankName);
        // Hands the bank list's own result code and data to the form, which fills the bank field
        // from them.
        shadowOf(form).receiveResult(banks.getIntent(), shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals(bankName, text(form, fieldId));
    }

    /** Sends the form of a payee and hands its result back to the payee list. */
    private static void submitPayee(ContactorListActivity payees, ContactorAddActivity form) throws Exception {
        form.findViewById(R.id.add_contactor_sure_add_btn).performClick();
        waitUntil(form::isFinishing);
        // Only the result code is passed back; the list then reloads, as the later waits on new
        // names show.
        shadowOf(payees).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
    }

    private static void requestCode(TransferActivity transfer) throws Exception {
        transfer.findViewById(R.id.transfer_dynamic_code_btn).performClick();
        // The request counts as done only once the sent toast appears, so callers can read
        // smsCode() right after.
        waitUntil(() -> "验证码已发送".equals(toast()));
    }

    /** Types the code, submits, takes the fee dialog's 提交 and answers the gesture screen with success. */
    private void confirmWithCode(TransferActivity transfer, String code) {
        type(transfer, R.id.transfer_dynamic_code_edittext, code);
        transfer.findViewById(R.id.transfer_sure_submit_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Submitting opens a fee dialog that must show a 1.00 fee.
        assertTrue(shows(dialog.getWindow().getDecorView(), "手续费1.00元"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the positive button's handler time to start the gesture unlock screen.
        pass(100);
        Intent unlock = shadowOf(app).getNextStartedActivity();
        // The unlock screen is opened in its pay mode, marked by isPay.
        assertTrue(unlock.getBooleanExtra("isPay", false));
        // RESULT_OK stands in for a drawn gesture that matched, which lets the transfer go on.
        shadowOf(transfer).receiveResult(unlock, Activity.RESULT_OK, null);
    }

    private static void tapRow(ListView list, String text) {
        View row = row(list, text);
        // Only visible rows are children of the list, so the adapter position is the first visible
        // position plus the child index.
        list.performItemClick(row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
    }

    private static View row(ListView list, String text) {
        // Searches only the rows now on screen; a row scrolled out of view makes it throw.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Drags the row showing the text to the left, as a finger does, and returns its menu. */
    private static ViewGroup swipeOpen(SwipeMenuListView list, String text) {
        View row = row(list, text);
        // Touches at the vertical middle of the row so that every event stays on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // Down 10 px from the right edge, then moves to the middle and to x = 10 before lifting, a
        // 150 ms leftward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 10, y, 0));
        // Lets the menu finish opening before its buttons are clicked.
        pass(500);
        // The row's second child holds its menu buttons.
        return (ViewGroup) ((ViewGroup) row).getChildAt(1);
    }

    private static void pullDown(View list) {
        // Down at y = 10 and moves to 40, 60 and 400, a 390 px downward drag, enough to trigger a
        // refresh.
        for (int y : new int[] {10, 40, 60, 400}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /**
     * Every card built here has the same bank, so rows differ only in name and number.
     */
    private static MoContactor card(String name, String cardNo) {
        MoContactor contactor = new MoContactor();
        contactor.bankAccName = name;
        contactor.bankAccNo = cardNo;
        contactor.bankCode = "BOC";
        contactor.bankName = "中国银行";
        contactor.time = "2016-03-15 10:20:30";
        return contactor;
    }

    private JSONObject merchant() throws Exception {
        return backend.merchant(MOBILE);
    }

    private String usable() throws Exception {
        return merchant().getJSONObject("balance").getString("usable");
    }

    /** The code of the one transfer waiting for it, as the SMS gateway sent it. */
    private String smsCode() {
        JSONObject transfers = backend.data.optJSONObject("transfers");
        // Takes the first key of transfers, so it holds only while one transfer is pending; with
        // none, next() throws.
        return transfers.optJSONObject(transfers.keys().next()).optString("code");
    }

    /** True when a line the app logged holds the text. */
    private static boolean logged(String text) {
        // Searches every log line Robolectric captured during the test.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    private static JSONObject last(JSONArray array) throws Exception {
        // Throws on an empty array, which fails the test.
        return array.getJSONObject(array.length() - 1);
    }
}
