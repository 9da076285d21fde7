/*
 * Draws a donut or full pie chart from a list of PieChart slices and shows a tooltip for one
 * tapped slice. setPieCharts, or addPieChart followed by reDraw, fills the list. reDraw turns each
 * slice's num into start, end and middle angles and a rounded percent, and onDraw uses those to
 * paint wedges, label lines and the tooltip. Touch handling converts a tap into an angle around
 * the same centre that onDraw translates to, then getEffectPieChart flips the showDesc flag of the
 * slice at that angle. labelLineWidth and labelLineHeight are written during onDraw and read again
 * by onMeasure, the centre math and the hit tests.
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

import cn.brilelix.partybuild.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WarningPieChartView extends View {
    private static final int DEFAULT_TEXT_SIZE = 11;
    /**
     * Inner hole radius in pixels. The ring runs from radix out to radix + gap, and the styled
     * attribute at index 2 overrides it.
     */
    private float radix = 90;//饼状图半径
    private float gap = 30;//饼状图宽度
    private int mTextSize = DEFAULT_TEXT_SIZE;//文字大小


    private Paint ringPaint;
    private Paint textPaint;
    private Paint circlePaint;
    private Paint descPaint;

    private ItemClickListener mItemClickListener;
    private List<PieChart> mPieCharts = new ArrayList<>();
    /**
     * Degrees of empty space between slices. It is 0 here, so slices touch and the ±angle terms in
     * reDraw and onDraw add nothing.
     */
    private int angle = 0;//饼状图分块间隙
    /**
     * Sum of all slice nums. A value of 0 means not yet computed, which is why setPieCharts resets
     * it and reDraw sums the list only when it is 0.
     */
    private int total = 0;//总分数
    /**
     * Computed at field initialisation from the default gap of 30, so it stays 7.5 pixels even
     * when a styled attribute changes gap.
     */
    private float selAddWidth = gap / 4f;//选中后图块增加的宽度
    /**
     * Both fields are set per slice inside onDraw and keep their last values, so onMeasure sees 0
     * before the first draw.
     */
    private int labelLineWidth;//标签线伸展的长度
    private int labelLineHeight;//标签线伸展的高度
    private int remainAngle; //饼状图除去间隙后剩下的角度
    private int descInfoMarginX = 10;//提示信息距离点击x轴距离
    private int descInfoMarginY = 10; //提示信息距离点击y轴距离
    /**
     * Distance in pixels a finger may move between down and up and still count as a tap.
     */
    private int mTouchSlop;
    private float downX;
    private float downY;
    /**
     * When true the centre hole is not punched out, and taps anywhere within radix + gap count.
     */
    private boolean isFullCircle;

    public WarningPieChartView(Context context) {

        this(context, null);
    }

    public WarningPieChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarningPieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Forces software rendering for this view, so the saved layer and the DST_OUT hole punched
        // in onDraw are drawn in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);


        // Attributes are matched by their position in the circular_chart styleable: 0 sets gap, 1
        // the text size and 2 radix. Defaults are given in raw pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.circular_chart, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    gap = a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 30,
                            getResources().getDisplayMetrics()));
                    break;
                case 1:
                    mTextSize = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TEXT_SIZE,
                            getResources().getDisplayMetrics()));
                    break;
                case 2:
                    radix = a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 90,
                            getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        a.recycle();
        init(context);

    }

    /**
     * 设置所有的分块
     *
     * @param pieCharts
     */
    public void setPieCharts(List<PieChart> pieCharts) {
        // Resetting total makes reDraw sum the new list.
        total = 0;
        mPieCharts.clear();
        mPieCharts.addAll(pieCharts);
        if (!mPieCharts.isEmpty()) {
            // Sorts by descending num, so the largest slice starts at 0 degrees and the first
            // three are the ones labelled.
            Collections.sort(mPieCharts, new Comparator<PieChart>() {
                @Override
                public int compare(PieChart o1, PieChart o2) {
                    if (o1.getNum() < o2.getNum())
                        return 1;
                    else if (o1.getNum() > o2.getNum())
                        return -1;
                    else
                        return 0;
                }
            });
            // Only selected slices get a label line and text in onDraw. With three or more slices
            // the three largest are chosen; otherwise every slice is.
            if (mPieCharts.size() > 2) {
                mPieCharts.get(0).setSelect(true);
                mPieCharts.get(1).setSelect(true);
                mPieCharts.get(2).setSelect(true);
            } else {
                for (PieChart pieChart : mPieCharts) {
                    pieChart.setSelect(true);
                }
            }
        }

        reDraw();
    }

    /**
     * 添加一个分块
     *
     * @param pieChart
     */
    public void addPieChart(PieChart pieChart) {
        // Adds the slice without sorting, selecting or redrawing. total grows here, and reDraw
        // only re-sums when total is 0, so the caller must call reDraw to compute angles and
        // repaint.
        mPieCharts.add(pieChart);
        total += pieChart.getNum();
    }


    private void init(Context context) {
        // Paints are built once here. onDraw changes ringPaint's colour and xfermode, and
        // textPaint's colour, alignment and shadow, on every frame.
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

        descPaint = new Paint();
        descPaint.setColor(Color.BLACK);
        // Alpha 130 makes the tooltip background a semi-transparent black.
        descPaint.setAlpha(130);
        descPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 重新画图
     */
    public void reDraw() {
        if (total == 0) {
            for (PieChart pieChart : mPieCharts) {
                total += pieChart.getNum();
            }
        }
        // With n slices, remainAngle is what is left after n gaps of angle degrees; with angle 0
        // it is 360.
        remainAngle = 360 - mPieCharts.size() * angle;
        float currentAngle = 0;
        for (int i = 0; i < mPieCharts.size(); i++) {
            // When every num is 0, the slices share the circle equally and show 0 percent, which
            // also avoids dividing by a zero total.
            if (countIsZero()) {
                float angleI = remainAngle * 1.f / mPieCharts.size();
                mPieCharts.get(i).setStartAngle(currentAngle);
                currentAngle += angleI + angle;
                mPieCharts.get(i).setEndAngle(currentAngle - angle);
                mPieCharts.get(i).setMidAngle((mPieCharts.get(i).getEndAngle() + mPieCharts.get(i).getStartAngle()) / 2);
                mPieCharts.get(i).setPercent(Math.round(0));
            } else {
                // Example: nums 30 and 10 give total 40. The first slice spans 0 to 270 with mid
                // 135 and 75 percent; the second spans 270 to 360 with mid 315 and 25 percent.
                // Angles follow Canvas arcs, where 0 is the positive x axis and angles grow
                // clockwise.
                float angleI = mPieCharts.get(i).getNum() * 1.f * remainAngle / total;
                mPieCharts.get(i).setStartAngle(currentAngle);
                // currentAngle moves past the slice and its gap, while endAngle takes the gap back
                // off.
                currentAngle += angleI + angle;
                mPieCharts.get(i).setEndAngle(currentAngle - angle);
                mPieCharts.get(i).setMidAngle((mPieCharts.get(i).getEndAngle() + mPieCharts.get(i).getStartAngle()) / 2);
                float mPercent = mPieCharts.get(i).getNum() * 1.f / total;
                mPieCharts.get(i).setPercent(Math.round(mPercent * 100));
            }

        }
        invalidate();
    }

    /**
     * True only for a non-empty list whose nums add up to 0.
     */
    private boolean countIsZero() {
        return total == 0 && (!mPieCharts.isEmpty());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // For wrap_content the size is derived from the ring plus room for labels. With radix 90,
        // gap 30 and labelLineWidth 0, the width is (90+30+15+10+0)*2 = 290; the int cast applies
        // before the doubling.
        if (widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST) {
            widthSize = (int) (radix + gap + gap / 2 + 10 + labelLineWidth) * 2;
        } else if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = 0;
        }
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            // With the same defaults and labelLineHeight 0 the height is (90+30+15)*2 + 80 = 350.
            // The extra 80 leaves space below the ring for labels.
            heightSize = (int) (radix + gap + gap / 2) * 2 + 80 + labelLineHeight;
        } else if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = 0;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        int layer = 0;
        // The layer keeps the DST_OUT hole from clearing whatever lies beneath the view;
        // restoreToCount at the end composites it back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layer = c.saveLayer(new RectF(0, 0, getWidth(), getHeight()), circlePaint);
        }
        // Moves the origin to the chart centre. The same expression, including its integer
        // division, is repeated in the tooltip and touch code and must stay in step with this one.
        c.translate(getWidth() / 2, (getHeight() - 78 - labelLineHeight) / 2);
        // Bounds of the outer ring edge, plus a larger version used for the slice whose tooltip is
        // shown, so that slice stands out by selAddWidth.
        RectF rectF = new RectF(-(radix + gap), -(radix + gap), radix + gap, radix + gap);
        RectF rectFSel =
                new RectF(-(radix + gap + selAddWidth), -(radix + gap + selAddWidth), radix + gap + selAddWidth, radix + gap + selAddWidth);
        for (PieChart pieChart : mPieCharts) {
            // Label sizes are reset for every slice before the mid-angle branches below adjust
            // them.
            labelLineWidth = 50;
            labelLineHeight = 20;
            ringPaint.setColor(pieChart.getColor());
            if (pieChart.isShowDesc()) {
                // useCenter true draws a full wedge to the centre; the hole is punched out
                // afterwards.
                c.drawArc(rectFSel, pieChart.getStartAngle() - angle,
                        pieChart.getEndAngle() - pieChart.getStartAngle() + angle * 2,
                        true,
                        ringPaint);
            } else {
                c.drawArc(rectF, pieChart.getStartAngle(), pieChart.getEndAngle() - pieChart.getStartAngle(), true, ringPaint);
            }

            if (pieChart.isSelect()) {
                float currX, currY;
                if (pieChart.isShowDesc()) {
                    // The label anchor sits on the outer edge at the slice's middle angle, pushed
                    // out by selAddWidth when that slice is enlarged.
                    currX = (float) (Math.cos(Math.toRadians(pieChart.getMidAngle())) * (radix + gap + selAddWidth));
                    currY = (float) (Math.sin(Math.toRadians(pieChart.getMidAngle())) * (radix + gap + selAddWidth));
                } else {
                    currX = (float) (Math.cos(Math.toRadians(pieChart.getMidAngle())) * (radix + gap));
                    currY = (float) (Math.sin(Math.toRadians(pieChart.getMidAngle())) * (radix + gap));
                }
                // Slices whose middle lies in the left half get their label on the left, with
                // right-aligned text.
                boolean isLeft = pieChart.getMidAngle() > 90 && pieChart.getMidAngle() < 270;
                // Picks the label line's horizontal reach from where the middle angle lies. Mid
                // 135 gives isLeft and a 100-pixel line; mid 315 falls to the 270–340 branch and
                // keeps 50. A mid exactly on a boundary such as 90 or 270 falls to the last branch
                // and gets 130.
                if (pieChart.getMidAngle() > 0 && pieChart.getMidAngle() < 90) {
                    labelLineHeight = 20;
                } else if (pieChart.getMidAngle() > 90 && pieChart.getMidAngle() < 120) {
                    labelLineWidth = 170;
                } else if (pieChart.getMidAngle() > 120 && pieChart.getMidAngle() < 240) {
                    labelLineWidth = 100;
                } else if (pieChart.getMidAngle() > 240 && pieChart.getMidAngle() < 270) {
                    labelLineWidth = 140;
                } else if (pieChart.getMidAngle() > 270 && pieChart.getMidAngle() < 315) {
                    labelLineWidth = 150;
                } else if (pieChart.getMidAngle() > 270 && pieChart.getMidAngle() < 340) {
                    labelLineHeight = 20;
                } else {
                    labelLineWidth = 130;
                }
                // Draws an elbow: a horizontal run outward, then a drop of labelLineHeight.
                c.drawLine(currX, currY, isLeft ? currX - labelLineWidth : currX + labelLineWidth, currY, ringPaint);
                c.drawLine(isLeft ? currX - labelLineWidth : currX + labelLineWidth, currY, isLeft ? currX - labelLineWidth : currX + labelLineWidth,
                        currY + labelLineHeight, ringPaint);
                textPaint.setColor(pieChart.getColor());
                textPaint.setShadowLayer(0.5f, 0.0f, 0.0f, Color.BLACK);
                textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
                // The info text sits one line below the elbow, 50 pixels back towards the chart
                // from the line's end.
                c.drawText(pieChart.getInfo(), isLeft ? currX - labelLineWidth + 50 : currX + labelLineWidth - 50,
                        currY + labelLineHeight + getTextHeight(), textPaint);
                // Count and percent, so num 30 at 75 percent gives "30个(75%)".
                String numStr = pieChart.getNum() + "" + "个" + "(" + Math.round(pieChart.getPercent()) + "%)";
                if (isLeft) {
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(numStr, currX - labelLineWidth + 50,
                            currY + labelLineHeight + getTextHeight() + getTextHeight(), textPaint);
                } else {
                    // On the right side, the number line is right-aligned at the info text's right
                    // edge (its start plus its measured width), so both lines end together.
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(numStr, currX + labelLineWidth - 50 + getFontWidth(textPaint, pieChart.getInfo()),
                            currY + labelLineHeight + getTextHeight() + getTextHeight(), textPaint);
                }

            }
        }
        //绘制中心部位的圆
        if (!isFullCircle) {
            // DST_OUT erases the layer's pixels under the circle, turning the wedges into a ring.
            // The xfermode is then cleared so later draws paint normally.
            ringPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            ringPaint.setColor(Color.WHITE);
            //中心的圆
            c.drawCircle(0, 0, radix, ringPaint);
            ringPaint.setXfermode(null);
        }

        textPaint.setColor(Color.WHITE);
        //画信息
        for (PieChart pieChart : mPieCharts) {
            // Only the first slice with showDesc gets a tooltip, and getEffectPieChart sets that
            // flag on at most one slice.
            if (!pieChart.isShowDesc()) continue;
            String descStr = pieChart.getInfo() + ":" + pieChart.getNum() + "个" + "(" + Math.round(pieChart.getPercent()) + "%)";
            textPaint.setTextAlign(Paint.Align.LEFT);
            // Stored touch points are in view coordinates, so the centre offset is subtracted to
            // place the box in the translated canvas, 10 pixels right of and below the touch.
            float left = pieChart.getEventX() + descInfoMarginX - getWidth() / 2;
            float top = pieChart.getEventY() + descInfoMarginY - (getHeight() - 78 - labelLineHeight) / 2;
            // The box is as wide as the text plus 20 (10 on each side) and two and a half text
            // lines tall: the title goes on the first line, count and percent on the second.
            float right = pieChart.getEventX() + descInfoMarginX + 20 + getFontWidth(textPaint, descStr) - getWidth() / 2;
            float bottom = pieChart.getEventY() + descInfoMarginY + getTextHeight() * 2 + getTextHeight() / 2 - (getHeight() - 78 - labelLineHeight) / 2;
            RectF rectFDesc = new RectF(left, top, right, bottom);
            c.drawRoundRect(rectFDesc, 10, 10, descPaint);
            c.drawText(pieChart.getInfoTitle(), left + 10, getTextHeight() + top, textPaint);
            c.drawText(descStr, left + 10, top + getTextHeight() * 2, textPaint);
            break;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            c.restoreToCount(layer);
        }

    }

    public float getFontWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PieChart effectivePieChart = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                // A gesture counts as a tap only if it moved no more than the touch slop on either
                // axis and started inside the ring.
                boolean moveX = Math.abs(upX - downX) > mTouchSlop;
                boolean moveY = Math.abs(upY - downY) > mTouchSlop;
                if (!moveX && !moveY && isEffectClick(downX, downY)) {
                    // atan gives -90 to 90 degrees for the down point relative to the centre, and
                    // the branches below map that to 0–360 clockwise from the positive x axis.
                    // Right and above: -30 becomes 330. Left and below: -60 becomes 120. Left and
                    // above: 45 becomes 225. Right and below stays as it is.
                    double currAngle =
                            Math.toDegrees(Math.atan((downY - (getHeight() - 78 - labelLineHeight) / 2) / (downX - getWidth() / 2)));
                    if (downX > getWidth() / 2 && downY < (getHeight() - 78 - labelLineHeight) / 2) {
                        currAngle = currAngle + 360;
                    } else if (currAngle < 0 || downX < getWidth() / 2) {
                        currAngle = currAngle + 180;
                    }
                    // The angle comes from the down point, while the tooltip is placed at the up
                    // point.
                    effectivePieChart = getEffectPieChart(currAngle, upX, upY);
                } else {
                    //不是合法点击，隐藏占比与百分比信息
                    for (PieChart pieChart : mPieCharts) {
                        pieChart.setShowDesc(false);
                    }
                }
                // The listener hears every ACTION_UP, with null when the gesture was not a tap,
                // landed outside the ring or closed an open tooltip.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClic(effectivePieChart); //返回点击件区域
                }
                invalidate();
                break;
        }
        // Returning true for every event keeps the gesture coming to this view through ACTION_UP.
        return true;
    }

    //判断是否是有效的点击区域
    private boolean isEffectClick(float downX, float downY) {
        // Compares squared distances from the centre with squared radii, so no square root is
        // needed. In donut mode, a tap inside the hole or beyond radix + gap is rejected.
        if (isFullCircle) {
            if (Math.pow(downX - getWidth() / 2, 2) + (Math.pow(downY - (getHeight() - 78 - labelLineHeight) / 2, 2)) >
                    Math.pow(radix + gap, 2)) {
                return false;
            }
        } else {
            if (Math.pow(downX - getWidth() / 2, 2) + (Math.pow(downY - (getHeight() - 78 - labelLineHeight) / 2, 2)) <
                    Math.pow(radix, 2)) {
                return false;
            }
            if (Math.pow(downX - getWidth() / 2, 2) + (Math.pow(downY - (getHeight() - 78 - labelLineHeight) / 2, 2)) >
                    Math.pow(radix + gap, 2)) {
                return false;
            }
        }
        return true;
    }

    private float getTextHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full line height from the lowest to the highest glyph extent, used as the line step for
        // labels and the tooltip.
        return fontMetrics.bottom - fontMetrics.top;
    }

    private void handleShowDesc(float upX, float upY) {

    }

    //点击返回有效的目标
    private PieChart getEffectPieChart(double currAngle, float upX, float upY) {
        // Acts as a toggle. The slice containing the angle shows its tooltip unless it was already
        // showing one, in which case it is hidden and null is returned. Every other slice is
        // hidden and its stored point reset to 0.
        PieChart effectivePieChart = null;
        for (PieChart pieChart : mPieCharts) {
            if (!pieChart.isIn(currAngle) || pieChart.isShowDesc()) {
                pieChart.setShowDesc(false);
                pieChart.setEventX(0);
                pieChart.setEventY(0);
            } else {
                pieChart.setShowDesc(true);
                pieChart.setEventX(upX);
                pieChart.setEventY(upY);
                effectivePieChart = pieChart;
            }
        }
        return effectivePieChart;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setFullCircle(boolean fullCircle) {
        isFullCircle = fullCircle;
    }

    /**
     * Receives the tapped slice, or null.
     */
    public interface ItemClickListener {
        void onItemClic(PieChart pieChart);
    }

    /**
     * Holds a slice's input (num, colour, info text and title) together with the layout values
     * reDraw fills in and the tooltip state that touch handling writes.
     */
    public static class PieChart {
        private int num;
        private int color;
        private String info;
        private String infoTitle;//右上角信息标题
        private float startAngle;
        private float endAngle;
        private boolean select; //是否选中
        private float midAngle;//中间角度
        /**
         * Whole-number percent, as rounded by reDraw.
         */
        private float percent;
        private boolean showDesc; //是否显示信息
        /**
         * Up-event position in view coordinates for the tooltip, reset to 0 when the tooltip is
         * hidden.
         */
        private float eventX;
        private float eventY;

        public PieChart(int num, int color, String info, String infoTitle) {
            this.num = num;
            this.color = color;
            this.info = info;
            this.infoTitle = infoTitle;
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
         * Uses strict bounds, so an angle exactly on a slice edge belongs to no slice and a tap
         * there selects nothing.
         */
        public boolean isIn(double degree) {
            return degree > startAngle && degree < endAngle;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public float getMidAngle() {
            return midAngle;
        }

        public void setMidAngle(float midAngle) {
            this.midAngle = midAngle;
        }

        public float getPercent() {
            return percent;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }

        public boolean isShowDesc() {
            return showDesc;
        }

        public void setShowDesc(boolean showDesc) {
            this.showDesc = showDesc;
        }

        public float getEventX() {
            return eventX;
        }

        public void setEventX(float eventX) {
            this.eventX = eventX;
        }

        public float getEventY() {
            return eventY;
        }

        public void setEventY(float eventY) {
            this.eventY = eventY;
        }

        @Override
        public String toString() {
            return "PieChart{" +
                    "info='" + info + '\'' +
                    ", showDesc=" + showDesc +
                    '}';
        }

        public String getInfoTitle() {
            return infoTitle;
        }

        public void setInfoTitle(String infoTitle) {
            this.infoTitle = infoTitle;
        }
    }
}
