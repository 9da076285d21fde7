// Stand-in for the TimePickerDialog library (com.jzxiang.pickerview:TimePickerDialog, not served;
// its wheels are replaced by the platform's spinner pickers): an androidx DialogFragment picking a
// day and a time of day, starting at the given moment; 确定 hands the choice to the callback as
// milliseconds, 取消 closes. The theme colour and the wheel text size are kept but not drawn.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    /**
     * The type is stored but never read, unlike the library, which shows only the wheels the type
     * names; this stub always shows both the date and the time pickers, as for ALL.
     */
    private Type type = Type.ALL;
    private OnDateSetListener callBack;
    private String title;
    private long selectorMillseconds = System.currentTimeMillis();
    private int themeColor;
    private int wheelItemTextSize;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), AlertDialog.THEME_HOLO_LIGHT);
        LinearLayout layout = new LinearLayout(builder.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = new DatePicker(builder.getContext());
        datePicker.setCalendarViewShown(false);
        TimePicker timePicker = new TimePicker(builder.getContext());
        timePicker.setIs24HourView(true);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(selectorMillseconds);
        datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(start.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(start.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        return builder.setTitle(title)
                .setView(layout)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar chosen = Calendar.getInstance();
                    chosen.clear();
                    chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute());
                    if (callBack != null) callBack.onDateSet(this, chosen.getTimeInMillis());
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setSelectorMillseconds(long millseconds) {
            dialog.selectorMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.wheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
