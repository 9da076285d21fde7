/*
 * Shows a plain list of strings as selectable rows, each bound to a single TextView from the
 * textview layout. Sizing, padding and a background selector are applied once, when a holder is
 * created. The item view's own background is reset on each bind.
 */
package cn.brilelix.partybuild.adapter.organlife;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.util.DensityUtil;

import java.util.List;

public class OrganLifeConditionAdapter extends BaseAdapter {

    private String tag;
    public OrganLifeConditionAdapter(Context cxt, List list,String tag) {
        super(cxt,list);
        this.tag = tag;
    }

    public OrganLifeConditionAdapter(Context cxt, List list) {
        super(cxt,list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.textview));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.white_bg_gray_selector));
        ViewHolder viewHolder = (ViewHolder) holder;
        // Elements of mList must be String; any other type fails this cast with a
        // ClassCastException.
        String text = (String) mList.get(position);
        viewHolder.textview.setText(text);
    }

    /**
     * Non-static inner class, so its constructor can read the outer adapter's cxt for the
     * dp-to-pixel conversion.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView textview;

        public ViewHolder(View itemView) {
            super(itemView);
            textview = (TextView) itemView.findViewById(R.id.textview);
            // Full width and content height, so each row spans the list. The padding is 10dp left
            // and right and 8dp top and bottom, converted to pixels for the device.
            ViewGroup.LayoutParams lParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textview.setLayoutParams(lParams);
            textview.setBackgroundResource(R.drawable.condition_adapter_item_selector);
            textview.setPadding(DensityUtil.dip2px(cxt, 10),DensityUtil.dip2px(cxt, 8),DensityUtil.dip2px(cxt, 10),DensityUtil.dip2px(cxt, 8));
        }
    }
}
