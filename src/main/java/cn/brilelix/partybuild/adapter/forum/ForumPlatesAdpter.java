/*
 * Spinner adapter for forum boards: setHolderView casts the entry at the position to ForumPlates
 * and writes its name into the holder's title view.
 */
package cn.brilelix.partybuild.adapter.forum;

import android.content.Context;

import cn.brilelix.partybuild.adapter.base.BaseSpinnerAdapter;
import cn.brilelix.partybuild.data.forum.ForumPlates;

import java.util.List;

public class ForumPlatesAdpter extends BaseSpinnerAdapter {
    public ForumPlatesAdpter(Context mContext, List<ForumPlates> mList) {
        super(mContext, mList);
    }

    @Override
    protected void setHolderView(int position, ViewHolder holder) {
        ForumPlates data = (ForumPlates) mList.get(position);
        holder.getTitle().setText(data.getName());
    }
}
