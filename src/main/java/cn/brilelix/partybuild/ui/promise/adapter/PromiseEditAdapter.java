/*
 * Lists editable promise items (PromiseItemModel) in a RecyclerView, each row with an ordinal
 * heading, the item name, its deadline and a delete button. Tapping a row packs the item's fields
 * into a map and opens PromiseAddMatterActivity_ through cxt.openActivityForResult with
 * itemCodeEdit as the request code. Tapping delete hands the row's position to the
 * DelActionListener given at construction. The adapter never changes mList itself, so edits and
 * removals must be applied to the list by the caller, which then refreshes the adapter.
 */
package cn.brilelix.partybuild.ui.promise.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.promise.activity.PromiseAddMatterActivity_;
import cn.brilelix.partybuild.ui.promise.data.PromiseItemModel;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromiseEditAdapter extends BaseAdapter {

    /**
     * Receives the bound position whenever a row's delete button is tapped.
     */
    private               BaseAdapter.DelActionListener mDelActionListener;
    /**
     * The same value goes into the map under requestCode and is passed as the request code of the
     * activity start.
     */
    private                                             int  itemCodeEdit = 0x67;

    public PromiseEditAdapter(Context cxt, List mList, BaseAdapter.DelActionListener mDelActionListener) {
        super(cxt, mList);
        this.mDelActionListener = mDelActionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_promise_edit));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, content, time;
        LinearLayout layout;
        View btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            title =  itemView.findViewById(R.id.title);
            content =  itemView.findViewById(R.id.content);
            time =  itemView.findViewById(R.id.time);
            layout =  itemView.findViewById(R.id.layout);
            btnDelete =  itemView.findViewById(R.id.btnDelete);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final PromiseItemModel model = (PromiseItemModel) mList.get(position);
        ViewHolder mHolder = (ViewHolder) holder;

        // Headings depend only on list position: indices 0 to 6 get the ordinals one to seven, and
        // any later index falls back to the plain heading, e.g. position 7 shows 承诺事项.
        if (position == 0){
            mHolder.title.setText("承诺事项一");
        }else if (position == 1){
            mHolder.title.setText("承诺事项二");
        }else if (position == 2){
            mHolder.title.setText("承诺事项三");
        }else if (position == 3){
            mHolder.title.setText("承诺事项四");
        }else if (position == 4){
            mHolder.title.setText("承诺事项五");
        }else if (position == 5){
            mHolder.title.setText("承诺事项六");
        }else if (position == 6){
            mHolder.title.setText("承诺事项七");
        }else {
            mHolder.title.setText("承诺事项");
        }

        // Both branches set the text, so a recycled holder never shows the name or deadline of an
        // earlier row.
        if (StringUtil.isNotEmpty(model.getPromiseItem())) {
            mHolder.content.setText("事项名称： " + model.getPromiseItem());
        } else {
            mHolder.content.setText("");
        }
        if (StringUtil.isNotEmpty(model.getFinishDate())) {
           mHolder.time.setText("完成时限： " + model.getFinishDate());
        } else {
            mHolder.time.setText("");
        }

        // The listener captures the position and model from this bind, so the edit screen receives
        // the values as they were when the row was last bound, together with the id and position
        // to identify the entry.
        mHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> param = new HashMap<>();
                param.put("requestCode", itemCodeEdit);
                param.put("id", model.getId());
                param.put("position", position);
                param.put("promiseItem",model.getPromiseItem());
                param.put("promiseCategory",model.getPromiseCategory());
                param.put("promiseClassify",model.getPromiseClassify());
                param.put("promiseCategoryStr",model.getPromiseCategoryStr());
                param.put("promiseClassifyStr",model.getPromiseClassifyStr());
                param.put("finishDate",model.getFinishDate());
                param.put("performWay",model.getPerformWay());
                param.put("promiseType","partyMem");
                cxt.openActivityForResult(PromiseAddMatterActivity_.class, itemCodeEdit, param);
            }
        });

        mHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is reported; removing the entry and refreshing the list are
                // left to the listener.
                mDelActionListener.onDelActionListener(position);
            }
        });

    }

}
