/*
 * Checks bill queries end to end: a query screen with date pickers and a type menu, paged bill
 * lists that load more rows when pulled up, and detail screens. Tests add bills to the backend's
 * JSON data, drive the screens with clicks and synthetic touch events, then count list rows and
 * read the text on screen. Counts leave out the list's header and footer views, and pages hold 10
 * rows, so 11 bills need one pull-up.
 */
package com.taldatec.wallet;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldatec.wallet.bill.BillConditionActivity;
import com.taldatec.wallet.bill.TransactionDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillTest extends WalletTestBase {

    /**
     * The list view's count includes the header and footer views the pull-to-refresh list adds, so
     * they are subtracted to count bills only.
     */
    private static int rows(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        return view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    /** Drags the list up from its end and lets go, as a finger asking for more rows. */
    private static void pullUp(PullToRefreshListView list) {
        // Scrolling to the end comes first, so the drag starts where the list can load more; pass
        // gives it time to lay out.
        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 2);
        pass(100);
        // The drag starts 10 px above the bottom and moves up ten steps of 60 px, 600 px in all,
        // before the finger lifts.
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** The titles and values of the detail screen's rows, each as the list draws it. */
    private static String detailRows(TransactionDetailActivity detail) {
        ListView list = detail.findViewById(R.id.transaction_detail_listview);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter, so rows that are off screen are included
            // too.
            View row = list.getAdapter().getView(i, null, list);
            // Each row adds "title=value;", for example "交易摘要=房租;".
            rows.append(((TextView) row.findViewById(R.id.transaction_detail_item_title)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.transaction_detail_item_name)).getText()).append(';');
        }
        return rows.toString();
    }

    private static void pickDate(Activity condition, int viewId, int month, int day) {
        condition.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The year is fixed at 2016 and the month is given 1-based, while the picker counts months
        // from 0, so pickDate(..., 4, 30) picks April 30th.
        dialog.updateDate(2016, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(10);
    }

    private BillConditionActivity openConditions() throws Exception {
        // The bill query is opened from the main screen after login.
        login("13800000001").findViewById(R.id.main_bill_query_btn).performClick();
        return (BillConditionActivity) next();
    }

    @Test
    public void eachBillTypeLoadsItsRangeByPagesAndOpensDetails() throws Exception {
        // Eleven more bills of each type in April 2016, beside the March ones of the seed.
        JSONObject merchant = backend.merchant("13800000001");
        String[][] lists = {{"transferBills", "applyTime", "bankAccNo"}, {"withdrawalBills", "reqTime", "settAmt"},
                {"consumptionBills", "tradeTime", "orderNo"}};
        for (String[] list : lists) {
            JSONArray bills = merchant.getJSONArray(list[0]);
            for (int day = 1; day <= 11; day++) {
                // Each new bill copies the type's first bill and changes its date and one field.
                // For day 1 the date is "2016-04-11 10:00:00", a card or order number becomes
                // "62220000000000" + 11 = "6222000000000011", and settAmt becomes 101.
                bills.put(new JSONObject(bills.getJSONObject(0).toString()).put(list[1], "2016-04-" + (10 + day) + " 10:00:00")
                        .put(list[2], list[2].equals("settAmt") ? 100 + day : "62220000000000" + (10 + day)));
            }
        }
        BillConditionActivity condition = openConditions();
        // An April range leaves out the March bills of the seed, so each type lists exactly the 11
        // bills added here.
        pickDate(condition, R.id.bill_condition_start_date_textview, 4, 1);
        pickDate(condition, R.id.bill_condition_end_date_textview, 4, 30);
        int[] types = {R.id.bill_condition_popmenu_transfer_btn, R.id.bill_condition_popmenu_withdrawal_btn,
                R.id.bill_condition_popmenu_consumption_btn};
        // What the header and the rows of each type's detail show.
        String[][] details = {{"转账", "交易摘要=房租", "收款方银行卡号=6222000000000011"},
                {"101.00", "申请操作用户名=张三", "结算日期=2016-03-16"}, {"6222000000000011", "交易摘要=收款", "交易类型=收款"}};
        for (int i = 0; i < 3; i++) {
            condition.findViewById(R.id.bill_condition_type_textview).performClick();
            // The type is picked from the popup window the type field opens.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(types[i]).performClick();
            condition.findViewById(R.id.bill_condition_query_btn).performClick();
            Activity bills = next();
            PullToRefreshListView list = bills.findViewById(R.id.bill_list_pulllistview);
            // The first page holds 10 bills, and pulling up loads the 11th.
            waitUntil(() -> rows(list) == 10);
            pullUp(list);
            waitUntil(() -> rows(list) == 11);
            // Once every bill is loaded, loading more is turned off.
            assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
            // The last row is the oldest bill of the range, of April 11th.
            list.getRefreshableView().performItemClick(null, 11, 11);
            TransactionDetailActivity detail = (TransactionDetailActivity) next();
            // The expected header is the bill's own value: "101.00" is the settAmt of the April
            // 11th withdrawal, and "6222000000000011" is that day's order number.
            assertTrue(shows(detail, details[i][0]));
            assertTrue(shows(detail, "2016-04-11"));
            String rows = detailRows(detail);
            assertTrue(rows, rows.contains(details[i][1]) && rows.contains(details[i][2]));
        }
    }

    @Test
    public void accountFlowHasMonthHeadersAndReloadsByPickedType() throws Exception {
        BillConditionActivity condition = openConditions();
        clickMenu(condition, R.id.action_transaction_flowing);
        // The backend is stopped before the flow screen's first request, so that load fails and
        // shows a toast.
        backend.stop();
        Activity flowing = next();
        PullToRefreshListView list = flowing.findViewById(R.id.bill_list_pulllistview);
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        // Pulling down after the failed first load asks for the first page again.
        backend.start(port());
        for (int y : new int[] {10, 40, 60, 400}) {
            // A touch moves down from y 10 to 400 and is then lifted at 500 ms, pulling the list
            // down to refresh.
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 100, 400, 0));
        // The seed's 17 records of March and February 2016, newest first.
        waitUntil(() -> rows(list) == 10);
        // Rows are grouped under month headers.
        assertTrue(shows(flowing, "03月"));
        pullUp(list);
        waitUntil(() -> rows(list) == 17);
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
        // Scrolling to the end brings the February header into view.
        list.getRefreshableView().setSelection(17);
        pass(100);
        assertTrue(shows(flowing, "02月"));

        clickMenu(flowing, R.id.action_bill_history_query);
        // The request intent is read before the type screen is taken, so the result can be
        // delivered to this request.
        Intent picking = shadowOf(flowing).peekNextStartedActivityForResult().intent;
        Activity types = next();
        ((ListView) types.findViewById(R.id.bill_type_list_listview)).performItemClick(null, 1, 1);
        assertTrue(types.isFinishing());
        // The result is delivered by hand; the list then reloads with only the picked type.
        shadowOf(flowing).receiveResult(picking, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        // 收款: the three card payments.
        waitUntil(() -> rows(list) == 3);
        assertTrue(shows(flowing, "收款"));
        assertFalse(shows(flowing, "转账"));
    }

    /** Taps a menu item of the screen's toolbar. */
    private static void clickMenu(Activity activity, int id) {
        // Pending work runs first; performIdentifierAction returns false if no menu item with this
        // id handled the action.
        pass(10);
        assertTrue(((Toolbar) activity.findViewById(R.id.base_toolbar)).getMenu().performIdentifierAction(id, 0));
    }
}
