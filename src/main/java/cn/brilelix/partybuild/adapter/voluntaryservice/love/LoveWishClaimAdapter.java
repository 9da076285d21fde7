/*
 * Ranks LoveWishClaim entries by claimed wishes, showing each count with a "个" suffix.
 * getItemViewType marks an item whose personId is -1092L as the grid type, and onCreateViewHolder
 * inflates a nested RecyclerView for it and an adapter_love_list row for every other item. Binding
 * the grid row builds a fresh LoveWishClaimGridAdapter over topThree in a 3-column grid, while
 * other rows show the item's name, count and photo. The rank number comes from the superclass
 * bind.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.love;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.voluntaryservice.LoveWishClaim;

import java.util.List;

public class LoveWishClaimAdapter extends LoveListBaseAdapter {


    /**
     * Entries for the nested grid; held by reference and read only when the grid row is bound.
     */
    private List<LoveWishClaim> topThree;


    public LoveWishClaimAdapter(Context context, List list, List<LoveWishClaim> topThree) {
        super(context, list);
        this.topThree = topThree;
    }

    @Override
    public int getItemViewType(int position) {
        // The cast expects only LoveWishClaim items; any other type throws ClassCastException.
        LoveWishClaim personTimes = (LoveWishClaim) mList.get(position);
        // The same id check decides the view type, so it also decides which holder class
        // onBindViewHolder gets.
        if (-1092L == personTimes.getPersonId()) {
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
            // A fresh grid adapter and layout manager are created on every bind of the grid row,
            // reading topThree as it is then.
            LoveWishClaimGridAdapter gridAdapter = new LoveWishClaimGridAdapter(cxt, topThree);
            holderGrid.recycleview.setLayoutManager(new GridLayoutManager(cxt, 3));
            holderGrid.recycleview.setBackgroundResource(R.drawable.ranking_list_bg);
            holderGrid.recycleview.setAdapter(gridAdapter);
        } else {
            LoveWishClaim volTime = (LoveWishClaim) mList.get(position);
            LoveListBaseAdapter.ViewHolder viewHolder = (LoveListBaseAdapter.ViewHolder) holder;

            viewHolder.name.setText(volTime.getName());
            viewHolder.time.setText(volTime.getNums() + "个");
            String picUrl = volTime.getMemPhotoUri();
            // Clearing the drawable before the default background keeps a recycled holder from
            // showing the previous person's photo.
            if (picUrl == null || picUrl.isEmpty()) {
                viewHolder.headPic.setImageDrawable(null);
                viewHolder.headPic.setBackgroundResource(R.drawable.default_header);
            } else {
                showPic(picUrl,viewHolder.headPic);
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
     * The ordinals 0 and 1 are the view type ints that getItemViewType returns and
     * onCreateViewHolder checks.
     */
    protected enum ITEM_TYPE {
        TYPE_RECY_GRID, TYPE_RECY_VERTICAL
    }
}
