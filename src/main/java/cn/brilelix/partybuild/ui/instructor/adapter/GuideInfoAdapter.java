/*
 * Binds GuideInfo items to the adapter_guide_info row, showing the guide title, its date and a
 * completed or unfinished label whose colour depends on the item's isFinished value.
 */
package cn.brilelix.partybuild.ui.instructor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.instructor.data.GuideInfo;

import java.util.List;

public class GuideInfoAdapter extends BaseAdapter {

    public GuideInfoAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(inflateViewLayout(viewGroup,R.layout.adapter_guide_info));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GuideInfo org = (GuideInfo) mList.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.submit.setText(org.getGuideTitle());
        vh.date.setText(org.getGuideDate());
        // Only an isFinished value of 1 counts as finished and shows the grey color999 label. Any
        // other value, such as 0 or 2, shows the unfinished label in colorPrimary.
        if (1 == org.getIsFinished()){
            vh.state.setText("已完成");
            vh.state.setTextColor(ContextCompat.getColor(cxt,R.color.color999));
        }else {
            vh.state.setText("未完成");
            vh.state.setTextColor(ContextCompat.getColor(cxt,R.color.colorPrimary));
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder{

        public TextView submit,date,state;

        /**
         * The three text views are looked up once per row view and reused on every bind of that
         * holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            submit = (TextView) itemView.findViewById(R.id.submit);
            date = (TextView) itemView.findViewById(R.id.date);
            state = (TextView) itemView.findViewById(R.id.state);
        }
    }
}
