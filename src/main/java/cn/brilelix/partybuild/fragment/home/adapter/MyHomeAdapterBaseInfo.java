/*
 * Maps each HomeContainer's showType to one of six row types and builds the matching holder, whose
 * views are looked up once in its constructor; a subclass fills them in onBindViewHolder. The
 * values 1 to 5 map to TYPE1 to TYPE5, and any other value maps to TYPE6. TYPE3, TYPE5 and TYPE6
 * share a layout and a base holder but stay separate classes, so binding can tell them apart.
 */
package cn.brilelix.partybuild.fragment.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.fragment.home.data.HomeContainer;
import cn.brilelix.partybuild.view.MarqueeView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;

import java.util.List;

public abstract class MyHomeAdapterBaseInfo extends BaseAdapter {
    public MyHomeAdapterBaseInfo(Context cxt, List list) {
        super(cxt, list);
    }

    /**
     * View types are these ordinals, 0 to 5, and onCreateViewHolder compares against them.
     */
    protected enum ITEM_TYPE {
        TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6
    }


    @Override
    public int getItemViewType(int position) {
        // Checks 1 to 5 in order; showType 4 returns ordinal 3, while 0, 6 or any other value
        // falls through to TYPE6.
        if (1 == ((HomeContainer) mList.get(position)).getShowType()) return ITEM_TYPE.TYPE1.ordinal();
        if (2 == ((HomeContainer) mList.get(position)).getShowType()) return ITEM_TYPE.TYPE2
                .ordinal();
        if (3 == ((HomeContainer) mList.get(position)).getShowType()) return ITEM_TYPE.TYPE3.ordinal();
        if (4 == ((HomeContainer) mList.get(position)).getShowType()) return ITEM_TYPE.TYPE4.ordinal();
        if (5 == ((HomeContainer) mList.get(position)).getShowType()) return ITEM_TYPE.TYPE5.ordinal();
        else return ITEM_TYPE.TYPE6.ordinal();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The argument is an ordinal from getItemViewType. TYPE4 inflates the recy layout, whose
        // list has the id recycleview, unlike the recy id in adapter_home3.
        if (i == ITEM_TYPE.TYPE1.ordinal())
            return new ViewHolder1(inflateViewLayout(viewGroup, R.layout.adapter_home1));
        else if (i == ITEM_TYPE.TYPE2.ordinal())
            return new ViewHolder2(inflateViewLayout(viewGroup, R.layout.adapter_home2));
        else if (i == ITEM_TYPE.TYPE3.ordinal())
            return new ViewHolder3(inflateViewLayout(viewGroup, R.layout.adapter_home3));
        else if (i == ITEM_TYPE.TYPE4.ordinal())
            return new ViewHolder4(inflateViewLayout(viewGroup, R.layout.recy));
        else if (i == ITEM_TYPE.TYPE5.ordinal())
            return new ViewHolder5(inflateViewLayout(viewGroup, R.layout.adapter_home3));
        else return new ViewHolder6(inflateViewLayout(viewGroup, R.layout.adapter_home3));

    }

    /**
     * Holder for the article slider plus the placeholder shown when there are no articles.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        SliderLayout sliderLayout;
        View bgView;

        public ViewHolder1(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.background);
            sliderLayout = (SliderLayout) itemView.findViewById(R.id.sliderlayout);
            // Default look set once per holder: accordion pages, a right-bottom indicator, a
            // description animation and a 4000 ms switch interval. Binding later replaces the
            // transformer and the indicator.
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            sliderLayout.setDuration(4000);
        }
    }

    /**
     * Holder for the notice marquee and the icon that opens more articles.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        MarqueeView mSwitchTextView;
        ImageView mIv_djzx;

        public ViewHolder2(View itemView) {
            super(itemView);
            mSwitchTextView = (MarqueeView) itemView.findViewById(R.id.switch_textview);
            mIv_djzx = (ImageView) itemView.findViewById(R.id.iv_djzx);
        }
    }

    /**
     * Shared by TYPE3, TYPE5 and TYPE6, which inflate the same layout; the white background set
     * here is replaced for TYPE3 rows at bind time.
     */
    private class ViewHolderRecy extends RecyclerView.ViewHolder {
        TextView title, moree;
        RecyclerView recy;

        public ViewHolderRecy(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.WHITE);
            title = (TextView) itemView.findViewById(R.id.title);
            recy = (RecyclerView) itemView.findViewById(R.id.recy);
            moree = (TextView) itemView.findViewById(R.id.moree);

        }
    }

    class ViewHolder3 extends ViewHolderRecy {

        public ViewHolder3(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds only the nested list of menu groups used by the TYPE4 row.
     */
    class ViewHolder4 extends RecyclerView.ViewHolder {

        RecyclerView recy;

        public ViewHolder4(View itemView) {
            super(itemView);

            recy = (RecyclerView) itemView.findViewById(R.id.recycleview);
        }
    }

    class ViewHolder5 extends ViewHolderRecy {


        public ViewHolder5(View itemView) {
            super(itemView);

        }
    }

    class ViewHolder6 extends ViewHolderRecy {


        public ViewHolder6(View itemView) {
            super(itemView);
        }
    }

}
