/*
 * Binds PromiseModel entries from the list held by BaseAdapter into RecyclerView rows, each a
 * white rounded card with the promise title, the publisher's name and the date. onCreateViewHolder
 * inflates adapter_promise, and the inner ViewHolder looks up its three TextViews once per row
 * view. onBindViewHolder casts the entry at the position to PromiseModel and fills those views, so
 * every list element must be a PromiseModel.
 */
package cn.brilelix.partybuild.ui.promise.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.promise.data.PromiseModel;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

/**
 * 承诺 Adapter
 *
 */

public class PromiseAdapter extends BaseAdapter{

    /**
     * The raw List goes to BaseAdapter, which keeps it as mList and the context as cxt for the
     * bind step.
     */
    public PromiseAdapter(Context cxt, List mList) {
        super(cxt, mList);
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_promise));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView content, name, time;

        public ViewHolder(View itemView) {
            super(itemView);
            content =  itemView.findViewById(R.id.content);
            name = itemView.findViewById(R.id.name);
            time =  itemView.findViewById(R.id.time);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The background is set again on every bind, so each recycled row gets the same card
        // drawable.
        holder.itemView.setBackground(ContextCompat.getDrawable(cxt,R.drawable.corners_bg_white));

        PromiseModel model = (PromiseModel) mList.get(position);
        ViewHolder mHolder = (ViewHolder) holder;
        // Each field is set in both branches, so a recycled holder never keeps text from the row
        // it showed before; an empty title clears the view.
        if (StringUtil.isNotEmpty(model.getPromiseTitle())) {
            mHolder.content.setText(model.getPromiseTitle());
        } else {
            mHolder.content.setText("");
        }
        // The publisher label is only added when a name exists, so an empty name leaves a blank
        // line rather than a bare label.
        if (StringUtil.isNotEmpty(model.getMemName())) {
            mHolder.name.setText("发布人： " + model.getMemName());
        } else {
            mHolder.name.setText("");
        }
        // Only the first ten characters (yyyy-MM-dd) are kept, so any non-empty date must have at
        // least ten or substring throws.
        if (StringUtil.isNotEmpty(model.getPromiseDate())) {
            String time = model.getPromiseDate().substring(0,10);
            mHolder.time.setText(time);
        } else {
            mHolder.time.setText("");
        }

    }



}
