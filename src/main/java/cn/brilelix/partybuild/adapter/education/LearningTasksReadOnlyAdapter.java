/*
 * Reuses the full task-row binding, then hides both state panels, the new flag and the progress
 * bar, leaving thumbnail, title and date visible.
 */
package cn.brilelix.partybuild.adapter.education;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LearningTasksReadOnlyAdapter extends LearningTasksAdapter {

    public LearningTasksReadOnlyAdapter(Context cxt, List list,HandleClickListener listener) {
        super(cxt, list, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The super call must come first, because it sets these visibilities by status and the
        // lines below override them.
        super.onBindViewHolder(holder, position);
        ViewHolder hd = (ViewHolder) holder;
            hd.hasGet.setVisibility(View.GONE);
            hd.notGet.setVisibility(View.GONE);
            hd.newFlag.setVisibility(View.GONE);
            hd.progress.setVisibility(View.GONE);
    }

}
