/*
 * Lists MyGiftItem entries as blessing rows, showing the text of each one. The type fixed in the
 * constructor picks the layout for every row. Type 0 shows the sender's photo and name. Any other
 * type shows the recipient's photo, hides the name and fills the info line with a sent-gift
 * sentence.
 */
package cn.brilelix.partybuild.ui.anniversary.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.anniversary.data.MyGiftItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyRecivedAdapter extends BaseAdapter<MyGiftItem>{

    private AdapterItemClickListen onItemClickListener;
    /**
     * The type is fixed for the adapter's lifetime, so all rows take the same branch in
     * onBindViewHolder.
     */
    private int type = 0;

    public MyRecivedAdapter(Context context, List<MyGiftItem> list,int type) {
        super(context, list);
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyRecivedHolder(inflateViewLayout(parent, R.layout.item_anniversary_gift_layout));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MyRecivedHolder myHolder = (MyRecivedHolder) holder;
        myHolder.content.setText(getList().get(position).getBlessText());
        if(type == 0){
            // A null photo clears the image; otherwise the relative path gets the host
            // prefix.
            if(getList().get(position).getMemberPhoto() != null) {
                myHolder.head.setImageURI(Uri.parse("https://www.site.example/" + getList().get(position).getMemberPhoto()));
            } else {
                myHolder.head.setImageURI((Uri) null);
            }
            myHolder.name.setText(getList().get(position).getMemberName());
        }else{
            if(getList().get(position).getPartyMemberPhoto() != null) {
                myHolder.head.setImageURI(Uri.parse("https://www.site.example/" + getList().get(position).getPartyMemberPhoto()));
            } else {
                myHolder.head.setImageURI((Uri) null);
            }
            // For example, recipient "A" gives "你送了A一个礼物".
            myHolder.info.setText("你送了"+getList().get(position).getPartyMemberName()+"一个礼物");
            myHolder.name.setVisibility(View.GONE);
        }
    }

    /**
     * The info view is filled only when type is not 0.
     */
    private class MyRecivedHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView head;
        TextView name,content,info;
        public MyRecivedHolder(View view) {
            super(view);
            this.head = view.findViewById(R.id.item_anniversary_gift_image);
            this.name = view.findViewById(R.id.item_anniversary_gift_name);
            this.content = view.findViewById(R.id.item_anniversary_gift_content);
            this.info = view.findViewById(R.id.item_anniversary_gift_info);
        }
    }

}
