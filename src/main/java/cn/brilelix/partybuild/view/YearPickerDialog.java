/*
 * Date picker dialog that hides the day spinner, and also the month spinner unless asked to show
 * it, so the user picks a year or a year and month. The spinners are reached by their position
 * inside the DatePicker's view tree. The constructors set the flags that onDateChanged reads to
 * build a title matching the visible fields.
 */
package cn.brilelix.partybuild.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

public class YearPickerDialog extends DatePickerDialog {
    /**
     * False unless a constructor that takes it is used, so by default the title shows only the
     * year.
     */
    private boolean isShowMonth;
    /**
     * When true, every spinner stays visible and the title shows the full date.
     */
    private boolean isShowAll;

    public YearPickerDialog(Context context, OnDateSetListener listener,
                            int year, int monthOfYear, int dayOfMonth) {
        // After the parent builds its picker, the first child's first child is taken as the
        // spinner row, with month at index 1 and day at index 2. A picker built from another
        // layout would have other views at those positions.
        super(context, listener, year, monthOfYear, dayOfMonth);

        ((ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);//不显示月份
        ((ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);//不显示日
    }

    public YearPickerDialog(Context context, OnDateSetListener listener,
                            int year, int monthOfYear, int dayOfMonth, boolean isShowMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
        this.isShowMonth = isShowMonth;
        ((ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(1).
                setVisibility(isShowMonth ? View.VISIBLE : View.GONE);//是否显示月份
        ((ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);//不显示日
    }

    public YearPickerDialog(Context context, int theme, OnDateSetListener listener,
                            int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
        ((ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);//不显示月份
        ((ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);//不显示日
    }

    public YearPickerDialog(Context context, int theme, OnDateSetListener listener,
                            int year, int monthOfYear, int dayOfMonth, boolean isShowMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
        this.isShowMonth = isShowMonth;
        ((ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(1).
                setVisibility(isShowMonth ? View.VISIBLE : View.GONE);//是否显示月份
        ((ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);//不显示日
    }

    public YearPickerDialog(Context context, int theme, OnDateSetListener listener,
                            int year, int monthOfYear, int dayOfMonth, boolean isShowMonth, boolean isShowAll) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
        this.isShowAll = isShowAll;
        this.isShowMonth = isShowMonth;
        // With isShowAll set, the spinners are left as the parent built them.
        if (!isShowAll) {
            ((ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(1).
                    setVisibility(isShowMonth ? View.VISIBLE : View.GONE);//是否显示月份
            ((ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);//不显示日
        }

    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        // The title follows the same flags the constructor used, so it names only the fields that
        // can be changed.
        if (isShowAll) {
            // The month is zero-based, so 1 is added: month 0 shows as 1月.
            setTitle(year + "年" + (month + 1) + "月" + day + "日");
        } else {
            if (isShowMonth) {
                setTitle(year + "年" + (month + 1) + "月");
            } else {
                setTitle(year + "年");
            }
        }
    }
}
