/*
 * Binds each MicroAction to a row from adapter_micro_action, showing its title, types, dates,
 * address and counts, and picking the top line colour, a status badge and a sign-up label from two
 * status strings. onCreateViewHolder builds a ViewHolder that looks up every child view once and
 * saves the top line's original background. onBindViewHolder then casts the item at the position
 * and writes every child view on each call, so a recycled row is fully rewritten. recStatus drives
 * the top line colour and badge, and actiStatus separately drives the sign-up label.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroAction;

import java.util.List;

public class MicroActionAdapter extends BaseAdapter {

    public MicroActionAdapter(Context context, List list) {
        super(context, list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_micro_action));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The cast expects the list to hold only MicroAction items; any other element type throws
        // ClassCastException here.
        MicroAction action = (MicroAction) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.content.setText(action.getActiTitle());

        // Literal-first equals lets a null recStatus fall through to the else branch instead of
        // throwing. Each branch sets colour, image and visibility together because a recycled
        // holder may still carry another status's badge.
        if ("Recruiting".equals(action.getRecStatus())) {
            viewHolder.topLine.setBackgroundResource(R.color.color_claim_state_has);
            viewHolder.state.setImageResource(R.drawable.action_recruit);
            viewHolder.state.setVisibility(View.VISIBLE);
        } else if ("Finish".equals(action.getRecStatus())) {
            viewHolder.topLine.setBackgroundResource(R.color.color_claim_state_no);
            viewHolder.state.setImageResource(R.drawable.action_has_finish);
            viewHolder.state.setVisibility(View.VISIBLE);
        } else if ("Starting".equals(action.getRecStatus())) {
            viewHolder.topLine.setBackgroundResource(R.color.color_claim_state_finish);
            viewHolder.state.setImageResource(R.drawable.action_going);
            viewHolder.state.setVisibility(View.VISIBLE);
        } else {
            // Any other recStatus, null included, hides the status badge and restores the layout's
            // own top line background.
            viewHolder.topLine.setBackground(viewHolder.topLineDefault);
            viewHolder.state.setVisibility(View.GONE);
        }

        viewHolder.organizeType.setText(action.getOrganizeType());
        viewHolder.serviceType.setText(action.getServiceType1());
        // Plain string concatenation is used, so a null date or address shows as the text "null"
        // after its label.
        viewHolder.startTime.setText("开始时间：" + action.getActiStartDate());
        viewHolder.endTime.setText("结束时间：" + action.getActiEndDate());
        viewHolder.serviceAddress.setText("服务地点：" + action.getServiceAddress());
        // Appending "" turns the count into a String before setText, e.g. 12 becomes "12".
        viewHolder.lookNum.setText(action.getRecNums() + "");
        // Shows actiNums over recNums, e.g. 5 and 20 give "5/20".
        viewHolder.recruitNum.setText(action.getActiNums() + "/" + action.getRecNums());

        // Any actiStatus other than Starting or Finish, null included, falls to the last label.
        if ("Starting".equals(action.getActiStatus())) {
            viewHolder.signUp.setText("活动中");
        } else if ("Finish".equals(action.getActiStatus())) {
            viewHolder.signUp.setText("已完成");
        } else {
            viewHolder.signUp.setText("未开始");
        }


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View topLine;
        /**
         * The background top_line had when inflated, kept so the else branch in onBindViewHolder
         * can restore it after a status colour has replaced it on this recycled holder.
         */
        Drawable topLineDefault;
        ImageView state;
        TextView content;
        TextView organizeType;
        TextView serviceType;
        TextView startTime;
        TextView endTime;
        TextView serviceAddress;
        TextView lookNum;
        TextView recruitNum;
        TextView signUp;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            topLine = itemView.findViewById(R.id.top_line);
            // Must be read here, before the first bind; after setBackgroundResource has run,
            // getBackground would return a status colour instead.
            topLineDefault = topLine.getBackground();
            state = itemView.findViewById(R.id.state);
            content = itemView.findViewById(R.id.content);
            organizeType = itemView.findViewById(R.id.organize_type);
            serviceType = itemView.findViewById(R.id.service_type);
            startTime = itemView.findViewById(R.id.start_time);
            endTime = itemView.findViewById(R.id.end_time);
            serviceAddress = itemView.findViewById(R.id.service_address);
            lookNum = itemView.findViewById(R.id.look_num);
            recruitNum = itemView.findViewById(R.id.recruit_num);
            signUp = itemView.findViewById(R.id.sign_up);


        }
    }
}
