/*
 * Base activity, on top of a map screen, that collects photos into a grid, lets the user preview
 * or delete them, and submits them with a form. miniPicItem backs the grid adapter, and an item
 * named "default_selector010" marks the add tile, which setDefaultSelector puts first or last
 * after each change. Picker, camera and preview results arrive through onActivityResult, sorted by
 * request code. subDataToServe splits items into already uploaded ones (nonzero file id) and local
 * ones, uploads the local ones on a background thread and gathers the returned ids into fileIds.
 * addFormToServer then hands a map to the subclass through addOtherData.
 */
package cn.brilelix.partybuild.ui.base.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.RetrofitUtil;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.partybuild.picture.activity.SelectPreviewActivity_;
import cn.brilelix.partybuild.picture.adapter.PhotoMiniAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.ui.gaode.base.MyAMMapActivity;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

/**
 * 带图片、视频、地图定位
 */
@EActivity
public abstract class BasePicVideoWithMapActivity extends MyAMMapActivity implements BaseAdapter.AdapterItemClickListen{

    /**
     * Starts as the default built in the instance initializer and may be replaced by
     * setBasePicConfigerBuilder. The grid's span count and delete handler are read only once, in
     * setViews.
     */
    private BasePicConfigerBuilder mBasePicConfigerBuilder;
    /**
     * IMAGE, CAMERA and PREVIEW codes pick the branch in onActivityResult, while
     * REQUEST_CODE_CAMERA is matched only in onRequestPermissionsResult.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int PREVIEW_REQUEST_CODE = 2;//图片预览
    private static final int VIDEO_REQUEST_CODE = 3;
    private static final int REQUEST_CODE_CAMERA = 4;

    /**
     * The same list object is passed to PhotoMiniAdapter, so each change here followed by
     * notifyDataSetChanged redraws the grid.
     */
    private ArrayList<PicItem> miniPicItem = new ArrayList<>();//要显示到recy的item个数
    private PhotoMiniAdapter mPhotoMiniAdapter;
    /**
     * Refilled on every submit with the items whose file id is still 0.
     */
    private ArrayList<PicItem> localPicItem = new ArrayList<>();//待上传到服务器的文件
    private String items[] = { "选择本地图片", "拍照" };
    /**
     * Ids are appended with a trailing comma that is trimmed before the form is sent, e.g. 12 and
     * 15 give "12,15," and then "12,15".
     */
    private StringBuilder fileIds = new StringBuilder();//文件（图片）上传完成后对应的一组ids
    private StringBuilder videoFileIds = new StringBuilder();//视频对应的一组Ids
    /**
     * Path of a temporary video file, cleared by deleteTempVedio once that file is deleted.
     */
    private String tmpVideoPath;
    @ViewById(R.id.photo_recy)
    protected RecyclerView photoRecy;

    { //初始化默认值
        // Instance initializers run before any constructor body, so a default config exists even
        // if setBasePicConfigerBuilder is never called.
        mBasePicConfigerBuilder = new BasePicConfigerBuilder();
    }

    /**
     * Needs photoRecy already injected. The add tile enters the list before the adapter is built,
     * so the first layout already shows it.
     */
    protected void setViews(){
        setDefaultSelector();
        setPhotoRecy();
    }

    /**
     * The span count sizes both the grid and the adapter's cells. The delete handler is attached
     * only when pictures are editable.
     */
    private void setPhotoRecy() {
        photoRecy.setLayoutManager(new GridLayoutManager(this, mBasePicConfigerBuilder.getSpanPicCount()));
        mPhotoMiniAdapter = new PhotoMiniAdapter(this, miniPicItem, mBasePicConfigerBuilder.getSpanPicCount());
        if(!mBasePicConfigerBuilder.isOnlyReadablePic()){
            mPhotoMiniAdapter.setHandleDel(new PhotoMiniAdapter.HandleDel() {
                @Override
                public void handleDel(PicItem item) {
                    // A photo with a server file id is removed from the list only after the server
                    // confirms, in parseDelMessages. A local photo goes at once.
                    if(item.getFileId()!=0){
                        detFromServer(item);
                    } else{
                        miniPicItem.remove(item);
                        mPhotoMiniAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // 0 keeps the adapter's own default add icon.
        if(mBasePicConfigerBuilder.getDefaultAddPicIcon()!=0)
            mPhotoMiniAdapter.setDefResId(mBasePicConfigerBuilder.getDefaultAddPicIcon());
        photoRecy.setAdapter(mPhotoMiniAdapter);
        photoRecy.setPadding(3, 3, 3, 3);
        // Clicks on any cell, add tile included, come back to onAdapterItemClickListen.
        mPhotoMiniAdapter.setAdapterItemClickListen(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /** 申请权限结果回调 **/
        if (requestCode == REQUEST_CODE_CAMERA) {
            // If request is cancelled, the result arrays are empty.
            for (int i = 0; i < permissions.length; i++) {
                // Only CAMERA is requested under this code, so one granted entry opens the camera
                // and a denial only shows a toast.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    openStartCamare();
                } else {
                    Toast.makeText(this, "未允许拍照权限！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else {
            // Other request codes are left to the map activity's own handling.
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    //设置默认的选择图选项
    private void setDefaultSelector(){
        // With the menu hidden no tile is added, so the grid shows photos only.
        if(mBasePicConfigerBuilder.isHideAddPicMenu()){
            return;
        }
        PicItem item = new PicItem();
        item.setName("default_selector010");
        // In first-position mode a tile already at index 0 is kept, so repeated calls never stack
        // tiles at the front. The append branch has no such check, so callers drop a trailing tile
        // or clear the list before calling again.
        if(mBasePicConfigerBuilder.isAddMenuIsFirstPic()){
            if(miniPicItem.size()>0&&"default_selector010".equals(miniPicItem.get(0).getName())){
            }else
                miniPicItem.add(0, item);
        } else{
            miniPicItem.add(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Passing true interrupts running tasks under these ids as well as dropping queued ones,
        // so uploads and deletes stop with the activity.
        BackgroundExecutor.cancelAll("BasePicVideoWithMapActivity_detFromServer", true);
        BackgroundExecutor.cancelAll("BasePicVideoWithMapActivity_addPicToServer", true);
        BackgroundExecutor.cancelAll("BasePicVideoWithMapActivity_addVideoToServer", true);
        BackgroundExecutor.cancelAll("BasePicVideoWithMapActivity_addFormToServer", true);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The trailing tile is dropped so the new photos land before it. In single-choice mode the
        // list is cleared so only the new pick remains, and the tile is then re-added. A leading
        // tile stays in place, and setDefaultSelector's index-0 check keeps it single.
        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_REQUEST_CODE) {
            ArrayList<PicItem> mSelItems = data.getParcelableArrayListExtra("mSelItems");
            if(!miniPicItem.isEmpty()&&"default_selector010".equals(miniPicItem.get(miniPicItem.size()-1).getName())){
                miniPicItem.remove(miniPicItem.size()-1);
            }
            if(mBasePicConfigerBuilder.isSingleChoisePic()){
                miniPicItem.clear();
            }
            miniPicItem.addAll(mSelItems);
            setDefaultSelector();
            mPhotoMiniAdapter.notifyDataSetChanged();
        } else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {//拍照
            // The capture intent carries no output location, so the camera returns only a small
            // bitmap in the "data" extra, and that bitmap is what gets saved.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // The 14-digit timestamp, year to second, is both the file name and the new item's
            // name, so it never equals the tile marker.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String date = sDateFormat.format(new java.util.Date());
            String filePath=Environment.getExternalStorageDirectory().toString() + File.separator
                    + "partybuild/image/"+ date + ".jpg";
            File file = new File(filePath);
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    //创建所有的父文件夹
                    if(!file.getParentFile().exists()){
                        file.getParentFile().mkdirs();
                    }
                    // The stream is closed in finally even when compress or flush throws. The
                    // exception then reaches the catches below, which show a save-failed toast.
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    try {
                        // JPEG at quality 80.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        bos.flush();
                    } finally {
                        bos.close();
                    }
                    PicItem item = new PicItem(date, filePath);
                    if(!miniPicItem.isEmpty()&&"default_selector010".equals(miniPicItem.get(miniPicItem.size()-1).getName())){
                        miniPicItem.remove(miniPicItem.size()-1);
                    }
                    if(mBasePicConfigerBuilder.isSingleChoisePic()){
                        miniPicItem.clear();
                    }
                    miniPicItem.add(item);
                    setDefaultSelector();
                    mPhotoMiniAdapter.notifyDataSetChanged();
                } else {
                    showToastInUI("保存失败，SD卡无效");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showToastInUI("保存失败！");
            } catch (IOException e) {
                e.printStackTrace();
                showToastInUI("保存失败！");
            }
        } else if(resultCode == Activity.RESULT_OK && requestCode == PREVIEW_REQUEST_CODE){
            // The preview got the list without the tile and returns its edited version, so the
            // whole list is replaced and the tile re-added.
            ArrayList<PicItem> itemsPreview = data.getParcelableArrayListExtra("miniPicItem");
            miniPicItem.clear();
            miniPicItem.addAll(itemsPreview);
            setDefaultSelector();
            mPhotoMiniAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAdapterItemClickListen(Object obj) {
        // The tile opens a two-choice dialog: choice 0 opens the folder picker with the
        // single-select flag and limit, choice 1 starts the camera. Any other photo opens the
        // preview.
        if(obj instanceof  PicItem){
            PicItem item = (PicItem) obj;
            if("default_selector010".equals(item.getName())){
                new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Map<String, Object> map = new HashMap<>();
                                map.put("singleSelect", mBasePicConfigerBuilder.isSingleChoisePic());
                                map.put("limitCount", mBasePicConfigerBuilder.getLimitPicCount());
                                openActivityForResult(PhotoFolderSelectActivity_.class, IMAGE_REQUEST_CODE, map);
                                break;
                            case 1:
                                // From API 23 the camera permission needs a runtime grant, and the
                                // answer comes back through onRequestPermissionsResult, which then
                                // opens the camera.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                        && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                                            REQUEST_CODE_CAMERA);
                                } else {
                                    openStartCamare();
                                }
                                break;
                        }
                    }
                }).show();
            } else{//预览处理
                ArrayList<PicItem> miniPicItem1 = new ArrayList< >();
                miniPicItem1.addAll(miniPicItem);
                // The preview gets a copy without the add tile, so "index" counts photos
                // only.
                if(!miniPicItem1.isEmpty()&&"default_selector010".equals(miniPicItem1.get(miniPicItem1.size()-1).getName())){
                    miniPicItem1.remove(miniPicItem1.size()-1);
                }
                if(!miniPicItem1.isEmpty()&&"default_selector010".equals(miniPicItem1.get(0).getName())){
                    miniPicItem1.remove(0);
                }
                Map<String, Object> maps = new HashMap<>();
                maps.put("miniPicItem", miniPicItem1);
                // Index within the tile-free copy, e.g. [tile, A, B] with B clicked gives a copy
                // [A, B] and index 1.
                maps.put("index", miniPicItem1.indexOf(item));
                // A read-only grid tells the preview, through "authority", that editing is not
                // allowed.
                if(mBasePicConfigerBuilder.isOnlyReadablePic())//只读情况下
                    maps.put("authority", "readable");
                openActivityForResult(SelectPreviewActivity_.class, PREVIEW_REQUEST_CODE, maps);
            }
        }
    }

    /**
     * Checks the limit before launching the camera, e.g. limit 3 and [A, B, C, tile] give a count
     * of 3, so a toast is shown and no camera starts.
     */
    private void openStartCamare(){
        // A limit of 0 means no limit. The count covers photos only, not the add tile.
        int picCount = 0;
        for(PicItem p:miniPicItem){
            if(!"default_selector010".equals(p.getName())) picCount++;
        }
        if(mBasePicConfigerBuilder.getLimitPicCount()!=0&&picCount>=mBasePicConfigerBuilder.getLimitPicCount()){
            showToastInUI("最多选择"+mBasePicConfigerBuilder.getLimitPicCount()+"张图片!");
            return;
        }
        // 调用系统的拍照功能
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * 提交数据
     * 先上传图片，再提交表单
     */
    protected void subDataToServe(){
        // Both buffers are reset so a repeated submit does not carry old ids. Example: [A(id 7),
        // B(id 0), tile] gives localPicItem [B] and fileIds "7,", and B then goes to the upload.
        showProgressDialog(R.string.please_wait, R.string.submiting);
        localPicItem.clear();
        fileIds.delete(0, fileIds.length());
        for(PicItem item:miniPicItem){
            if("default_selector010".equals(item.getName())){//默认项
                continue;
            }
            if(item.getFileId()==0){//文件尚未上传到服务器( 图片 )
                localPicItem.add(item);
            } else{
                fileIds.append(item.getFileId()).append(",");
            }
        }
        if(localPicItem.size()>0){
            addPicToServer();
        } else{  //无待上传图片时直接提交表单
            // With nothing to upload, a required picture and no existing ids stop the submit and
            // close the progress dialog.
            if(mBasePicConfigerBuilder.isMustHasPicture()&&fileIds.length()==0){
                showToastInUI("请先上传图片！");
                dismissProgressDialog();
                return;
            }
            if(fileIds.length()>0){
                fileIds.deleteCharAt(fileIds.length()-1);
            }
            addFormToServer();
        }
    }

    /**
     * 把本地图片上传到服务器，接收类型取子类getReceiveType()的第一个值
     */
    @Background(id = "BasePicVideoWithMapActivity_addPicToServer")
    protected void addPicToServer() {
        String url = "https://partybuild.example/mobile/fileUpload/uploadFile";
        // Items with an empty path are skipped, so fewer files than items may be sent.
        List<File> files = new MSaveList<>();
        for(PicItem item:localPicItem){
            if(!TextUtils.isEmpty(item.getPath()))
                files.add(new File(item.getPath()));//path file
        }
        RetrofitUtil retrofitUtil = getRetrofitUtil(null);
        // Very long timeouts leave room for large multipart uploads.
        retrofitUtil.setReadTimeout(2000000);
        retrofitUtil.setConnectTimeout(2000000);
        // getReceiveType must return at least one element, or this index throws.
        String receiveType = getReceiveType()[0];
        String result = NetHelper.postMultiPic(url, retrofitUtil.setRetrofit(), files, receiveType);
        // A result of "interrupted" ends the task with no error shown and no parsing. An empty
        // result goes to loadError.
        if("interrupted".equals(result))return;
        if (TextUtils.isEmpty(result)){
            loadError();
        } else{
            parseAddPic(result);
        }
    }

    /**
     * Runs on addPicToServer's background thread. optInt gives 0 for a missing status, so a reply
     * without one counts as a failure. optString gives "" for missing data, and new JSONArray("")
     * then throws, which also ends as a failed upload.
     */
    private void parseAddPic(String result){
        try {
            JSONObject object = new JSONObject(result);
            int status = object.optInt("status");
            if("0".equals(status + "")){
                showToastInUI(object.optString("desc"));
                dismissProgressDialog();
                return;
            }
            String data = object.optString("data");
            if(data!=null){
                JSONArray dataOfItem = new JSONArray(data);
                for (int i = 0; i < dataOfItem.length(); i++) {
                    JSONObject messages = dataOfItem.getJSONObject(i);
                    // New ids follow the ones kept from already uploaded photos, e.g. "7," plus
                    // returned 9 and 10 gives "7,9,10," and then "7,9,10".
                    fileIds.append(messages.optLong("fileId")).append(",");
                }
                if (fileIds.length() > 0) {
                    fileIds.deleteCharAt(fileIds.length() - 1);
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>"+e.getMessage());
            showToastInUI("图片上传失败！");
            dismissProgressDialog();
            return;
        }
        addFormToServer();
    }

    //删除临时视频文件
    private void deleteTempVedio(){
        if(tmpVideoPath!=null){ //若缓存了文件路径，则删除临时文件
            Loger.d("删除缓存文件");
            File file = new File(tmpVideoPath);
            if(file.exists()){
                file.delete();
            }
            tmpVideoPath = null;
        }
    }

    /**
     * Parses like parseAddPic but fills videoFileIds. Here addFormToServer is reached even after a
     * status of 0 or a parse error.
     */
    private void parseAddVideo(String result){
        try {
            JSONObject object = new JSONObject(result);
            int status = object.optInt("status");
            if("0".equals(status + "")){
                showToastInUI(object.optString("desc"));
                dismissProgressDialog();
            } else{
                String data = object.optString("data");
                if(data!=null){
                    JSONArray dataOfItem = new JSONArray(data);
                    for (int i = 0; i < dataOfItem.length(); i++) {
                        JSONObject messages = dataOfItem.getJSONObject(i);
                        videoFileIds.append(messages.optLong("fileId")).append(",");
                    }
                    if (videoFileIds.length() > 0) {
                        videoFileIds.deleteCharAt(videoFileIds.length() - 1);
                    }
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>"+e.getMessage());
            dismissProgressDialog();
        }
        addFormToServer();
    }

    /**
     * Runs on a background thread, so the subclass's addOtherData also runs off the UI thread.
     * fileIds joins the map only when non-empty.
     */
    @Background(id = "BasePicVideoWithMapActivity_addFormToServer")
    protected void addFormToServer(){
        Map<String, Object> maps = new HashMap<>();
        if(fileIds.length()>0)
            maps.put("fileIds", fileIds.toString());
        addOtherData(maps);
    }
    /**
     * @param maps
     * 子类往该maps添加其他数据
     */
    protected abstract void addOtherData(Map<String, Object> maps);

    /**
     * 获取上传文件的接收类型
     * @return 接收类型，上传图片时取第一个值
     */
    public abstract String[] getReceiveType();

    //从服务器删除图片
    @Background(id = "BasePicVideoWithMapActivity_detFromServer")
    protected void detFromServer(PicItem item) {
        // Sends only the item's file id. Results are handled as in addPicToServer, and an
        // "interrupted" result ends the task quietly.
        String url  = "https://partybuild.example/mobile/fileUpload/delete";
        Map<String, Object> maps = new HashMap<>();
        maps.put("fileId", item.getFileId());
        String result = NetHelper.getByFieldMap(url, getRetrofit(), maps);
        if("interrupted".equals(result))return;
        if (TextUtils.isEmpty(result))
            loadError();
        else
            parseDelMessages(result, item);
    }

    /**
     * Runs on the UI thread because it changes the adapter's list. A missing or zero status, or
     * bad JSON, keeps the item and shows a toast.
     */
    @UiThread
    protected void parseDelMessages(String result, PicItem item) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.optInt("status");
            if("0".equals(status + "")){
                showToastInUI("删除失败!");
            } else{
                miniPicItem.remove(item);
                mPhotoMiniAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>"+e.getMessage());
            showToastInUI("删除失败!");
        }
    }

    //重置显示图片
    protected void resetPicItems(ArrayList<PicItem> tempPicItems) {
        // A null list leaves the grid as it is. Otherwise the given photos replace the list and
        // the tile is added again.
        if(tempPicItems==null)return;
        miniPicItem.clear();
        miniPicItem.addAll(tempPicItems);
        setDefaultSelector();
        mPhotoMiniAdapter.notifyDataSetChanged();
    }

    //配置参数
    public void setBasePicConfigerBuilder(BasePicConfigerBuilder basePicConfigerBuilder) {
        // The grid's span count and delete handler from setViews are not rebuilt, so call this
        // before setViews for them to take effect.
        this.mBasePicConfigerBuilder = basePicConfigerBuilder;
    }
}
