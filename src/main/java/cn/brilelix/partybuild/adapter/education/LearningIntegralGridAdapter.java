/*
 * Binds top-ranked LearningIntegral entries into grid cells, each showing the member name, the
 * points followed by a fixed suffix, and a photo loaded through the inherited showPic. The ranking
 * adapter creates one of these for its grid row.
 */
package cn.brilelix.partybuild.adapter.education;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.voluntaryservice.love.LoveListBaseAdapter;
import cn.brilelix.partybuild.data.education.LearningIntegral;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class LearningIntegralGridAdapter extends LoveListBaseAdapter {


    public LearningIntegralGridAdapter(Context cxt, List list) {
        super(cxt, list);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_grid_love_list));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LearningIntegral data = (LearningIntegral) mList.get(position);
        ViewHolder hd = (ViewHolder) holder;
        // A name that fails StringUtil.isNotNull leaves the name view unchanged, while the points
        // and photo are always set.
        if (StringUtil.isNotNull(data.getMemberName())) {
            hd.name.setText(data.getMemberName());
        }
        hd.time.setText(data.getPoints() + "分");
        showPic(data.getPhotoUri(), hd.headPic);
    }
}
