/*
 * Spinner adapter that shows each Organ's name, filled in through the base class's setHolderView
 * hook.
 */
package cn.brilelix.partybuild.admin.adapter.organlife;

import android.content.Context;

import cn.brilelix.partybuild.adapter.base.BaseSpinnerAdapter;
import cn.brilelix.partybuild.data.Organ;

import java.util.List;

public class OrganAdpter extends BaseSpinnerAdapter {
	public OrganAdpter(Context cxt, List<Organ> beans) {
		super(cxt, beans);
	}

	@Override
	protected void setHolderView(int position, ViewHolder holder) {
		Organ bean = (Organ) mList.get(position);
		holder.getTitle().setText(bean.getName());
	}
}
