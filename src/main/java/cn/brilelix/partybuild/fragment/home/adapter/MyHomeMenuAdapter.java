/*
 * Shows a list of HomeMenu items as cells with an icon, a name and a count badge, and passes taps
 * to a shared MyHomeAdapter.OnMenuClick callback. MyHomeMenuGroupAdapter creates one of these for
 * each pager page of up to four menus. A full bind sets every view and the click listener. A bind
 * with payloads redraws only the badge from the current model, so icon, name and listener keep
 * their earlier values.
 */
package cn.brilelix.partybuild.fragment.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.fragment.home.data.HomeMenu;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class MyHomeMenuAdapter extends BaseAdapter {
    private MyHomeAdapter.OnMenuClick mOnMenuClick;
    public MyHomeMenuAdapter(Context ctx, List<HomeMenu> list, MyHomeAdapter.OnMenuClick onMenuClick) {
        super(ctx, list);
        mOnMenuClick = onMenuClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateViewLayout(parent, R.layout.adapter_home_child3);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final HomeMenu homeMenu= (HomeMenu) mList.get(position);
        ((ViewHolder)holder).icon.setImageResource(homeMenu.getImgId());
        ((ViewHolder)holder).name.setText(homeMenu.getMenuName());
        // The badge is hidden for a null or empty count or for "0". Any other count must be
        // decimal integer text, because Integer.valueOf parses it. For example, "120" shows "99+"
        // and "7" shows "7".
        if(!StringUtil.isNotEmpty(homeMenu.getCount()) || homeMenu.getCount().equals("0")){
            ((ViewHolder)holder).count.setVisibility(View.GONE);
        }else{
            if(Integer.valueOf(homeMenu.getCount())>99){
                ((ViewHolder)holder).count.setText("99+");
            }else{
                ((ViewHolder)holder).count.setText(homeMenu.getCount());
            }

            ((ViewHolder)holder).count.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every full bind because holders are reused. It captures
        // this position's homeMenu, so a tap reports the item that is currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback a tap does nothing.
                if(mOnMenuClick != null){
                    mOnMenuClick.onMenuClick(homeMenu);
                }
            }
        });

    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Empty payloads mean a plain notifyItemChanged, so the whole cell is rebound. Any payload
        // triggers a badge-only update.
        if (payloads != null && payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // The payload object itself is not read. The badge is worked out again from mList at
            // this position, using the same empty, "0" and 99+ rules as the full bind.
            for(Object obj : payloads){
                final HomeMenu homeMenu = (HomeMenu) mList.get(position);
                if(!StringUtil.isNotEmpty(homeMenu.getCount()) || homeMenu.getCount().equals("0")){
                    ((ViewHolder)holder).count.setVisibility(View.GONE);
                }else{
                    if(Integer.valueOf(homeMenu.getCount())>99){
                        ((ViewHolder)holder).count.setText("99+");
                    }else{
                        ((ViewHolder)holder).count.setText(homeMenu.getCount());
                    }

                    ((ViewHolder)holder).count.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Looks up the three views of adapter_home_child3 once per holder so that binds can reuse
     * them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            count = itemView.findViewById(R.id.count);
        }
    }
}
