/*
 * Shows task menu tiles, each with a background picked by ColumnsManger from the menu name, an
 * image, a name and a count badge. Taps go to the shared OnMenuClick callback. A full bind sets
 * every view and the listener. A bind with payloads redraws only the badge from the current model.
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
import cn.brilelix.partybuild.data.ColumnsManger;
import cn.brilelix.partybuild.fragment.home.data.HomeMenu;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class MyHomeTaskMenuAdapter extends BaseAdapter {
    MyHomeAdapter.OnMenuClick mOnMenuClick;

    public MyHomeTaskMenuAdapter(Context ctx, List<HomeMenu> list, MyHomeAdapter.OnMenuClick onMenuClick) {
        super(ctx ,list);
        this.mOnMenuClick = onMenuClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent,R.layout.adapter_home_task_menu));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView count;
        TextView name;
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            count =itemView.findViewById(R.id.count);
            name = itemView.findViewById(R.id.name);
            img =itemView.findViewById(R.id.img);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The background comes from the ColumnsManger singleton using the menu name, so tiles with
        // the same name share a background.
        ColumnsManger columnsManger =ColumnsManger.getInstance();
        final HomeMenu  homeMenu = (HomeMenu) mList.get(position);
        holder.itemView.setBackgroundResource(columnsManger.getBackgroundResource(cxt,homeMenu.getMenuName()));
        ((ViewHolder)holder).name.setText(homeMenu.getMenuName());
        ((ViewHolder)holder).img.setImageResource(homeMenu.getImgId());
        // The badge is hidden for a null or empty count or for "0". Any other count must parse as
        // a decimal integer.
        if(!StringUtil.isNotEmpty(homeMenu.getCount()) || homeMenu.getCount().equals("0")){
            ((ViewHolder)holder).count.setVisibility(View.GONE);
        }else{
            // A name containing "党费缴纳" with a count above 0 shows the badge with empty text
            // instead of a number. Other names show "99+" above 99 and the raw count otherwise, so
            // "150" shows "99+".
            if(homeMenu.getMenuName().contains("党费缴纳")){
                if(Integer.valueOf(homeMenu.getCount())>0){
                    ((ViewHolder)holder).count.setText("");
                }
            }else if(Integer.valueOf(homeMenu.getCount())>99){
                ((ViewHolder)holder).count.setText("99+");
            }else{
                ((ViewHolder)holder).count.setText(homeMenu.getCount());
            }

            ((ViewHolder)holder).count.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes taps do nothing.
                if(mOnMenuClick != null){
                    mOnMenuClick.onMenuClick(homeMenu);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Empty payloads lead to a full bind, which includes the background and the listener.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            final HomeMenu  homeMenu = (HomeMenu) mList.get(position);
            // The payload objects are not read. The badge is rebuilt only from the number and 99+
            // rules, without the "党费缴纳" case used in the full bind.
            for(Object obj : payloads){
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

}
