/*
 * Builds the same strip of equal-width segments, linked both ways to a ViewPager. A tap highlights
 * its segment and moves the pager to the page with that index, and a page selection highlights the
 * matching segment. Segment and page indices must match, so setText needs one text per page, in
 * page order. setupWithViewPager adds a new page listener on each call and does not read the
 * pager's current page. Until a later page change, the highlight stays whatever select last set,
 * and taps made before setup only move the highlight.
 */
package cn.brilelix.partybuild.view.segment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of segments that follows a ViewPager: tapping a segment shows its page, turning the pages
 * selects their segment.
 */
public class SegmentControlWithViewPager extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#D32F2F");

    /**
     * Null until setupWithViewPager.
     */
    private ViewPager viewPager;
    private int selectedIndex;

    public SegmentControlWithViewPager(Context context) {
        this(context, null);
    }

    public SegmentControlWithViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One segment per text, in the order of the pages. */
    public void setText(String... texts) {
        removeAllViews();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < texts.length; i++) {
            TextView segment = new TextView(getContext());
            segment.setText(texts[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(padding, padding, padding, padding);
            final int index = i;
            segment.setOnClickListener(v -> {
                select(index);
                // setCurrentItem reports a change through onPageSelected, which selects the same
                // index again.
                if (viewPager != null) viewPager.setCurrentItem(index);
            });
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Clamps the remembered index into the new range; with no texts it selects 0 while no
        // child exists.
        select(Math.min(selectedIndex, Math.max(texts.length - 1, 0)));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Only onPageSelected is overridden, so the highlight moves when the pager selects a new
        // page and does not track a drag.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int index) {
        // An index past the last segment is stored anyway, and then no segment is highlighted.
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == index;
            segment.setSelected(selected);
            segment.setBackgroundColor(selected ? SELECTED_COLOR : Color.WHITE);
            segment.setTextColor(selected ? Color.WHITE : SELECTED_COLOR);
        }
    }
}
