/*
 * Binds a list of EducationInfo records into RecyclerView rows, each inflated from a single layout
 * that holds a title, type, address and date. Each bind casts the list entry at the given
 * position. It then fills each text view only when its source string is non-empty. The title is
 * colored by status, and a type code is mapped to a fixed label.
 */
package cn.brilelix.partybuild.adapter.education;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.education.EducationInfo;

import java.util.List;

public class EducationInfoAdapter extends BaseAdapter {

    public EducationInfoAdapter(Context cxt, List list) {
        super(cxt, list);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_education_info));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast assumes every entry in the list given to the constructor is an EducationInfo;
        // any other element throws ClassCastException here.
        EducationInfo data = (EducationInfo) mList.get(position);
        ViewHolder hd = (ViewHolder) holder;
        // An empty title leaves both the title's text and its color unchanged.
        if (!TextUtils.isEmpty(data.getTitle())) {
            // A status of exactly 1 selects the blue color resource; any other value, including 0,
            // selects red.
            if (data.getStatus() == 1) {
                hd.title.setTextColor(cxt.getColor(R.color.colorBlue));
            } else {
                hd.title.setTextColor(cxt.getColor(R.color.colorRed));
            }
            hd.title.setText(data.getTitle());

        }
        if (!TextUtils.isEmpty(data.getType())) {
            // Only these three codes set a label, and each label starts with a space; any other
            // non-empty code leaves the type view's text as it was.
            switch (data.getType()) {
                case "PXLX_JZPX":
                    hd.type.setText(" 集中培训");
                    break;
                case "PXLX_JZXX":
                    hd.type.setText(" 集中学习");
                    break;
                case "PXLX_LLXX":
                    hd.type.setText(" 中心组理论学习");
                    break;
            }
        }
        if (!TextUtils.isEmpty(data.getAddress())) {
            hd.address.setText(data.getAddress());
        }
        if (!TextUtils.isEmpty(data.getEducationDate())) {
            hd.time.setText(data.getEducationDate());
        }

    }

    /**
     * Looks up the four text views once per inflated row, so later binds reuse them without
     * calling findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, time, address, type;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            type = view.findViewById(R.id.type);
            time = view.findViewById(R.id.time);
            address = view.findViewById(R.id.address);

        }
    }
}
