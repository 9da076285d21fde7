/*
 * Shows micro-wish records in a RecyclerView for review, one row each with the wish title, the
 * applicant name and a red "审核" label. Tapping that label hands the row's MicroWish to the
 * OperInterface given to the constructor. Rows are inflated from adapter_sys_wish_check and
 * filled, by position, from the base adapter's mList.
 */
package cn.brilelix.partybuild.admin.adapter.wish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroWish;

import java.util.List;

public class SysMicroWishCheckAdapter extends BaseAdapter{

    /**
     * Not null-checked: a null callback here fails only when a label is tapped, not at
     * construction.
     */
    private OperInterface mOperInterface;

    public SysMicroWishCheckAdapter(Context cxt, List adapterDataList, OperInterface operInterface) {
        super(cxt, adapterDataList);
        mOperInterface = operInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_sys_wish_check));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.white_bg_selector));
        // Each list element must be a MicroWish, or this cast throws when the row is bound.
        MicroWish microWish = (MicroWish) mList.get(position);
        ViewHolder h = (ViewHolder) holder;
        h.content.setText(microWish.getWishTitle());
        h.name.setText(microWish.getApplyMemname());
        h.state.setText("审核");
        h.state.setTextColor(ContextCompat.getColor(cxt, R.color.colorLtRed));
        // A new listener is set on every bind, so a recycled row reports the wish it now shows,
        // not the one it showed before.
        h.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperInterface.operate(microWish);
            }
        });
    }

    /**
     * Looks up the row's text views once per inflated row, so each later bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView content;
        TextView date;
        TextView name;
        TextView state;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            name = itemView.findViewById(R.id.name);
            date = itemView.findViewById(R.id.date);
            state = itemView.findViewById(R.id.state);
        }
    }

    public interface OperInterface{
        void operate(MicroWish microWish);
    }
}
