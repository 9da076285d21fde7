/*
 * Shows the device's image folders in a two-column grid and opens a photo picker fragment for the
 * chosen folder. On creation it checks READ_EXTERNAL_STORAGE; loadData then runs on an
 * AndroidAnnotations background thread. The scan queries MediaStore for every image newest first,
 * groups them into PicFolderItem entries in picList, and calls refreshView. A tap passes the
 * folder's name and count, plus the singleSelect and limitCount extras, to the fragment. onDestroy
 * cancels the scan through the id declared on loadData.
 */
package cn.brilelix.partybuild.picture.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.picture.adapter.PhotoFolderAdapter;
import cn.brilelix.partybuild.picture.data.PicFolderItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 照片目录选择
 */
@EActivity(R.layout.activity_phone_folder_select)
public class PhotoFolderSelectActivity extends XrecycleviewActivity {
    /**
     * The same list instance is given to PhotoFolderAdapter, so items added by loadData appear
     * once refreshView runs.
     */
    List<PicFolderItem> picList = new ArrayList<>();
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 1;
    /**
     * Filled from the launching Intent by the generated activity subclass and passed on unchanged
     * to PhotoSelectFragment.
     */
    @Extra
    boolean singleSelect;
    @Extra
    int limitCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelLoadDataOnResume(true);
        checkMPermission();
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_STORAGE:
                // Only one permission is requested, so this loop makes a single pass. If the
                // request is interrupted, the arrays are empty and the activity neither loads nor
                // finishes.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        loadData();
                    } else {
                        showToastInUI("拒绝了读写权限，更新失败！");
                        finish();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void checkMPermission() {
        // Below API 23, permissions are granted at install time, so the scan starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_EXTERNAL_STORAGE);
            } else {
                loadData();
            }

        } else {
            loadData();
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("相册", Gravity.CENTER);
        xrecycleview.setPadding(1, 1, 1, 1);
        setNoMoreFooter();
        setNoRefresh();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new PhotoFolderAdapter(this, picList);
    }

    @Override
    protected void setAdapter() {
        //设置布局样式
        xrecycleview.setLayoutManager(new GridLayoutManager(this, 2));
        super.setAdapter();
    }

    /**
     * This id must match the string passed to BackgroundExecutor.cancelAll in onDestroy.
     */
    @Background(id = "PhotoFolderSelectActivity_loadData")
    @Override
    protected void loadData() {
        Context mContext = getApplicationContext();
        //扫描图片
        ContentResolver mContentResolver = mContext.getContentResolver();

        // Sorting by datetaken descending means the first row seen for each folder is its newest
        // image, which becomes that folder's cover.
        Cursor mCursor = MediaStore.Images.Media.query(mContentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, "datetaken DESC ");
        PicFolderItem item;
        //临时的辅助类，用于防止同一个文件夹的多次扫描
        HashSet<String> mDirPaths = new HashSet<>();
        while (mCursor.moveToNext()) {
            //获取图片的路径
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            //获取该图片的父路径名
            File parentFile = new File(path).getParentFile();
            // A path with no parent directory cannot be grouped, so that image is skipped.
            if (parentFile == null) {
                continue;
            }
            String dirPath = parentFile.getAbsolutePath();

            //利用一个HashSet防止多次扫描同一个文件夹
            if (mDirPaths.contains(dirPath)) {
                continue;
            }
            mDirPaths.add(dirPath);

            //初始化imageBean
            boolean isNew = true;
            // Directories that share a bucket display name merge into one item. The later
            // directory overwrites its dirPath and count, while the cover stays the first
            // directory's image.
            item = null;
            for (PicFolderItem picItem : picList) {
                if (picItem.getName().equals(name)) {
                    item = picItem;
                    item.setDirPath(dirPath);
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                item = new PicFolderItem();
                item.setCoverImagePath(path);
                item.setName(name);
                item.setDirPath(dirPath);
            }

            // The count comes from the file system, not MediaStore. It includes only files
            // directly in the folder ending in lowercase .jpg, .png or .jpeg, so "a.JPG" or
            // "b.gif" are not counted.
            String[] picNames = parentFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
                }
            });
            int picSize = picNames != null ? picNames.length : 0;
            item.setCount(picSize);

            // A merged item is already in the list and is not added twice. A new folder with no
            // matching files is dropped.
            if (!picList.contains(item) && picSize > 0) {
                picList.add(item);
            }
        }
        // The cursor is released before the list is redrawn.
        mCursor.close();
        refreshView();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onAdapterItemClickListen(Object itemData) {
        // For example, a tap on folder "Camera" with 12 pictures gives the fragment name "Camera"
        // and count 12, alongside this activity's singleSelect and limitCount.
        PicFolderItem item = (PicFolderItem) itemData;
        // PhotoSelectFragment_ is the AndroidAnnotations-generated subclass, which is the one that
        // processes the fragment's annotations.
        PhotoSelectFragment select = new PhotoSelectFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("name", item.getName());
        bundle.putInt("count", item.getCount());
        bundle.putBoolean("singleSelect", singleSelect);
        bundle.putInt("limitCount", limitCount);
        select.setArguments(bundle);
        // Added to the back stack, so pressing Back returns to the folder grid.
        showFragmentCanBackStack(R.id.container, select, PhotoSelectFragment.TAG);
    }


    @Override
    protected void onDestroy() {
        // Passing true also interrupts a scan already running, not just a queued one.
        BackgroundExecutor.cancelAll("PhotoFolderSelectActivity_loadData", true);
        super.onDestroy();
    }
}
