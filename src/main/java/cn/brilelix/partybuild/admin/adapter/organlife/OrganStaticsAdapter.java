/*
 * Shows organisation statistics as rows of a label and a value, with a bottom line under the last
 * row only.
 */
package cn.brilelix.partybuild.admin.adapter.organlife;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.organlife.OrganStatics;

import java.util.List;

public class OrganStaticsAdapter extends BaseAdapter {

	public OrganStaticsAdapter(Context cxt, List beans) {
		super(cxt, beans);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(inflateViewLayout(parent,R.layout.adapter_organ_statics));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		OrganStatics bean = (OrganStatics) mList.get(position);
		ViewHolder viewHolder = (ViewHolder) holder;

		viewHolder.title.setText(bean.getText());
		// Concatenating with an empty string turns the value into text before it reaches setText.
		viewHolder.count.setText(""+bean.getValue());
		// Only the last position shows the line: with three rows, getItemCount() - 1 is 2, so only
		// row 2 shows it. Other rows hide it with GONE so a recycled row loses it.
		viewHolder.bottomLine.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
	}

	
	protected class ViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public TextView count;
		public View bottomLine;

		public ViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
			count = (TextView) itemView.findViewById(R.id.count);
			bottomLine = itemView.findViewById(R.id.bottom_line);
		}
	}
}
