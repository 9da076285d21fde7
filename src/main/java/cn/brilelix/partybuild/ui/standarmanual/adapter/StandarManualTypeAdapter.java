/*
 * Binds a list of StandarManualType items to RecyclerView rows. Each row shows the item's name in
 * the title TextView of the adapter_standar_manual_type layout.
 */
package cn.brilelix.partybuild.ui.standarmanual.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.standarmanual.data.StandarManualType;

import java.util.List;

public class StandarManualTypeAdapter extends BaseAdapter {

    public StandarManualTypeAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_standar_manual_type));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, and then the title is set. mList must hold
        // StandarManualType objects, or the cast on the next line throws ClassCastException.
        super.onBindViewHolder(holder, position);
        StandarManualType standarManualType = (StandarManualType) mList.get(position);
        ((ViewHolder) holder).title.setText(standarManualType.getName());
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;


        public ViewHolder(View convertView) {
            super(convertView);
            // The view is looked up once per holder, so binding only has to set the text.
            title = (TextView) convertView.findViewById(R.id.title);
        }
    }
}
