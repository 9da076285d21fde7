/*
 * Lists InstrCompany records with the number of effective guides this year and a completed or
 * unfinished state. A row is complete once its effective guides reach the required count. Only
 * unfinished rows get an active add button, which opens InstructorAddActivity_ with the company
 * name and id.
 */
package cn.brilelix.partybuild.ui.instructor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.instructor.activity.InstructorAddActivity_;
import cn.brilelix.partybuild.ui.instructor.data.InstrCompany;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstructorRecordAdapter extends BaseAdapter{


	public InstructorRecordAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new ViewHolder(inflateViewLayout(viewGroup, R.layout.adapter_record_contact));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		final InstrCompany contactor = (InstrCompany)mList.get(position);
		ViewHolder vh = (ViewHolder)holder;
		vh.name.setText(contactor.getAccreditEnterpriseName());
		// Cleared on every bind so a recycled row never shows stale phone text.
		vh.phone.setText("");
		// Reaching the required count counts as complete: 3 effective of 3 required shows the grey
		// completed label, while 2 of 3 shows the unfinished label in colorPrimary.
		if (contactor.getObjectYearEffectGuides() >= contactor.getObjectYearShouldGuides()){
			vh.add.setImageResource(R.drawable.add_normal);
			vh.state.setText("已完成");
			vh.state.setTextColor(ContextCompat.getColor(cxt,R.color.color999));
			// The empty listener replaces one left over from an unfinished binding on a recycled
			// holder, so a completed row never opens the add screen.
			vh.add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}else{
			vh.add.setImageResource(R.drawable.add_highlight);
			vh.state.setText("未完成");
			vh.state.setTextColor(ContextCompat.getColor(cxt,R.color.colorPrimary));
			vh.add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passed to cxt.openActivity as the extras map; the company id goes under the
					// key partyVisitId.
					Map<String,Object> map = new HashMap<>();
					map.put("accreditEnterpriseName",contactor.getAccreditEnterpriseName());
					map.put("partyVisitId",contactor.getId());
					cxt.openActivity(InstructorAddActivity_.class,map);
				}
			});
		}

		vh.hasFinish.setText("已指导"+contactor.getObjectYearEffectGuides()+"次");

	}

	protected class ViewHolder extends RecyclerView.ViewHolder{

		public ImageView add;
		public TextView name,phone,hasFinish,state;

		public ViewHolder(View itemView) {
			super(itemView);
			add = (ImageView) itemView.findViewById(R.id.add);
			name = (TextView) itemView.findViewById(R.id.name);
			phone = (TextView) itemView.findViewById(R.id.phone);
			hasFinish = (TextView) itemView.findViewById(R.id.has_finish);
			state = (TextView) itemView.findViewById(R.id.state);
		}
	}
}
