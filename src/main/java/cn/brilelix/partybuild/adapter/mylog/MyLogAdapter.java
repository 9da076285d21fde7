/*
 * Shows one row per MyLog entry. Each bind builds an HTML string that wraps the entry's module in
 * a red font tag and follows it with the description. Html.fromHtml then renders that string into
 * the title. The divider view is hidden only under the final row.
 */
package cn.brilelix.partybuild.adapter.mylog;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.mylog.MyLog;

import java.util.List;

/**
 * 文件描述：我的日志
 */
public class MyLogAdapter extends BaseAdapter {

    public MyLogAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_mylog));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final MyLog model = (MyLog) mList.get(position);
        // Both branches set visibility because RecyclerView reuses holders. Without the else, a
        // holder last bound as the final row would keep its divider hidden after scrolling.
        if (position == mList.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        // Module "X" and description "Y" give 在<font color="#FF0000">X</font>Y, which shows X in
        // red. A null from either getter becomes the text "null" through string concatenation.
        String value = "在" + "<font color=\"#FF0000\">" + model.getModule() + "</font>" + model.getDescription();
        // API 24 added the overload that takes flags; older releases only have the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= 24) {
            viewHolder.title.setText(Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT));
        } else {
            viewHolder.title.setText(Html.fromHtml(value));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View state, line;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            state =  itemView.findViewById(R.id.state);
            title = (TextView) itemView.findViewById(R.id.title);
            line = itemView.findViewById(R.id.line);
        }
    }
}
