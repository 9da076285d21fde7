/*
 * Lays out visible children in one row from left to right, ignoring the orientation and padding.
 * onMeasure measures each child against the parent spec minus its horizontal margins, sums widths
 * and margins for its own width, and keeps the tallest child in the height field, which onLayout
 * then uses as every child's height.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class WrapContentLinearLayout extends LinearLayout {
    private int height = 0;

    public WrapContentLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int width = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != GONE) {
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) childAt.getLayoutParams();
                // Example: children 100 and 60 wide, the first with 8-pixel left and right
                // margins, give a width of 100 + 16 + 60 = 176.
                int cWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, layoutParams.leftMargin + layoutParams.rightMargin, layoutParams.width);
                int cHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, layoutParams.height);
                childAt.measure(cWidthMeasureSpec, cHeightMeasureSpec);
                width += childAt.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                height = Math.max(height, childAt.getMeasuredHeight());
            }
        }
        // The parent's size limits are not applied to this result.
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != GONE) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) childAt.getLayoutParams();
                // Each child starts after the previous one's right margin. With the example above,
                // the children span 8–108 and 116–176.
                int left = width + layoutParams.leftMargin;
                int right = left + childAt.getMeasuredWidth();
                childAt.layout(left, 0, right, height);
                width = left + childAt.getMeasuredWidth() + layoutParams.rightMargin;
            }
        }
    }

}
