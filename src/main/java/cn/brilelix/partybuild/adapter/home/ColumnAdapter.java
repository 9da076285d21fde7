/*
 * Binds HomeData columns to rows inflated from adapter_column, each with a title and a nested
 * RecyclerView laid out as a four-column grid. It also implements OnStartDragListener, so a holder
 * can ask for a drag. That request is forwarded to mItemTouchHelper when one is held.
 */
package cn.brilelix.partybuild.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.helper.OnStartDragListener;
import cn.brilelix.partybuild.data.home.HomeData;

import java.util.List;

public class ColumnAdapter extends BaseAdapter implements OnStartDragListener{

    private ItemTouchHelper mItemTouchHelper;
    public ColumnAdapter(Context cxt, List mList) {
        super(cxt, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_column));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        HomeData data = (HomeData) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTitle.setText(data.getTitle());
        // Each bind gives the nested list a new GridLayoutManager with four spans. This replaces
        // any manager left from the holder's previous row.
        viewHolder.recy.setLayoutManager(new GridLayoutManager(cxt, 4));
        data.getMobileVOs();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitle;
        public RecyclerView recy;

        /**
         * Holds the column title and the nested grid list found in the inflated row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            recy = (RecyclerView) itemView.findViewById(R.id.recy);
        }
    }

    /**
     * Hands the holder to mItemTouchHelper to begin a drag, when mItemTouchHelper has been set.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        if (mItemTouchHelper != null) {
            mItemTouchHelper.startDrag(viewHolder);
        }
    }
}
