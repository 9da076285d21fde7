/*
 * Ranks LoveVolTime entries by volunteer hours, showing each value with a "小时" suffix.
 * getItemViewType marks an item whose volId is -1092L as the grid type, and onCreateViewHolder
 * inflates a nested RecyclerView for it and an adapter_love_list row for every other item. Binding
 * the grid row builds a fresh LoveVolTimeGridAdapter over topThree in a 3-column grid, while other
 * rows show the item's name, hours and photo. The rank number comes from the superclass bind.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.love;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.voluntaryservice.LoveVolTime;

import java.util.List;

public class LoveVolTimeAdapter extends LoveListBaseAdapter {

    /**
     * Entries for the nested grid; held by reference and read only when the grid row is bound.
     */
    private List<LoveVolTime> topThree;


    public LoveVolTimeAdapter(Context context, List list, List<LoveVolTime> topThree) {
        super(context, list);
        this.topThree = topThree;
    }

    @Override
    public int getItemViewType(int position) {
        // The cast expects only LoveVolTime items; any other type throws ClassCastException.
        LoveVolTime volTime = (LoveVolTime) mList.get(position);
        // Here the volId field, not a person id, selects the grid type, and the same check decides
        // which holder class the bind receives.
        if (-1092L == volTime.getVolId()) {
            return ITEM_TYPE.TYPE_RECY_GRID.ordinal();
        } else {
            return ITEM_TYPE.TYPE_RECY_VERTICAL.ordinal();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.TYPE_RECY_GRID.ordinal()) {
            return new ViewHolderGrid(inflateViewLayout(parent, R.layout.adapter_volu_service_recy));
        } else {
            return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_love_list));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs first so the superclass writes the rank number; it skips ViewHolderGrid holders.
        super.onBindViewHolder(holder, position);

        if (holder instanceof ViewHolderGrid) {
            ViewHolderGrid holderGrid = (ViewHolderGrid) holder;
            // A fresh grid adapter and layout manager are made on each bind of the grid row, using
            // topThree as it is at that moment.
            LoveVolTimeGridAdapter gridAdapter = new LoveVolTimeGridAdapter(cxt, topThree);
            holderGrid.recycleview.setLayoutManager(new GridLayoutManager(cxt, 3));
            holderGrid.recycleview.setBackgroundResource(R.drawable.ranking_list_bg);
            holderGrid.recycleview.setAdapter(gridAdapter);
        } else {
            LoveVolTime volTime = (LoveVolTime) mList.get(position);
            LoveListBaseAdapter.ViewHolder viewHolder = (LoveListBaseAdapter.ViewHolder) holder;

            viewHolder.name.setText(volTime.getVolName());
            viewHolder.time.setText(volTime.getVolTime() + "小时");
            String picUrl = volTime.getPhotoUri();
            // Clearing the drawable before setting the default background keeps a recycled holder
            // from still showing an earlier photo.
            if (picUrl == null || picUrl.isEmpty()) {
                viewHolder.headPic.setImageDrawable(null);
                viewHolder.headPic.setBackgroundResource(R.drawable.default_header);
            } else {
                showPic(picUrl, viewHolder.headPic);
            }
        }
    }


    protected class ViewHolderGrid extends RecyclerView.ViewHolder {

        public RecyclerView recycleview;

        public ViewHolderGrid(@NonNull View itemView) {
            super(itemView);
            recycleview = itemView.findViewById(R.id.recycleview);
        }
    }


    /**
     * The ordinals 0 and 1 serve as the view type ints shared by getItemViewType and
     * onCreateViewHolder.
     */
    protected enum ITEM_TYPE {
        TYPE_RECY_GRID, TYPE_RECY_VERTICAL
    }
}
