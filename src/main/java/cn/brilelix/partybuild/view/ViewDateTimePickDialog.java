package cn.brilelix.partybuild.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.brilelix.partybuild.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog picking a day and a time of day, starting from a "yyyy-MM-dd HH:mm" text; 设置 writes
 * the choice into the given view in the same form, 取消 leaves it as it was. The title follows the
 * choice.
 */
public class ViewDateTimePickDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private final Activity activity;
    private final boolean isShowDate;
    private final boolean isShowTime;
    private final String initDateTime;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog dialog;
    private String dateTime;

    /**
     * @param isShowDate   whether the day can be changed
     * @param isShowTime   whether the time of day can be changed
     * @param initDateTime "yyyy-MM-dd HH:mm"; now when empty or not of that form
     */
    public ViewDateTimePickDialog(Activity activity, boolean isShowDate, boolean isShowTime, String initDateTime) {
        this.activity = activity;
        this.isShowDate = isShowDate;
        this.isShowTime = isShowTime;
        this.initDateTime = initDateTime;
    }

    public void dateTimePicKDialog(final TextView target) {
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_date_time_pick, null);
        datePicker = layout.findViewById(R.id.datepicker);
        timePicker = layout.findViewById(R.id.timepicker);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(initDateTime));
        } catch (ParseException | NullPointerException e) {
            // starts from now
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(this);
        datePicker.setVisibility(isShowDate ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(format.format(calendar.getTime()))
                .setView(layout)
                .setPositiveButton("设置", (d, which) -> target.setText(dateTime))
                .setNegativeButton("取消", null)
                .show();
        onDateChanged(datePicker, 0, 0, 0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute());
        dateTime = format.format(calendar.getTime());
        if (dialog != null) dialog.setTitle(dateTime);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(datePicker, 0, 0, 0);
    }
}
