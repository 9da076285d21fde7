/*
 * Shows article tiles in a grid that has a normal mode and a delete/reorder mode, chosen with
 * setShowDelete. Each bind reads the flag, so tiles show a new mode only after they are bound
 * again. In delete mode, a tap hands the tile's Article to the OnTabsInteractionListener. Moves
 * reported to onItemMove reorder Article.selectedArticleListSys and save the new order through
 * ArticleServer. In normal mode, a long press only notifies the listener.
 */
package cn.brilelix.partybuild.admin.adapter.home;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.home.HomeChildAdapter;
import cn.brilelix.partybuild.commoninterface.OnTabsInteractionListener;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.server.ArticleServer;

import java.util.List;

public class SysColumnChildAdapter extends HomeChildAdapter {
    /**
     * 是否在删除
     */
    private boolean isShowDelete = false;
    /**
     * Set only by the four-argument constructor. The click and long-press handlers call it
     * directly, so it must be set before any tile is tapped or long-pressed.
     */
    OnTabsInteractionListener mOnTabsInteractionListener;
    /**
     * Only type 1 gets the grey background and the delete label while editing; any other value
     * changes only the click behaviour.
     */
    int type;


    public SysColumnChildAdapter(Context context, BaseAdapter.AdapterItemClickListen adapterItemClick, List<Article> list) {
        super(context, adapterItemClick, list);
    }

    public SysColumnChildAdapter(Context context, List<Article> list, OnTabsInteractionListener onTabsInteractionListener, int type) {
        this(context, null, list);
        this.mOnTabsInteractionListener = onTabsInteractionListener;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final HomeChildAdapter.ViewHolder viewHolder = (HomeChildAdapter.ViewHolder) holder;

        final Article childData = (Article) mList.get(position);

        // These padding values are pixels, not dp.
        viewHolder.itemView.setPadding(8, 8, 8, 8);

        if (type == 1 && isShowDelete) {
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorEee));
            viewHolder.delLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delLabel.setVisibility(View.GONE);
        }

        if (isShowDelete) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnTabsInteractionListener.onTabInteraction(childData);
                }
            });
            // A long press drags the tile now: onLongClick would rebind the grid and end the drag.
            holder.itemView.setOnLongClickListener(null);
        } else {
            // Clears the grey background that a recycled tile may keep from delete mode.
            viewHolder.itemView.setBackgroundResource(0);
            // Turns off taps that the delete-mode click listener would otherwise still deliver on
            // a recycled tile.
            holder.itemView.setClickable(false);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnTabsInteractionListener.onLongClick();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves are refused outside delete mode, so the list order cannot change then.
        if (!isShowDelete) return false;
        // Remove-then-insert moves one entry: with [A, B, C], moving 0 to 2 removes A to give [B,
        // C], then inserts it at 2 to give [B, C, A].
        Article.selectedArticleListSys.add(toPosition, Article.selectedArticleListSys.remove(fromPosition));
        ArticleServer articleServer = new ArticleServer();
        // The order of both the selected and the unselected lists is saved after every single
        // step. Each move creates its own ArticleServer and closes its Realm before returning.
        articleServer.saveOrder(Article.selectedArticleListSys, Article.unselectedArticleListSys, 2);
        articleServer.closeRealm();
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}
