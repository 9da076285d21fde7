/*
 * Base for a two-section organization picker list. Row 0 uses one layout and every later row uses
 * another. Both layouts hold a nested RecyclerView, and the second also has a title. Filling the
 * rows is left to subclasses, which cast to the holders declared here.
 */
package cn.brilelix.partybuild.admin.adapter.warning;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;

import java.util.List;

public class OrganBaseAdapter extends BaseAdapter {
    protected enum ITEM_TYPE{TYPE1,TYPE2,TYPE3,TYPE4};

    public OrganBaseAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public int getItemViewType(int position) {
        // The row type depends only on position. Position 0 gets TYPE1's ordinal, 0, and every
        // other position gets TYPE2's ordinal, 1.
        if (position == 0) return ITEM_TYPE.TYPE1.ordinal();
        else return ITEM_TYPE.TYPE2.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE1's ordinal falls through to the second layout.
        if (viewType == ITEM_TYPE.TYPE1.ordinal()){
            return new ViewHolder1(inflateViewLayout(parent, R.layout.layout_home_organ_select));
        }else {
            return new ViewHolder2(inflateViewLayout(parent, R.layout.adapter_home_organ_selected));
        }
    }

    /**
     * Both holders are package-private so subclasses in this package can cast to them and reach
     * the nested list looked up by the recycleview id.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder{
        RecyclerView recy;
        public ViewHolder1(View itemView) {
            super(itemView);
            recy = (RecyclerView) itemView.findViewById(R.id.recycleview);
        }
    }
    class ViewHolder2 extends RecyclerView.ViewHolder{
        RecyclerView recy;
        TextView title;
        public ViewHolder2(View itemView) {
            super(itemView);
            recy = (RecyclerView) itemView.findViewById(R.id.recycleview);
            title = itemView.findViewById(R.id.title);
        }
    }

}
