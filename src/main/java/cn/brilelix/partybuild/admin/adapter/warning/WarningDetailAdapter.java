/*
 * Binds WarningDetailModel elements to cards with an organization name, a sentence about the last
 * and the due election, and a warning time. The optional lines are hidden when their data is
 * missing. Every field is either set or cleared on each bind, so a recycled holder never keeps
 * another row's text.
 */
package cn.brilelix.partybuild.admin.adapter.warning;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.warning.WarningDetailModel;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class WarningDetailAdapter extends BaseAdapter {
    public WarningDetailAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent,R.layout.adapter_warning_detail));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class bind runs first, before this row's values are written.
        super.onBindViewHolder(holder, position);
        ViewHolder vh = (ViewHolder) holder;

        WarningDetailModel bean = (WarningDetailModel) mList.get(position);

        // An empty name still writes an empty string, which replaces any text left from a recycled
        // row.
        if(StringUtil.isNotEmpty(bean.getOrganName()))
            vh.title.setText(bean.getOrganName());
        else
            vh.title.setText("");

        // The description is shown only when both dates are non-empty. With values A and B the
        // text is the last-election label, then A, then the due label, then B. If either date is
        // missing, the line is hidden and cleared.
        if(!TextUtils.isEmpty(bean.getLeaderElectDate())&&!TextUtils.isEmpty(bean.getOverDate())){
            vh.description.setVisibility(View.VISIBLE);
            vh.description.setText("上次换届"+bean.getLeaderElectDate()+"应于"+bean.getOverDate()+"换届");
        }else{
            vh.description.setVisibility(View.GONE);
            vh.description.setText("");
        }

        // The warning time is shown after its label prefix. When it is empty, the line is hidden
        // with GONE so the card closes up.
        if(!TextUtils.isEmpty(bean.getWarnDate())){
            vh.time.setVisibility(View.VISIBLE);
            vh.time.setText("预警时间：" + bean.getWarnDate());
        }else{
            vh.time.setVisibility(View.GONE);
            vh.time.setText("");
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;
        TextView time;
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            description = itemView.findViewById(R.id.description);
        }
    }

}
