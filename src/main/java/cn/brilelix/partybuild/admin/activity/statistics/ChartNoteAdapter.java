/*
 * RecyclerView adapter that shows one legend row per histogram item: a colour swatch next to the
 * item's name.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.view.HistogramChart;

import java.util.List;

public class ChartNoteAdapter extends RecyclerView.Adapter<ChartNoteAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The caller's list is stored, not copied; after changing it the caller has to notify this
     * adapter, because counting and binding read it directly.
     */
    private List<HistogramChart.Item> mData;

    ChartNoteAdapter(Context context, List<HistogramChart.Item> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the root layout parameters of the item layout are
        // ignored and the RecyclerView supplies default ones.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chart_note, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // getColor is used as a resource id, so it must name a colour or drawable resource, as the
        // R.color values given to histogram items do.
        myViewHolder.mTv_color.setBackgroundResource(mData.get(i).getColor());
        myViewHolder.mTv_note.setText(mData.get(i).getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTv_color;
        private final TextView mTv_note;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTv_color = (TextView) itemView.findViewById(R.id.tv_color);
            mTv_note = (TextView) itemView.findViewById(R.id.tv_note);
        }
    }


}
