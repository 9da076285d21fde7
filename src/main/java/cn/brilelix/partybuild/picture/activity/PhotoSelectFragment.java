/*
 * Picture picker grid for one folder. loadData queries the media store in the background and hands
 * the rows to showItems on the UI thread, which fills mItems, the list the PhotoAdapter renders.
 * Taps go to onAdapterItemClickListen, which edits mSelItems; the adapter reads that list back
 * through isSelected to draw the check boxes. The confirm menu item returns mSelItems. onDestroy
 * cancels a load still running.
 */
package cn.brilelix.partybuild.picture.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.picture.data.PicItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

/**
 * The pictures of one folder (media store bucket "name"), three per row, to pick from. A tap
 * selects or unselects a picture; the menu item returns the picks to the screen that opened the
 * picker, as "mSelItems" with RESULT_OK.
 */
@EFragment(R.layout.fragment_photo_select)
@OptionsMenu(R.menu.picture_menu)
public class PhotoSelectFragment extends BaseRecycleFragment {
    public static final String TAG = PhotoSelectFragment.class.getName();

    @FragmentArg
    String name;
    @FragmentArg
    boolean singleSelect;
    /**
     * 0 means no limit.
     */
    @FragmentArg
    int limitCount;
    @OptionsMenuItem
    MenuItem confirm;

    /**
     * The same list instance is handed to the adapter, so it is only ever changed in place, never
     * reassigned.
     */
    private final List<PicItem> mItems = new ArrayList<>();
    /**
     * Selected pictures in tap order. A PicItem counts as selected when its path matches one here,
     * not by object identity.
     */
    private final ArrayList<PicItem> mSelItems = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // Three columns, matching the cell width that PhotoAdapter computes.
        xrecycleview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        xrecycleview.setPadding(1, 1, 1, 1);
        setNoMoreFooter();
        setNoRefresh();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new PhotoAdapter(getActivity(), mItems);
    }

    /**
     * The folder's pictures, newest first.
     */
    @Background(id = "PhotoSelectFragment_loadData")
    @Override
    protected void loadData() {
        List<PicItem> items = new ArrayList<>();
        // Asks for the file path and display name of every image whose bucket display name equals
        // name, newest taken first.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{name}, "datetaken DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                // When the media store has no display name, the last segment of the path is used,
                // so "/sdcard/DCIM/a.jpg" gives "a.jpg".
                items.add(new PicItem(displayName != null ? displayName : new File(path).getName(), path));
            }
            // The cursor is closed only once all rows are copied into items, so nothing reads it
            // later.
            cursor.close();
        }
        showItems(items);
    }

    @UiThread
    void showItems(List<PicItem> items) {
        // The load may finish after the fragment is gone, and touching the list or views then is
        // skipped.
        if (isDestroy) return;
        // Clearing and refilling keeps the adapter's reference valid. A second load replaces the
        // pictures rather than appending to them.
        mItems.clear();
        mItems.addAll(items);
        refreshView();
    }

    private boolean isSelected(PicItem item) {
        return indexOfSelected(item) >= 0;
    }

    /**
     * A linear scan comparing paths, returning the position in mSelItems or -1.
     */
    private int indexOfSelected(PicItem item) {
        for (int i = 0; i < mSelItems.size(); i++) {
            if (mSelItems.get(i).getPath().equals(item.getPath())) return i;
        }
        return -1;
    }

    @Override
    public void onAdapterItemClickListen(Object obj) {
        PicItem item = (PicItem) obj;
        // A tap on a picked picture unpicks it. Otherwise the new picture is added, unless the
        // limit is reached: with limitCount 3 and three already picked, a fourth tap only shows
        // the toast.
        int index = indexOfSelected(item);
        if (index >= 0) {
            mSelItems.remove(index);
        } else {
            if (singleSelect) {
                // A new pick replaces the previous one.
                mSelItems.clear();
            } else if (limitCount != 0 && mSelItems.size() >= limitCount) {
                showToastInUI(getActivity(), "最多选择" + limitCount + "张图片!");
                return;
            }
            mSelItems.add(item);
        }
        // The whole grid is redrawn because in single-select mode another cell may have lost its
        // check.
        mBaseAdapter.notifyDataSetChanged();
        // The menu title shows "取消" with nothing picked, and "完成(2)" with two picks.
        if (confirm != null) confirm.setTitle(mSelItems.isEmpty() ? "取消" : "完成(" + mSelItems.size() + ")");
    }

    /**
     * With nothing picked this still returns RESULT_OK, with an empty list.
     */
    @OptionsItem(R.id.confirm)
    boolean confirm() {
        Activity activity = getActivity();
        // Returning true marks the item handled even when the fragment is detached and there is
        // nothing to send back.
        if (activity == null) return true;
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("mSelItems", mSelItems);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancels the background load by the id used on loadData; true lets a running task be
        // interrupted.
        BackgroundExecutor.cancelAll("PhotoSelectFragment_loadData", true);
        super.onDestroy();
    }

    /**
     * Square picture cells with a check box showing whether the picture is picked.
     */
    class PhotoAdapter extends BaseAdapter<PicItem> {
        private final int width;

        PhotoAdapter(android.content.Context context, List<PicItem> list) {
            super(context, list);
            DisplayMetrics outMetrics = new DisplayMetrics();
            cxt.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // Each cell is a third of the screen less 2 px for its 1 px margins, so a 1080 px
            // screen gives 358 px.
            width = outMetrics.widthPixels / 3 - 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(inflateViewLayout(parent, R.layout.adapter_phone));
            // The cast needs the GridLayoutManager set in setUpViews; the cell is forced square at
            // the computed width.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(1, 1, 1, 1);
            layoutParams.width = width;
            layoutParams.height = width;
            holder.itemView.setLayoutParams(layoutParams);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            PicItem item = mList.get(position);
            ViewHolder _holder = (ViewHolder) holder;
            // The local file is loaded at the cell size rather than at full resolution.
            load(Uri.parse("file://" + item.getPath()), _holder.icon, width, width);
            boolean selected = isSelected(item);
            _holder.selector.setChecked(selected);
            // The overlay color depends on selection, so a recycled cell is reset on every bind.
            _holder.blank.setBackgroundColor(ContextCompat.getColor(cxt, selected ? R.color.colorTransparent55 : R.color.colorTransparent58));
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView icon;
            CheckBox selector;
            FrameLayout blank;

            ViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                selector = itemView.findViewById(R.id.selector);
                blank = itemView.findViewById(R.id.blank);
            }
        }
    }
}
