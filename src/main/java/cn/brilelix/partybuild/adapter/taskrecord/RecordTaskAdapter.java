/*
 * Lists Task items as rows with a name, a date range and a status label. A task whose deal status
 * is "Reported" shows as done in grey, with a click handler that does nothing. Any other status
 * shows as pending in red, and clicking the label opens AddTaskRecordActivity_ with the task name
 * and id. TaskRecordAdapter uses this adapter for its nested list.
 */
package cn.brilelix.partybuild.adapter.taskrecord;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.taskrecord.AddTaskRecordActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.taskrecord.Task;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordTaskAdapter extends BaseAdapter {
    public RecordTaskAdapter(Context context, List list) {
        super(context, list);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_task_record_child));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Declared final so the anonymous click listener below can read the task.
        final Task data = (Task) mList.get(position);
        ViewHolder vh = (ViewHolder) holder;
        if (StringUtil.isNotNull(data.getTaskName())){
            vh.title.setText(data.getTaskName());
         } else {
            vh.title.setText("");
         }

        if(StringUtil.isNotNull(data.getStartDate())){
            // With start "A" and end "B" the text is "A至B"; a missing end gives "A至", and a
            // missing start clears the text whatever the end is.
            vh.date.setText(data.getStartDate()+"至"+(StringUtil.isNotNull(data.getEndDate())?data.getEndDate():""));
        } else {
            vh.date.setText("");
        }
        // Putting the literal first means a null deal status is treated as pending.
        if ("Reported".equals(data.getDealStatus())) {
            vh.state.setText("已办");
            vh.state.setTextColor(ContextCompat.getColor(cxt, R.color.color7A7A7A));
            // A listener is still set for done rows so it replaces any pending-row listener left
            // on a recycled holder; without it, a done row could open the form.
            vh.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            vh.state.setText("待办");
            vh.state.setTextColor(ContextCompat.getColor(cxt, R.color.colorLtRed));
            vh.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task name and id are passed to cxt.openActivity under the keys
                    // "taskName" and "id".
                    Map map=new HashMap();
                    map.put("taskName",data.getTaskName());
                    map.put("id",data.getId());
                    cxt.openActivity(AddTaskRecordActivity_.class,map);
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView date;
        TextView state;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            state = view.findViewById(R.id.state);
        }
    }
}
