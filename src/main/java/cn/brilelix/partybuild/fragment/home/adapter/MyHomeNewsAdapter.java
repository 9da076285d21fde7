/*
 * Binds HomeNewsInfo.HomeNews items to headline rows that show a title, a pinned marker and a
 * date. Tapping a row opens WebViewActivity_ with the item's title and URL. Row height switches
 * between the height declared in the layout and wrap-content, depending on whether the item has a
 * date. The Fresco image view is always hidden.
 */
package cn.brilelix.partybuild.fragment.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.fragment.home.data.HomeNewsInfo;
import cn.brilelix.partybuild.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHomeNewsAdapter extends BaseAdapter{

    public MyHomeNewsAdapter(Context context, List<HomeNewsInfo.HomeNews> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_home_news));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout contentRoot;
        public TextView mTitle;
        public SimpleDraweeView mIcon;
        public ImageView isTop;
        public TextView mDate;
        /**
         * Holds the content area height from adapter_home_news, read before any bind changes it,
         * so that rows with a date can get it back after a recycled holder was set to
         * wrap-content.
         */
        public int contentHeight;

        public ViewHolder(View view) {
            super(view);
            contentRoot = view.findViewById(R.id.content_root);
            mTitle =  view.findViewById(R.id.title);
            mIcon =  view.findViewById(R.id.icon);
            isTop =  view.findViewById(R.id.isTop);
            mDate = view.findViewById(R.id.date);
            contentHeight = contentRoot.getLayoutParams().height;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final HomeNewsInfo.HomeNews homeNews = (HomeNewsInfo.HomeNews) mList.get(position);

        ((ViewHolder)holder).mTitle.setText(StringUtil.isNotEmpty(homeNews.getTitle()) ? homeNews.getTitle() : "");
        // Only the exact string "1" shows the marker. Null or any other value hides it.
        if("1".equals(homeNews.getIsTop())) {
            ((ViewHolder)holder).isTop.setVisibility(View.VISIBLE);
        }else{
            ((ViewHolder)holder).isTop.setVisibility(View.GONE);
        }
        // Both branches write the height, because a recycled holder may still carry the other
        // state. With no date the row shrinks to wrap its content; with a date it goes back to the
        // recorded height.
        if(TextUtils.isEmpty(homeNews.getDate())){
            ((ViewHolder)holder).mDate.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = ((ViewHolder) holder).contentRoot.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((ViewHolder) holder).contentRoot.setLayoutParams(layoutParams);
        }else{
            ((ViewHolder)holder).mDate.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = ((ViewHolder) holder).contentRoot.getLayoutParams();
            layoutParams.height = ((ViewHolder) holder).contentHeight;
            ((ViewHolder) holder).contentRoot.setLayoutParams(layoutParams);
        }

        ((ViewHolder)holder).mDate.setText(!TextUtils.isEmpty(homeNews.getDate()) ? homeNews.getDate() : "");
        ((ViewHolder)holder).mIcon.setVisibility(View.GONE);
        // The listener is set again on each bind and captures this row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and URL are passed to openActivity under the keys "_title" and "_url",
                // read when the tap happens.
                Map<String,Object> map = new HashMap<>();
                map.put("_title", homeNews.getTitle());
                map.put("_url", homeNews.getUrl());
                cxt.openActivity(WebViewActivity_.class,map);
            }
        });
    }
}
