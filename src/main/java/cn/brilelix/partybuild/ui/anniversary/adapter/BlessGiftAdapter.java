/*
 * Shows a grid or list of gift images from GiftItem entries. Each image has a dashed-border
 * background whose drawable depends on the item's checked flag.
 */
package cn.brilelix.partybuild.ui.anniversary.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.anniversary.data.GiftItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BlessGiftAdapter extends BaseAdapter<GiftItem>{

    public BlessGiftAdapter(Context context, List<GiftItem> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftHolder(inflateViewLayout(parent, R.layout.item_bless_gift));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GiftHolder myHolder = (GiftHolder) holder;
        // The gift path is relative and gets the host prefix. When it is empty, the image is cleared.
        if(!TextUtils.isEmpty(getList().get(position).getUrl())) {
            myHolder.simpleDraweeView.setImageURI(Uri.parse("https://www.site.example/" + getList().get(position).getUrl()));
        }else{
            myHolder.simpleDraweeView.setImageURI((Uri) null);
        }
        // isCheecked picks the checked or unchecked border. Both branches set it, so a reused
        // holder never keeps the previous row's border.
        if(getList().get(position).isCheecked()){
            myHolder.simpleDraweeView.setBackgroundResource(R.drawable.shape_dash_line_radius_checked);
        }else{
            myHolder.simpleDraweeView.setBackgroundResource(R.drawable.shape_dash_line_radius);
        }
    }

    private class GiftHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView simpleDraweeView;
        public GiftHolder(View view) {
            super(view);
            this.simpleDraweeView = view.findViewById(R.id.item_bless_gift_image);
        }
    }

}
