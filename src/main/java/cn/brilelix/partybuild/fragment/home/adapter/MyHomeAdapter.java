/*
 * Binds the home screen's sections: each row is a HomeContainer, and the holder type picked by the
 * base class decides which of its lists is shown, such as an article slider, a notice marquee, a
 * two-column task menu, a vertical list of menu groups, a four-column menu grid or a news list.
 * Menu taps reach the OnMenuClick set through setOnMenuClick, which is handed to the nested
 * adapters when they are created during binding. Partial rebinds carrying RefreshInfo payloads
 * reach only the task menu and menu group rows, where they notify the nested adapter instead of
 * rebuilding it.
 */
package cn.brilelix.partybuild.fragment.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.home.MoreArticlesActivity_;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.fragment.home.data.HomeContainer;
import cn.brilelix.partybuild.fragment.home.data.HomeMenu;
import cn.brilelix.partybuild.fragment.home.data.HomeMenuGroup;
import cn.brilelix.partybuild.fragment.home.data.HomeNewsInfo;
import cn.brilelix.partybuild.fragment.home.data.HomeNotice;
import cn.brilelix.partybuild.fragment.home.data.RefreshInfo;
import cn.brilelix.partybuild.view.MarqueeView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHomeAdapter extends MyHomeAdapterBaseInfo {

    /**
     * Passed into the nested menu adapters at bind time, so setting it later only reaches rows
     * bound afterwards.
     */
    private OnMenuClick mOnMenuClick;

    public void setOnMenuClick(OnMenuClick onMenuClick) {
        this.mOnMenuClick = onMenuClick;
    }

    public MyHomeAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int pos) {
        // The instanceof chain mirrors the holder classes created in onCreateViewHolder; the task
        // menu row also gets a bordered white background on every full bind.
        HomeContainer homeContainer = (HomeContainer) mList.get(pos);
        if (holder1 instanceof ViewHolder1) {
            setViewHolder1Value((ViewHolder1) holder1, homeContainer.getArticles());
        } else if (holder1 instanceof ViewHolder2) {
            setViewHolder2Value((ViewHolder2) holder1, homeContainer.getHomeNotices());
        } else if (holder1 instanceof ViewHolder3) {
            ViewHolder3 holder = (ViewHolder3) holder1;
            holder.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.shape_solid_white_border_gray));
            setViewHolder3Value(holder, homeContainer.getHomeTaskMenuContainers());

        } else if (holder1 instanceof ViewHolder4) {
            setViewHolder4Value((ViewHolder4) holder1, homeContainer.getHomeMenuContainers());
        } else if (holder1 instanceof ViewHolder5) {
            setViewHolder5Value((ViewHolder5) holder1, homeContainer.getSysHomeMenuGroup());
        } else if (holder1 instanceof ViewHolder6) {
            setViewHolder6Value((ViewHolder6) holder1, homeContainer.getHomeNewsInfo());
        }
    }

    /**
     * An empty payload list falls back to a full bind. Otherwise each RefreshInfo is applied in
     * turn, and rows of other types ignore payloads, so notifyItemChanged(pos, info) on a slider
     * row changes nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos, @NonNull List payloads) {//payloads储存的是RefreshInfo实例
        HomeContainer homeContainer = (HomeContainer) mList.get(pos);

        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, pos);
            return;
        }
        for (Object obj : payloads) {
            RefreshInfo refreshInfo = (RefreshInfo) obj;
            if (holder instanceof ViewHolder3) {
                refreshViewHolder3Value((ViewHolder3) holder, homeContainer.getHomeTaskMenuContainers(), refreshInfo);
            } else if (holder instanceof ViewHolder4) {
                refreshViewHolder4Value((ViewHolder4) holder, homeContainer.getHomeMenuContainers(), refreshInfo);
            }
        }


    }


    /**
     * Only the first HomeNewsInfo is shown. Its title and the visible link are set before the news
     * check, while the nested list and the link's click action are set only when news exist.
     */
    private void setViewHolder6Value(ViewHolder6 holder1, List<HomeNewsInfo> value) {
        if (value.isEmpty()) return;
        HomeNewsInfo dataInfo = value.get(0);
        if (dataInfo == null) return;
        holder1.title.setText(dataInfo.getTitle());
        holder1.moree.setVisibility(View.VISIBLE);
        List<HomeNewsInfo.HomeNews> news = dataInfo.getMobileVOs();
        if (news == null || news.isEmpty()) return;
        holder1.recy.setLayoutManager(new LinearLayoutManager(cxt));
        holder1.recy.setAdapter(new MyHomeNewsAdapter(cxt, news));
        holder1.moree.setOnClickListener(view->cxt.openActivity(MoreArticlesActivity_.class));
    }


    /**
     * Uses only the first group and always hides the title. setMargins takes pixels, so this adds
     * 10 px above and below the grid; the cast requires the RecyclerView's parent to be a
     * LinearLayout.
     */
    private void setViewHolder5Value(ViewHolder5 holder1, List<HomeMenuGroup> value) {
        if (value.isEmpty()) return;
        HomeMenuGroup info = value.get(0);
        holder1.title.setVisibility(View.GONE);
        if (info == null) return;
        List<HomeMenu> menuList = info.getList();
        if (menuList == null || menuList.isEmpty()) return;
        ((LinearLayout.LayoutParams) holder1.recy.getLayoutParams()).setMargins(0, 10, 0, 10);
        holder1.recy.setLayoutManager(new GridLayoutManager(cxt, 4));


        holder1.recy.setAdapter(new MyHomeMenuAdapter(cxt, menuList, mOnMenuClick));


    }

    /**
     * No empty check here: an empty list simply gives an empty nested adapter, which the payload
     * path below relies on being present.
     */
    private void setViewHolder4Value(ViewHolder4 holder1, List<HomeMenuGroup> value) {
        holder1.recy.setLayoutManager(new LinearLayoutManager(cxt));
        holder1.recy.setAdapter(new MyHomeMenuGroupAdapter(cxt, value, mOnMenuClick));

    }

    /**
     * A single first-level position gives a targeted change that passes the RefreshInfo down as a
     * payload. For example, firPos [2] calls notifyItemChanged(2, info), while any other length,
     * including zero, refreshes the whole nested list.
     */
    private void refreshViewHolder4Value(ViewHolder4 holder1, List<HomeMenuGroup> value, RefreshInfo refreshInfo) {
        MyHomeMenuGroupAdapter adapter = ((MyHomeMenuGroupAdapter) holder1.recy.getAdapter());

        Integer[] firs = refreshInfo.getFirPos();
        if (firs.length == 1)
            adapter.notifyItemChanged(firs[0], refreshInfo);
        else {
            adapter.notifyDataSetChanged();
        }

    }

    private void setViewHolder3Value(ViewHolder3 holder1, List<HomeMenuGroup> value) {
        if (value.isEmpty()) return;
        HomeMenuGroup info = value.get(0);
        holder1.title.setVisibility(View.GONE);
        if (info == null) return;
        // The group name is set although the title stays hidden.
        holder1.title.setText(info.getGroupName());
        List<HomeMenu> menuList = info.getList();
        if (menuList == null || menuList.isEmpty()) return;
        holder1.recy.setLayoutManager(new GridLayoutManager(cxt, 2));
        holder1.recy.setAdapter(new MyHomeTaskMenuAdapter(cxt, menuList, mOnMenuClick));

    }

    /**
     * These guards match setViewHolder3Value, so whenever a nested adapter was never attached,
     * this returns before using it. A secondPos of [3] calls notifyItemChanged(3, info); any other
     * length refreshes the whole grid.
     */
    private void refreshViewHolder3Value(ViewHolder3 holder1, List<HomeMenuGroup> value, RefreshInfo info) {
        if (value.isEmpty()) return;
        HomeMenuGroup infos = value.get(0);
        if (infos == null) return;
        List<HomeMenu> menuList = infos.getList();
        if (menuList == null || menuList.isEmpty()) return;
        MyHomeTaskMenuAdapter adapter = ((MyHomeTaskMenuAdapter) holder1.recy.getAdapter());
        Integer[] second = info.getSecondPos();


        if (second.length == 1)
            adapter.notifyItemChanged(second[0], info);
        else {
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Each notice is inflated from adapter_home_switch_view; a tap opens the web page with _title
     * and _url only when the URL is non-empty. Scrolling starts only after the child views are
     * set.
     */
    private void setViewHolder2Value(ViewHolder2 holder1, List<HomeNotice> value) {
        if (value == null || value.isEmpty()) return;
        holder1.mSwitchTextView.setChildViews(value, R.layout.adapter_home_switch_view, new MarqueeView.ViewDataAdapter() {
            @Override
            public void setViews(View view, Object o) {

                TextView textView = view.findViewById(R.id.textview);
                textView.setTextColor(ContextCompat.getColor(cxt, R.color.color333));
                HomeNotice info = (HomeNotice) o;
                textView.setText(info.getTitle());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(info.getUrl())) return;
                        Map<String, Object> map = new HashMap<>();
                        map.put("_title", info.getTitle());
                        map.put("_url", info.getUrl());
                        cxt.openActivity(WebViewActivity_.class, map);

                    }
                });
            }
        });
        holder1.mSwitchTextView.startFling();
        holder1.mIv_djzx.setOnClickListener(view->cxt.openActivity(MoreArticlesActivity_.class));

    }

    /**
     * A null or empty list shows the placeholder and hides the slider.
     */
    private void setViewHolder1Value(ViewHolder1 holder1, List<Article> value) {
        if (value == null || value.size() <= 0) {
            holder1.bgView.setVisibility(View.VISIBLE);
            holder1.sliderLayout.setVisibility(View.GONE);
            return;
        }
        holder1.bgView.setVisibility(View.GONE);
        holder1.sliderLayout.setVisibility(View.VISIBLE);
        // Clears old pages first, so a rebind of the same holder does not append duplicate slides.
        holder1.sliderLayout.removeAllSliders();

        for (final Article info : value) {
            DefaultSliderView view = new DefaultSliderView(cxt);
            view.setScaleType(BaseSliderView.ScaleType.Fit);
            view.image(info.getImgRes());
            view.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView baseSliderView) {
                    // Uses the base class's item-click listener, passing the tapped Article.
                    mAdapterItemClickListen.onAdapterItemClickListen(info);
                }
            });
            holder1.sliderLayout.addSlider(view);
        }
        // Replaces the holder's preset transformer. With more than one article, pages left of
        // centre pivot on their left edge and others on their right, shrinking by the offset: v
        // -0.25 gives pivot 0 and scaleX 0.75, and v 0.25 gives pivot width and scaleX 0.75.
        holder1.sliderLayout.setPagerTransformer(false, new BaseTransformer() {
            @Override
            protected void onTransform(View view, float v) {
                if (value.size() > 1) {
                    ViewHelper.setPivotX(view, v < 0 ? 0 : view.getWidth());
                    ViewHelper.setScaleX(view, v < 0 ? v + 1 : 1 - v);
                }
            }
        });
        // Overrides the Right_Bottom indicator set when the holder was created.
        holder1.sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);


    }

    /**
     * Receives the menu that was tapped; the nested menu adapters call it.
     */
    public interface OnMenuClick {
        void onMenuClick(HomeMenu info);
    }
}
