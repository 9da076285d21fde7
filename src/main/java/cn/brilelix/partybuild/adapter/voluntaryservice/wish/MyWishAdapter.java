/*
 * Binds the current user's micro-wishes to RecyclerView rows, showing the title, the publisher and
 * a completion label whose text and colour follow the wish status. Rows whose status is not
 * exactly "Finish" get the highlighted button icon, and a click opens FinishWishActivity_ with the
 * wish id under "wishId". Finished rows show the normal icon instead.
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
import cn.brilelix.partybuild.activity.voluntaryservice.wish.FinishWishActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroWish;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWishAdapter extends BaseAdapter {

    public MyWishAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_my_wish));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Every list element must be a MicroWish, or this cast throws.
        final MicroWish microWish = (MicroWish)mList.get(position);
        ViewHolder vHolder = (ViewHolder)holder;
        vHolder.content.setText(microWish.getWishTitle());
        // The publisher name follows a fixed label. A null name appears as the text "null",
        // because Java string concatenation renders null that way.
        vHolder.name.setText("发布人："+microWish.getApplyMemname());
        // Only an exact, case-sensitive "Finish" counts as done; null or any other status takes
        // the else branch.
        if ("Finish".equals(microWish.getWishStatus())){
            vHolder.state.setText("已完成");
            vHolder.state.setTextColor(ContextCompat.getColor(cxt,R.color.color_claim_state_finish));
            vHolder.finish.setImageResource(R.drawable.add_normal);
            // A listener is set in both branches, so a recycled row never keeps the click
            // behaviour of the item it showed before.
            vHolder.finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else {
            vHolder.state.setText("未完成");
            vHolder.state.setTextColor(ContextCompat.getColor(cxt,R.color.color_claim_state_no));
            vHolder.finish.setImageResource(R.drawable.add_highlight);
            vHolder.finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final wish captured by this listener is the one bound at this position,
                    // so the map carries that row's id under "wishId" to openActivity along with
                    // the target class.
                    Map<String,Object> map = new HashMap<>();
                    map.put("wishId",microWish.getWishId());
                    cxt.openActivity(FinishWishActivity_.class,map);
                }
            });
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView state;
        TextView content;
        TextView name;
        ImageView finish;

        public ViewHolder(View v) {
            super(v);
            state = v.findViewById(R.id.state);
            content = v.findViewById(R.id.content);
            name = v.findViewById(R.id.name);
            finish = v.findViewById(R.id.finish);
        }
    }
}
