/*
 * Abstract activity base that keeps a grid of picked pictures and videos, lets the user add items
 * from a local picker, the camera or a video picker, and submits them to the server. Items live in
 * miniPicItem and are shown by PhotoMiniAdapter, with a placeholder PicItem named
 * "default_selector010" acting as the add tile, placed first or last as the config builder says. A
 * subclass may swap the config with setBasePicConfigerBuilder, then calls setViews once photoRecy
 * is injected, and later subDataToServe: items without a server file id are uploaded in the
 * background, the returned ids are joined with ids already on the server, and addFormToServer
 * hands them to the subclass through addOtherData. Deleting an item that has a server id sends a
 * background request, and the grid changes only when the server reports success.
 */
package cn.brilelix.partybuild.ui.base.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.Attachment;
import cn.brilelix.partybuild.net.RetrofitUtil;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.partybuild.picture.activity.SelectPreviewActivity_;
import cn.brilelix.partybuild.picture.adapter.PhotoMiniAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.vedio.VideoPlayActivity_;
import cn.brilelix.partybuild.vedio.VideoSelectActivity_;
import cn.brilelix.partybuild.vedio.bean.VideoBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity
public abstract class BasePicVideoActivity extends ToolBarBaseActivity implements BaseAdapter.AdapterItemClickListen {
    /**
     * The list the grid shows; it is handed to the adapter, and every change made here is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<PicItem> miniPicItem = new ArrayList<>();
    /**
     * Rebuilt on each submit with the items that have no server file id; addPicToServer uploads
     * exactly these.
     */
    private ArrayList<PicItem> localPicItem = new ArrayList<>();
    /**
     * The first four codes tell the results apart in onActivityResult; REQUEST_CODE_CAMERA is used
     * only for the camera permission request.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int PREVIEW_REQUEST_CODE = 2;
    private static final int VIDEO_REQUEST_CODE = 3;
    private static final int REQUEST_CODE_CAMERA = 4;
    /**
     * The order must match the switch in onAdapterItemClickListen: index 0 opens the local picker,
     * index 1 opens the camera, index 2 the video picker.
     */
    private String[] items = {"选择本地图片", "拍照", "选择视频"};
    @ViewById(R.id.photo_recy)
    protected RecyclerView photoRecy;
    private PhotoMiniAdapter mPhotoMiniAdapter;
    /**
     * Comma-separated server file ids built during a submit, e.g. existing ids 12 and 15 become
     * "12,15" once the trailing comma is trimmed.
     */
    private StringBuilder fileIds = new StringBuilder();
    /**
     * Filled only by parseAddVideo, in the same comma-joined form as fileIds.
     */
    private StringBuilder videoFileIds = new StringBuilder();
    /**
     * Default configuration; a replacement must be set before setViews, which reads span count,
     * read-only mode and icons.
     */
    private BasePicConfigerBuilder mBasePicConfigerBuilder = new BasePicConfigerBuilder();
    /**
     * Cleared back to null by deleteTempVedio after the file is removed.
     */
    private String tmpVideoPath;
    /**
     * Kept in step with fileIds, one Attachment per id, holding the local path or the returned
     * uri; sent only when isNeedAttachment is true.
     */
    private ArrayList<Attachment> mAttachments = new ArrayList<Attachment>();

    /**
     * The add tile is placed in the list before the adapter is built, so the first render already
     * shows it.
     */
    protected void setViews() {
        setDefaultSelector();
        setPhotoRecy();
    }

    private void setPhotoRecy() {
        // The same span count goes to the layout manager and to the adapter, so both work from one
        // column count.
        photoRecy.setLayoutManager(new GridLayoutManager(this, mBasePicConfigerBuilder.getSpanPicCount()));
        mPhotoMiniAdapter = new PhotoMiniAdapter(this, miniPicItem, mBasePicConfigerBuilder.getSpanPicCount());
        // In read-only mode no delete handler is set, so the grid offers no way to remove items.
        if (!mBasePicConfigerBuilder.isOnlyReadablePic()) {
            mPhotoMiniAdapter.setHandleDel(new PhotoMiniAdapter.HandleDel() {
                @Override
                public void handleDel(PicItem picItem) {
                    // A file id of 0 marks a local-only item, removed at once; otherwise removal
                    // waits for the server reply in parseDelMessages.
                    if (picItem.getFileId() != 0) {
                        detFromServer(picItem);
                    } else {
                        miniPicItem.remove(picItem);
                        mPhotoMiniAdapter.notifyDataSetChanged();
                    }

                }
            });
        }
        // An icon value of 0 means none was configured, so the adapter keeps its own default.
        if (mBasePicConfigerBuilder.getDefaultAddPicIcon() != 0) {
            mPhotoMiniAdapter.setDefResId(mBasePicConfigerBuilder.getDefaultAddPicIcon());
        }
        photoRecy.setAdapter(mPhotoMiniAdapter);
        photoRecy.setPadding(3, 3, 3, 3);
        mPhotoMiniAdapter.setAdapterItemClickListen(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // Only the camera permission is requested with this code, so this loop normally
                // sees a single entry and opens the camera once when it is granted.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        openStartCamare();
                    } else {
                        // 用户拒绝相机权限
                        Toast.makeText(this, "未允许拍照权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * With the menu hidden no tile is added. In first-tile mode a tile already at index 0 stops a
     * duplicate, e.g. [tile, A] plus B gives [tile, A, B]; in last-tile mode there is no such
     * check, so callers remove a trailing tile first, e.g. [A, tile] becomes [A, B, tile].
     */
    private void setDefaultSelector() {
        if (mBasePicConfigerBuilder.isHideAddPicMenu()) return;
        PicItem defaultPicItem = new PicItem();
        defaultPicItem.setName("default_selector010");
        if (mBasePicConfigerBuilder.isAddMenuIsFirstPic()) {
            if (miniPicItem.size() > 0 && "default_selector010".equals(miniPicItem.get(0).getName())) {
                return;
            }
            miniPicItem.add(0, defaultPicItem);
        } else {
            miniPicItem.add(defaultPicItem);
        }
    }

    @Override
    protected void onDestroy() {
        // 当页面为destroy的时候，取消所有关于该类的后台任务
        BackgroundExecutor.cancelAll("BasePicVideoActivity_detFromServer", true);
        BackgroundExecutor.cancelAll("BasePicVideoActivity_addPicToServer", true);
        BackgroundExecutor.cancelAll("BasePicVideoActivity_addVideoToServer", true);
        BackgroundExecutor.cancelAll("BasePicVideoActivity_addFormToServer", true);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the picker's intent is read without a null check; picked items are appended
        // after the trailing tile is taken off, or replace everything in single-choice mode.
        if (resultCode == RESULT_OK && requestCode == IMAGE_REQUEST_CODE) {
            ArrayList<PicItem> picItems = data.getParcelableArrayListExtra("mSelItems");
            if (!miniPicItem.isEmpty() && "default_selector010".equals(miniPicItem.get(miniPicItem.size() - 1).getName())) {
                miniPicItem.remove(miniPicItem.size() - 1);
            }
            if (mBasePicConfigerBuilder.isSingleChoisePic()) {
                miniPicItem.clear();
            }
            miniPicItem.addAll(picItems);
            setDefaultSelector();
            mPhotoMiniAdapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {
            // No output file is passed to the camera intent, so the result is the small bitmap the
            // camera puts in the "data" extra.
            Bitmap b = (Bitmap) data.getExtras().get("data");
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String date = format.format(new Date());
            String sdCard = Environment.getExternalStorageDirectory().toString();
            // The 14-digit yyyyMMddHHmmss timestamp names both the file and the new PicItem.
            String filename = sdCard + File.separator + "partybuild/image/" + date + ".jpg";
            File file = new File(filename);
            try {
                // The bitmap is written only while external storage is mounted; otherwise the user
                // is told saving failed.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(file));// 创建文件的写入流
                    // JPEG at quality 80; the flush before close makes sure the buffered bytes
                    // reach the file.
                    b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();// 将缓冲的东西写入到文件当中
                    bos.close();// 关闭缓冲流
                    PicItem picItem = new PicItem(date, filename);
                    if (!miniPicItem.isEmpty() && "default_selector010".equals(miniPicItem.get(miniPicItem.size() - 1).getName())) {
                        miniPicItem.remove(miniPicItem.size() - 1);
                    }
                    if (mBasePicConfigerBuilder.isSingleChoisePic()) {
                        miniPicItem.clear();
                    }
                    miniPicItem.add(picItem);
                    setDefaultSelector();
                    mPhotoMiniAdapter.notifyDataSetChanged();
                } else {
                    showToastInUI("保存失败，SD卡无效");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showToastInUI("保存失败");
            } catch (IOException e) {
                e.printStackTrace();
                showToastInUI("保存失败");
            }
        } else if (resultCode == RESULT_OK && requestCode == PREVIEW_REQUEST_CODE) {
            // The preview returns the full list, possibly with items removed, so it replaces the
            // grid and the add tile is restored.
            ArrayList<PicItem> picItems = data.getParcelableArrayListExtra("miniPicItem");
            miniPicItem.clear();
            miniPicItem.addAll(picItems);
            setDefaultSelector();
            mPhotoMiniAdapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK && requestCode == VIDEO_REQUEST_CODE) {
            // Picked videos join the grid like pictures and are uploaded with them; a tap plays one.
            ArrayList<VideoBean> videos = data.getParcelableArrayListExtra("miniVideoItem");
            // A cancelled or empty video pick leaves the grid as it was.
            if (videos == null || videos.isEmpty()) return;
            if (!miniPicItem.isEmpty() && "default_selector010".equals(miniPicItem.get(miniPicItem.size() - 1).getName())) {
                miniPicItem.remove(miniPicItem.size() - 1);
            }
            if (mBasePicConfigerBuilder.isSingleChoisePic()) {
                miniPicItem.clear();
            }
            for (VideoBean video : videos) {
                // Videos are stored as plain PicItems of name and path; the ".mp4" check in
                // onAdapterItemClickListen is what later tells them apart from pictures.
                miniPicItem.add(new PicItem(video.getDisplayName(), video.getPath()));
            }
            setDefaultSelector();
            mPhotoMiniAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        // A tap on the add tile opens the chooser, a tap on an .mp4 path plays the video, and any
        // other tap opens the picture preview.
        if (object instanceof PicItem) {
            PicItem picItem = (PicItem) object;
            if ("default_selector010".equals(picItem.getName())) {
                new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Map<String, Object> pg = new HashMap<>();
                                pg.put("singleSelect", mBasePicConfigerBuilder.isSingleChoisePic());
                                // Single-choice mode and the picture limit are passed to the
                                // picker as extras.
                                pg.put("limitCount", mBasePicConfigerBuilder.getLimitPicCount());
                                openActivityForResult(PhotoFolderSelectActivity_.class, IMAGE_REQUEST_CODE, pg);
                                break;
                            case 1:
                                // From API 23 the camera permission is asked at run time; the
                                // answer arrives in onRequestPermissionsResult, which opens the
                                // camera when granted.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    if (checkSelfPermission(Manifest.permission.CAMERA)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                                    } else {
                                        openStartCamare();
                                    }
                                } else {
                                    openStartCamare();
                                }
                                break;
                            case 2:
                                Map<String, Object> vg = new HashMap<>();
                                vg.put("singleSelect", mBasePicConfigerBuilder.isSingleChoisePic());
                                openActivityForResult(VideoSelectActivity_.class, VIDEO_REQUEST_CODE, vg);
                                break;
                        }
                    }
                }).show();
            } else if (picItem.getPath() != null && picItem.getPath().toLowerCase().endsWith(".mp4")) {
                openActivity(VideoPlayActivity_.class, "path", picItem.getPath());
            } else {
                // The preview gets a copy without the add tile at either end, so the index matches
                // it, e.g. [tile, A, B] tapping B sends [A, B] with index 1.
                ArrayList<PicItem> picItems = new ArrayList<>();
                picItems.addAll(miniPicItem);
                if (!picItems.isEmpty() && "default_selector010".equals(picItems.get(picItems.size() - 1).getName())) {
                    picItems.remove(picItems.size() - 1);
                }
                if (!picItems.isEmpty() && "default_selector010".equals(picItems.get(0).getName())) {
                    picItems.remove(0);
                }
                Map<String, Object> pg = new HashMap<>();
                pg.put("miniPicItem", picItems);
                pg.put("index", picItems.indexOf(picItem));
                // The "readable" authority is passed only in read-only mode.
                if (mBasePicConfigerBuilder.isOnlyReadablePic()) {
                    pg.put("authority", "readable");
                }
                openActivityForResult(SelectPreviewActivity_.class, PREVIEW_REQUEST_CODE, pg);
            }
        }
    }


    /**
     * Every non-tile item counts, videos included, and a limit of 0 means no limit, e.g. limit 9
     * with 9 items shows a toast and the camera stays closed.
     */
    private void openStartCamare() {
        int picCount = 0;
        for (PicItem item : miniPicItem) {
            if (!"default_selector010".equals(item.getName())) picCount++;
        }
        if (mBasePicConfigerBuilder.getLimitPicCount() != 0 && picCount >= mBasePicConfigerBuilder.getLimitPicCount()) {
            showToastInUI("最多选择" + mBasePicConfigerBuilder.getLimitPicCount() + "张图片!");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Shared submit state is reset first so a repeated submit does not add the same ids twice.
     */
    protected void subDataToServe() {
        showProgressDialog(R.string.please_wait, R.string.submiting);
        localPicItem.clear();//初始化
        fileIds.delete(0, fileIds.length());
        mAttachments.clear();
        for (PicItem picItem : miniPicItem) {//取出服务器已存的图片id
            if ("default_selector010".equals(picItem.getName())) continue;
            if (picItem.getFileId() == 0) {
                localPicItem.add(picItem);
            } else {
                fileIds.append(picItem.getFileId() + ",");
                mAttachments.add(new Attachment(picItem.getPath()));
            }
        }
        // With local items the upload runs in the background and reaches addFormToServer through
        // parseAddPic; only this branch trims the trailing comma here.
        if (localPicItem.size() > 0) {//直接对没有服务器id的进行遍历提交
            addPicToServer();
        } else {
            // When a picture is required and neither server ids nor local items exist, the submit
            // stops and the progress dialog is dismissed.
            if (mBasePicConfigerBuilder.isMustHasPicture() && fileIds.length() == 0) {
                showToastInUI("请先上传图片！");
                dismissProgressDialog();
                return;
            }
            if (fileIds.length() > 0) {
                fileIds.deleteCharAt(fileIds.length() - 1);
            }
            addFormToServer();
        }
    }

    /**
     * 发表图片给服务器
     */
    @Background(id = "BasePicVideoActivity_addPicToServer")
    protected void addPicToServer() {
        // Items with an empty path are skipped, so they are not uploaded and get no id.
        List<File> files = new MSaveList<>();
        for (PicItem item : localPicItem) {
            if (!TextUtils.isEmpty(item.getPath())) {
                files.add(new File(item.getPath()));
            }
        }
        RetrofitUtil supNetWorkUtil = getRetrofitUtil(null);
        // Both timeouts are raised before the multipart upload.
        supNetWorkUtil.setReadTimeout(2000000);//上传图片，重置超时
        supNetWorkUtil.setConnectTimeout(2000000);//上传图片，重置超时
        // Only the first entry of getReceiveType is sent, so the subclass must return at least
        // one.
        String json = NetHelper.postMultiPic("https://app.example/mobile/fileUpload/uploadFile", supNetWorkUtil.setRetrofit(), files, getReceiveType()[0]);
        // An "interrupted" reply ends the task with no message; an empty reply goes to loadError
        // and the form is not sent.
        if ("interrupted".equals(json)) return;
        if (TextUtils.isEmpty(json)) {
            loadError();
            return;
        }
        parseAddPic(json);
    }

    /**
     * 解析上传图片后服务器返回的json
     *
     * @param json
     */
    private void parseAddPic(String json) {
        try {
            JSONObject josnObject = new JSONObject(json);
            // Any status other than 0 counts as success; optInt gives 0 when status is missing, so
            // a reply without it is treated as failure and its desc is shown.
            if (!"0".equals("" + josnObject.optInt("status"))) {
                String serData = josnObject.optString("data");
                // optString returns an empty string rather than null for a missing key, so a
                // missing data field ends in the JSONException branch.
                if (serData != null) {
                    JSONArray data = new JSONArray(serData);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject disclosData = data.getJSONObject(i);
                        // New ids follow the ids from subDataToServe, which still end in a comma
                        // on this path, e.g. "12," plus 30 and 31 gives "12,30,31" after the trim
                        // below.
                        fileIds.append(disclosData.optLong("fileId"));
                        fileIds.append(",");
                        mAttachments.add(new Attachment(disclosData.optString("uri")));
                    }
                    if (fileIds.length() > 0) {
                        fileIds.deleteCharAt(fileIds.length() - 1);
                    }
                }
            } else {
                showToastInUI(josnObject.optString("desc"));
                dismissProgressDialog();
                return;
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI("图片上传失败！");
            dismissProgressDialog();
            return;
        }
        // Reached only after a successful reply; the form step then runs as its own background
        // task.
        addFormToServer();
    }

    /**
     * 删除临时视频
     */
    private void deleteTempVedio() {
        // A null path means there is nothing to delete, so the call does nothing.
        if (tmpVideoPath != null) {
            Loger.d("删除缓存文件");
            File file = new File(tmpVideoPath);
            if (file.exists()) {
                file.delete();
            }
            tmpVideoPath = null;
        }
    }

    /**
     * Same reply layout as parseAddPic, but ids go to videoFileIds with no attachments, and
     * addFormToServer runs after an error status or a parse failure as well.
     */
    private void parseAddVideo(String json) {
        try {
            JSONObject josnObject = new JSONObject(json);
            if (!"0".equals("" + josnObject.optInt("status"))) {
                String serData = josnObject.optString("data");
                if (serData != null) {
                    JSONArray data = new JSONArray(serData);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject disclosData = data.getJSONObject(i);
                        videoFileIds.append(disclosData.optLong("fileId"));
                        videoFileIds.append(",");
                    }
                    if (videoFileIds.length() > 0) {
                        videoFileIds.deleteCharAt(videoFileIds.length() - 1);
                    }
                }
            } else {
                String error = josnObject.optString("desc");
                showToastInUI(error);
                dismissProgressDialog();
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            dismissProgressDialog();
        }
        addFormToServer();
    }

    /**
     * 将文件id及其他信息提交到服务器
     */
    @Background(id = "BasePicVideoActivity_addFormToServer")
    protected void addFormToServer() {
        // fileIds is sent only when non-empty, and the attachment list only alongside it and when
        // isNeedAttachment is set; the map then goes to addOtherData on the background thread.
        Map<String, Object> params = new HashMap<>();
        if (fileIds.length() > 0) {
            params.put("fileIds", fileIds.toString());
            if (mBasePicConfigerBuilder.isNeedAttachment()) {
                params.put("attachment", mAttachments);
            }
        }
        addOtherData(params);
    }

    /**
     * 删除一张图片
     *
     * @param picItem
     */
    @Background(id = "BasePicVideoActivity_detFromServer")
    protected void detFromServer(PicItem picItem) {
        // The server delete is addressed by file id alone.
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", picItem.getFileId());
        String json = NetHelper.getByFieldMap("https://app.example/mobile/fileUpload/delete", getRetrofit(), params);
        if ("interrupted".equals(json)) return;
        if (TextUtils.isEmpty(json)) {
            loadError();
            return;
        }
        parseDelMessages(json, picItem);
    }

    /**
     * 解析删除服务器图片json，更新界面数据
     *
     * @param json
     */
    @UiThread
    protected void parseDelMessages(String json, PicItem picItem) {
        // Runs on the UI thread, so the list and adapter change there; a status other than 0
        // removes the item, anything else leaves it in the grid.
        try {
            JSONObject josnObject = new JSONObject(json);
            if (!"0".equals("" + josnObject.optInt("status"))) {
                miniPicItem.remove(picItem);
                mPhotoMiniAdapter.notifyDataSetChanged();
            } else {
                showToastInUI("删除失败!");
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI("删除失败!");
        }
    }

    /**
     * 重置 图片集合
     *
     * @param newItems
     */
    protected void resetPicItems(ArrayList<PicItem> newItems) {
        // A null list is ignored; otherwise the grid is replaced and the add tile placed again, so
        // callers should pass items without it.
        if (newItems == null) return;
        miniPicItem.clear();
        miniPicItem.addAll(newItems);
        setDefaultSelector();
        mPhotoMiniAdapter.notifyDataSetChanged();
    }

    /**
     * Must be called before setViews to take effect on the grid layout, delete handler and add
     * icon, which are read only there.
     */
    public void setBasePicConfigerBuilder(BasePicConfigerBuilder mBasePicConfigerBuilder) {
        this.mBasePicConfigerBuilder = mBasePicConfigerBuilder;
    }

    /**
     * Receives the collected file ids and attachments on the background thread and adds the
     * subclass's own fields.
     */
    protected abstract void addOtherData(Map<String, Object> params);

    /**
     * Only index 0 is read here, as the type sent with uploaded pictures.
     */
    public abstract String[] getReceiveType();

}
