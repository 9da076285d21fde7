/*
 * Shows a list of OrganizationModel names in one of two styles fixed at construction, and reports
 * taps on a name to the item-click listener. The same showType value drives the view type, the
 * inflated layout and the arrow and colour styling. Each tapped element is passed on as it sits in
 * the list.
 */
package cn.brilelix.partybuild.admin.adapter.warning;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.OrganizationModel;

import java.util.List;

public class OrganSelectChildViewAdapter extends BaseAdapter{
    private  int showType;  // showType==1时，展示在翻页区域显示箭头，展示在选项区域不显示箭头

    public OrganSelectChildViewAdapter(Context cxt, List list, int showType) {
        super(cxt, list);
        this.showType=showType;
    }
    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so one adapter never mixes the two layouts.
        return showType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int  viewType) {
        // Any showType other than 1 falls back to the vertical item layout.
        if(showType==1){
            return new ViewHolder(inflateViewLayout(parent, R.layout.item_organ_select));
        }else{
            return new ViewHolder(inflateViewLayout(parent, R.layout.item_organ_select_vertical));
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int  position) {
        // Each list element must be an OrganizationModel, or this cast throws ClassCastException.
        OrganizationModel  model= (OrganizationModel) mList.get(position);
        ViewHolder vh=(ViewHolder)holder;
        vh.name.setText(model.getName());
        // Style 1 shows the arrow and the accent text colour. Any other value hides the arrow with
        // GONE, so it takes no space, and uses grey text.
        if(showType==1){
            vh.arrow.setVisibility(View.VISIBLE);
            vh.name.setTextColor(Color.parseColor("#228eee"));
        }else{
            vh.arrow.setVisibility(View.GONE);
            vh.name.setTextColor(Color.parseColor("#666666"));
        }

        // The lambda keeps the bound position and reads the element again with mList.get when the
        // tap happens.
        vh.name.setOnClickListener(view -> {
            // When no listener has been set, taps are ignored.
            if (OrganSelectChildViewAdapter.this.mAdapterItemClickListen != null){
                OrganSelectChildViewAdapter.this.mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
            }
        });

    }
    protected  class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public ImageView arrow;
        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.organ_name);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
        }
    }

}
