/*
 * Lists promise execution records (PromiseImplModel) in a RecyclerView, reusing the
 * adapter_promise_edit row layout with a heading, content, completion status and delete button.
 * onBindViewHolder fills the views from the entry at the position. A row tap serializes the whole
 * model to JSON with Gson and opens PromiseExecuteAddActivity_ with it under modelStr. The delete
 * button passes the position to the DelActionListener from the constructor. No result is requested
 * from the opened screen, and mList is not changed here.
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
import cn.brilelix.partybuild.ui.promise.activity.PromiseExecuteAddActivity_;
import cn.brilelix.partybuild.ui.promise.data.PromiseImplModel;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 承诺执行情况 ListAdapter
 *
 */

public class PromiseExecuteAdapter extends BaseAdapter {

    /**
     * Set once in the constructor and called from every row's delete button with that row's bound
     * position.
     */
    private               BaseAdapter.DelActionListener mDelActionListener;

    public PromiseExecuteAdapter(Context cxt, List mList, BaseAdapter.DelActionListener mDelActionListener) {
        super(cxt, mList);
        this.mDelActionListener = mDelActionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares its layout with PromiseEditAdapter, so ViewHolder looks up the same ids: title,
        // content, time, layout and btnDelete.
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

        final PromiseImplModel model = (PromiseImplModel) mList.get(position);
        ViewHolder mHolder = (ViewHolder) holder;

        // Headings run by position from 执行情况一 at index 0 to 执行情况六 at index 5; index 6 and beyond
        // all share the plain 执行情况 heading.
        if (position == 0){
            mHolder.title.setText("执行情况一");
        }else if (position == 1){
            mHolder.title.setText("执行情况二");
        }else if (position == 2){
            mHolder.title.setText("执行情况三");
        }else if (position == 3){
            mHolder.title.setText("执行情况四");
        }else if (position == 4){
            mHolder.title.setText("执行情况五");
        }else if (position == 5){
            mHolder.title.setText("执行情况六");
        }else {
            mHolder.title.setText("执行情况");
        }

        // Content is tested with StringUtil.isNotNull, unlike the isNotEmpty checks used for text
        // in PromiseAdapter, and the else branch clears text left by a recycled row.
        if (StringUtil.isNotNull(model.getImplContent())){
            mHolder.content.setText("内容：" + model.getImplContent());
        }else {
            mHolder.content.setText("");
        }

        // A null status clears the time view; any non-null value other than "finish" is
        // shown as unfinished.
        if (StringUtil.isNotNull(model.getImplStatus())){

            if (model.getImplStatus().equals("finish")){
                mHolder.time.setText("已完成");
            }else {
                mHolder.time.setText("未完成");
            }
        }else {
            mHolder.time.setText("");
        }

        mHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> param = new HashMap<>();
                // The full model travels as one JSON string, so the opened screen gets every field
                // without a per-field map; a new Gson instance is built on each tap.
                param.put("modelStr", new Gson().toJson(model));
                cxt.openActivity(PromiseExecuteAddActivity_.class, param);

            }
        });

        mHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDelActionListener.onDelActionListener(position);
            }
        });

    }
}
