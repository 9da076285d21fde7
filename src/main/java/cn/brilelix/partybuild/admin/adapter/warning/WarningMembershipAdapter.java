/*
 * Binds WarningMembership elements to rows with an organization name, a sentence about the last
 * and the due election, a warning date and a status label. The status label's text and colour both
 * come from getWarnStatus. Empty text fields are written as empty strings, so recycled rows do not
 * keep stale values.
 */
package cn.brilelix.partybuild.admin.adapter.warning;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.warning.WarningMembership;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class WarningMembershipAdapter extends BaseAdapter {
    public WarningMembershipAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent,R.layout.adapter_warning_membership));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WarningMembership bean = (WarningMembership) mList.get(position);
        ViewHolder vh = (ViewHolder) holder;

        vh.organName.setText(StringUtil.isNotEmpty(bean.getOrganName())?bean.getOrganName():"");

        // The first clause is either the last-election label with its date or the not-yet-elected
        // text. The due clause is added only when getOverDate is non-empty. For A and B the result
        // reads: last election A, due by B.
        String info="";
        if(StringUtil.isNotEmpty(bean.getLeaderElectDate())){
            info+="上次换届" + bean.getLeaderElectDate();
        }else{
            info+="目前未换届";
        }
        if(StringUtil.isNotEmpty(bean.getOverDate())){
            info+="，应于" + bean.getOverDate()+"换届";
        }
        vh.info.setText(info);

        // A null or empty warning date shows as blank text. The view stays visible, unlike the
        // detail adapter.
        String date = !TextUtils.isEmpty(bean.getWarnDate())?bean.getWarnDate():"";
        vh.date.setText(date);

        // A status of exactly 1 gives the overdue label. Any other value, including 0 or an
        // unknown code, gives the on-time label.
        String status = bean.getWarnStatus() == 1?"超期预警":"按时预警";
        vh.status.setText(status);
        // The colour follows the same test as the label. Status 1 uses colorRed, and everything
        // else uses colorLtRed, resolved through ContextCompat with the adapter's context.
        if(bean.getWarnStatus() ==1){
            vh.status.setTextColor(ContextCompat.getColor(cxt, R.color.colorRed));
        }else{
            vh.status.setTextColor(ContextCompat.getColor(cxt, R.color.colorLtRed));
        }
    }

    protected  class ViewHolder extends RecyclerView.ViewHolder{
        public TextView info;
        public TextView organName;
        public TextView date;
        public TextView status;
        public ViewHolder(View itemView) {
            super(itemView);
            info = (TextView) itemView.findViewById(R.id.info);
            status = (TextView) itemView.findViewById(R.id.status);
            date = (TextView) itemView.findViewById(R.id.date);
            organName = (TextView) itemView.findViewById(R.id.organ_name);
        }
    }

}
