/*
 * Draws a completion ring sized to the smaller side of the view and centred in it. A full light
 * ring comes first, then a coloured arc over it that starts at the top and runs clockwise for the
 * clamped rate. The rate appears as a rounded percentage in the centre, with the label below it.
 * The setters only store a value and request a redraw, and onDraw derives every size, stroke and
 * text size from the view's current size.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;

/**
 * 完成率圆环：灰色圆环上按完成率画出的红色弧，中间是百分数，下面是说明文字。
 */
public class WishAchievementRateView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float rate;
    private String textLabel = "";

    public WishAchievementRateView(Context context) {
        this(context, null);
    }

    public WishAchievementRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param rate 完成率，0 到 1
     */
    public void setRate(float rate) {
        // Clamped to 0..1 so the arc never passes a full circle or sweeps backwards; 1.3 becomes 1
        // and -0.2 becomes 0.
        this.rate = Math.max(0, Math.min(1, rate));
        invalidate();
    }

    public void setTextLabel(String textLabel) {
        // Null becomes empty so drawText always gets a string.
        this.textLabel = textLabel == null ? "" : textLabel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        ringPaint.setStrokeWidth(stroke);
        // The oval is inset by one stroke width inside the square of side size. Example: a 240 by
        // 300 view gives size 240, stroke 20 and an oval 200 across, centred at (120, 150).
        oval.set(cx - size / 2 + stroke, cy - size / 2 + stroke, cx + size / 2 - stroke, cy + size / 2 - stroke);
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorE0));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // -90 degrees is twelve o'clock; a rate of 0.25 sweeps 90 degrees to three o'clock.
        canvas.drawArc(oval, -90, 360 * rate, false, ringPaint);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        textPaint.setTextSize(size / 6);
        // A rate of 0.456 shows 46%. The baseline sits at the centre, so the number stands just
        // above the middle.
        canvas.drawText(Math.round(rate * 100) + "%", cx, cy, textPaint);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color666));
        textPaint.setTextSize(size / 12);
        canvas.drawText(textLabel, cx, cy + size / 6, textPaint);
    }
}
