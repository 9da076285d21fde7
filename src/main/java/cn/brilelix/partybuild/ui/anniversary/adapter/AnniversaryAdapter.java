/*
 * Lists anniversary entries in a RecyclerView, one row per AnniversaryItem from the base adapter's
 * list. Each row shows the member's photo, name, join date and year, and a bless button that is
 * visible only when status is 0. Tapping the row or the button opens BlessingActivity_ for that
 * member, but only while status is 0.
 */
package cn.brilelix.partybuild.ui.anniversary.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.anniversary.activity.BlessingActivity_;
import cn.brilelix.partybuild.ui.anniversary.data.AnniversaryItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class AnniversaryAdapter extends BaseAdapter<AnniversaryItem>{

    public AnniversaryAdapter(Context context, List<AnniversaryItem> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnniversaryHolder(inflateViewLayout(parent, R.layout.item_anniversary_layout));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AnniversaryHolder myHolder = (AnniversaryHolder) holder;
        final AnniversaryItem item = getList().get(position);
        // The listeners are re-set on every bind, so a recycled holder always acts on its current
        // item. The status is read at tap time.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getStatus() == 0){
                    bless(item);
                }
            }
        });
        myHolder.blessing_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getStatus() == 0){
                    bless(item);
                }
            }
        });

        // The path is relative and gets the host prefix. When it is empty, the image view is
        // cleared.
        if(!TextUtils.isEmpty(item.getPartyMemberUrl())){
            myHolder.simpleDraweeView.setImageURI(Uri.parse("https://www.site.example/" + item.getPartyMemberUrl()));
        }else{
            myHolder.simpleDraweeView.setImageURI((Uri) null);
        }
        myHolder.name_tv.setText(item.getPartyMemberName());
        // The date and year are concatenated around fixed text. For example, date "2000-07-01" and
        // year 20 give "2000-07-01入党20周年".
        myHolder.info_tv.setText(item.getJoinDate()+"入党"+item.getJoinYear()+"周年");

        // Both branches set visibility because holders are reused. Without the else, a hidden
        // button would stay hidden on a later row whose status is 0.
        if(item.getStatus() != 0){
            myHolder.blessing_tv.setVisibility(View.GONE);
        }else{
            myHolder.blessing_tv.setVisibility(View.VISIBLE);
        }
    }

    //【祝福】发起
    private void bless(AnniversaryItem item) {
        // BlessingActivity_ receives the member id and name under the literal keys "id" and
        // "name".
        Intent intent = new Intent(cxt, BlessingActivity_.class);
        intent.putExtra("id", item.getPartyMemberId());
        intent.putExtra("name", item.getPartyMemberName());
        cxt.startActivity(intent);
    }

    /**
     * The views are looked up once per holder, not on every bind.
     */
    private class AnniversaryHolder extends RecyclerView.ViewHolder{

        TextView blessing_tv,name_tv,info_tv;
        SimpleDraweeView simpleDraweeView;
        public AnniversaryHolder(View view) {
            super(view);
            this.blessing_tv = view.findViewById(R.id.item_anniversary_btn);
            this.name_tv = view.findViewById(R.id.item_anniversary_name);
            this.info_tv = view.findViewById(R.id.item_anniversary_info);
            this.simpleDraweeView = view.findViewById(R.id.item_anniversary_image);
        }
    }

}
