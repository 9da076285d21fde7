/*
 * Lists OrganLife meetings, filling theme, type name, time and organisation name on each bind. The
 * isMemberUser flag set at construction decides two things. The unread dot appears only for member
 * users on items whose isRead is 0, and the organisation name appears only for non-member users.
 * When an item has no type name, its type shows defaultTypes, so setDefaultTypes should be called
 * before the list is bound.
 */
package cn.brilelix.partybuild.adapter.organlife;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.organlife.OrganLife;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

/**
 * 三会一课
 */
public class OrganLifeAdapter extends BaseAdapter {

    /**
     * Fixed for the adapter's life. The two-argument constructor leaves it false, so no unread dot
     * ever shows and organisation names are allowed.
     */
    private boolean isMemberUser;

    public OrganLifeAdapter(Context cxt, List list, boolean isMemberUser) {
        super(cxt, list);
        this.isMemberUser = isMemberUser;
    }
    public OrganLifeAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_organ_life));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OrganLife model = (OrganLife) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(model.getTheme());

        // If defaultTypes was never set it is null, and TextView shows null as empty text.
        if(!TextUtils.isEmpty(model.getTypeName())) {
            viewHolder.type.setText(model.getTypeName());
        }else {
            viewHolder.type.setText(defaultTypes);
        }

        // Both branches set visibility because holders are recycled between items. For example,
        // isRead 0 with a member user shows the dot, while isRead 1 or a non-member user hides it.
        if(model.getIsRead() ==0 && isMemberUser) {
            viewHolder.remindPoint.setVisibility(View.VISIBLE);
        }else {
            viewHolder.remindPoint.setVisibility(View.GONE);
        }
        viewHolder.date.setText(model.getTime());
        if(StringUtil.isNotNull(model.getOrganName()) && !isMemberUser){
            //非党员用户且机构名称不为空时，放开机构名称显示
            viewHolder.organName.setVisibility(View.VISIBLE);
            viewHolder.organName.setText(model.getOrganName());

        }else {
            viewHolder.organName.setVisibility(View.GONE);
        }

    }

    /**
     * Fallback label for items whose getTypeName is empty. It is read on every bind, so a change
     * affects only rows bound afterward.
     */
    private String defaultTypes;
    public void setDefaultTypes(String defaultTypes){
        this.defaultTypes = defaultTypes;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, type, date, organName;
        View remindPoint;
        private final TextView mTv_notice;
        private final TextView mTv_leave;
        private final TextView mTv_join;
        private final TextView mTv_over;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            type = (TextView) itemView.findViewById(R.id.type);
            remindPoint = itemView.findViewById(R.id.remind_point);
            date = (TextView) itemView.findViewById(R.id.date);
            organName = (TextView) itemView.findViewById(R.id.organ_name);
            // 会议标志
            mTv_notice = (TextView) itemView.findViewById(R.id.tv_notice);
            mTv_leave = (TextView) itemView.findViewById(R.id.tv_leave);
            mTv_join = (TextView) itemView.findViewById(R.id.tv_join);
            mTv_over = (TextView) itemView.findViewById(R.id.tv_over);
        }
    }
}
