/*
 * Adds a gap after each list item that gets a divider and paints a filled rectangle in the paint
 * colour over that gap. getItemOffsets reserves the strip below the item (vertical) or to its
 * right (horizontal), and onDraw paints over exactly that strip. Both use the same hasDivider test
 * and the same pixel width, so they stay aligned. The thickness is kept in dp and converted
 * through DensityUtil on every layout and draw. The setters return the instance so they can be
 * chained after the constructor.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.util.DensityUtil;

/**
 * A line between the rows of a list (orientation 1, vertical) or its columns (0, horizontal), of
 * the given thickness in dp and colour. Rows before the step position get no line.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    private final int orientation;
    private final Paint paint = new Paint();
    /**
     * Thickness in dp, not pixels; 1 by default.
     */
    private int space = 1;
    /**
     * Adapter positions below this get no divider; the default 0 puts one under every item but the
     * last.
     */
    private int stepPosition;

    public MyDividerItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
        paint.setColor(Color.LTGRAY);
    }

    public MyDividerItemDecoration setSpace(int spaceDp) {
        this.space = spaceDp;
        return this;
    }

    public MyDividerItemDecoration setStepPosition(int stepPosition) {
        this.stepPosition = stepPosition;
        return this;
    }

    public MyDividerItemDecoration setDividerColor(int color) {
        paint.setColor(color);
        return this;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // True from stepPosition up to, but not including, the last item, so nothing trails the
        // end of the list. Example: with 5 items and stepPosition 1, positions 1, 2 and 3 get a
        // line and 0 and 4 do not. A child not bound to the adapter reports NO_POSITION (-1),
        // which falls below any non-negative step.
        return position >= stepPosition && position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasDivider(view, parent)) return;
        // Converted on each call, so a later setSpace takes effect at the next layout.
        int px = DensityUtil.dip2px(context, space);
        // Only LinearLayoutManager.VERTICAL gives a bottom gap; any other orientation value widens
        // the right edge instead.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, px);
        else outRect.set(0, 0, px, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int px = DensityUtil.dip2px(context, space);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The rectangle spans the parent's width inside its padding and runs from the
                // child's bottom down by the reserved height.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + px, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + px, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
