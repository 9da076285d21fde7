/*
 * Shows video thumbnails in a grid of square cells, three per screen width, each with a duration,
 * a display name and a checkbox. Selection state is a SparseBooleanArray keyed by adapter
 * position, which the owner reads or replaces through the getter and setter. Binding reads it to
 * set the checkbox and the overlay colour. A checkbox click only recolours the overlay and reports
 * the bean and position to the CheckCliclListener. The array is not written here, so a checked
 * state survives rebinding only if the owner updates it.
 */
package cn.brilelix.partybuild.vedio.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.vedio.bean.VideoBean;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

    private int width;
    /**
     * Adapter position to checked state; positions never put read as false.
     */
    private SparseBooleanArray isSelected = new SparseBooleanArray();


    /**
     * Called without a null check from the checkbox click handler, so it has to be set before any
     * cell can be clicked.
     */
    private CheckCliclListener mCheckCliclListener;

    public void setCheckCliclListener(CheckCliclListener checkCliclListener) {
        this.mCheckCliclListener = checkCliclListener;
    }

    public VideoAdapter(Context context, List b) {
        super(context, b);
        WindowManager wm = cxt.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Cell side is a third of the screen width minus the 1 px margin on each side, e.g. 1080 /
        // 3 - 2 = 358 px, which with margins fills 360 px per column.
        width = outMetrics.widthPixels / 3 - 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflateViewLayout(parent, R.layout.adapter_phone));
        // The cast below holds only when the RecyclerView uses a GridLayoutManager.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        ((GridLayoutManager.LayoutParams) layoutParams).setMargins(1, 1, 1,
                1);
        layoutParams.width = width;
        // Height copies width so every cell is square.
        layoutParams.height = layoutParams.width;
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final VideoBean videoBean = (VideoBean) mList.get(position);
        final ViewHolder _holder = (ViewHolder) holder;

        // The thumbnail path from the media store is a local file, decoded at the cell size.
        Uri uri = Uri.parse("file://" + videoBean.getThumbPath());
        load(uri, _holder.icon, width, width);

        // Selected cells get the colorTransparent55 overlay and others colorTransparent58, the
        // same pair the click handler uses.
        if (isSelected.get(position)) {
            _holder.selector.setChecked(true);
            _holder.blank.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorTransparent55));
        } else {
            _holder.blank.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorTransparent58));
            _holder.selector.setChecked(false);
        }
        _holder.desc.setText(StringUtil.secondToHMSTime(videoBean.getDuration()));
        // Each bind sets a new listener, so a recycled holder reports the bean and position it is
        // bound to now, not those of an earlier item.
        _holder.selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox position1 = (CheckBox) v;
                if (position1.isChecked()) {
                    _holder.blank.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorTransparent55));
                } else {
                    _holder.blank.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorTransparent58));
                }
                // Position is the one captured at bind time; it can be stale if items move without
                // a rebind.
                mCheckCliclListener.onCheckCliclListener(videoBean, position);
            }

        });
        // An empty name leaves whatever text the TextView already holds.
        if (!TextUtils.isEmpty(videoBean.getDisplayName()))
            _holder.name.setText(videoBean.getDisplayName());
    }

    public interface CheckCliclListener {
        void onCheckCliclListener(VideoBean bean, int position);
    }

    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView name, desc;
        CheckBox selector;
        FrameLayout blank;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            desc = itemView.findViewById(R.id.desc);
            desc.setVisibility(View.VISIBLE);
            name = itemView.findViewById(R.id.name);
            name.setVisibility(View.VISIBLE);
            selector = itemView.findViewById(R.id.selector);
            blank = itemView.findViewById(R.id.blank);
        }
    }

}
