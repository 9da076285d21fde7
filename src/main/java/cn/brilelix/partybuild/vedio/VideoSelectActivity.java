/*
 * Lets the user pick local videos from a three-column grid and returns the choice to the caller.
 * setUpViews builds the list and starts loadData, whose VideoUtil callback merges the per-folder
 * results into mItems and calls refreshView. refreshView rebuilds the adapter's per-position
 * checked flags from mSelItems. Check taps update mSelItems and those flags together, in single-
 * or multi-select mode, while item taps open the video in another app. The confirm menu item
 * returns mSelItems as a parcelable list.
 */
package cn.brilelix.partybuild.vedio;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.vedio.adapter.VideoAdapter;
import cn.brilelix.partybuild.vedio.bean.VideoBean;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_xrecycleview)
@OptionsMenu(R.menu.picture_menu)
public class VideoSelectActivity extends ToolBarBaseActivity implements VideoAdapter.CheckCliclListener, BaseAdapter.AdapterItemClickListen{
    public static final String TAG = "VideoSelectActivity";
    @ViewById
    XRecyclerView xrecycleview;
    @OptionsMenuItem
    MenuItem confirm;
    /**
     * Read from the intent; when absent it is false, which gives multi-select.
     */
    @Extra
    boolean singleSelect;
    private VideoAdapter mVideoAdapter;
    /**
     * Every video shown, in grid order; positions in this list are the keys of the adapter's
     * selection flags.
     */
    List<VideoBean> mItems = new ArrayList<>();
    /**
     * The current selection in tap order; confirm checks the size of element 0 only.
     */
    List<VideoBean> mSelItems = new ArrayList<>();

    @AfterViews
    void setUpViews() {
        setBarTitle("选择视频", 0x11);
        xrecycleview.setBackgroundColor(ContextCompat.getColor(this, R.color.color666));
        xrecycleview.setPadding(1, 1, 1, 1);
        xrecycleview.setLayoutManager(new GridLayoutManager(this, 3));
        xrecycleview.setPullRefreshEnabled(false);
        mVideoAdapter = new VideoAdapter(this, mItems);
        mVideoAdapter.setCheckCliclListener(this);
        mVideoAdapter.setAdapterItemClickListen(this);
        xrecycleview.setAdapter(mVideoAdapter);
        // The dialog is closed in the query callback, on both failure and success.
        showProgressDialog(R.string.please_wait,R.string.loding);
        loadData();
    }

    void loadData() {
        VideoUtil videoUtil = new VideoUtil(this, new QueryInterface() {
            @Override
            public void startQuery() {
            }

            @Override
            public void finishQuery(int flag, HashMap<String, List<VideoBean>> folderImageList) {
                dismissProgressDialog();
                // A flag of -1 means the query failed; mItems and the grid are then left as they
                // were.
                if (flag == -1) {
                    Loger.d("查询失败");
                } else {
                    // 合并所有文件夹中的视频
                    Iterator<Map.Entry<String, List<VideoBean>>> entrys = folderImageList.entrySet().iterator();
                    // Cleared first so that a repeated query does not append duplicates.
                    mItems.clear();
                    Loger.d(folderImageList.size());
                    Map.Entry<String, List<VideoBean>> entry;
                    while (entrys.hasNext()) {
                        entry = entrys.next();
                        mItems.addAll(entry.getValue());
                    }
                    Loger.d(mItems);
                    Loger.d("查询成功");
                    refreshView();
                }
            }
        });
        videoUtil.getAllVideoInfos();
    }

    @UiThread
    protected void refreshView() {
        // Matching is by file path, so selections map onto freshly loaded VideoBean objects; e.g.
        // paths a, b, c with b selected give {0:false, 1:true, 2:false}.
        SparseBooleanArray selSparseBoo = new SparseBooleanArray();
        for (int i = 0; i < mItems.size(); i++) {
            boolean isFind = false;

            for (VideoBean imageBean : mSelItems) {
                if (imageBean.getPath().equals(mItems.get(i).getPath())) {
                    isFind = true;
                    break;
                }
            }
            selSparseBoo.put(i, isFind);
        }
        mVideoAdapter.setIsSelected(selSparseBoo);
        mVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdapterItemClickListen(Object item) {
        final VideoBean videoBean = (VideoBean) item;
        File file = new File(videoBean.getPath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = FileProvider.getUriForFile(VideoSelectActivity.this, "cn.brilelix.partybuild.bozhou.fileprovider", file);//通过FileProvider创建一个content类型的Uri
            intent.setDataAndType(imageUri,"video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "video/*");
        }
        startActivity(intent);
    }

    @Override
    public void onCheckCliclListener(VideoBean videoBean, int currentPosition) {
        if(singleSelect){
            // A new pick replaces the old one, and tapping the selected item again empties the
            // selection. contains and remove rely on VideoBean.equals.
            if (mSelItems.contains(videoBean)) {
                mSelItems.remove(videoBean);
            } else {
                mSelItems.clear();
                mSelItems.add(videoBean);
            }
            SparseBooleanArray selSparseBoo = mVideoAdapter.getIsSelected();
            // Keys run from 0 to size-1 because refreshView put every index, so i is both index
            // and key; e.g. with 0 checked and a tap at 2, entry 0 becomes false and entry 2 flips
            // to true.
            for (int i = 0; i < selSparseBoo.size(); i++) {
                if (i != currentPosition) {
                    selSparseBoo.put(i, false);
                } else {
                    selSparseBoo.put(i, !selSparseBoo.get(currentPosition));
                }
            }
            mVideoAdapter.setIsSelected(selSparseBoo);
        }else{
            if (mSelItems.contains(videoBean)) {
                mSelItems.remove(videoBean);
            } else {
                mSelItems.add(videoBean);
            }
            SparseBooleanArray selSparseBoo = mVideoAdapter.getIsSelected();
            // Only the tapped position flips; every other position keeps its state.
            selSparseBoo.put(currentPosition, !selSparseBoo.get(currentPosition));
            mVideoAdapter.setIsSelected(selSparseBoo);
        }
        mVideoAdapter.notifyDataSetChanged();
        // The menu title reads "完成" (done) while anything is selected and "取消" (cancel) when
        // nothing is.
        if (mSelItems.size() > 0) {
            confirm.setTitle("完成");
        } else {
            confirm.setTitle("取消");
        }
    }

    @OptionsItem(R.id.confirm)
    boolean confirm(){
        if(!mSelItems.isEmpty()){
            final File file = new File(mSelItems.get(0).getPath());
            // The limit is 1024*1024*100 = 104,857,600 bytes; a larger first selection shows a
            // toast and keeps the screen open.
            if(file.length() > 1024 * 1024 * 100){
                showToastInUI("选择视频太大！");
                return false;
            }
        }
        // With nothing selected, this still returns RESULT_OK with an empty list under
        // "miniVideoItem".
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("miniVideoItem", (ArrayList) mSelItems);
        setResult(RESULT_OK, intent);
        finish();
        return false;
    }

    @Override
    public void onDestroy(){
        // Cancels tasks registered under "VideoSelectActivity_loadData", interrupting any that are
        // running, before the activity is torn down.
        BackgroundExecutor.cancelAll(TAG + "_loadData", true);
        super.onDestroy();
    }
}
