/*
 * Adapts a list of strings to a RecyclerView whose row layout a subclass supplies through
 * getLayoutId. Binding first runs the base class bind, which sets the row background and click
 * listener. It then fills the row's view with id text with that string, or hides the view when the
 * string is empty.
 */
package cn.brilelix.partybuild.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public abstract class StringAdapter extends BaseAdapter {

    public StringAdapter(Context cxt, List<String> list) {
        super(cxt, list);
    }

    protected abstract int getLayoutId();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StringAdapter.ViewHolder(inflateViewLayout(parent, getLayoutId()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The base class is used as a raw type, so each item is cast back to String here.
        String value = (String) mList.get(position);
        StringAdapter.ViewHolder viewHolder = (StringAdapter.ViewHolder) holder;
        // When the inflated layout has no view with id text, the row is left exactly as inflated.
        if (viewHolder.text != null)
            if (StringUtil.isNotEmpty(value)) {
                // Visibility is set again because a recycled holder may have been set to GONE for
                // an earlier empty string.
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.text.setText(value);
            } else
                viewHolder.text.setVisibility(View.GONE);

    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                // Shows a short toast only if this lookup throws; when the id is just absent the
                // field stays null and binding skips it.
                text = itemView.findViewById(R.id.text);
            } catch (Exception e) {
                Toast.makeText(cxt, "缺少textId", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
