/*
 * Binds Memorabilia items to rows inflated from adapter_memorabilia_today, with the year drawn in
 * color666 instead of white. Apart from that it follows the same order: background and click
 * listener first, then the four text fields, each cleared when its value is empty so that recycled
 * rows show no stale text.
 */
package cn.brilelix.partybuild.ui.memorabilia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.memorabilia.data.Memorabilia;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class ToDayAdapter extends BaseAdapter {


    /**
     * onBindViewHolder casts every list element to Memorabilia, so the list given here may hold
     * only that type.
     */
    public ToDayAdapter(Context cxt, List mList) {
        super(cxt, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_memorabilia_today));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        holder.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.bg_selected_memorabilia));
        // position is fixed when the row is bound. A click after the list shifts without a rebind
        // passes the element that now sits at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterItemClickListen != null) {
                    mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
                }
            }
        });

        Memorabilia memorabilia = (Memorabilia) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Set on every bind so that the year colour of a recycled row is always color666.
        viewHolder.year.setTextColor(cxt.getResources().getColor(R.color.color666));

        // Each field is written only when StringUtil.isNotEmpty accepts it. Otherwise the view
        // is cleared.
        if (StringUtil.isNotEmpty(memorabilia.getContent())) {
            viewHolder.content.setText(memorabilia.getContent());
        } else {
            viewHolder.content.setText("");
        }

        if (StringUtil.isNotEmpty(memorabilia.getTitle())) {
            viewHolder.title.setText(memorabilia.getTitle());
        } else {
            viewHolder.title.setText("");
        }

        if (StringUtil.isNotEmpty(memorabilia.getOccurYear())) {
            // 年 is appended directly to the occurYear string, with no parsing or formatting.
            viewHolder.year.setText(memorabilia.getOccurYear() + "年");
        } else {
            viewHolder.year.setText("");
        }

        if (StringUtil.isNotEmpty(memorabilia.getOccurMonthAndDay())) {
            viewHolder.monthDay.setText(memorabilia.getOccurMonthAndDay());
        } else {
            viewHolder.monthDay.setText("");
        }

    }

    /**
     * Holds the row's view references after one lookup per inflation, so later binds of a recycled
     * row skip the findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView year;
        TextView monthDay;
        LinearLayout layoutDate;

        public ViewHolder(View convertView) {
            super(convertView);
            title = (TextView) convertView.findViewById(R.id.title);
            content = (TextView) convertView.findViewById(R.id.content);
            year = (TextView) convertView.findViewById(R.id.year);
            monthDay = (TextView) convertView.findViewById(R.id.monthDay);
            layoutDate = (LinearLayout) convertView.findViewById(R.id.layoutDate);
        }
    }
}
