/*
 * Shows each OrganPerson in an inner list as one row with name and post. DetailAdapter creates it
 * for groups of type "list".
 */
package cn.brilelix.partybuild.admin.adapter.organlife;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.organlife.OrganPerson;

import java.util.List;

public class DetailListItemAdapter extends BaseAdapter {


    public DetailListItemAdapter(Context cxt, List beans) {
        super(cxt, beans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new ViewHolderHeader(inflateViewLayout(parent, R.layout.adapter_organ_detail_list_item));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrganPerson bean = (OrganPerson) mList.get(position);
        final ViewHolderHeader viewHolder = (ViewHolderHeader) holder;

        viewHolder.name.setText(bean.getName());
        // Name and post are passed to setText as they come, with no empty-value fallback.
        viewHolder.job.setText(bean.getPost());
    }


    protected class ViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView job;
        public TextView name;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            job = (TextView) itemView.findViewById(R.id.job);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
