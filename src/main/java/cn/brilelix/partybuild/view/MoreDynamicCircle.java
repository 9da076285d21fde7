/*
 * Draws a score from 0 to 100 as a white arc over a faint full ring, starting at the top and
 * running clockwise, with the score and 分 centred inside. setEffVal clamps the value and redraws.
 * onDraw sizes the ring, stroke and text from the shorter side of the view.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 考试成绩圆环：白色圆环上按分数（满分 100）画出的一段弧，中间是分数。
 */
public class MoreDynamicCircle extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int effVal;

    public MoreDynamicCircle(Context context) {
        this(context, null);
    }

    public MoreDynamicCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param effVal 分数，0 到 100
     */
    public void setEffVal(int effVal) {
        // Out-of-range scores are clamped, so 120 draws a full ring and -5 an empty one.
        this.effVal = Math.max(0, Math.min(100, effVal));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 14;
        ringPaint.setStrokeWidth(stroke);
        // The stroke is centred on the oval, so insetting by one stroke leaves half a stroke of
        // margin; a 280-pixel square gives a stroke of 20 and an oval from 20 to 260.
        oval.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        ringPaint.setColor(0x55FFFFFF);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.WHITE);
        // The arc starts at -90 degrees, the top, and sweeps 3.6 degrees per point, so a score of
        // 75 covers 270 degrees.
        canvas.drawArc(oval, -90, 360f * effVal / 100, false, ringPaint);
        textPaint.setTextSize(size / 4);
        // Subtracting half of descent plus ascent centres the text vertically on the view.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(effVal + "分", getWidth() / 2f, y, textPaint);
    }
}
