package cn.brilelix.partybuild.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * DatePickerDialog for a month: the day field is hidden and the title shows year and month.
 */
public class MonthPickerDialog extends DatePickerDialog {

    public MonthPickerDialog(Context context, int theme, OnDateSetListener listener,
                             int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
        // The day field is found by its framework id, which holds whatever order the locale gives
        // the fields.
        View day = getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        if (day != null) {
            day.setVisibility(View.GONE);
        }
        setTitle(year + "年" + (monthOfYear + 1) + "月");
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        setTitle(year + "年" + (month + 1) + "月");
    }
}
