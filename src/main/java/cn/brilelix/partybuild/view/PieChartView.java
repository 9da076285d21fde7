/*
 * Draws a donut chart whose slices are PieChart entries, with a fixed angular gap between slices,
 * a total count in the centre, and tap-to-highlight behaviour. Data comes in through setPieCharts,
 * which replaces the list and calls reDraw, or through addPieChart, which only appends and updates
 * total, so reDraw must follow before drawing. reDraw writes each slice's start and end angle into
 * the PieChart objects, and onDraw paints wedges from those angles and then cuts out the centre.
 * onTouchEvent turns a tap position into an angle, marks the slice containing it as selected and
 * passes that slice to the ItemClickListener.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形饼状图组件
 */
public class PieChartView extends View {

    /**
     * Inner radius in pixels; the ring runs from radix out to radix + gap, both for drawing and
     * for hit testing.
     */
    private float radix = 90; //半径
    private float gap = 30; //圆环宽度
    private int mTouchSlop; //点击时区分是滑动还是点击
    private static final int DEFAULT_TEXT_SIZE = 11; //默认字体大小
    private int mTextSize = DEFAULT_TEXT_SIZE;  //总计个数字体大小

    private Paint ringPaint;
    private Paint circlePaint;
    private Paint textPaint;
    /**
     * Slices in drawing order, laid out clockwise from the 3 o'clock direction, which is angle 0
     * for Canvas arcs.
     */
    private List<PieChart> mPieCharts = new ArrayList<>();

    private float downX, downY;

    /**
     * Gap in degrees between neighbouring slices; reDraw subtracts one gap per slice from 360
     * before sharing out the rest.
     */
    private int angle = 2; //每块之间的间隔角度

    private int remainAngle; //剩余角度

    /**
     * Sum of all slice nums. reDraw recomputes it only while it is 0, so setPieCharts resets it
     * and addPieChart keeps it current.
     */
    private int total = 0;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Renders this view in software, so the offscreen layer and the DST_OUT erase in onDraw
        // are done by the software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.circular_chart, defStyleAttr, 0);
        int n = array.getIndexCount();
        //解析属性
        for (int i = 0; i < n; i++) {
            // getIndex returns only attributes that are actually set, so a field keeps its initial
            // value when its attribute is absent. Cases 0, 1 and 2 are positions in the
            // circular_chart styleable for ring width, text size and radius.
            int index = array.getIndex(i);
            switch (index) {
                case 0:
                    gap = array.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 30, getResources().getDisplayMetrics()));
                    break;
                case 1:
                    mTextSize = (int) array.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TEXT_SIZE, getResources().getDisplayMetrics()));
                    break;
                case 2:
                    radix = array.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 90, getResources().getDisplayMetrics()));
                    radix = Math.max(radix, 70);   //最小不能小于70px
                    break;
            }
        }
        array.recycle();
        init(context);
    }

    public void setPieCharts(List<PieChart> list) {
        total = 0;
        mPieCharts.clear();
        // The list itself is copied but the PieChart objects are shared, so reDraw writes angles
        // into the caller's objects.
        mPieCharts.addAll(list);
        reDraw();
    }

    /**
     * Does not recompute angles or redraw; reDraw has to be called after the last addition.
     */
    public void addPieChart(PieChart pieChart) {
        mPieCharts.add(pieChart);
        total += pieChart.getNum();
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint = new Paint(ringPaint);
        circlePaint.setColor(Color.LTGRAY);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(mTextSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Example with angle 2 and nums 1, 1, 2: remainAngle is 354 and total is 4, so the spans are
     * 88.5, 88.5 and 177. The slices are then 0-88.5, 90.5-179 and 181-358, with a 2 degree gap
     * after each.
     */
    public void reDraw() {
        if (total == 0) {
            for (PieChart pieChart : mPieCharts) {
                total += pieChart.getNum();
            }
        }
        float startAngle = 0;
        //除去所有颜色块之间的角度
        remainAngle = 360 - mPieCharts.size() * angle;
        //计算每一块的起始和结束角度
        for (int i = 0; i < mPieCharts.size(); i++) {
            // The local angle is this slice's span; PieChartView.this.angle is the gap field it
            // shadows.
            float angle = mPieCharts.get(i).getNum() * 1f * remainAngle / total;
            mPieCharts.get(i).setStartAngle(startAngle);
            startAngle += angle + PieChartView.this.angle;
            mPieCharts.get(i).setEndAngle(startAngle - PieChartView.this.angle);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // The (int) cast applies before doubling. With radix 90 and gap 30 the size is (90
                // + 30 + 15 + 10) * 2 = 290 px, which leaves room for a selected slice reaching
                // radix + 1.5 * gap plus a 10 px margin.
                widthSize = (int) (radix + gap + gap / 2 + 10/*用于给开边界的画布的边留空*/) * 2;   //宽度为外圆直径加圆环宽度
                break;
            default:
                widthSize = 0;
                break;
        }
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                heightSize = (int) (radix + gap + gap / 2 + 10) * 2;   //高度为外圆直径加圆环宽度
                break;
            default:
                heightSize = 0;
                break;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int layer = 0;
        // On API 21 and above the wedges go into an offscreen layer, so the DST_OUT circle below
        // erases only what this view drew, not what lies behind it.
        if (Build.VERSION.SDK_INT >= 21) {
            layer = canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()), circlePaint);
        }
        canvas.translate(getWidth() / 2, getHeight() / 2);
        RectF circleRect = new RectF(-(radix + gap), -(radix + gap), radix + gap, radix + gap);
        // effectRect is half a ring width larger than circleRect. A selected slice is drawn there
        // with one gap angle added at each end, so it sticks out and covers the gaps beside it.
        RectF effectRect = new RectF(-(radix + gap + gap / 2), -(radix + gap + gap / 2), radix + gap + gap / 2, radix + gap + gap / 2);
        for (PieChart pieChart : mPieCharts) {
            ringPaint.setColor(ContextCompat.getColor(getContext(), pieChart.getColor()));
            if (pieChart.isSelect()) {
                //如果需要绘画突出部分
                canvas.drawArc(effectRect, pieChart.getStartAngle() - angle, pieChart.getEndAngle() - pieChart.getStartAngle() + 2 * angle, true, ringPaint);
            }
            // With useCenter true each slice is a full wedge down to the centre; the hole is cut
            // afterwards.
            canvas.drawArc(circleRect, pieChart.getStartAngle(), pieChart.getEndAngle() - pieChart.getStartAngle(), true, ringPaint);
        }
        // DST_OUT with radius radix clears the centres of the wedges and leaves a ring; the
        // xfermode is then reset so later fills paint normally.
        ringPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        ringPaint.setColor(Color.WHITE);
        canvas.drawCircle(0, 0, radix, ringPaint);
        ringPaint.setXfermode(null);
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.restoreToCount(layer);
        } else {
            // Without a saved layer there is nothing to restore, so the translation is undone by
            // hand before the text block translates again.
            canvas.translate(-getWidth() / 2, -getHeight() / 2);
        }
        // Three centred lines are drawn: the total in red, with its baseline a quarter of the text
        // height below the centre, and the two labels one text height above and below it. With a
        // 16 px text height the baselines fall at -12, 4 and 20.
        if (!mPieCharts.isEmpty()) {
            canvas.translate(getWidth() / 2, getHeight() / 2);
            textPaint.setColor(Color.BLACK);
            canvas.drawText("总计", 0, getTextHeight() / 4 - getTextHeight(), textPaint);
            canvas.drawText("条记录", 0, getTextHeight() / 4 + getTextHeight(), textPaint);
            textPaint.setColor(Color.RED);
            canvas.drawText(total + "", 0, getTextHeight() / 4, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float up_x = event.getX();
                float up_y = event.getY();
                PieChart effectPieChart = null;
                // A press counts as a tap only if it moved no more than the touch slop on each
                // axis; the down position is then used for hit testing.
                boolean move = Math.abs(up_x - downX) > mTouchSlop;
                boolean move2 = Math.abs(up_y - downY) > mTouchSlop;
                //如果不是移动事件并且是有效点击范围
                if (!move && !move2 && isEffectClick(downX, downY)) {
                    //利用反正切算出角度
                    double x = Math.atan((downY - getHeight() / 2) / (downX - getWidth() / 2));
                    x = Math.toDegrees(x);
                    if (downX > getWidth() / 2 && downY < getHeight() / 2) {
                        //右上部分
                        x += 360;
                    } else if (x < 0 || downX < getWidth() / 2) {
                        //左半部分
                        x += 180;
                    }
                    // A tap that lands in a gap between slices matches none and leaves
                    // effectPieChart null.
                    effectPieChart = getEffectPieChart(x);
                } else {
                    // A drag or a touch off the ring clears every selection, and the listener
                    // below is still called, with null.
                    for (PieChart pieChart : mPieCharts) {
                        pieChart.setSelect(false);
                    }
                }

                if (mItemClickListener != null) {
                    mItemClickListener.onItemClic(effectPieChart);
                }
                invalidate();
                break;
            default:
                break;
        }

        // Returning true for every event keeps the gesture's later events, including ACTION_UP,
        // coming to this view.
        return true;
    }

    /**
     * 判断是否为有效区域点击
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isEffectClick(float x, float y) {
        // Accepts only points in the ring between radix and radix + gap from the centre, so the
        // protruding part of a selected slice does not count.
        if (Math.pow(x - getWidth() / 2, 2) + Math.pow(y - getHeight() / 2, 2) < Math.pow(radix, 2)) {
            return false;
        }

        if (Math.pow(x - getWidth() / 2, 2) + Math.pow(y - getHeight() / 2, 2) > Math.pow(radix + gap, 2)) {
            return false;
        }

        return true;
    }

    /**
     * 获取画笔实际高度
     *
     * @return
     */
    private float getTextHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Bottom minus top of the font metrics spans the full line height, which is used as the
        // spacing between the centre lines.
        return fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * 获取点击的区域
     *
     * @param angleNow
     * @return
     */
    private PieChart getEffectPieChart(double angleNow) {
        PieChart effectPieChart = null;
        for (PieChart pieChart : mPieCharts) {
            if (pieChart.isIn(angleNow)) {
                effectPieChart = pieChart;
                pieChart.setSelect(true);
            } else {
                pieChart.setSelect(false);
            }
        }

        return effectPieChart;
    }

    private ItemClickListener mItemClickListener;

    public void setItemClickListener(PieChartView.ItemClickListener itemClic) {
        this.mItemClickListener = itemClic;
    }

    public interface ItemClickListener {
        void onItemClic(PieChart pieChart);
    }

    /**
     * 饼状图每部分数据
     */
    public static class PieChart {
        private int num;
        private int color;

        private String info;

        public PieChart(int num, int color, String info) {
            this.num = num;
            this.color = color;
            this.info = info;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        /**
         * Degrees clockwise from 3 o'clock, written by reDraw.
         */
        private float startAngle; //初始角度
        private float endAngle; //结束角度

        /**
         * Set by touch handling; onDraw draws a selected slice enlarged.
         */
        private boolean select;

        public float getStartAngle() {
            return startAngle;
        }

        public void setStartAngle(float startAngle) {
            this.startAngle = startAngle;
        }

        public float getEndAngle() {
            return endAngle;
        }

        public void setEndAngle(float endAngle) {
            this.endAngle = endAngle;
        }

        /**
         * Both bounds are exclusive, so an angle exactly on a slice edge or inside a gap matches
         * no slice.
         */
        public boolean isIn(double angle) {
            return angle > startAngle && angle < endAngle;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
