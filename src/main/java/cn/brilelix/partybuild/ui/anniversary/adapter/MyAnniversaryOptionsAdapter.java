/*
 * Shows option rows whose list values are counts: position 0 opens received blessings and position
 * 1 opens sent blessings. A count of null or 0 hides the badge. A tap opens MyRecivedActivity_
 * with the row position as type, a title, and lists taken from the MyAnniversary set through
 * setItem.
 */
package cn.brilelix.partybuild.ui.anniversary.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.anniversary.activity.MyRecivedActivity_;
import cn.brilelix.partybuild.ui.anniversary.data.MyAnniversary;

import java.util.List;

public class MyAnniversaryOptionsAdapter extends BaseAdapter<Integer>{

    private MyAnniversary item;
    public MyAnniversaryOptionsAdapter(Context context, List<Integer> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionsHolder(inflateViewLayout(parent, R.layout.item_myanniversary_options_layout));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        OptionsHolder myHolder = (OptionsHolder) holder;

        // Only position 1 changes its icon and label. Every other row keeps the layout's own image
        // and text.
        if(position == 1){
            myHolder.left.setImageResource(R.drawable.u24);
            myHolder.name.setText("发送的祝福");
        }

        // The null check comes before unboxing, so a null count hides the badge instead of
        // throwing.
        if(getList().get(position) == null || Integer.valueOf(getList().get(position)) == 0){
            myHolder.num.setVisibility(View.GONE);
        }else{
            myHolder.num.setVisibility(View.VISIBLE);
            myHolder.num.setText(""+String.valueOf(getList().get(position)));
        }

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, MyRecivedActivity_.class);
                // The extra keys are literal strings that match the constants MyRecivedActivity_
                // reads.
                intent.putExtra("type", position);
                if(position == 0){
                    intent.putExtra("title","收到的祝福");
                    if(item != null) {
                        intent.putExtra("read", item.getReceiveReadList());
                        intent.putExtra("unead", item.getReceiveNoReadList());
                    }
                }else{
                    intent.putExtra("title","发送的祝福");
                    // Sent rows put only "read", so the activity's unead field keeps whatever
                    // value it had.
                    if(item != null) {
                        intent.putExtra("read", item.getSendList());
                    }
                }
                cxt.startActivity(intent);
            }
        });
    }

    /**
     * The item is read when a row is tapped, not when it is bound, so calling setItem after
     * binding still affects later taps.
     */
    public void setItem(MyAnniversary item) {
        this.item = item;
    }


    private class OptionsHolder extends RecyclerView.ViewHolder{

        ImageView left;
        TextView name,num;
        public OptionsHolder(View view) {
            super(view);
            this.left = view.findViewById(R.id.item_myanniversary_options_image);
            this.name = view.findViewById(R.id.item_myanniversary_options_name);
            this.num = view.findViewById(R.id.item_myanniversary_options_num);
        }
    }

}
