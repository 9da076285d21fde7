/*
 * Shows a contact list with a search box at position 0 and contact rows grouped under their sort
 * letter. Text typed into the search box goes to the INotifyListener. A row shows its letter
 * heading only when it is the first contact with that letter. Checkbox states come from a
 * SparseBooleanArray keyed by position, and row clicks go to the base click listener. The list
 * must hold an entry at index 0 for the header, because the item count is the full list size.
 */
package cn.brilelix.partybuild.adapter.contact;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.contact.ToolContact;
import cn.brilelix.partybuild.util.pinyinsort.ClearEditText;

import java.util.List;

public class ToolContactAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Read when each row holder is built, so it must be set before rows are created; later changes
     * affect only new holders.
     */
    private boolean hideChoise;
    /**
     * Maps adapter position to checked state; a position with no entry counts as unchecked.
     */
    private SparseBooleanArray isSelected = new SparseBooleanArray();
    private INotifyListener mINotifyListener;

    public interface INotifyListener {
        void onNotifyListener(String content);
    }

    protected enum ITEM_TYPE {
        // 搜索头
        TYPE_HEAD,
        // 条目
        TYPE_ITEM
    }

    public ToolContactAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    public ToolContactAdapter(Context cxt, List list, INotifyListener listener) {
        super(cxt, list);
        mINotifyListener = listener;
    }

    public void setHideChoise(boolean hideChoise) {
        this.hideChoise = hideChoise;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the search header (ordinal 0); every other position is a contact
        // row (ordinal 1).
        if (position == 0)
            return ITEM_TYPE.TYPE_HEAD.ordinal();
        return ITEM_TYPE.TYPE_ITEM.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int type) {
        if (type == ITEM_TYPE.TYPE_HEAD.ordinal()) {
            return new ViewHolderHead(inflateViewLayout(view, R.layout.top_search_contact_layout));
        } else
            return new ViewHolder(inflateViewLayout(view, R.layout.adapter_contact_layout));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // On every keystroke the whole current search text is passed to the listener, if one was
        // given.
        if (viewHolder instanceof ViewHolderHead) {
            ((ViewHolderHead) viewHolder).mClearEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mINotifyListener != null)
                        mINotifyListener.onNotifyListener(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });
        } else if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            ToolContact contact = (ToolContact) mList.get(position);
            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(getSectionForPosition(position))) {
                holder.catalog.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.INVISIBLE);
                holder.catalog.setText(contact.getSortLetters());
            } else {
                holder.catalog.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
            }
            if (position == 0)
                holder.line.setVisibility(View.INVISIBLE);
            holder.title.setText(contact.getName());
            if (!TextUtils.isEmpty(contact.getPhone())) {
                // The phone number is shown in parentheses; INVISIBLE keeps its space when there
                // is no number, so names stay aligned.
                holder.phone.setText("(" + contact.getPhone() + ")");
                holder.phone.setVisibility(View.VISIBLE);
            } else
                holder.phone.setVisibility(View.INVISIBLE);
            holder.selector.setChecked(isSelected.get(position));
            // The checkbox ignores taps so that clicks reach the content row; its state changes
            // only through setIsSelected.
            holder.selector.setClickable(false);
            // The click does not toggle the checkbox; it only passes the item at this bound
            // position to the listener.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAdapterItemClickListen != null)
                        mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
                }
            });
        }
    }


    // 当前位置，返回首字母
    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the first sort letter, so the sort letters must be
        // non-null and non-empty.
        return ((ToolContact) mList.get(position)).getSortLetters().charAt(0);
    }

    // 该分类首字母的第一次出现位置
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Starts at 1 to skip the header entry, skips contacts with null sort letters, and returns
        // -1 when no contact has that letter.
        for (int i = 1; i < getItemCount(); i++) {
            String sortStr = ((ToolContact) mList.get(i)).getSortLetters();
            if (sortStr != null)
                if (sortStr.toUpperCase().charAt(0) == sectionIndex) {
                    return i;
                }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied to the indexer.
        return null;
    }

    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the whole selection map and rebinds all rows so the checkboxes match the new
     * states.
     */
    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
        notifyDataSetChanged();
    }

    public class ViewHolderHead extends RecyclerView.ViewHolder {
        ClearEditText mClearEditText;
        ImageView search;

        public ViewHolderHead(View itemView) {
            super(itemView);
            mClearEditText = (ClearEditText) itemView.findViewById(R.id.filter_edit);
            search = (ImageView) itemView.findViewById(R.id.search);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView catalog;
        TextView title;
        TextView phone;
        CheckBox selector;
        TextView line;
        LinearLayout content;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            catalog = (TextView) itemView.findViewById(R.id.catalog);
            phone = (TextView) itemView.findViewById(R.id.phone);
            selector = (CheckBox) itemView.findViewById(R.id.selector);
            line = (TextView) itemView.findViewById(R.id.line);
            content = (LinearLayout) itemView.findViewById(R.id.content);
            // Uses hideChoise as it stands when this holder is built; a recycled holder keeps that
            // visibility.
            selector.setVisibility(hideChoise ? View.GONE : View.VISIBLE);
        }
    }
}
