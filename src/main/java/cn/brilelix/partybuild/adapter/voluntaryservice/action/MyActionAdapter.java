/*
 * Lists MicroAction items in adapter_my_action rows, showing the title, an activity state, a
 * review state and the start and end dates. onCreateViewHolder looks up the five text views once.
 * onBindViewHolder casts the item at the position and writes all five on each bind, so no text
 * from a previously bound item remains. actiStatus maps to one of three labels or to empty text,
 * and isRecruit picks one of two review labels.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroAction;

import java.util.List;

public class MyActionAdapter extends BaseAdapter {

    public MyActionAdapter(Context context, List list) {
        super(context, list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_my_action));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The cast expects only MicroAction items; any other type throws ClassCastException.
        MicroAction action = (MicroAction) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.content.setText(action.getActiTitle());

        // Literal-first comparisons keep a null actiStatus from throwing. A status matching none
        // of the three clears the label.
        if ("NotStart".equals(action.getActiStatus())) {
            viewHolder.actState.setText("未开始");
        } else if ("Starting".equals(action.getActiStatus())) {
            viewHolder.actState.setText("活动中");
        } else if ("Finish".equals(action.getActiStatus())) {
            viewHolder.actState.setText("已结束");
        } else {
            viewHolder.actState.setText("");
        }

        // Only isRecruit equal to 0 picks the first label; any other value, e.g. 1 or -1, picks
        // the second.
        viewHolder.checkState.setText(action.getIsRecruit() == 0 ? "未审核" : "已审核");
        // Concatenation means a null date shows as "null" after the label.
        viewHolder.startTime.setText("开始时间：" + action.getActiStartDate());
        viewHolder.endTime.setText("结束时间：" + action.getActiEndDate());

    }

    /**
     * Holds the looked-up views so each bind writes them without repeating findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView checkState;
        TextView actState;
        TextView content;
        TextView startTime;
        TextView endTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            checkState = itemView.findViewById(R.id.check_state);
            actState = itemView.findViewById(R.id.act_state);
            content = itemView.findViewById(R.id.content);
            startTime = itemView.findViewById(R.id.start_time);
            endTime = itemView.findViewById(R.id.end_time);
        }
    }

}
