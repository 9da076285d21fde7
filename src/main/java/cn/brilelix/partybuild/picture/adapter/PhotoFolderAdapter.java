/*
 * Adapter for a two-column grid of picture folders. The constructor computes one square cell size
 * from the screen width, onCreateViewHolder applies it with 1 px margins, and onBindViewHolder
 * loads the folder's cover at that size. It reuses the picker's cell layout, and ViewHolder turns
 * on the text rows and hides the check box.
 */
package cn.brilelix.partybuild.picture.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.picture.data.PicFolderItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Grid of picture folders, two per row: each cell shows the folder's cover, name and picture
 * count. It must back a GridLayoutManager list.
 */
public class PhotoFolderAdapter extends BaseAdapter<PicFolderItem> {
    /**
     * Side length of every square cell in pixels, shared by layout and image decoding.
     */
    private int width;

    public PhotoFolderAdapter(Context context, List<PicFolderItem> list) {
        super(context, list);
        DisplayMetrics outMetrics = new DisplayMetrics();
        cxt.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Two cells per row, each 2 px narrower for the 1 px margin on both sides.
        width = outMetrics.widthPixels / 2 - 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflateViewLayout(parent, R.layout.adapter_phone));
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setMargins(1, 1, 1, 1);
        layoutParams.width = width;
        layoutParams.height = width;
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PicFolderItem item = mList.get(position);
        ViewHolder _holder = (ViewHolder) holder;
        // The cover is a local file path, loaded at the cell size.
        load(Uri.parse("file://" + item.getCoverImagePath()), _holder.icon, width, width);
        _holder.name.setText(item.getName());
        // The count is followed by "张", so 12 pictures read "12张".
        _holder.desc.setText(item.getCount() + "张");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView name, desc;

        /**
         * The shared layout starts with name and desc hidden and the selector shown; folders need
         * the text and cannot be selected, so this flips both.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            name.setVisibility(View.VISIBLE);
            desc = itemView.findViewById(R.id.desc);
            desc.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.selector).setVisibility(View.GONE);
        }
    }
}
