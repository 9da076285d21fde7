/*
 * Binds WarningFee elements to rows showing a member name, an organization name and one sentence
 * about party fees. The sentence is built from the last-paid date and the date up to which fees
 * are due. Empty fields become empty text, so recycled rows do not keep stale values.
 */
package cn.brilelix.partybuild.admin.adapter.warning;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.warning.WarningFee;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class WarningFeeAdapter extends BaseAdapter {
    public WarningFeeAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent,R.layout.adapter_warning_fee));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WarningFee bean = (WarningFee) mList.get(position);
        ViewHolder vh = (ViewHolder) holder;

        vh.name.setText(StringUtil.isNotEmpty(bean.getMemName())?bean.getMemName():"");
        vh.organName.setText(StringUtil.isNotEmpty(bean.getOrganName())?bean.getOrganName():"");

        // The first clause is always present. It is either the paid-up-to text with the last pay
        // date or the not-yet-paid text. The due clause is appended only when getCurDate is
        // non-empty. With A and B both set, the result is the paid-up-to label with A, then the
        // due label with B. With neither set, only the not-paid text remains.
        String info="";
        if(StringUtil.isNotEmpty(bean.getLastPayDate())){
            info+="上次党费收纳至"+bean.getLastPayDate();
        }else{
            info+="目前未缴纳党费";
        }
        if(StringUtil.isNotEmpty(bean.getCurDate())){
            info+="，应收纳党费至"+bean.getCurDate();
        }
        vh.info.setText(info);
    }

    protected  class ViewHolder extends RecyclerView.ViewHolder{
        public TextView info;
        public TextView organName;
        public TextView name;
        public ViewHolder(View itemView) {
            super(itemView);
            info = (TextView) itemView.findViewById(R.id.info);
            name = (TextView) itemView.findViewById(R.id.name);
            organName = (TextView) itemView.findViewById(R.id.organ_name);
        }
    }

}
