/*
 * Shows each ActionConditon's name in a single-TextView row inflated from R.layout.textview. The
 * ViewHolder fixes the text view's size, selector background and padding once when it is created.
 * onBindViewHolder then sets the row background and the name text on every bind.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.ActionConditon;
import cn.brilelix.partybuild.util.DensityUtil;

import java.util.List;

public class MicroActionConditionAdapter extends BaseAdapter {
    public MicroActionConditionAdapter(Context context, List list) {
        super(context, list);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.textview));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // A new drawable is fetched on every bind and set on the row root, separate from the
        // selector the holder put on the TextView itself.
        holder.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.white_bg_gray_selector));
        // The cast expects only ActionConditon items in the list; any other type throws
        // ClassCastException.
        ActionConditon actionConditon = (ActionConditon) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textview.setText(actionConditon.getName());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textview = itemView.findViewById(R.id.textview);

            // Full-width, wrap-height params replace those from the inflated layout, so each
            // condition spans the list width.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            textview.setLayoutParams(layoutParams);
            textview.setBackgroundResource(R.drawable.condition_adapter_item_selector);
            // Padding is 10dp left and right and 8dp top and bottom, converted to pixels by
            // DensityUtil; cxt is reachable here because ViewHolder is an inner class of the
            // adapter.
            textview.setPadding(DensityUtil.dip2px(cxt, 10), DensityUtil.dip2px(cxt, 8), DensityUtil.dip2px(cxt, 10), DensityUtil.dip2px(cxt, 8));

        }
    }
}
