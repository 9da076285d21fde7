/*
 * Shows InstrCompany items as an alphabetical contact-style list with letter headers and
 * checkboxes. A row gets a header when it is the first row whose sort letter has that character
 * code, so rows sharing a first letter are expected to sit together. Checkbox state comes from the
 * isSelected map keyed by position, and a tap on the row sends that row's item to
 * mAdapterItemClickListen.
 */
package cn.brilelix.partybuild.ui.instructor.adapter;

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
import cn.brilelix.partybuild.ui.instructor.data.InstrCompany;

import java.util.List;

public class InstrCompanyAdapter extends BaseAdapter implements SectionIndexer {

    private SparseBooleanArray isSelected = new SparseBooleanArray();

    public InstrCompanyAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(inflateViewLayout(viewGroup,R.layout.adapter_contact));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        final InstrCompany org = (InstrCompany) mList.get(position);
        // The section is the character code of the upper-cased first sort letter, for example 'A' gives 65. A
        // header shows only on the first row of its section.
        int section = getSectionForPosition(position);

        // A header row hides its divider but keeps the space (INVISIBLE). Other rows remove the
        // header entirely (GONE) and show the divider.
        if(position == getPositionForSection(section)){
            vh.catalog.setVisibility(View.VISIBLE);
            vh.line.setVisibility(View.INVISIBLE);
            vh.catalog.setText(org.getSortLetters());
        }else{
            vh.catalog.setVisibility(View.GONE);
            vh.line.setVisibility(View.VISIBLE);
        }
        // The scan in getPositionForSection starts at row 0, so row 0 is always a header and its
        // divider stays hidden.
        if (0 == position){
            vh.line.setVisibility(View.INVISIBLE);
        }

        vh.title.setText(org.getAccreditEnterpriseName());
        vh.phone.setVisibility(View.INVISIBLE);
        // A position missing from the map reads as false. Clicks on the checkbox itself are turned
        // off, so any toggling must go through the row's click listener.
        vh.selector.setChecked(isSelected.get(position));
        vh.selector.setClickable(false);
        vh.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the row was bound, and the click reports
                // mList.get of that value.
                if (null != mAdapterItemClickListen)
                    mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
            }
        });
    }

    @Override
    public int getSectionForPosition(int position) {
        // Upper-cases the sort string and returns its first char as an int, so "b" gives 66. The
        // sort string must be non-empty.
        return ((InstrCompany)mList.get(position)).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan from the top, and it runs for every bound row. It returns -1 when no row
        // starts with the given code.
        for (int i = 0;i<getItemCount();i++){
            String sortStr = ((InstrCompany)mList.get(i)).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the live map, so callers can change the selection in place and then call
     * notifyDataSetChanged themselves.
     */
    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    /**
     * Stores the given map itself rather than a copy, then redraws all rows.
     */
    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView title,catalog,phone,line;
        CheckBox selector;
        LinearLayout content;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            catalog = itemView.findViewById(R.id.catalog);
            phone = itemView.findViewById(R.id.phone);
            selector = itemView.findViewById(R.id.selector);
            line = itemView.findViewById(R.id.line);
            content = itemView.findViewById(R.id.content);

        }
    }
}
