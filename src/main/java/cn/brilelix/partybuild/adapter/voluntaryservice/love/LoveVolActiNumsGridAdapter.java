/*
 * Fills the nested top-three grid of the LoveVolActiNums ranking. Each cell is inflated from
 * adapter_grid_love_list into the base ViewHolder and shows the name, the count with "次" and a
 * head picture. The superclass bind, called first, also writes the rank number from the position.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.love;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.voluntaryservice.LoveVolActiNums;

import java.util.List;

public class LoveVolActiNumsGridAdapter extends LoveListBaseAdapter {


    public LoveVolActiNumsGridAdapter(Context context, List list) {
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
        // The cast expects only LoveVolActiNums items; any other type throws ClassCastException.
        LoveVolActiNums volTime = (LoveVolActiNums) mList.get(position);
        LoveListBaseAdapter.ViewHolder viewHolder = (LoveListBaseAdapter.ViewHolder) holder;

        viewHolder.name.setText(volTime.getName());
        viewHolder.time.setText(volTime.getNums() + "次");
        String picUrl = volTime.getMemPhotoUri();
        // A null or empty URL falls back to the default_header background and leaves the image
        // drawable as it was; any other URL is handed to showPic with the view.
        if (picUrl == null || picUrl.isEmpty()) {
            viewHolder.headPic.setBackgroundResource(R.drawable.default_header);
        } else {
            showPic(picUrl,viewHolder.headPic);
        }
    }


}
