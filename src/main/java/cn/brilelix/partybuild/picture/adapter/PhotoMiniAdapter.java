/*
 * Adapter for the small picture grid in a form, including an add tile marked by its name.
 * getItemViewType separates the add tile from pictures, and onCreateViewHolder uses that type to
 * decide once per holder whether the delete button shows. onBindViewHolder then loads either the
 * add drawable or the picture. Deleting is reported to HandleDel, which must change the list
 * itself.
 */
package cn.brilelix.partybuild.picture.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The pictures of a form, spanCount per row, each with a delete button when a HandleDel is set.
 * An item named "default_selector010" is the add tile: it shows the add picture (defResId) and
 * has no delete button. It must back a GridLayoutManager list.
 */
public class PhotoMiniAdapter extends BaseAdapter<PicItem> {
    private static final String ADD_TILE = "default_selector010";
    /**
     * The gap in pixels on each side of a cell, taken off the width twice.
     */
    private static final int MARGIN = 8;

    private HandleDel mHandleDel;
    /**
     * The drawable shown on the add tile until setDefResId replaces it.
     */
    private int defResId = R.drawable.default_selector010;
    private int width;

    public PhotoMiniAdapter(Context context, List<PicItem> list) {
        // Four columns unless a span count is given.
        this(context, list, 4);
    }

    public PhotoMiniAdapter(Context context, List<PicItem> list, int spanCount) {
        super(context, list);
        DisplayMetrics outMetrics = new DisplayMetrics();
        cxt.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Each cell is the column width less both margins, so a 1080 px screen with four columns
        // gives 1080 / 4 - 16 = 254 px.
        width = outMetrics.widthPixels / spanCount - 2 * MARGIN;
    }

    public void setHandleDel(HandleDel handleDel) {
        this.mHandleDel = handleDel;
    }

    public void setDefResId(int defResId) {
        this.defResId = defResId;
    }

    @Override
    public int getItemViewType(int position) {
        // Distinct types stop a holder built for the add tile from being recycled for a picture,
        // because delete visibility is only set when a holder is created.
        return ADD_TILE.equals(mList.get(position).getName()) ? ITEM_TYPE.TYPE_DEFAULT.ordinal() : ITEM_TYPE.TYPE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflateViewLayout(parent, R.layout.adapter_mini_phone));
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
        layoutParams.width = width;
        layoutParams.height = width;
        holder.itemView.setLayoutParams(layoutParams);
        // The delete button shows on pictures only, and only where deleting is allowed.
        holder.del.setVisibility(viewType != ITEM_TYPE.TYPE_DEFAULT.ordinal() && mHandleDel != null ? View.VISIBLE : View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final PicItem picItem = mList.get(position);
        ViewHolder _holder = (ViewHolder) holder;
        if (ADD_TILE.equals(picItem.getName())) {
            load(Uri.parse("res://" + cxt.getPackageName() + "/" + defResId), _holder.icon, width, width);
            return;
        }
        // The listener is set again on every bind so that a recycled holder deletes the picture it
        // now shows.
        _holder.del.setOnClickListener(v -> {
            if (mHandleDel != null) mHandleDel.handleDel(picItem);
        });
        String path = picItem.getPath();
        // Server addresses starting with "http" load as they are; other paths are treated as local
        // files.
        load(Uri.parse(path != null && path.startsWith("http") ? path : "file://" + path), _holder.icon, width, width);
    }

    protected enum ITEM_TYPE {
        TYPE_DEFAULT, TYPE
    }

    public interface HandleDel {
        void handleDel(PicItem picItem);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        ImageView del;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            del = itemView.findViewById(R.id.del);
        }
    }
}
