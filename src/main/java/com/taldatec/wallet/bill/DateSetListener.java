/*
 * Writes a picked date into either the start or the end fields of BillConditionActivity, chosen by
 * isStartDate, and shows it in the matching text view.
 */
package com.taldatec.wallet.bill;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final boolean isStartDate;
    final BillConditionActivity activity;

    DateSetListener(BillConditionActivity billConditionActivity, boolean isStartDate) {
        this.activity = billConditionActivity;
        this.isStartDate = isStartDate;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (isStartDate) {
            activity.startYear = year;
            // DatePicker months are zero-based, so adding 1 stores 1 to 12. The shown text runs
            // year, month and day together, with month and day passed through padTwoDigits.
            activity.startMonth = monthOfYear + 1;
            activity.startDay = dayOfMonth;
            activity.startDateView.setText(activity.startYear + activity.padTwoDigits(activity.startMonth) + activity.padTwoDigits(activity.startDay));
        } else {
            activity.endYear = year;
            activity.endMonth = monthOfYear + 1;
            activity.endDay = dayOfMonth;
            activity.endDateView.setText(activity.endYear + activity.padTwoDigits(activity.endMonth) + activity.padTwoDigits(activity.endDay));
        }
    }
}
