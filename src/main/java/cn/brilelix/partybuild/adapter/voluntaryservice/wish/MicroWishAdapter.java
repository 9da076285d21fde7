/*
 * Binds micro-wish records to RecyclerView rows. Each holder inflates one row layout and fills it
 * from the list item at its position. The wish status picks the colour of the top line and the
 * state image, and every row gets the same placeholder head picture and selector background.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.wish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroWish;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MicroWishAdapter extends BaseAdapter {

    public MicroWishAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_micro_wish));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The background is set on every bind, not once per holder, so a recycled row always gets
        // the selector back.
        holder.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.white_bg_selector));
        // The list is untyped, so each element at a bound position must be a MicroWish or this
        // cast throws ClassCastException.
        final MicroWish wish = (MicroWish) mList.get(position);
        ViewHolder vHolder = (ViewHolder) holder;
        vHolder.content.setText(wish.getWishTitle());
        vHolder.name.setText(wish.getApplyMemname());
        vHolder.address.setText(wish.getApplyMemAddress());
        // Status is matched case-sensitively against two values. Anything else, including null,
        // falls to the third branch and shows the claim_finish colour and image.
        if ("Claim".equals(wish.getWishStatus())) {
            vHolder.topLine.setBackgroundResource(R.color.color_claim_state_has);
            vHolder.state.setImageResource(R.drawable.claim_has);
        } else if ("UnClaim".equals(wish.getWishStatus())) {
            vHolder.topLine.setBackgroundResource(R.color.color_claim_state_no);
            vHolder.state.setImageResource(R.drawable.claim_no);
        } else {
            vHolder.topLine.setBackgroundResource(R.color.color_claim_state_finish);
            vHolder.state.setImageResource(R.drawable.claim_finish);
        }
        // The head picture is never loaded from the wish; it always shows the default_header
        // drawable.
        vHolder.headPic.setBackgroundResource(R.drawable.default_header);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding a recycled row does not
     * repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View topLine;
        ImageView state;
        TextView content;
        SimpleDraweeView headPic;
        TextView name;
        TextView address;

        public ViewHolder(View v) {
            super(v);
            topLine = v.findViewById(R.id.top_line);
            state = v.findViewById(R.id.state);
            content = v.findViewById(R.id.content);
            headPic = v.findViewById(R.id.head_pic);
            name = v.findViewById(R.id.name);
            address = v.findViewById(R.id.address);
        }
    }
}
