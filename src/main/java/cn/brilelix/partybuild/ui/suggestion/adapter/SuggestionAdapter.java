/*
 * Shows the public suggestion list, each row carrying author name, organization, theme, date, view
 * count, praise count with a heart icon, and an avatar. The full onBindViewHolder fills every
 * view, while the payload overload redraws only the praise count and heart, which
 * SuggestionFragment triggers after a like request is handled. Taps on the praise count go to the
 * IOperLove callback with the suggestion id, its current isLove and the row position; the callback
 * owner updates the Suggestion and asks for a partial rebind.
 */
package cn.brilelix.partybuild.ui.suggestion.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.suggestion.data.Suggestion;
import cn.brilelix.partybuild.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/*
 * 意见列表显示
 */
public class SuggestionAdapter extends BaseAdapter {
    /**
     * Receives like taps; it is called without a null check, so it must be non-null.
     */
    private IOperLove mIOperLove;

    public SuggestionAdapter(Context context, List list, IOperLove iOperLove) {
        super(context, list);
        mIOperLove = iOperLove;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout .adapter_suggestion));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hold, final int position) {
        super.onBindViewHolder(hold, position);
        hold.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.corners_bg_white));
        final Suggestion suggestion = (Suggestion) mList.get(position);
        ViewHolder holder = (ViewHolder) hold;
        // Missing text fields become empty strings so recycled rows never keep an earlier row's
        // text.
        holder.name.setText(StringUtil.isNotEmpty(suggestion.getCreateUserName())?suggestion.getCreateUserName():"");
        holder.organ_name.setText(StringUtil.isNotEmpty(suggestion.getOrganName())?suggestion.getOrganName():"");
        holder.info.setText(StringUtil.isNotEmpty(suggestion.getTheme())?suggestion.getTheme():"");
        holder.date.setText(StringUtil.isNotEmpty(suggestion.getCreateDate())?suggestion.getCreateDate():"");
        if (StringUtil.isNotEmpty(suggestion.getViews())) {
            holder.look_count.setText(suggestion.getViews());
            holder.look_count.setVisibility(View.VISIBLE);
        } else {
            holder.look_count.setVisibility(View.GONE);
        }
        // Unlike the view count, an empty praise value is shown as "0" rather than hidden, because
        // the count doubles as the like button.
        if (StringUtil.isNotEmpty(suggestion.getPraisePoints())) {
            holder.love_count.setText(suggestion.getPraisePoints());
        } else {
            holder.love_count.setText("0");
        }
        int loveResId = 0;
         // isLove 1 picks the filled heart; any other value picks the grey one.
         if (suggestion.getIsLove() == 1) {
            loveResId = R.drawable.love;
        } else {
             loveResId = R.drawable.love_gray;
        }
        Drawable drawable = ContextCompat.getDrawable(cxt, loveResId);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first; without this the icon would have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.love_count.setCompoundDrawables(drawable, null, null, null);
        String url = suggestion.getPhotoUrl();
        // With no photo URL the image is cleared before the default header background is set, so a
        // recycled row does not show another user's avatar.
        if (url != null && !url.isEmpty()) {
            showPic(url, holder.headPic);
        } else {
            holder.headPic.setImageURI((String) null);
            holder.headPic.setBackgroundResource(R.drawable.default_header);
        }
        holder.love_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // oldIsLove is the state at bind time; the receiver uses it to decide whether the
                // request is a like or an unlike.
                mIOperLove.onLove(suggestion.getId(), suggestion.getIsLove(), position);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // A null payload list falls back to a full bind.
        if (payloads == null) {
            onBindViewHolder(holder, position);
            return;
        }
        Suggestion suggestion = (Suggestion) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The entries are not inspected: each one repaints the count and heart from the current
        // Suggestion, using the same rules as the full bind.
        for (Object object : payloads) {
                if (StringUtil.isNotEmpty(suggestion.getPraisePoints())) {
                    viewHolder.love_count.setText(suggestion.getPraisePoints());
                } else {
                    viewHolder.love_count.setText("0");
                }
                int loveResId = 0;
                if (suggestion.getIsLove() == 1) {
                    loveResId = R.drawable.love;
                } else {
                    loveResId = R.drawable.love_gray;
                }
                Drawable drawable = ContextCompat.getDrawable(cxt, loveResId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.love_count.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headPic;
        TextView name;
        TextView organ_name;
        TextView look_count;
        TextView info;
        TextView date;
        TextView love_count;

        public ViewHolder(View itemView) {
            super(itemView);
            look_count = (TextView) itemView.findViewById(R.id.look_count);
            love_count = (TextView) itemView.findViewById(R.id.love_count);
            headPic = (SimpleDraweeView) itemView.findViewById(R.id.head_pic);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            organ_name = (TextView) itemView.findViewById(R.id.organ_name);
            info = (TextView) itemView.findViewById(R.id.info);
        }
    }

    public interface IOperLove {
        void onLove(long suggestId, int oldIsLove, int position);
    }
}
