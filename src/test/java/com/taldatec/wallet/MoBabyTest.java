/*
 * Robolectric tests of the Mo宝宝 screens: the balance summary, transfers in and out with a captcha,
 * the transfer and profit histories, and retries after requests fail. The helpers drive the
 * screens the way a user would, including touch drags on the pull-to-refresh lists, while the
 * backend is stopped and started to make a query fail. Balances are checked both on screen and in
 * the backend's merchant record, so each test relies on the seeded amounts.
 */
package com.taldatec.wallet;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldatec.wallet.baby.MoBabyActivity;
import com.taldatec.wallet.baby.MoBabyTransferActivity;
import com.taldatec.wallet.util.CaptchaUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MoBabyTest extends WalletTestBase {

    /** Main screen → More → Mo宝宝, once its info query has shown the platform's remaining amount. */
    private static MoBabyActivity openMoBaby(MainActivity main) throws Exception {
        main.findViewById(R.id.main_item_more_view).performClick();
        // The More menu is opened first, and the Mo宝宝 item is tapped on that menu screen.
        next().findViewById(R.id.more_menu_mo_baby_item).performClick();
        MoBabyActivity moBaby = (MoBabyActivity) next();
        // The label appears only once the info query has answered, so the screen is usable after
        // this wait.
        waitUntil(() -> shows(moBaby, "平台账户剩余金额"));
        return moBaby;
    }

    /** Opens the transfer screen by its button and submits the amount with the captcha (null: the one drawn). */
    private static Activity transfer(MoBabyActivity moBaby, int button, String amount, String code) throws Exception {
        moBaby.findViewById(button).performClick();
        Activity screen = next();
        ((EditText) screen.findViewById(R.id.mo_baby_transfer_amt_edittext)).setText(amount);
        ((EditText) screen.findViewById(R.id.mo_baby_transfer_code_edittext))
                .setText(code != null ? code : CaptchaUtil.getInstance().getCode());
        screen.findViewById(R.id.mo_baby_transfer_sure_btn).performClick();
        return screen;
    }

    /** The screen goes to the background and comes back to the front. */
    private static void comeBack(Activity screen) {
        // Pausing and then resuming runs the screen's resume path again, which is where it asks
        // for fresh data.
        new Instrumentation().callActivityOnPause(screen);
        new Instrumentation().callActivityOnResume(screen);
    }

    /** Drags the list from its top down (or from its end up) and lets go, as a finger asking for rows. */
    private static void pull(PullToRefreshListView list, boolean down) {
        // The list is scrolled to its top for a pull down, or to count - 2 for a pull up, so the
        // drag starts at the edge that triggers loading.
        list.getRefreshableView().setSelection(down ? 0 : list.getRefreshableView().getCount() - 2);
        pass(100);
        // Ten moves of 60 pixels drag the finger 600 pixels, starting 10 pixels inside the list's
        // top or bottom edge.
        float x = list.getWidth() / 2f, y = down ? 10 : list.getHeight() - 10, step = down ? 60 : -60;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y + step * 10, 0));
    }

    private static int rows(PullToRefreshListView list) {
        // Counts only the data rows, because the list view's count also includes its header and
        // footer views.
        return list.getRefreshableView().getCount() - list.getRefreshableView().getHeaderViewsCount()
                - list.getRefreshableView().getFooterViewsCount();
    }

    /** Opens the screen by the item with the stand-in down, then brings it back up. */
    private Activity openWhileDown(MoBabyActivity moBaby, int item) throws Exception {
        // Counting toasts from here means that only a toast raised by this screen's failed load
        // ends the wait.
        int toasts = ShadowToast.shownToastCount();
        backend.stop();
        moBaby.findViewById(item).performClick();
        Activity screen = next();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        // The backend is restarted on the same port, so a later pull reaches it.
        backend.start(port());
        return screen;
    }

    private String balance(String field) throws Exception {
        return backend.merchant("13800000001").getJSONObject("balance").getString(field);
    }

    @Test
    public void transferInMovesUsableToPrincipalAndTransferOutIsCapped() throws Exception {
        // The seeded profit is set to 0.50 so that the screen's yesterday-profit field can be
        // checked against a known value.
        backend.merchant("13800000001").getJSONObject("balance").put("mbbProfitAmt", "0.50");
        MainActivity main = login("13800000001");
        MoBabyActivity moBaby = openMoBaby(main);
        assertEquals("0.50", text(moBaby, R.id.mo_baby_yestoday_profit_amt_textview));

        Activity in = transfer(moBaby, R.id.mo_baby_transfer_in_btn, "200", "0000");
        // A wrong captcha is refused on the spot; the screen stays open, so the right code can be
        // typed and sent again.
        assertEquals("输入验证码错误", toast());
        ((EditText) in.findViewById(R.id.mo_baby_transfer_code_edittext)).setText(CaptchaUtil.getInstance().getCode());
        in.findViewById(R.id.mo_baby_transfer_sure_btn).performClick();
        waitUntil(in::isFinishing);
        assertEquals("转入成功", toast());
        // A 200 transfer in takes usable from 9500.00 to 9300.00 and the Mo宝宝 principal from
        // 1000.00 to 1200.00.
        assertEquals("9300.00", balance("usable"));
        assertEquals("1200.00", balance("mbbAmt"));
        // Back on Mo宝宝 and on the main screen, both ask for the balance again.
        comeBack(moBaby);
        TextView principal = moBaby.findViewById(R.id.mo_baby_principal_amt_textview);
        waitUntil(() -> principal.getText().toString().equals("1,200.00"));
        comeBack(main);
        TextView usable = main.findViewById(R.id.main_usable_textview);
        waitUntil(() -> usable.getText().toString().startsWith("9,300"));

        // 1200.01 is one cent over the 1200.00 principal, so the server refuses it and nothing
        // moves.
        Activity out = transfer(moBaby, R.id.mo_baby_transfer_out_btn, "1200.01", null);
        waitUntil(() -> "转出金额超过Mo宝宝总金额".equals(toast()));
        assertFalse(out.isFinishing());
        assertEquals("1200.00", balance("mbbAmt"));
    }

    @Test
    public void profitListAndBothHistoryTabsShowTheTransfers() throws Exception {
        MoBabyActivity moBaby = openMoBaby(login("13800000001"));
        Activity in = transfer(moBaby, R.id.mo_baby_transfer_in_btn, "200", null);
        waitUntil(in::isFinishing);
        Activity out = transfer(moBaby, R.id.mo_baby_transfer_out_btn, "50", null);
        waitUntil(out::isFinishing);
        // The history writes dates without zero padding, so today is formatted the same way (e.g.
        // 2016-3-6).
        String today = new SimpleDateFormat("yyyy-M-d").format(new Date());

        moBaby.findViewById(R.id.mo_baby_principal_item).performClick();
        Activity history = next();
        View container = history.findViewById(R.id.mo_baby_transfer_detail_list_container);
        waitUntil(() -> shows(history, "200.00"));
        // The transfer-in tab lists today's 200.00 together with the seeded 1,000.00 from
        // 2016-2-26.
        assertTrue(shows(history, today) && shows(history, "1,000.00") && shows(history, "2016-2-26"));
        history.findViewById(R.id.mo_baby_transfer_detail_transfer_out_btn).performClick();
        waitUntil(() -> shows(container, "50.00"));
        // The out tab replaces the rows in the same container, so the 200.00 transfer in is no
        // longer listed there.
        assertFalse(shows(container, "200.00"));

        moBaby.findViewById(R.id.mo_baby_profit_sum_item).performClick();
        Activity profits = next();
        waitUntil(() -> shows(profits, "2016-03-16"));
        // The profit list is filled from the seeded profits, which are dated and valued
        // independently of the transfers made above.
        assertTrue(shows(profits, "1.45") && shows(profits, "12.60"));
    }

    @Test
    public void transferInRepeatsAFailedInfoQueryBeforeOpening() throws Exception {
        login("13800000001").findViewById(R.id.main_item_more_view).performClick();
        Activity more = next();
        // Stopping the backend before opening makes the info query fail, which is reported in a
        // toast.
        backend.stop();
        more.findViewById(R.id.more_menu_mo_baby_item).performClick();
        MoBabyActivity moBaby = (MoBabyActivity) next();
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        backend.start(port());
        // The first tap repeats the failed query instead of opening the transfer screen; only the
        // second tap opens it.
        moBaby.findViewById(R.id.mo_baby_transfer_in_btn).performClick();
        waitUntil(() -> shows(moBaby, "平台账户剩余金额"));
        moBaby.findViewById(R.id.mo_baby_transfer_in_btn).performClick();
        assertTrue(next() instanceof MoBabyTransferActivity);
    }

    @Test
    public void pullingAgainAsksForThePageThatFailed() throws Exception {
        MoBabyActivity moBaby = openMoBaby(login("13800000001"));
        // The seed's 11 profits make two pages.
        Activity profits = openWhileDown(moBaby, R.id.mo_baby_profit_sum_item);
        PullToRefreshListView list = profits.findViewById(R.id.profit_sum_pulllistview);
        // The first load failed while the backend was down, so pulling down asks for page one
        // again and gets 10 rows.
        pull(list, true);
        waitUntil(() -> rows(list) == 10);
        assertTrue(shows(profits, "2016-03-16"));
        pull(list, false);
        waitUntil(() -> rows(list) == 11);
        // Once the last page has been loaded, the list turns pulling off.
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());

        Activity history = openWhileDown(moBaby, R.id.mo_baby_principal_item);
        PullToRefreshListView transfersIn = history.findViewById(R.id.mo_baby_transfer_detail_pulllistview);
        pull(transfersIn, true);
        // Pulling the transfer-in history after its failed load brings back its single seeded row.
        waitUntil(() -> rows(transfersIn) == 1);
    }
}
