/*
 * Shows help records in adapter_help_record rows, each with its date, helper, content and a delete
 * mark. A tap on the mark only hands the row's record to the listener. Removing it from the list
 * and refreshing is left to the listener; the adapter does neither.
 */
package cn.brilelix.partybuild.ui.help.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.help.data.HelpRecord;

import java.util.List;

/**
 * Help records: date and helper, what was done, and a delete mark reported to the listener.
 */
public class HelpRecordsAdapter extends BaseAdapter<HelpRecord> {
    /**
     * Required: a tap calls it directly, with no null check.
     */
    private final DelClickListener delClickListener;

    public interface DelClickListener {
        void onDelClickListener(HelpRecord helpRecord);
    }

    public HelpRecordsAdapter(Context cxt, List<HelpRecord> list, DelClickListener delClickListener) {
        super(cxt, list);
        this.delClickListener = delClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_help_record));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // mList is the list passed to the constructor.
        final HelpRecord record = mList.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.date.setText(record.getHelpDate());
        vh.name.setText(record.getHelpUserName());
        vh.content.setText(record.getHelpContent());
        // The listener is set again on every bind because rows are recycled; record is captured
        // per bind, so a tap reports the record the row shows now.
        vh.del.setOnClickListener(v -> delClickListener.onDelClickListener(record));
    }

    /**
     * Looks up the row's views once, when the row is inflated, and reuses them on each bind.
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
