/*
 * Binds Article items to rows of the adapter_article_no_img layout, casting each list element to
 * Article and each holder to the ViewHolder created here. Each row shows the title and date. A
 * picture appears only when the article has an image address, a divider appears on every row
 * except the last, and a top marker appears when getIsTop returns 1.
 */
package cn.brilelix.partybuild.activity.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.education.LearningTasks;
import cn.brilelix.partybuild.data.home.Article;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PolicyRegulationsAdapter extends BaseAdapter {
    private HandleClickListener mHandleClickListener;

    /**
     * The list goes to BaseAdapter, and onBindViewHolder casts its elements to Article, so every
     * element must be an Article.
     */
    public PolicyRegulationsAdapter(Context mContext, List mList, HandleClickListener mHandleClickListener) {
        super(mContext, mList);
        this.mHandleClickListener = mHandleClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_article_no_img));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Article bean = (Article) mList.get(position);
        ViewHolder mHolder = (ViewHolder) holder;

        mHolder.mTitle.setText(bean.getTitle());

        String bitmapUri = bean.getImg();
        // Visibility is set in both branches because holders are reused; without the GONE branch,
        // a recycled row could keep an earlier article's picture.
        if (bitmapUri != null && !bitmapUri.isEmpty() ) {// 有图片
            showPic(bitmapUri,mHolder.mIcon);
            mHolder.mIcon.setVisibility(View.VISIBLE); // 是否带图片
        } else {
            mHolder.mIcon.setVisibility(View.GONE);
        }

        mHolder.mDate.setText(bean.getDate());
        // With 5 items, only position 4 hides the divider; the else branch restores it when a
        // holder that last showed the final row is reused at another position.
        if (position == getItemCount() - 1) {// 最后一条
            mHolder.line.setVisibility(View.GONE);
        } else {
            mHolder.line.setVisibility(View.VISIBLE);
        }
        // Any value other than 1, including 0, hides the marker; both branches are needed for
        // recycled holders.
        if(bean.getIsTop()==1){
            mHolder.mIv_top.setVisibility(View.VISIBLE);
        }else{
            mHolder.mIv_top.setVisibility(View.GONE);
        }
    }



    /**
     * Holds the row's views, looked up once per holder, so binding does not search the layout
     * again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle;
        SimpleDraweeView mIcon;
        TextView mDate;
        TextView line;
        ImageView mIv_top;

        public ViewHolder(View view) {
            super(view);
            this.mTitle = (TextView) view.findViewById(R.id.title);
            this.mIcon = (SimpleDraweeView) view.findViewById(R.id.icon);
            this.mDate = (TextView) view.findViewById(R.id.date);
            this.line = (TextView) view.findViewById(R.id.line);
            this.mIv_top= (ImageView) view.findViewById(R.id.iv_top);
        }

    }

    // p1/p2
    private String getPercent(int p1, int p2) {
        if (p2 == 0) {
            return "0%";
        }
        float p3 = p1 * 1.0f / p2 * 100;
        if (p3 > 100) {
            return "100%";
        }
        return Math.round(p3 * 100)  / 100f + "%";
    }

    /**
     * Callback type taken by the constructor and kept in mHandleClickListener; it passes a
     * LearningTasks object, not an Article.
     */
    public interface HandleClickListener {
        void onHandleClickListener(LearningTasks bean);
    }
}
