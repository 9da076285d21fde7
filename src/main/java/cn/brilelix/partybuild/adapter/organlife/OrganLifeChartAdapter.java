/*
 * Renders OrganLifeChart statistic tiles. Each item supplies its own background drawable id, a
 * value shown as a number, the count of meetings that should be held, and a label text.
 */
package cn.brilelix.partybuild.adapter.organlife;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.organlife.OrganLifeChart;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

/**
 * 文件描述：三会一课统计榜adapter
 */
public class OrganLifeChartAdapter extends BaseAdapter{

    public OrganLifeChartAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_organ_life_chart));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OrganLifeChart model = (OrganLifeChart) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // getBgId is used as a drawable resource id and is resolved against cxt through
        // ContextCompat.
        viewHolder.root.setBackground(ContextCompat.getDrawable(cxt,model.getBgId()));
        // Prefixing an empty string forces the String overload of setText. A bare int passed to
        // setText would be read as a string resource id instead.
        viewHolder.num.setText("" + model.getValue());

        viewHolder.mustConvoke.setText("应召开：" + model.getShouldCount() + "场");
        // A null or empty label clears the view, so a recycled tile does not keep the previous
        // item's label.
        viewHolder.type.setText((StringUtil.isNotEmpty(model.getText()) ? model.getText() : ""));

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView num, mustConvoke, type;
        View root;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            num = (TextView) itemView.findViewById(R.id.num);

            mustConvoke = (TextView) itemView.findViewById(R.id.must_convoke);
            type = (TextView) itemView.findViewById(R.id.type);
        }
    }
}
