/*
 * Adapts a list to spinner-style widgets. Every row is inflated from one shared text layout, and
 * its TextView is cached in a ViewHolder stored as the row's tag. Subclasses fill the holder for
 * each position in setHolderView. The item id is simply the position.
 */
package cn.brilelix.partybuild.adapter.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;

import java.util.List;

public abstract class BaseSpinnerAdapter<T> extends android.widget.BaseAdapter {

    protected BaseActivity cxt;
    protected List<T> mList;

    public BaseSpinnerAdapter(Context cxt, List<T> list) {
        this.cxt = (BaseActivity) cxt;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it names a different item once the list changes.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With no parent given, layout params from the XML root are dropped; the lint warning
            // for this is suppressed above.
            convertView = LayoutInflater.from(cxt).inflate(R.layout.textview, null);
            holder.title = convertView.findViewById(R.id.textview);
            // Storing the holder in the tag lets a recycled convertView skip the findViewById
            // lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so the subclass must set every field it uses.
        setHolderView(position, holder);
        // The selector background is set again on each call, whether the row is new or recycled.
        convertView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.common_text_click_selector));
        return convertView;
    }

    protected abstract void setHolderView(int position, ViewHolder holder);

    public class ViewHolder {
        TextView title;

        protected ViewHolder() {
        }

        public TextView getTitle() {
            return title;
        }
    }

}
