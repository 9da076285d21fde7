/*
 * Records which dots of a 3 x 3 grid the finger crosses and reports them when it lifts. A touch
 * down clears the path, and each down or move event adds the dot under the finger unless it is
 * already there. The lift joins the list into a dash-separated pattern for the listener, and the
 * path stays drawn until clear() is called or the next touch begins. Every position comes from one
 * square cell size taken from the shorter side, so the grid sits at the top-left when the view
 * isn't square.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 gesture pad: the finger joins dots, and on lifting the listener gets the joined dots as
 * a pattern such as "0-1-2-5" (dots numbered row by row from 0).
 */
public class GestureLockView extends View {
    private static final int SIZE = 3;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot numbers in the order they were joined, without repeats; onDraw colours these dots and
     * links them.
     */
    private final List<Integer> path = new ArrayList<>();
    private float touchX, touchY;
    private OnGestureListener listener;

    public interface OnGestureListener {
        void onGestureComplete(String pattern, int dotCount);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        linePaint.setStrokeWidth(8);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    public void clear() {
        path.clear();
        invalidate();
    }

    private float cell() {
        // The shorter side sets the cell size so the grid fits and dots stay round; a 600 x 900
        // view gives cells of 200.
        return Math.min(getWidth(), getHeight()) / (float) SIZE;
    }

    private float centerX(int dot) {
        // The column is dot % 3 and the row is dot / 3; dot 5 with cells of 200 centres at x 500,
        // y 300.
        return cell() * (dot % SIZE + 0.5f);
    }

    private float centerY(int dot) {
        return cell() * (dot / SIZE + 0.5f);
    }

    /**
     * The dot under a point, or -1 when the point is outside every dot.
     */
    private int dotAt(float x, float y) {
        // The hit radius is a third of a cell, twice the drawn radius of cell / 6, so a touch near
        // a dot still counts.
        float radius = cell() / 3;
        for (int dot = 0; dot < SIZE * SIZE; dot++) {
            float dx = x - centerX(dot), dy = y - centerY(dot);
            if (dx * dx + dy * dy <= radius * radius) return dot;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh pattern, then falls into the move case.
                path.clear();
                // fall through: the first dot may be under the finger
            case MotionEvent.ACTION_MOVE:
                int dot = dotAt(touchX, touchY);
                // A dot joined earlier isn't added again when crossed later, and dots the finger
                // passes between are not filled in.
                if (dot >= 0 && !path.contains(dot)) path.add(dot);
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null && !path.isEmpty()) {
                    StringBuilder pattern = new StringBuilder();
                    // A path of 0, 1, 2, 5 gives "0-1-2-5" with a dotCount of 4.
                    for (int d : path) pattern.append(pattern.length() == 0 ? "" : "-").append(d);
                    listener.onGestureComplete(pattern.toString(), path.size());
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the move and up events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cell() / 6;
        for (int dot = 0; dot < SIZE * SIZE; dot++) {
            dotPaint.setColor(path.contains(dot) ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.LTGRAY);
            canvas.drawCircle(centerX(dot), centerY(dot), radius, dotPaint);
        }
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)), centerX(path.get(i)), centerY(path.get(i)), linePaint);
        }
    }
}
