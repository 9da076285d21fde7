/*
 * Draws a bar chart: an x axis and a y axis, one bar per Item colored from its color resource, the
 * value above each bar, and the item name below it split into two-character lines. setItems copies
 * the items, sets yMaxValue to 1.25 times the largest count, recomputes the slot width, then
 * invalidates. onLayout recomputes the slot width and the bar area height whenever the size
 * changes. onDraw only reads these fields, so positions depend on both having run. radix and gap
 * only feed onMeasure's fallback size.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能：直方柱图
 */
public class HistogramChart extends View {

    private int height, width; // 控件高度，宽度

    /**
     * Attribute-controlled size, used only by onMeasure when no exact size is given.
     */
    private float radix = 90f; // 环形的密度
    private float textHegith, gap = 30f; // 字体高度，中心园半径的圆不显示
    private int mTextSize = 10;
    private int selColor = DEFAULT_COLOR;
    /**
     * Width of one item's slot in pixels; each bar is centered in its slot.
     */
    private float range; // X轴每个刻度占得宽度
    private float yMaxValue; // y轴最大值
    /**
     * Height of the bar area in pixels, from the x axis up to the top of a bar whose count equals
     * yMaxValue.
     */
    private int yLength; // y轴长度

    private Paint chartPaint, xyLinePaint, textPaint;
    private static final int DEFAULT_COLOR = Color.argb(255, 255, 68, 51);
    private static final int DEFAULT_TEXT_SIZE = 10;

    private List<Item> mItems = new ArrayList<>();
    private int xMargin = 10; // x轴外边距
    private int yTopMargin = 3; // y轴外边距
    private int yLineBottomMargin = 3; // y轴底部外边距
    /**
     * Bar width in raw pixels, not scaled by density.
     */
    private int cellWidth = 35; // 柱宽

    public HistogramChart(Context context) {
        this(context, null);
    }

    public HistogramChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.circular_chart, defStyleAttr, 0);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.circular_chart_radix:
                    // Dimension in pixels from the attribute; values below 70 are raised to 70.
                    radix = typedArray.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 90, getResources().getDisplayMetrics()));
                    radix = Math.max(radix, 70);
                    break;
                case R.styleable.circular_chart_gap:
                    gap = typedArray.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 30, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.circular_chart_textSize:
                    // Text size is read in pixels and truncated to int. init applies it to
                    // textPaint and measures textHegith from it.
                    mTextSize = (int) typedArray.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TEXT_SIZE, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.circular_chart_selColor:
                    selColor = typedArray.getColor(index, DEFAULT_COLOR);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        xyLinePaint = new Paint();
        xyLinePaint.setAntiAlias(true);
        xyLinePaint.setStyle(Paint.Style.FILL);
        xyLinePaint.setStrokeCap(Paint.Cap.ROUND);
        xyLinePaint.setColor(Color.LTGRAY);

        // Copies the axis paint's settings; onDraw sets its color per bar.
        chartPaint = new Paint(xyLinePaint);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(mTextSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Line height is measured once with the initial text size. onDraw sets the same size
        // again, so the value stays valid.
        textHegith = getTextHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                // Fallback side for AT_MOST and UNSPECIFIED. With the defaults, (90 + 30 + 10) * 2
                // gives 260 pixels.
                width = (int) (radix + gap + 10) * 2;
                break;
            case MeasureSpec.UNSPECIFIED:
                // Same as AT_MOST
                width = (int) (radix + gap + 10) * 2;
                break;
            default:
                width = 0;
                break;
        }
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = (int) (radix + gap + 10) * 2;
                break;
            case MeasureSpec.UNSPECIFIED:
                height = (int) (radix + gap + 10) * 2;
                break;
            default:
                height = 0;
                break;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            // Three text lines are reserved: one above the bar area for the value labels and two
            // below the x axis for names. For a 300 px tall view with a 20 px line height, 300 -
            // 60 - 3 - 3 gives 234.
            yLength = (int)(height - textHegith * 3) - yTopMargin - yLineBottomMargin;
            if (mItems.isEmpty()) {
                range = width - xMargin * 2;
            }else {
                // Integer division drops the remainder: a width of 300 with 3 items gives (300 -
                // 20) / 3 = 93.
                range = (width - xMargin * 2) / mItems.size();
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制
        super.onDraw(canvas);

        // 绘制x轴
        canvas.drawLine(xMargin, textHegith + yLength + yTopMargin, width - xMargin, textHegith + yLength + yTopMargin, xyLinePaint);

        // 绘制y轴
        canvas.drawLine(xMargin, textHegith + yTopMargin, xMargin, textHegith + yLength + yTopMargin, xyLinePaint);

        for (int i = 0; i < mItems.size(); i++) {
            // 绘制矩形
            float x = xMargin + range / 2 + range * i;
            // The item's color is a resource id, resolved to a color value here.
            chartPaint.setColor(ContextCompat.getColor(getContext(), mItems.get(i).getColor()));
            // cellWidth/2 is integer division, 35/2 = 17, so a bar spans 34 pixels.
            float left = x - cellWidth/2;
            // Because yMaxValue is 1.25 times the largest count, the tallest bar fills 80% of
            // yLength. When yMaxValue is 0, every bar sits on the x axis.
            float top = textHegith + yTopMargin + yLength * (1 - (yMaxValue > 0 ? mItems.get(i).getCount() / yMaxValue : 0));
            float right = x + cellWidth/2;
            float bottom = textHegith + yLength + yTopMargin;
            canvas.drawRect(left, top, right, bottom, chartPaint);

            // 顶部设值
            textPaint.setColor(ContextCompat.getColor(getContext(), mItems.get(i).getColor()));
            textPaint.setTextSize(mTextSize);
            // Whole counts are drawn without a decimal part: 5.0 prints as "5", 2.5 as "2.5".
            if (mItems.get(i).getCount() == (int)(mItems.get(i).getCount())) {
                // Places the value text about half a line above the bar's top edge.
                canvas.drawText("" + (int)mItems.get(i).getCount(), x, top - textHegith / 2 + getTextHeight() / 4, textPaint);
            } else {
                canvas.drawText("" + mItems.get(i).getCount(), x, top - textHegith / 2 + getTextHeight() / 4, textPaint);
            }

            // 底部设名
            textPaint.setColor(Color.BLACK);
            List<String> mList = mItems.get(i).getNames();
            // Each two-character piece goes on its own line, one line height below the last. Only
            // two lines fit inside the space reserved below the axis.
            for (int j = 0; j < mList.size(); j++) {
                String text = mList.get(j);
                canvas.drawText(text, x, bottom + yLineBottomMargin + textHegith / 2 + j * textHegith + getTextHeight() / 4, textPaint);
            }
        }

    }

    private float getTextHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    public void setItems(List<Item> items) {
        // The items are copied into the chart's own list, so removing from or adding to the
        // caller's list later does not change the chart.
        mItems.clear();
        mItems.addAll(items);

        // 动态设置Y轴的值
        yMaxValue = 0;
        for (Item item : mItems) {
            yMaxValue = Math.max(item.getCount(), yMaxValue);
        }
        // Adds a quarter of headroom: a largest count of 8 gives a y maximum of 10. With no items,
        // or only zero counts, it stays 0.
        yMaxValue = yMaxValue + yMaxValue / 4;

        // Uses the current width, which is 0 before the first layout; onLayout recomputes range
        // once the size is known.
        if (mItems.isEmpty()) {
            range = width - xMargin * 2;
        } else {
            range = (width - xMargin * 2) / mItems.size();
        }
        invalidate();
    }

    public static class Item {

        private String name;
        private float count;
        private int color;
        private List<String> names = new ArrayList<>();

        public Item(String name, int count, int color) {
            this.name = name;
            this.count = count;
            this.color = color;

            // Splits the name into two-character pieces, with a last piece of one character when
            // the length is odd: "ABCDE" gives "AB", "CD", "E". A null name throws here.
            for (int i = 0; i < name.length(); i+=2) {
                names.add(name.substring(i, Math.min(i+2, name.length())));
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        /**
         * Replaces the drawn lines without touching name.
         */
        public void setNames(List<String> names) {
            this.names = names;
        }

        public List<String> getNames() {
            return names;
        }
    }

}
