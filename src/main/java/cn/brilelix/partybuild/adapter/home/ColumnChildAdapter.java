/*
 * Extends the home tile adapter for a column-editing grid that switches between a normal mode and
 * a delete mode via setShowDelete. In delete mode, tapping a tile passes its Article to the
 * OnTabsInteractionListener, and moves reorder the tiles, each saved through ArticleServer. In
 * normal mode, a long press calls the listener's onLongClick. The type field decides whether
 * delete mode also shows the grey background and the delete label, which happens only for type 1.
 */
package cn.brilelix.partybuild.adapter.home;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.server.ArticleServer;
import cn.brilelix.partybuild.fragment.home.ColumnFragment;

import java.util.List;

public class ColumnChildAdapter extends HomeChildAdapter {
    int type;
    ColumnFragment.OnTabsInteractionListener mOnTabsInteractionListener;
    private boolean isShowDelete = false;

    public ColumnChildAdapter(Context cxt, BaseAdapter.AdapterItemClickListen adapterItemClickListen, List<Article> mList) {
        super(cxt, adapterItemClickListen, mList);
    }

    /**
     * Passes a null item-click listener, so taps reach the screen only through
     * mOnTabsInteractionListener.
     */
    public ColumnChildAdapter(Context cxt, List<Article> mList, ColumnFragment.OnTabsInteractionListener mOnTabsInteractionListener, int type) {
        this(cxt, null, mList);
        this.mOnTabsInteractionListener = mOnTabsInteractionListener;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        HomeChildAdapter.ViewHolder viewHolder = (HomeChildAdapter.ViewHolder) holder;
        // Padding is set on every bind, and the branches below set the label and click handling
        // each time, so a recycled tile shows the current mode.
        viewHolder.itemView.setPadding(8, 8, 8, 8);
        Article childData = (Article) mList.get(position);
        // Example: type 1 with delete mode on gives a grey background and a visible delete label.
        // Any other type in delete mode hides the label but still gets the delete-mode tap
        // handler.
        if (type == 1 && isShowDelete) {
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorEee));
            viewHolder.delLabel.setVisibility(View.VISIBLE);
        } else
            viewHolder.delLabel.setVisibility(View.GONE);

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
            // Normal mode clears the background and makes the tile not clickable before installing
            // the long-press handler. Returning false from onLongClick leaves the long press
            // unconsumed.
            viewHolder.itemView.setBackgroundResource(0);
            holder.itemView.setClickable(false);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnTabsInteractionListener.onLongClick();
                    return false;
                }
            });
        }
    }


    /**
     * Takes effect only when tiles are bound again, so after switching the grid has to be rebound,
     * for example with notifyDataSetChanged.
     */
    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Reordering is allowed only in delete mode; false refuses the move. The swap is applied
        // to the static Article.selectedArticleList and stored before notifying.
        if (!isShowDelete)
            return false;
        Article prev = Article.selectedArticleList.remove(fromPosition);
        Article.selectedArticleList.add(toPosition, prev);
        ArticleServer articleServer = new ArticleServer();
        articleServer.saveOrder(Article.selectedArticleList, Article.unselectedArticleList, 1);
        articleServer.closeRealm();
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}
