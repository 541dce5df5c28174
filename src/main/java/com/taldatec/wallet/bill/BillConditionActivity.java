/*
 * Screen for choosing a bill query: a start date, an end date and a BillConditionType, sent to
 * BillListActivity as intent extras. initViews presets the range from the same day one month back
 * to today and shows the dates as yyyyMMdd text. Tapping a date opens a DatePickerDialog, tapping
 * the type opens a bottom popup whose buttons go to PopMenuClickListener, and the query button
 * reads the current texts. A menu item opens TransicationFlowingActivity.
 */
package com.taldatec.wallet.bill;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 账单查询条件
 */
public class BillConditionActivity extends WalletUI implements View.OnClickListener {

    TextView startDateView;
    TextView endDateView;
    private TextView typeView;
    private Button queryButton;
    PopupWindow popupWindow;
    private Button transferButton;
    private Button withdrawalButton;

    /**
     * Starts as Consumption; its value is what openBillList sends as the conditionType extra.
     */
    private BillConditionType conditionType = BillConditionType.Consumption;

    private View.OnClickListener popupClickListener = new PopMenuClickListener(this);

    private Button consumptionButton;
    private Button cancelButton;
    private View popupView;
    private Calendar calendar;
    private int currentYear;

    /**
     * Kept 0-based as Calendar returns it, which is the form DatePickerDialog takes.
     */
    private int currentMonth;
    private int currentDay;

    /**
     * These month fields are 1-based, so they can be printed directly in the date text.
     */
    int startYear;
    int startMonth;
    int startDay;
    int endYear;
    int endMonth;
    int endDay;

    // Caps the day so it does not exceed the length of the given month.
    private int adjustDayOfMonth(int month, int day) {
        // month is 1-based: 4, 6, 9 and 11 cap at 30, 2 caps at 28, and other months pass through
        // unchanged, so (2, 31) gives 28 and (4, 31) gives 30.
        int[] monthOf30Day = {4, 6, 9, 11};
        List<Integer> monthOf30DayList = new ArrayList<Integer>();
        for (int j = 0; j < monthOf30Day.length; j++) {
            monthOf30DayList.add(monthOf30Day[j]);
        }
        if (monthOf30DayList.contains(month)) {
            if (day > 30) {
                day = 30;
            }
        } else if (month == 2) {
            if (day > 28) {
                day = 28;
            }
        }
        return day;
    }

    /**
     * Zero-pads single digits for the yyyyMMdd text: 7 gives "07" and 12 gives "12".
     */
    String padTwoDigits(int i) {
        if (i > 9) {
            return "" + i;
        } else {
            return "0" + i;
        }
    }

    /**
     * The dialog always opens on today's date, whichever field was tapped; isStart is only passed
     * on to DateSetListener.
     */
    private void showDatePicker(boolean isStart) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSetListener
                (this, isStart),
                currentYear, currentMonth, currentDay);
        datePickerDialog.show();
    }


    private void initViews() {
        startDateView = (TextView) contentView.findViewById(R.id.bill_condition_start_date_textview);
        endDateView = (TextView) contentView.findViewById(R.id.bill_condition_end_date_textview);
        typeView = (TextView) contentView.findViewById(R.id.bill_condition_type_textview);
        queryButton = (Button) contentView.findViewById(R.id.bill_condition_query_btn);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        typeView.setText(conditionType.desc);
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The range starts one month back; Calendar.add also steps back the year in January.
        calendar.add(Calendar.MONTH, -1);
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH) + 1;
        // The day comes from today, not from the shifted calendar, so it is capped for the start
        // month: on day 31 of month 3, the start becomes month 2, day 28.
        startDay = adjustDayOfMonth(startMonth, currentDay);
        endYear = currentYear;
        // Converts the 0-based currentMonth to 1-based, so Calendar's 2 shows as 03.
        endMonth = currentMonth + 1;
        endDay = currentDay;
        startDateView.setText(startYear + padTwoDigits(startMonth) + padTwoDigits(startDay));
        endDateView.setText(endYear + padTwoDigits(endMonth) + padTwoDigits(endDay));
    }

    private void openBillList() {
        // The range is read back from the views' text, so whatever they currently show, in
        // yyyyMMdd form, is what BillListActivity receives.
        String startDate = startDateView.getText().toString();
        String endDate = endDateView.getText().toString();
        Intent intent = new Intent(this, BillListActivity.class);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("conditionType", conditionType.value);
        startActivity(intent);
    }

    private void showTypePopup() {
        // A new popup and view are built on every tap, and the new window replaces any earlier one
        // held in popupWindow.
        popupView = getLayoutInflater().inflate(R.layout.bill_condition_type_popuwindow, null);
        transferButton = (Button) popupView.findViewById(R.id.bill_condition_popmenu_transfer_btn);
        withdrawalButton = (Button) popupView.findViewById(R.id.bill_condition_popmenu_withdrawal_btn);
        consumptionButton = (Button) popupView.findViewById(R.id
                .bill_condition_popmenu_consumption_btn);
        cancelButton = (Button) popupView.findViewById(R.id.bill_condition_popmenu_cancel_btn);

        transferButton.setOnClickListener(popupClickListener);
        withdrawalButton.setOnClickListener(popupClickListener);
        consumptionButton.setOnClickListener(popupClickListener);
        cancelButton.setOnClickListener(popupClickListener);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.CompleteInfoPopStyle);
        // Focusable plus outside-touchable lets a tap outside dismiss the popup, and PopupWindow
        // needs the background drawable for that on older platform versions.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Keeps the label and the stored type in step, so the next query sends the new type's value.
     */
    public void setConditionType(BillConditionType conditionType) {
        typeView.setText(conditionType.desc);
        this.conditionType = conditionType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bill_condition, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandle = false;
        if (item.getItemId() == R.id.action_transaction_flowing) {
            Intent intent = new Intent(this, TransicationFlowingActivity.class);
            startActivity(intent);
            isHandle = true;
        } else {
            isHandle = super.onOptionsItemSelected(item);
        }
        return isHandle;
    }

    @Override
    public void onClick(View v) {
        // Only the two date views, the type view and the query button register this listener in
        // initViews; any other id falls through.
        switch (v.getId()) {
            case R.id.bill_condition_start_date_textview:
                showDatePicker(true);
                break;
            case R.id.bill_condition_end_date_textview:
                showDatePicker(false);
                break;
            case R.id.bill_condition_type_textview:
                showTypePopup();
                break;
            case R.id.bill_condition_query_btn:
                openBillList();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews, which looks up its views in
        // contentView.
        setContentLayout(R.layout.activity_bill_condition);
        setCenterTitleRes(R.string.title_activity_bill_condition);
        initViews();
    }

}
