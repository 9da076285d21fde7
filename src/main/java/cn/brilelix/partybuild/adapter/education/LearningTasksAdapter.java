/*
 * Lists learning tasks, with each row showing a thumbnail, title and publish date, then one of two
 * state panels. A task whose status equals HasReceive shows a progress bar of watched against
 * required hours, plus two percentage texts. Any other status shows a receive button whose click
 * passes the task to the HandleClickListener given at construction. The private getPercent helper
 * formats a ratio as a capped, two-decimal percentage.
 */
package cn.brilelix.partybuild.adapter.education;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.education.LearningTasks;
import cn.brilelix.partybuild.util.MathUtil;
import cn.brilelix.partybuild.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LearningTasksAdapter extends BaseAdapter {

    /**
     * May be null, in which case receive clicks do nothing.
     */
    private HandleClickListener mHandleClickListener;

    public interface HandleClickListener {
        void onHandleClickListener(LearningTasks tasks);
    }

    public LearningTasksAdapter(Context cxt, List list, HandleClickListener mHandleClickListener) {
        super(cxt, list);
        this.mHandleClickListener = mHandleClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_learning_tasks));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);
        // Set after the super call, so this background is applied last on every bind.
        holder.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.shape_blank_trans));
        LearningTasks data = (LearningTasks) mList.get(position);
        ViewHolder hd = (ViewHolder) holder;
        showPic(data.getAttachThumb(), hd.icon);
        if (StringUtil.isNotNull(data.getTitle())) {
            hd.title.setText(data.getTitle());
        }
        if (StringUtil.isNotNull(data.getPublicDate())) {
            hd.date.setText(data.getPublicDate());
        }
        if ("HasReceive".equals(data.getStatus())) {
            hd.hasGet.setVisibility(View.VISIBLE);
            hd.notGet.setVisibility(View.GONE);
            hd.newFlag.setVisibility(View.GONE);
            double percent0 = 0;

            // The bar's maximum is the required hours and its progress is the watched hours.
            hd.progress.setMax(data.getLearnHours());
            hd.progress.setProgress(data.getWatchHours());

            // Ratio of watched to required hours, with MathUtil.div called at scale 4; it is 0
            // when the required hours are 0, which avoids a division by zero. A ratio above 1 is
            // capped at 100. Otherwise it becomes a two-decimal percentage, e.g. 0.3333 gives
            // round(3333.0) / 100.0 = 33.33.
            percent0 = data.getLearnHours() == 0 ? 0 : MathUtil.div(data.getWatchHours(), data.getLearnHours(), 4);
            if (percent0 > 1) {
                percent0 = 100;
            } else {
                percent0 = Math.round(percent0 * 10000) / 100.0;
            }
            hd.progressNum.setText(percent0 + "%");
            hd.totalNum.setText(data.getLearnHours() + "");
            // Within 10 hours of the target, the percent text is forced to full. E.g. learn 60 and
            // watch 55 give 65 > 60, so getPercent(60, 60) returns 100.0%, while progressNum still
            // shows its own computed figure. If learn is 0, getPercent returns 0%.
            if ((data.getWatchHours() + 10) > data.getLearnHours()) {
                String percent = getPercent(data.getLearnHours(), data.getLearnHours());
                hd.percent.setText(percent);
            } else {
                String percent = getPercent(data.getWatchHours(), data.getLearnHours());
                hd.percent.setText(percent);
            }
        } else {
            hd.newFlag.setVisibility(View.VISIBLE);
            hd.hasGet.setVisibility(View.GONE);
            hd.notGet.setVisibility(View.VISIBLE);

            // The lambda captures this bind's task, so a click reports the task currently bound to
            // the row.
            hd.get.setOnClickListener(view -> {
                if (mHandleClickListener != null) {
                    mHandleClickListener.onHandleClickListener(data);
                }
            });
        }
    }

    /**
     * Returns a / b as a percent string: 0% when b is 0, 100% when the value is above 100, and
     * otherwise a value rounded to two decimals in float math. E.g. a=1, b=3 gives 33.333, then
     * round(3333.33) = 3333, then 33.33%. Exactly 100 prints as 100.0% because it takes the
     * rounding branch.
     */
    private String getPercent(int a, int b) {
        if (b == 0) {
            return "0%";
        }
        float percent = a * 1.0F / b * 100;
        if (percent > 100) {
            return "100%";
        } else {
            float percentNew = Math.round(percent * 100) / 100F;
            return percentNew + "%";
        }
    }

    /**
     * Holds every view of a task row; notGet and hasGet are the two state panels that status
     * switches between, and the read-only subclass reads these fields directly.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        ImageView newFlag;
        TextView title, date, get, progressNum, totalNum, percent;
        View notGet, hasGet;
        ProgressBar progress;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            newFlag = view.findViewById(R.id.new_flag);
            date = view.findViewById(R.id.date);
            progress = view.findViewById(R.id.progress);
            title = view.findViewById(R.id.title);
            notGet = view.findViewById(R.id.not_get);
            hasGet = view.findViewById(R.id.has_get);
            get = view.findViewById(R.id.get);
            progressNum = view.findViewById(R.id.progress_num);
            totalNum = view.findViewById(R.id.total_num);
            percent = view.findViewById(R.id.percent);

        }
    }
}
