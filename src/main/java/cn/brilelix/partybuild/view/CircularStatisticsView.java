/*
 * Draws a completion ring: a grey full circle with a colored arc on top, plus two centered text
 * lines with the finished and unfinished counts. The constructor reads the color and text-size
 * attributes. init then builds the two paints, the 50dp radius and the default labels. onDraw
 * draws nothing until setVal supplies a Val. setVal and setLabel each store their input and call
 * invalidate, so the next draw uses it. onMeasure sizes the view to the ring plus padding unless
 * the parent gives an exact size.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.DensityUtil;

/**
 * 功  能：圆形统计控件
 */

public class CircularStatisticsView extends View {

    private Paint mPaint;
    private Paint mArcPaint;
    private Context context;
    private int radius;
    private int mPaddding;
    private int circleColor;
    private int mTitleTextColor;
    private int mTitleTextSize;
    private Val mVal;
    private String label1;
    private String label2;

    /**
     * Holds the two counts and the arc sweep in degrees, which onDraw uses as is.
     */
    public static class Val {
        private int hasFinish;
        private int notFinish;
        private float finishPerc;

        public Val(int hasFinish, int notFinish) {
            this.hasFinish = hasFinish;
            this.notFinish = notFinish;
            // The finished share of the total, scaled to a full turn. For 3 finished and 1
            // unfinished, 3 / 4.0 * 360 gives 270 degrees. The float cast keeps integer division
            // from cutting any partial share to 0.
            finishPerc = hasFinish / (float) (hasFinish + notFinish) * 360;
        }

        /**
         * Takes the sweep in degrees directly, with no link to the two counts.
         */
        public Val(int hasFinish, int notFinish, float finishPerc) {
            this.hasFinish = hasFinish;
            this.notFinish = notFinish;
            this.finishPerc = finishPerc;
        }

        public int getHasFinish() {
            return hasFinish;
        }

        public void setHasFinish(int hasFinish) {
            this.hasFinish = hasFinish;
        }

        public int getNotFinish() {
            return notFinish;
        }

        public void setNotFinish(int notFinish) {
            this.notFinish = notFinish;
        }

        public float getFinishPerc() {
            return finishPerc;
        }
    }

    public CircularStatisticsView(Context context) {
        this(context, null);
    }

    public CircularStatisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircularStatisticsView, defStyleAttr, 0);
        // Only attributes set in XML or a style are visited. Any attribute not set keeps the
        // default assigned below.
        circleColor = Color.GREEN;
        mTitleTextColor = Color.BLACK;
        // 16sp converted to pixels at the current screen density; used when titleTextSize is not
        // set.
        mTitleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case R.styleable.CircularStatisticsView_circleColor:
                    //圆环的颜色
                    circleColor = array.getColor(attr, Color.GREEN);
                    break;
                case R.styleable.CircularStatisticsView_titleTextColor:
                    mTitleTextColor = array.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.CircularStatisticsView_titleTextSize:
                    mTitleTextSize = array.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        array.recycle();
        init();
    }

    private void init() {
        // A fixed 50dp ring radius and 5dp padding, in pixels. onMeasure uses both, and onDraw
        // centers a ring of this radius in whatever size the view gets.
        radius = DensityUtil.dip2px(context, 50);
        mPaddding = DensityUtil.dip2px(context, 5);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mTitleTextSize);
        mPaint.setColor(mTitleTextColor);

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        // Stroke width is in raw pixels and is not scaled by density.
        mArcPaint.setStrokeWidth(10);
        //绘制空心圆
        mArcPaint.setStyle(Paint.Style.STROKE);

        // label1 is still null when the constructor reaches here, so construction sets the default
        // labels; setLabel replaces them later.
        if (TextUtils.isEmpty(label1)) {
            label1 = "已完成";
            label2 = "未完成";
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        // AT_MOST and UNSPECIFIED both take the ring size and ignore the parent's limit. With a
        // 50dp radius and 5dp padding that is 110dp per side.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = radius * 2 + mPaddding * 2;
        } else {
            width = widthSize;
        }

        int height;
        if (heightMode != MeasureSpec.EXACTLY) {
            height = radius * 2 + mPaddding * 2;
        } else {
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mVal == null) {
            return;
        }

        mPaint.setColor(mTitleTextColor);

        mPaint.setTextAlign(Paint.Align.CENTER);
        // Each line is the label with the count appended. The first baseline sits half a line
        // height above center and the second half a line below, so the pair stays centered in the
        // ring.
        canvas.drawText(label1 + mVal.getHasFinish(), getWidth() / 2, getHeight() / 2 - getFontBaseLineY(mPaint) / 2
                , mPaint);
        canvas.drawText(label2 + mVal.getNotFinish(), getWidth() / 2, getHeight() / 2 + getFontBaseLineY(mPaint) / 2
                , mPaint);
        mArcPaint.setColor(ContextCompat.getColor(context, R.color.colorE0));
        // The full 360 degree grey track is drawn first, so the colored arc paints over it.
        canvas.drawArc(new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius, getWidth() / 2 + radius, getHeight() / 2 + radius), 0, 360, false, mArcPaint);

        float sweepAngle = mVal.getFinishPerc();
        mArcPaint.setColor(circleColor);
        //绘制圆环，它是基于一个矩形的内切扇形
        canvas.drawArc(new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius, getWidth() / 2 + radius, getHeight() / 2 + radius), -90, sweepAngle, false, mArcPaint);
    }

    /**
     * Returns the full line height, bottom minus top of the font metrics, not a baseline offset.
     */
    private float getFontBaseLineY(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return fm.bottom - fm.top;
    }

    public void setVal(Val val) {
        this.mVal = val;
        invalidate();//更新绘图
    }

    /**
     * labels needs at least two entries; only the first two are read.
     */
    public void setLabel(String[] labels) {
        label1 = labels[0];
        label2 = labels[1];
        invalidate();
    }
}
