/*
 * Shows a list of MetType entries, one row each with the entry's text in the adapter_meet_type2
 * layout.
 */
package cn.brilelix.partybuild.admin.adapter.organlife;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.MetType;

import java.util.List;

public class MeetType2Adapter extends BaseAdapter {

	public MeetType2Adapter(Context cxt, List beans) {
		super(cxt, beans);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_meet_type2));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The base class bind runs first, then the row text is filled in.
		super.onBindViewHolder(holder, position);
		MetType bean = (MetType) mList.get(position);
		ViewHolder viewHolder = (ViewHolder) holder;

		// The text is set on every bind, so recycled rows never show an earlier entry.
		viewHolder.textview.setText(bean.getText());
	}


	protected class ViewHolder extends RecyclerView.ViewHolder {
		public TextView textview;

		public ViewHolder(View itemView) {
			super(itemView);
			textview = (TextView) itemView.findViewById(R.id.textview);
		}
	}


}
