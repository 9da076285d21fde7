/*
 * Builds a task-record screen from TaskRecordContainer items, each drawn as either a statistics
 * row or a "my tasks" section with a nested list. getItemViewType picks the layout from the
 * container's show type, and onCreateViewHolder inflates the matching holder. onBindViewHolder
 * either fills in the statistics values or builds a new RecordTaskAdapter over the container's
 * task list. It passes this adapter's item click listener to the nested adapter, and the section's
 * "more" link opens RecordTaskActivity_.
 */
package cn.brilelix.partybuild.adapter.taskrecord;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.taskrecord.RecordTaskActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.taskrecord.Task;
import cn.brilelix.partybuild.data.taskrecord.TaskRecordContainer;
import cn.brilelix.partybuild.view.TaskStatisticsView;

import java.util.List;

public class TaskRecordAdapter extends BaseAdapter {
    public TaskRecordAdapter(Context context, List list) {
        super(context, list);
    }
    @Override
    public int getItemViewType(int position) {
        TaskRecordContainer taskRecord = (TaskRecordContainer) mList.get(position);
        // Show type 0 selects the statistics row, and any other value, such as 1 or -1, selects
        // the task list section.
        if (taskRecord.getShowType()==0)
            return ITEM_TYPE.TYPE_STATISTICS.ordinal();
        return ITEM_TYPE.TYPE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType ==  ITEM_TYPE.TYPE_STATISTICS.ordinal())
            return new ViewHolderStatistics(inflateViewLayout(parent, R.layout.adapter_task_record_statistics));
        return new TaskRecordAdapter.ViewHolder(inflateViewLayout(parent, R.layout.adapter_task_record));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final TaskRecordContainer data = (TaskRecordContainer) mList.get(position);
        if (holder instanceof ViewHolderStatistics) {
            ViewHolderStatistics vh = (ViewHolderStatistics) holder;
            vh.rate.setEffVal(data.getRate());
            // Appending "" turns the count into a string, so a numeric count is never read by
            // setText as a string resource id.
            vh.noFinish.setText(data.getNoFinishCount()+"");
            vh.finish.setText(data.getFinishCount()+"");
        } else {
            ViewHolder vh = (ViewHolder) holder;
            // Every non-statistics row gets the same fixed title, whatever the container holds.
            vh.title.setText("我的任务");
            List<Task> container=data.getTaskRecords();
            // A null task list clears the nested list and hides the more link, then stops binding.
            if (container==null) {
                // The holder may be recycled, so setting the adapter to null drops a nested list
                // left over from its previous binding.
                vh.recy.setAdapter(null);
                vh.moree.setVisibility(View.GONE);
                return;
            }
            // A new nested adapter and layout manager are created on every bind, so no nested
            // state is carried over between containers.
            RecordTaskAdapter adapter =new RecordTaskAdapter(cxt,container);
            vh.recy.setLayoutManager(new LinearLayoutManager(cxt));
            vh.recy.setAdapter(adapter);
            // Passes this adapter's item click listener to the nested adapter, so nested rows use
            // the same listener.
            adapter.setAdapterItemClickListen(mAdapterItemClickListen);
            // Made visible again because an earlier binding with a null list may have hidden the
            // link on this recycled holder.
            vh.moree.setVisibility(View.VISIBLE);
            vh.moree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   cxt.openActivity(RecordTaskActivity_.class);
                }
            });
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RecyclerView recy;
        TextView moree;
        LinearLayout more;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            recy = view.findViewById(R.id.recy);
            moree = view.findViewById(R.id.moree);
            more = view.findViewById(R.id.more);
           recy.setFocusableInTouchMode(false);
           recy.requestFocus();
        }
    }
    /**
     * Holds the completion-rate view and the unfinished and finished counts for the statistics
     * row.
     */
    protected class ViewHolderStatistics extends RecyclerView.ViewHolder {
        TaskStatisticsView rate;
        TextView noFinish;
        TextView finish;
        public ViewHolderStatistics(View itemView) {
            super(itemView);
            rate = itemView.findViewById(R.id.rate);
            noFinish = itemView.findViewById(R.id.no_finish);
            finish = itemView.findViewById(R.id.finish);
        }
    }
    /**
     * View type ids are these constants' ordinals, so their order determines the ids returned by
     * getItemViewType.
     */
    protected enum ITEM_TYPE {TYPE_STATISTICS, TYPE}
}
