/*
 * Shows meeting participants as a contact-style list grouped by their sort letters. It also works
 * as a SectionIndexer, using the upper-cased first sort character as the section number. A row
 * shows its catalog header only when it is the first row of its section. The SparseBooleanArray
 * isSelected, keyed by position, drives the check boxes. Taps on a row go to the base adapter's
 * item click listener, which receives the MeetingJoiner.
 */
package cn.brilelix.partybuild.admin.adapter.organlife;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.MeetingJoiner;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class MeetingJoinerAdapter extends BaseAdapter implements SectionIndexer {
	private SparseBooleanArray isSelected = new SparseBooleanArray();


	@Override
	public Object[] getSections() {
		// No section labels are offered; only the position/section mapping below is used.
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the upper-cased first sort letter, for example "A" gives 65. An
		// empty sort string gives 0.
		String sortStr = ((MeetingJoiner) mList.get(position)).getSortLetters();
		if (StringUtil.isNotEmpty(sortStr)) {
			char firstChar = sortStr.toUpperCase().charAt(0);
			return firstChar;
		}
		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getItemCount(); i++) {
			String sortStr = ((MeetingJoiner) mList.get(i)).getSortLetters();
			if (StringUtil.isNotEmpty(sortStr)) {
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}

		return -1;
	}


	public MeetingJoinerAdapter(Context cxt, List beans) {
		super(cxt, beans);
	}

	public SparseBooleanArray getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the map without redrawing; rows show the new check state at their next bind.
	 */
	public void setIsSelected(SparseBooleanArray isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_contact));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ViewHolder viewHolder = (ViewHolder) holder;
		MeetingJoiner bean = (MeetingJoiner) mList.get(position);

		int section = getSectionForPosition(position);

		//根据Char获得第一次出现该首字母的位置，如果等于当前位置，那么就显示首字母
		if (position == getPositionForSection(section)) {
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.line.setVisibility(View.INVISIBLE);
			// The header shows the whole sort-letter string, not just its first character.
			viewHolder.catalog.setText(StringUtil.isNotEmpty(bean.getSortLetters())?bean.getSortLetters():"");
		} else {
			viewHolder.catalog.setVisibility(View.GONE);
			viewHolder.line.setVisibility(View.VISIBLE);
		}

		// The first row never shows the divider, even when it is not a section start.
		if (position == 0) {
			viewHolder.line.setVisibility(View.INVISIBLE);
		}


		viewHolder.title.setText(StringUtil.isNotEmpty(bean.getName())?bean.getName():"");
		// The phone view is kept invisible but still takes its space in the layout.
		viewHolder.phone.setVisibility(View.INVISIBLE);
		if (StringUtil.isNotEmpty(bean.getOrganName())) {
			viewHolder.organName.setVisibility(View.VISIBLE);
			viewHolder.organName.setText(bean.getOrganName());
		} else {
			viewHolder.organName.setVisibility(View.GONE);
		}

		viewHolder.selector.setChecked(isSelected.get(position));
		// The check box does not take taps itself; taps on the row go to content, and the checked
		// state comes only from isSelected.
		viewHolder.selector.setClickable(false);
		viewHolder.content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAdapterItemClickListen!=null) {
					// Looks the item up at click time by the captured position and passes it to
					// the listener, which may be null.
					mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
				}
			}
		});
	}


	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView organName;
		TextView title;
		TextView catalog;
		TextView phone;
		CheckBox selector;
		TextView line;
		LinearLayout content;

		public ViewHolder(View view) {
			super(view);
			organName = (TextView) view
					.findViewById(R.id.organ_name);
			title = (TextView) view.findViewById(R.id.title);
			catalog = (TextView) view.findViewById(R.id.catalog);
			phone = (TextView) view.findViewById(R.id.phone);
			selector = (CheckBox) view.findViewById(R.id.selector);
			line = (TextView) view.findViewById(R.id.line);
			content = (LinearLayout) view.findViewById(R.id.content);
		}
	}
}
