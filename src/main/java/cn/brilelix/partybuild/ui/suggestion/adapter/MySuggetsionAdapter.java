/*
 * Binds the user's own suggestions into rows showing theme, view count, praise count, a
 * reply-state label and a delete icon. onCreateViewHolder inflates adapter_my_suggestion into a
 * ViewHolder that caches the five views, and onBindViewHolder fills them from the Suggestion at
 * the row's position. The delete icon forwards the row position to the DelActionListener given at
 * construction, but only for suggestions whose isReply is not 1.
 */
package cn.brilelix.partybuild.ui.suggestion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.suggestion.data.Suggestion;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class MySuggetsionAdapter extends BaseAdapter{
    /**
     * Receives delete taps; may be null, in which case taps on the red icon do nothing.
     */
    private BaseAdapter.DelActionListener mDelActionListener;

    public MySuggetsionAdapter(Context context, List list, BaseAdapter.DelActionListener delActionListener) {
        super(context, list);
        mDelActionListener = delActionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout .adapter_my_suggestion));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hold, final int position) {
        super.onBindViewHolder(hold, position);
        // Set on every bind, so a recycled row always gets the white rounded background.
        hold.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.corners_bg_white));
        // mList holds untyped items; each is cast to Suggestion, so any other element type throws
        // ClassCastException here.
        final Suggestion suggestion = (Suggestion) mList.get(position);
        ViewHolder holder = (ViewHolder) hold;
        holder.info.setText(StringUtil.isNotEmpty(suggestion.getTheme())?suggestion.getTheme():"");
        // Counts are strings; an empty value hides the view, and the VISIBLE branch restores it on
        // a recycled row.
        if (StringUtil.isNotEmpty(suggestion.getViews())) {
            holder.look_count.setText(suggestion.getViews());
            holder.look_count.setVisibility(View.VISIBLE);
        } else {
            holder.look_count.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(suggestion.getPraisePoints())) {
            holder.love_count.setText(suggestion.getPraisePoints());
            holder.love_count.setVisibility(View.VISIBLE);
        } else {
            holder.love_count.setVisibility(View.GONE);
        }
        // isReply 1 greys the label and icon; any other value, including 0, takes the red
        // deletable branch.
        if (1 == suggestion.getIsReply()) {
            holder.state.setText("已回复");
            holder.state.setTextColor(ContextCompat.getColor(cxt, R.color.color999));
            holder.del.setImageResource(R.drawable.del_gray);
            // A listener is installed even though it ignores taps, so a recycled holder cannot
            // keep the delete listener bound for an earlier unreplied row.
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // replied suggestions cannot be deleted
                }
            });
        } else {
            holder.state.setText("未回复");
            holder.state.setTextColor(ContextCompat.getColor(cxt, R.color.colorRed));
            holder.del.setImageResource(R.drawable.del_red);
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDelActionListener != null) {
                        // Passes the position captured at bind time, not a fresh adapter position.
                        mDelActionListener.onDelActionListener(position);
                    }
                }
            });
        }


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView look_count;
        TextView love_count;
        TextView info;
        TextView state;
        ImageView del;

        public ViewHolder(View itemView) {
            super(itemView);
            look_count = (TextView) itemView.findViewById(R.id.look_count);
            love_count = (TextView) itemView.findViewById(R.id.love_count);
            state = (TextView) itemView.findViewById(R.id.state);
            del = (ImageView) itemView.findViewById(R.id.del);
            info = (TextView) itemView.findViewById(R.id.info);
        }
    }
}
