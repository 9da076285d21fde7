/*
 * Builds a horizontal strip of equal-width text segments and keeps one highlighted by colour and
 * selected state. setText rebuilds the children and reapplies the remembered index, clamped into
 * the new range. A tap selects its segment first and then reports the index to the listener, if
 * one is set. The listener hears only taps; setText reselects without calling it.
 */
package cn.brilelix.partybuild.view.segment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of segments of which one is selected (the first at the start). Tapping a segment selects
 * it and reports its index.
 */
public class SegmentControl extends LinearLayout {
    /**
     * Background of the selected segment and text colour of the others; white fills the opposite
     * role.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#D32F2F");

    private OnSegmentControlClickListener listener;
    /**
     * Kept across setText, so a rebuild keeps the same segment selected while it still exists.
     */
    private int selectedIndex;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One segment per text, in order. */
    public void setText(String... texts) {
        removeAllViews();
        // 8 dp in pixels, truncated.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < texts.length; i++) {
            TextView segment = new TextView(getContext());
            segment.setText(texts[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(padding, padding, padding, padding);
            // Each click listener captures its own index.
            final int index = i;
            segment.setOnClickListener(v -> {
                select(index);
                if (listener != null) listener.onSegmentControlClick(index);
            });
            // Width 0 with weight 1 gives every segment an equal share of the row.
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // With 3 texts and a remembered index of 5 this selects 2. With no texts it selects 0
        // while no child exists.
        select(Math.min(selectedIndex, Math.max(texts.length - 1, 0)));
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to TextView, so only setText should add children.
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == index;
            segment.setSelected(selected);
            segment.setBackgroundColor(selected ? SELECTED_COLOR : Color.WHITE);
            segment.setTextColor(selected ? Color.WHITE : SELECTED_COLOR);
        }
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }
}
