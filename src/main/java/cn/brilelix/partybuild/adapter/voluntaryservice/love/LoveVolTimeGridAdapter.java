/*
 * Fills the nested top-three grid of the LoveVolTime ranking. Each cell uses
 * adapter_grid_love_list with the base ViewHolder and shows the volunteer name, the hours with
 * "小时" and a photo. The superclass bind, called first, also writes the rank number from the
 * position.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.love;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.voluntaryservice.LoveVolTime;

import java.util.List;

public class LoveVolTimeGridAdapter extends LoveListBaseAdapter {


    public LoveVolTimeGridAdapter(Context context, List list) {
        super(context, list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return  new ViewHolder(inflateViewLayout(parent, R.layout.adapter_grid_love_list));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast expects only LoveVolTime items; any other type throws ClassCastException.
        LoveVolTime volTime = (LoveVolTime) mList.get(position);
        LoveListBaseAdapter.ViewHolder viewHolder = (LoveListBaseAdapter.ViewHolder) holder;

        viewHolder.name.setText(volTime.getVolName());
        viewHolder.time.setText(volTime.getVolTime() + "小时");
        String picUrl = volTime.getPhotoUri();
        // A null or empty URL sets only the default_header background and leaves the image
        // drawable unchanged; any other URL goes to showPic with the view.
        if (picUrl == null || picUrl.isEmpty()) {
            viewHolder.headPic.setBackgroundResource(R.drawable.default_header);
        } else {
            showPic(picUrl,viewHolder.headPic);
        }
    }

}
