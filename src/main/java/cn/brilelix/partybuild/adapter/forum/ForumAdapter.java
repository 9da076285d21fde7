/*
 * Binds a list of Forum posts to RecyclerView rows inflated from adapter_forum. Each row shows the
 * title, author, creation date, view count and approved-reply count. onCreateViewHolder builds a
 * ViewHolder that looks up the five TextViews once. onBindViewHolder casts the list entry at the
 * position to Forum and fills those views.
 */
package cn.brilelix.partybuild.adapter.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.forum.Forum;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class ForumAdapter extends BaseAdapter {


    public ForumAdapter(Context cxt, List mList) {
        super(cxt, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_forum));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Forum data = (Forum) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Title, author and date are set only when StringUtil.isNotNull accepts them; otherwise
        // that TextView is left as it was.
        if (StringUtil.isNotNull(data.getTitle()))
            viewHolder.title.setText(data.getTitle());

        if (StringUtil.isNotNull(data.getCreateUserName())) {
            viewHolder.person.setText(data.getCreateUserName());
        }
        if (StringUtil.isNotNull(data.getCreateDate())) {
            viewHolder.time.setText(data.getCreateDate());
        }
        // Both counts are written on every bind with a label prefix; for example, a view count of
        // 12 shows as 阅：12.
        viewHolder.readNum.setText("阅：" + data.getViewCount());
        viewHolder.reply.setText("回复：" + data.getReplyPassCount());
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView person;
        public TextView readNum;
        public TextView reply;
        public TextView time;
        public TextView title;


        /**
         * Views are found once per holder here, so binding a row does not repeat the findViewById
         * lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            person = (TextView) itemView.findViewById(R.id.person);
            readNum = (TextView) itemView.findViewById(R.id.readNum);
            reply = (TextView) itemView.findViewById(R.id.reply);
            time = (TextView) itemView.findViewById(R.id.time);
            title = (TextView) itemView.findViewById(R.id.title);
        }

    }
}
