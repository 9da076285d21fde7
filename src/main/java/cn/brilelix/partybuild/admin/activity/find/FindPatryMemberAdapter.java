/*
 * Recycler adapter for PartyMember.Data.DataBean rows. Each row inflates adapter_garde_dynamics
 * and shows getName in the title view and getOrganName in the time view.
 */
package cn.brilelix.partybuild.admin.activity.find;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;

import java.util.List;

public class FindPatryMemberAdapter  extends BaseAdapter {


    private boolean showTime;

    public FindPatryMemberAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_garde_dynamics));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Each item in mList is cast to DataBean, so the list must hold only that type or binding
        // throws ClassCastException.
        ViewHolder myHolder = (ViewHolder) holder;
        myHolder.title.setText(((PartyMember.Data.DataBean)mList.get(position)).getName());
        myHolder.time.setText(((PartyMember.Data.DataBean)mList.get(position)).getOrganName());
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, time;
        ImageView isTop;

        /**
         * The views are looked up once per holder and reused each time the row is bound again.
         */
        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            isTop = (ImageView) view.findViewById(R.id.isTop);
        }
    }
}
