/*
 * Binds Announcement items to a single row layout showing a title, a pinned marker image and an
 * optional date. Dates appear only after setShowTime(true). The flag is read on every bind, so it
 * applies to each row the next time it is bound.
 */
package cn.brilelix.partybuild.adapter.policyrules;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.policyrules.Announcement;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class PolicyRulesAdapter extends BaseAdapter {

    /**
     * Defaults to false, so time text is cleared on every row until the flag is set.
     */
    private boolean showTime;
    public PolicyRulesAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent,R.layout.adapter_garde_dynamics));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder vh= (ViewHolder) holder;
        Announcement data= (Announcement) mList.get(position);
        if (StringUtil.isNotEmpty(data.getTitle())){
            // A trailing space is appended, so a title "Notice" is shown as "Notice ".
            SpannableString spannableString=new SpannableString(data.getTitle()+" ");
            vh.title.setText(spannableString);
        }else {
            vh.title.setText("");
        }
        // Putting the literal first means a null isTop hides the marker instead of throwing.
        if ("1".equals(data.getIsTop())){
            vh.isTop.setVisibility(View.VISIBLE);
        }else {
            vh.isTop.setVisibility(View.GONE);
        }
        // Both a non-empty date and the showTime flag are required; otherwise the text is cleared
        // so recycled rows do not keep an old date.
        if(!TextUtils.isEmpty(data.getDate())&&showTime){
            vh.time.setText(data.getDate());
        }else {
            vh.time.setText("");
        }

    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView time;
        ImageView isTop;
        public ViewHolder(View itemView) {
            super(itemView);
            title= (TextView) itemView.findViewById(R.id.title);
            time= (TextView) itemView.findViewById(R.id.time);
            isTop= (ImageView) itemView.findViewById(R.id.isTop);
        }
    }

    /**
     * Only stores the flag; rows already bound keep their current time text until they are bound
     * again.
     */
    public void setShowTime(boolean flag){
        showTime=flag;
    }
}
