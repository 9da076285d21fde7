/*
 * Renders online lecture entries in one of three row layouts, chosen for the whole list by the
 * type given at construction. Type 1 gives a grid cell with a title and a count taken from scope.
 * Type 2 gives a vertical row with thumbnail, title, read count, date and divider. Type 3 gives a
 * learning-task layout in which only the title is filled. getItemViewType maps the type to an enum
 * ordinal, onCreateViewHolder inflates the layout for that ordinal, and onBindViewHolder branches
 * on the holder class.
 */
package cn.brilelix.partybuild.adapter.education;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.education.OnlineLectures;
import cn.brilelix.partybuild.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OnlineLecturesAdapter extends BaseAdapter {
    /**
     * Fixed for the adapter's lifetime; any value other than 1, 2 or 3 falls back to the vertical
     * layout.
     */
    private int type;
    /**
     * Set only by the four-argument constructor; it stays null when the three-argument constructor
     * is used.
     */
    private HandleClickListener mHandleClickListener;

    public interface HandleClickListener {
        void onHandleClickListener(long id);
    }

    public OnlineLecturesAdapter(Context cxt, List list, int type) {
        super(cxt, list);
        this.type = type;
    }

    public OnlineLecturesAdapter(Context cxt, List list, int type, HandleClickListener mHandleClickListener) {
        super(cxt, list);
        this.mHandleClickListener = mHandleClickListener;
        this.type = type;
    }
    @Override
    public int getItemViewType(int position) {
        // Every position gets the same view type, because only the construction-time type is
        // consulted and never the item.
        if (type == 1){
            return ITEM_TYPE.TYPE_RECY_GRID.ordinal();
        }else if (type == 2){
            return ITEM_TYPE.TYPE_RECY_VERTICAL.ordinal();
        }else if (type == 3){
            return ITEM_TYPE.TYPE_LEARNING_TASKS.ordinal();
        }
        return ITEM_TYPE.TYPE_RECY_VERTICAL.ordinal();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.TYPE_RECY_GRID.ordinal()) {
            return new ViewHolderGrid(inflateViewLayout(parent, R.layout.adapter_education_grid));
        }else if(viewType == ITEM_TYPE.TYPE_LEARNING_TASKS.ordinal()){
            return new ViewHolderLearningTasks(inflateViewLayout(parent, R.layout.adapter_learning_tasks));
        }
        return new ViewHolderVertical(inflateViewLayout(parent, R.layout.adapter_online_lectures));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OnlineLectures data = (OnlineLectures) mList.get(position);
        // Branches on the holder's class rather than the view type, so binding follows whatever
        // onCreateViewHolder built for this row.
        if (holder instanceof ViewHolderGrid) {
            ViewHolderGrid hd = (ViewHolderGrid) holder;
            // Concatenating with an empty string turns the scope into text; if scope is an int,
            // passing it straight to setText would be treated as a string resource id.
            hd.count.setText(data.getScope() + "");
            hd.title.setText(data.getTitle());
        }else if(holder instanceof ViewHolderLearningTasks){
            ViewHolderLearningTasks hd = (ViewHolderLearningTasks) holder;
            if (StringUtil.isNotNull(data.getTitle())){
                hd.title.setText(data.getTitle());
            }
        } else {
            ViewHolderVertical hd = (ViewHolderVertical) holder;
            hd.mTitle.setText(data.getTitle());
            String img=data.getAttachThumb();
            // With no thumbnail the image URI is cleared, so a recycled row does not keep the
            // previous lecture's picture.
            if (img != null && !img.isEmpty()){
                showPic(img,hd.mIcon);
            }else{
                hd.mIcon.setImageURI((String) null);
            }
            // Both branches set the divider's visibility, hiding it only on the last row, so
            // recycled rows never carry the wrong state.
            if(position==getItemCount()-1){
                hd.line.setVisibility(View.GONE);
            }else{
                hd.line.setVisibility(View.VISIBLE);
            }
            // Read count and date are set only when they pass StringUtil.isNotNull, and the read
            // count gets a fixed prefix.
            if(StringUtil.isNotNull(data.getHit())){
                hd.readNum.setText("阅:"+data.getHit());
            }
            if(StringUtil.isNotNull(data.getPublicDate())){
                hd.time.setText(data.getPublicDate()+"");
            }
        }
    }

    protected class ViewHolderGrid extends RecyclerView.ViewHolder {
        TextView title, count;

        public ViewHolderGrid(View view) {
            super(view);
            count = view.findViewById(R.id.count);
            title = view.findViewById(R.id.title);
        }
    }
    class ViewHolderVertical extends RecyclerView.ViewHolder{
        public SimpleDraweeView mIcon;
        public TextView mTitle,readNum,time,line;

        public ViewHolderVertical(View view) {
            super(view);
            mTitle=view.findViewById(R.id.title);
            mIcon=view.findViewById(R.id.icon);
            time=view.findViewById(R.id.time);
            readNum=view.findViewById(R.id.read_num);
            line=view.findViewById(R.id.line);
        }
    }
    /**
     * Inflated from the same layout that LearningTasksAdapter uses and looked up by the state,
     * title and time ids; only title is bound.
     */
    class ViewHolderLearningTasks extends RecyclerView.ViewHolder{
        public TextView state,title,time;
        public ViewHolderLearningTasks(View view) {
            super(view);
            state=view.findViewById(R.id.state);
            title=view.findViewById(R.id.title);
            time=view.findViewById(R.id.time);
        }
    }

    /**
     * The ordinals act as view-type ids: grid is 0, vertical is 1 and learning tasks is 2.
     */
    protected enum ITEM_TYPE {
        TYPE_RECY_GRID,
        TYPE_RECY_VERTICAL,
        TYPE_LEARNING_TASKS
    }
}
