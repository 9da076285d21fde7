/*
 * Binds each row of the statistics list to an organisation name and to one line built from its two
 * member counts.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;

import java.util.List;

public class YkypyjAdapter extends BaseAdapter {

    public YkypyjAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int I) {
        // The view type is ignored, so every row uses the same layout and holder type, which the
        // cast in onBindViewHolder relies on.
        return new ViewHolder(inflateViewLayout(parent, R.layout.item_ykypyj));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTv_organ, mTv_class;

        public ViewHolder(View itemView) {
            super(itemView);
            mTv_organ = (TextView) itemView.findViewById(R.id.tv_organ);
            mTv_class = (TextView) itemView.findViewById(R.id.tv_class);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        // mList holds whatever the activity put in ykypyjList, so every item must be a
        // YkypyjList.Data or this cast fails.
        YkypyjList.Data data = (YkypyjList.Data) this.mList.get(i);

        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mTv_organ.setText(data.getOrganName());
        // Example: counts of 3 and 4 give the text 党组织3人、居委会4人.
        holder.mTv_class.setText("党组织" + data.getOrganMemberCount() + "人、" +
                "居委会" + data.getJwhMemberCount() + "人");
    }
}
