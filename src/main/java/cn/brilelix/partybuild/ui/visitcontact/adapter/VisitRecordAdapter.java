/*
 * Binds visit records to rows of the adapter_help_record layout. A tap on a row's delete view goes
 * to the DelActionListener with that row's position. The list and the inflation helper come from
 * BaseAdapter.
 */
package cn.brilelix.partybuild.ui.visitcontact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.visitcontact.data.VisitRecord;

import java.util.List;

/**
 * Visit records: date and visitor, what happened, and a delete mark reported by position.
 */
public class VisitRecordAdapter extends BaseAdapter<VisitRecord> {
    private final DelActionListener delActionListener;

    public VisitRecordAdapter(Context cxt, List<VisitRecord> list, DelActionListener delActionListener) {
        super(cxt, list);
        this.delActionListener = delActionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_help_record));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // BaseAdapter's own binding runs before this row's fields are set.
        super.onBindViewHolder(holder, position);
        VisitRecord record = mList.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.date.setText(record.getVisitDate());
        vh.name.setText(record.getVisitUserName());
        vh.content.setText(record.getVisitContent());
        // The lambda keeps the position passed in at bind time; the activity looks the record up
        // in its own list by this position.
        vh.del.setOnClickListener(v -> delActionListener.onDelActionListener(position));
    }

    /**
     * Holds the four views of a row, looked up once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, name, content;
        View del;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            del = itemView.findViewById(R.id.del);
        }
    }
}
