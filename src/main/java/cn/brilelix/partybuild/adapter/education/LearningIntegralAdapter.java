/*
 * Shows a points ranking in which one special row hosts a nested three-column grid of top-three
 * entries, and every other row shows one member's rank, name, points and photo. getItemViewType
 * picks the row kind from the member id, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it in. The top-three list is supplied separately from the main list at
 * construction.
 */
package cn.brilelix.partybuild.adapter.education;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.voluntaryservice.love.LoveListBaseAdapter;
import cn.brilelix.partybuild.data.education.LearningIntegral;

import java.util.List;

public class LearningIntegralAdapter extends LoveListBaseAdapter {
    /**
     * Entries shown in the grid row; held by reference and handed to a fresh grid adapter on each
     * bind of that row.
     */
    private List<LearningIntegral> topThree;

    public LearningIntegralAdapter(Context cxt, List list, List<LearningIntegral> topThree) {
        super(cxt, list);
        this.topThree = topThree;
    }

    @Override
    public int getItemViewType(int position) {
        LearningIntegral data = (LearningIntegral) mList.get(position);
        // A member id of exactly -2038 selects the grid row; every other id gets a normal list
        // row.
        if (-2038 == data.getMemberId()) {
            return ITEM_TYPE.TYPE_RECY_GRID.ordinal();
        } else {
            return ITEM_TYPE.TYPE_RECY_VERTICAL.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.TYPE_RECY_GRID.ordinal()) {
            return new ViewHolderGrid(inflateViewLayout(parent, R.layout.recy));
        }
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_love_list));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderGrid) {
            ViewHolderGrid hdGrid = (ViewHolderGrid) holder;
            // A new nested adapter and a three-column GridLayoutManager are set on every bind of
            // the grid row, so changes to topThree appear once that row is rebound.
            LearningIntegralGridAdapter gridAdapter = new LearningIntegralGridAdapter(cxt, topThree);
            hdGrid.recycleview.setLayoutManager(new GridLayoutManager(cxt, 3));
            hdGrid.recycleview.setBackgroundResource(R.drawable.ranking_list_bg);
            hdGrid.recycleview.setAdapter(gridAdapter);
        } else {
            LearningIntegral listData = (LearningIntegral) mList.get(position);
            ViewHolder hd = (ViewHolder) holder;
            // The displayed rank is the position plus 3, so the entry at position 1 shows 4 and
            // the entry at position 2 shows 5.
            hd.num.setText((position + 3) + "");
            hd.name.setText(listData.getMemberName());
            hd.time.setText(listData.getPoints() + "分");
            showPic(listData.getPhotoUri(), hd.headPic);
        }
    }

    protected class ViewHolderGrid extends RecyclerView.ViewHolder {
        public RecyclerView recycleview;

        public ViewHolderGrid(View view) {
            super(view);
            recycleview = view.findViewById(R.id.recycleview);
        }
    }

    /**
     * The ordinals serve as view-type ids: TYPE_RECY_GRID is 0 and TYPE_RECY_VERTICAL is 1.
     */
    protected enum ITEM_TYPE {
        TYPE_RECY_GRID,
        TYPE_RECY_VERTICAL
    }
}
