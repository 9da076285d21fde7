/*
 * Lists WarningLabel elements as a name next to a colour swatch. Tapping the name passes that
 * label element to the item-click listener.
 */
package cn.brilelix.partybuild.admin.adapter.warning;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.warning.WarningLabel;

import java.util.List;

public class WarningLabelAdapter extends BaseAdapter {
    public WarningLabelAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent,R.layout.adapter_warning_label));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WarningLabel bean = (WarningLabel) mList.get(position);
        ViewHolder vh = (ViewHolder) holder;

        vh.name.setText(bean.getName());
        // getColor is used as a packed colour int, since setBackgroundColor takes the colour value
        // directly and not a resource id.
        vh.colorlabel.setBackgroundColor(bean.getColor());

        // The click reports the bean captured at bind time. It does not look the element up again
        // by position.
        vh.name.setOnClickListener(view ->
                WarningLabelAdapter.this.mAdapterItemClickListen.onAdapterItemClickListen(bean)
        );
    }

    /**
     * The swatch is held as a plain View because only its background is changed.
     */
    protected  class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public View colorlabel;
        public ViewHolder(View itemView) {
            super(itemView);
            colorlabel = itemView.findViewById(R.id.colorlabel);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

}
