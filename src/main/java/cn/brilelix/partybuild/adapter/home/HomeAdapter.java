/*
 * Builds the home page as a RecyclerView of HomeData sections, each drawn in one of three ways
 * chosen by its showType: a four-column tile grid, an image carousel, or a titled article list
 * with a more button. Each section's Article list from getMobileVOs goes to a nested
 * HomeChildAdapter for the grid or a HomeActicleAdapter for the list, or becomes slider pages for
 * the carousel. Taps on carousel pages and on nested items go to this adapter's
 * mAdapterItemClickListen. The more button opens MoreArticlesActivity_.
 */
package cn.brilelix.partybuild.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.home.MoreArticlesActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.home.HomeData;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends BaseAdapter implements cn.brilelix.partybuild.adapter.base.BaseAdapter.AdapterItemClickListen{

    public HomeAdapter(Context cxt, List mList) {
        super(cxt, mList);
    }

    @Override
    public int getItemViewType(int index) {
        HomeData homeData = (HomeData) mList.get(index);
        // showType 1 selects the grid, 2 selects the carousel, and any other value, including 0,
        // selects the titled list.
        if (1 == homeData.getShowType())
            return ITEM_TYPE.TYPE_GRID.ordinal();
        else if (2 == homeData.getShowType())
            return ITEM_TYPE.TYPE_CAROUSEL.ordinal();
        else
            return ITEM_TYPE.TYPE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.TYPE_GRID.ordinal())
            return new ViewHolderGrid(inflateViewLayout(parent, R.layout.adapter_home_grid));
        else if (viewType == ITEM_TYPE.TYPE_CAROUSEL.ordinal())
            return new ViewHolderPager(inflateViewLayout(parent, R.layout.daimajia_sliderlayout));
        else
            return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_home_title));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeData homeData = (HomeData) mList.get(position);
        // Dispatches on the holder class rather than the view type; this works because
        // onCreateViewHolder creates one holder class per type.
        if (holder instanceof ViewHolderGrid) {
            ViewHolderGrid viewHolder = (ViewHolderGrid) holder;
            viewHolder.recy.setLayoutManager(new GridLayoutManager(cxt, 4));
            List<Article> mobileVOs = homeData.getMobileVOs();
            // A new child adapter is built on every bind. Its constructor receives this adapter as
            // the listener, and it is then given this adapter's mAdapterItemClickListen through
            // setAdapterItemClickListen.
            HomeChildAdapter adapter = new HomeChildAdapter(cxt, this,mobileVOs);
            viewHolder.recy.setAdapter(adapter);
            adapter.setAdapterItemClickListen(mAdapterItemClickListen);
        } else if (holder instanceof ViewHolderPager) {
            ViewHolderPager viewHolder = (ViewHolderPager) holder;
            // Pages are rebuilt only when the section has articles. The old pages are removed
            // first so a recycled holder does not pile up pages, then one DefaultSliderView is
            // added per article. An empty list leaves the slider as it was.
            if (homeData.getMobileVOs().size() > 0) {
                viewHolder.sliderLayout.removeAllSliders();
                for (final Article article : homeData.getMobileVOs()) {
                    DefaultSliderView defaultSliderView = new DefaultSliderView(cxt);
                    defaultSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                    String imgUrl = article.getImg();
                    // A null image URL shows the ic_partybuilding drawable instead; a non-null URL
                    // uses that drawable as its error image.
                    if (imgUrl != null) {
                        // relative paths are resolved against the site root
                        if (!imgUrl.startsWith("http:") && !imgUrl.startsWith("https:"))
                            imgUrl = "https://www.portal.example/" + imgUrl;
                        defaultSliderView.image(imgUrl);
                        defaultSliderView.error(R.drawable.ic_partybuilding);
                    } else
                        defaultSliderView.image(R.drawable.ic_partybuilding);
                    // The listener captures the final loop variable article, so each page reports
                    // its own Article when tapped.
                    defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            mAdapterItemClickListen.onAdapterItemClickListen(article);
                        }
                    });
                    viewHolder.sliderLayout.addSlider(defaultSliderView);

                }

                // Replaces the Accordion preset set in ViewHolderPager. A page left of centre (v <
                // 0) pivots on its left edge and is scaled to v + 1; a page on the right pivots on
                // its right edge and is scaled to 1 - v. For example, v = -0.25 gives a width
                // scale of 0.75. With a single article, no scaling is applied.
                viewHolder.sliderLayout.setPagerTransformer(false, new BaseTransformer() {
                    @Override
                    protected void onTransform(View view, float v) {
                        if (homeData.getMobileVOs().size() > 1) {
                            ViewHelper.setPivotX(view, v < 0 ? 0 : view.getWidth());
                            ViewHelper.setScaleX(view, v < 0 ? v + 1 : 1 - v);
                        }
                    }
                });
                // Overrides the Right_Bottom indicator chosen when the holder was created.
                viewHolder.sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            }
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(homeData.getTitle());
            List<Article> mobileVOs = homeData.getMobileVOs();
            HomeActicleAdapter adapter = new HomeActicleAdapter(cxt, mobileVOs);
            viewHolder.recy.setLayoutManager(new LinearLayoutManager(cxt));
            viewHolder.recy.setAdapter(adapter);
            adapter.setAdapterItemClickListen(mAdapterItemClickListen);
            viewHolder.more.setVisibility(View.VISIBLE);
            // The map passes the section's title and url under the keys title and url to
            // MoreArticlesActivity_.
            viewHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("title", homeData.getTitle());
                    map.put("url", homeData.getUrl());
                    cxt.openActivity(MoreArticlesActivity_.class, map);
                }
            });

        }
    }

    @Override
    public void onAdapterItemClickListen(Object object) {

    }

    class ViewHolderPager extends RecyclerView.ViewHolder {

        private SliderLayout sliderLayout;

        /**
         * The inflated daimajia_sliderlayout root is itself the SliderLayout, so the item view is
         * cast directly. The transition, animation and a duration of 4000 are set once per holder.
         */
        public ViewHolderPager(View view) {
            super(view);
            sliderLayout = (SliderLayout) view;
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            sliderLayout.setDuration(4000);
        }

    }

    ;

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recy;
        LinearLayout more;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            recy = (RecyclerView) itemView.findViewById(R.id.recy);
            more = (LinearLayout) itemView.findViewById(R.id.more);
        }

    }

    ;

    protected class ViewHolderGrid extends RecyclerView.ViewHolder {
        RecyclerView recy;

        public ViewHolderGrid(View itemView) {
            super(itemView);
            recy = (RecyclerView) itemView.findViewById(R.id.recy);
        }

    }

    ;

    protected enum ITEM_TYPE {
        TYPE_GRID,
        TYPE_CAROUSEL,
        TYPE
    }
}
