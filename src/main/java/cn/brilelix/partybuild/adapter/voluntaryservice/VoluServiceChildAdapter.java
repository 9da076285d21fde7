/*
 * Binds each row to a VoluService.DataBean, showing its activity title and, after a fixed label,
 * its start date.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.VoluService;

import java.util.List;

/**
 * 志愿活动列表的一行：活动标题与开始时间；点击交出该行的 VoluService.DataBean。
 */
public class VoluServiceChildAdapter extends BaseAdapter {

    public VoluServiceChildAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_volu_service_child));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The raw List accepts any element, but every item must be a VoluService.DataBean or this
        // cast throws; the start date is shown as received, without formatting.
        VoluService.DataBean data = (VoluService.DataBean) mList.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.title.setText(data.getActiTitle());
        vh.date.setText("开始时间：" + data.getActiStartDate());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            date = v.findViewById(R.id.date);
        }
    }
}
