/*
 * Lists Article items as a vertical feed and picks one of two row layouts per item:
 * adapter_article when the article has an image, adapter_article_no_img when it has none.
 * getItemViewType and onCreateViewHolder agree through the ordinals of the nested ITEM_TYPE enum.
 * onBindViewHolder then fills the title, date, picture, pinned badge and divider.
 */
package cn.brilelix.partybuild.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.home.Article;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeActicleAdapter extends BaseAdapter {

    public HomeActicleAdapter(Context cxt, List mList) {
        super(cxt, mList);
    }

    @Override
    public int getItemViewType(int position) {
        Article article = (Article) mList.get(position);
        // A null or empty image string maps to TYPE_NO_IMG (ordinal 1); anything else maps to
        // TYPE_IMG (ordinal 0).
        if (TextUtils.isEmpty(article.getImg()))
            return ITEM_TYPE.TYPE_NO_IMG.ordinal();
        else
            return ITEM_TYPE.TYPE_IMG.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.TYPE_NO_IMG.ordinal())
            return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_article_no_img));
        else
            return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_article));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Article data = (Article) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTitle.setText(data.getTitle());
        String image = data.getImg();

        // 更新UI的
        if (image != null && !image.isEmpty()) {
            showPic(image, viewHolder.mIcon);
            viewHolder.mIcon.setVisibility(View.VISIBLE);
        } else
            viewHolder.mIcon.setVisibility(View.GONE);
        viewHolder.mDate.setText(data.getDate());
        // The divider is hidden on the last row only; with 5 items, position 4 has no line.
        if (position == getItemCount() - 1)
            viewHolder.line.setVisibility(View.GONE);
        else
            viewHolder.line.setVisibility(View.VISIBLE);

        // A getIsTop value of 1 shows the top badge; any other value hides it, which also resets
        // recycled rows.
        if (data.getIsTop() == 1)
            viewHolder.mIv_top.setVisibility(View.VISIBLE);
        else
            viewHolder.mIv_top.setVisibility(View.GONE);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public SimpleDraweeView mIcon;
        public TextView mDate;
        public TextView line;
        private final ImageView mIv_top;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            mDate = (TextView) itemView.findViewById(R.id.date);
            line = (TextView) itemView.findViewById(R.id.line);
            mIv_top = (ImageView) itemView.findViewById(R.id.iv_top);
        }


    }

    ;

    /**
     * The ordinals serve as the view-type ids; getItemViewType returns them and onCreateViewHolder
     * compares against them.
     */
    protected enum ITEM_TYPE {
        TYPE_IMG,
        TYPE_NO_IMG
    }
}
