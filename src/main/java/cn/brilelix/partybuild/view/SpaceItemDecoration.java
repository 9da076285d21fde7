/*
 * Adds an mSpace-pixel gap to the left, right and bottom of every RecyclerView item, and a top gap
 * only to the item at adapter position 0.
 */
package cn.brilelix.partybuild.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
    //设置偏移量
    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //设置左部的偏移量
        outRect.left = mSpace;
        //设置右部的偏移量
        outRect.right = mSpace;
        //设置底部的偏移量
        outRect.bottom = mSpace;
        //这里对第1个item特殊处理
        if (parent.getChildAdapterPosition(view) == 0) {
           // 设置顶部的偏移量
            outRect.top = mSpace;
        }
    }

    public SpaceItemDecoration(int mSpace) {
        this.mSpace = mSpace;
    }
}
