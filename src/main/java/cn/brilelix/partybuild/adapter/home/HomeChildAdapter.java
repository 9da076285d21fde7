/*
 * Binds Article entries to small tiles inflated from adapter_home_child, each with an optional
 * icon, a title and a count. HomeAdapter uses it as its nested grid adapter, and
 * ColumnChildAdapter builds on it for the column editor. The constructor stores the click listener
 * passed in. The ViewHolder also implements ItemTouchHelperViewHolder, so it changes the tile
 * background when selected and again when cleared.
 */
package cn.brilelix.partybuild.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.helper.ItemTouchHelperViewHolder;
import cn.brilelix.partybuild.data.home.Article;

import java.util.List;

public class HomeChildAdapter extends BaseAdapter {

    public HomeChildAdapter(Context cxt, BaseAdapter.AdapterItemClickListen adapterItemClickListen, List<Article> mList) {
        super(cxt, mList);
        this.mAdapterItemClickListen = adapterItemClickListen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_home_child));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Article childData = (Article) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // getImgRes supplies a drawable resource id; 0 means no icon, so the icon view is set to
        // GONE.
        if (childData.getImgRes() != 0) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(childData.getImgRes());
        } else
            viewHolder.icon.setVisibility(View.GONE);
        viewHolder.name.setText(childData.getTitle());
        viewHolder.name.setSelected(true);
        viewHolder.count.setText(childData.getReadNums());
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public ImageView icon;
        /**
         * Looked up here but not set by this adapter's binding; ColumnChildAdapter toggles it for
         * delete mode.
         */
        public ImageView delLabel;
        public TextView name;
        public TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            delLabel = (ImageView) itemView.findViewById(R.id.del_label);
            name = (TextView) itemView.findViewById(R.id.name);
            count = (TextView) itemView.findViewById(R.id.count);
        }


        /**
         * Uses the colorEaeaea background while selected; onItemClear puts back
         * shape_blank_moreinfo.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundResource(R.color.colorEaeaea);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundResource(R.drawable.shape_blank_moreinfo);
        }
    }
}
