/*
 * Binds a list of MeetingInfo rows into RecyclerView cards built from the adapter_meeting layout.
 * onCreateViewHolder inflates a card and caches its views in ViewHolder. onBindViewHolder fills in
 * the title and type, then shows or hides the unread point, the organ name and one of four status
 * labels. The isMemberUser flag is fixed at construction and switches every card between a bare
 * view for ordinary members and the full view with read and join state. setDefaultTypes supplies
 * the type text used when a row has no type name.
 */
package cn.brilelix.partybuild.data.meeting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class MeetingAdapter extends BaseAdapter {
    /**
     * Fixed per instance; the two-argument constructor leaves it false, so that adapter shows the
     * full card.
     */
    private boolean isMemberUser;//判断是否是普通用户
    /**
     * Fallback text for the type label; it stays null until setDefaultTypes is called.
     */
    private String defaultTypes;

    public MeetingAdapter(Context context, List list, boolean isMemberUser) {
        super(context, list);
        this.isMemberUser = isMemberUser;
    }

    /**
     * Looks each view up once per inflated card, so binding only has to set text and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView type;
        View remindPoint;
        TextView date;
        TextView organName;
        private final TextView mTv_notice;
        private final TextView mTv_leave;
        private final TextView mTv_join;
        private final TextView mTv_over;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            type = (TextView) view.findViewById(R.id.type);
            remindPoint = view.findViewById(R.id.remind_point);
            date = (TextView) view.findViewById(R.id.date);
            organName = (TextView) view.findViewById(R.id.organ_name);
            mTv_notice = view.findViewById(R.id.tv_notice);//待通知
            mTv_leave = view.findViewById(R.id.tv_leave);//缺席
            mTv_join = view.findViewById(R.id.tv_join);//参加
            mTv_over = view.findViewById(R.id.tv_over);//结束
        }
    }

    public MeetingAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_meeting));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The list must hold MeetingInfo objects; any other element type fails on this cast.
        MeetingInfo info = (MeetingInfo) mList.get(position);
        ViewHolder tHolder = (ViewHolder) holder;
        tHolder.title.setText(info.getTheme());
        // Both branches set the text because a held card is reused for other rows, and an empty or
        // null type name falls back to defaultTypes. The red point below then shows only when
        // isRead is 0 and the user is not a member, so isRead 1 hides it.
        if (!TextUtils.isEmpty(info.getTypeName()))
            tHolder.type.setText(info.getTypeName());
        else
            tHolder.type.setText(defaultTypes);
        //未读就是0
        if (info.getIsRead() == 0 && !isMemberUser)
            tHolder.remindPoint.setVisibility(View.VISIBLE);
        else
            tHolder.remindPoint.setVisibility(View.GONE);
        // The organ name appears only for non-members and only when StringUtil.isNotNull accepts
        // it; otherwise the view is removed from the layout with GONE.
        if (StringUtil.isNotNull(info.getOrganName()) && !isMemberUser) {
            tHolder.organName.setVisibility(View.VISIBLE);
            tHolder.organName.setText(info.getOrganName());
        } else
            tHolder.organName.setVisibility(View.GONE);
        // Members see none of the four status labels.
        if (isMemberUser) {
            tHolder.mTv_notice.setVisibility(View.GONE);
            tHolder.mTv_join.setVisibility(View.GONE);
            tHolder.mTv_leave.setVisibility(View.GONE);
            tHolder.mTv_over.setVisibility(View.GONE);
        } else {
            // For non-members exactly one label is made visible and the other three are set GONE,
            // so a recycled card never keeps a label from its previous row. Matching uses contains
            // and runs in the order WaitJoin, HasJoin, Leave, so a status such as "HasJoinX" still
            // counts as joined. A null status, or one that matches none of the three, shows the
            // ended label.
            if (info.getJoinStatus() != null)//加入状态 WaitJoin（待通知） HasJoin（已参加） Leave（缺席）
                if (info.getJoinStatus().contains("WaitJoin")) {
                    tHolder.mTv_join.setVisibility(View.GONE);
                    tHolder.mTv_leave.setVisibility(View.GONE);
                    tHolder.mTv_over.setVisibility(View.GONE);
                    tHolder.mTv_notice.setVisibility(View.VISIBLE);
                } else if (info.getJoinStatus().contains("HasJoin")) {
                    tHolder.mTv_notice.setVisibility(View.GONE);
                    tHolder.mTv_leave.setVisibility(View.GONE);
                    tHolder.mTv_over.setVisibility(View.GONE);
                    tHolder.mTv_join.setVisibility(View.VISIBLE);
                } else if (info.getJoinStatus().contains("Leave")) {
                    tHolder.mTv_notice.setVisibility(View.GONE);
                    tHolder.mTv_join.setVisibility(View.GONE);
                    tHolder.mTv_over.setVisibility(View.GONE);
                    tHolder.mTv_leave.setVisibility(View.VISIBLE);
                } else {
                    tHolder.mTv_notice.setVisibility(View.GONE);
                    tHolder.mTv_join.setVisibility(View.GONE);
                    tHolder.mTv_leave.setVisibility(View.GONE);
                    tHolder.mTv_over.setVisibility(View.VISIBLE);
                }
            else {
                tHolder.mTv_notice.setVisibility(View.GONE);
                tHolder.mTv_join.setVisibility(View.GONE);
                tHolder.mTv_leave.setVisibility(View.GONE);
                tHolder.mTv_over.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only rows bound after this call pick up the new text.
     */
    public void setDefaultTypes(String defaultTypes) {
        this.defaultTypes = defaultTypes;
    }
}
