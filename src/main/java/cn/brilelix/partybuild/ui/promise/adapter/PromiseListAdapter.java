/*
 * Binds PromiseListModel entries into RecyclerView rows on a gray background, each with a title,
 * the promise date and two status buttons. The first button reflects implStatus (finished or not)
 * and the second reflects verifyStatus; each picks a background drawable, text colour and label
 * from cxt's resources. Every bind sets each of these views, so a recycled holder shows nothing
 * left over from an earlier row.
 */
package cn.brilelix.partybuild.ui.promise.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.promise.data.PromiseListModel;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

/**
 * 承诺列表 Adapter
 *
 */

public class PromiseListAdapter extends BaseAdapter{

    public PromiseListAdapter(Context cxt, List mList) {
        super(cxt, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_promise_list));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,  date;
        Button stateComplete,stateCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            title =  itemView.findViewById(R.id.title);
            stateComplete =  itemView.findViewById(R.id.stateComplete);
            stateCheck = itemView.findViewById(R.id.stateCheck);
            date =  itemView.findViewById(R.id.date);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Reapplied on each bind so that every recycled row keeps the gray background.
        holder.itemView.setBackground(ContextCompat.getDrawable(cxt,R.drawable.bg_gray));

        PromiseListModel model = (PromiseListModel) mList.get(position);
        ViewHolder mHolder  = (ViewHolder) holder;

        // Date and title are written without an emptiness check; Java string concatenation turns a
        // null date into the text null after the label.
        mHolder.date.setText("承诺日期：" + model.getPromiseDate());
        mHolder.title.setText(model.getPromiseTitle());

        // isNotNull is checked first, so equals is never called on null; any status other than
        // finish, including null, gets the yellow unfinished style.
        if (StringUtil.isNotNull(model.getImplStatus()) && model.getImplStatus().equals("finish")){
            mHolder.stateComplete.setBackgroundResource(R.drawable.bg_line_button_gray);
            mHolder.stateComplete.setTextColor(cxt.getResources().getColor(R.color.color999));
            mHolder.stateComplete.setText("已完成");
        }else {
            mHolder.stateComplete.setBackgroundResource(R.drawable.bg_line_button_yellow);
            mHolder.stateComplete.setTextColor(cxt.getResources().getColor(R.color.colorFfa200));
            mHolder.stateComplete.setText("未完成");
        }

        // Only "notVef", "success" and "failed" restyle the check button; any other value or null
        // hides it.
        mHolder.stateCheck.setVisibility(View.VISIBLE);
        // Because the button was made visible just above, a holder hidden by an earlier bind shows
        // again when one of these statuses matches.
        if (StringUtil.isNotNull(model.getVerifyStatus()) && model.getVerifyStatus().equals("notVef")){
            mHolder.stateCheck.setBackgroundResource(R.drawable.bg_line_button_yellow);
            mHolder.stateCheck.setTextColor(cxt.getResources().getColor(R.color.colorFfa200));
            mHolder.stateCheck.setText("未审核");
        }else if (StringUtil.isNotNull(model.getVerifyStatus()) && model.getVerifyStatus().equals("success")){
            mHolder.stateCheck.setBackgroundResource(R.drawable.bg_line_button_green);
            mHolder.stateCheck.setTextColor(cxt.getResources().getColor(R.color.integration_basic_line));
            mHolder.stateCheck.setText("已通过");
        }else if (StringUtil.isNotNull(model.getVerifyStatus()) && model.getVerifyStatus().equals("failed")){
            mHolder.stateCheck.setBackgroundResource(R.drawable.bg_line_button_red);
            mHolder.stateCheck.setTextColor(cxt.getResources().getColor(R.color.color_claim_state_no));
            mHolder.stateCheck.setText("未通过");
        }else {
            mHolder.stateCheck.setVisibility(View.INVISIBLE);
        }

    }

}
