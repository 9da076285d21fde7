/*
 * Binds SysVoluner rows into adapter_voluner_all, prefixing expertise and time with their labels.
 * Whether a row shows its 审核 button depends only on mOperInterface. Set it before the list binds,
 * since rows already bound keep their state until they are bound again.
 */
package cn.brilelix.partybuild.admin.adapter.volun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.SysVoluner;

import java.util.List;

/**
 * One volunteer a row: name, party organisation, service expertise and time. A tap on the row
 * goes to the item click listener; with an OperInterface set (the list of applications to check)
 * the row also shows "审核", which hands the volunteer to it.
 */
public class VolunerAllAdapter extends BaseAdapter {

    private OperInterface mOperInterface;

    public VolunerAllAdapter(Context cxt, List<SysVoluner> list) {
        super(cxt, list);
    }

    public void setOperInterface(OperInterface operInterface) {
        mOperInterface = operInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_voluner_all));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Calls super before binding the fields; the 审核 button gets its own listener below.
        super.onBindViewHolder(holder, position);
        final SysVoluner voluner = (SysVoluner) mList.get(position);
        ViewHolder h = (ViewHolder) holder;
        h.name.setText(voluner.getVolName());
        h.organ.setText(voluner.getOrgName());
        h.expertise.setText("服务专长：" + voluner.getVolServiceSpeName());
        h.time.setText("服务时段：" + voluner.getVolTime());
        // Both branches set visibility, so a recycled row never shows a button left over from the
        // other mode.
        if (mOperInterface == null) {
            h.state.setVisibility(View.GONE);
        } else {
            h.state.setVisibility(View.VISIBLE);
            // The volunteer is captured per bind, so the tap hands on the volunteer this row was
            // bound with.
            h.state.setOnClickListener(v -> mOperInterface.operate(voluner));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView organ;
        TextView expertise;
        TextView time;
        TextView state;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            organ = itemView.findViewById(R.id.organ);
            expertise = itemView.findViewById(R.id.expertise);
            time = itemView.findViewById(R.id.time);
            state = itemView.findViewById(R.id.state);
        }
    }

    public interface OperInterface {
        void operate(SysVoluner voluner);
    }
}
