/*
 * Shows and edits a party member's personal profile. After the views are bound, the member id is
 * read from the locally stored user and the profile details are fetched, then the occupation
 * dictionary. Text rows open an edit fragment whose save and listener callbacks write back into
 * the matching view. The occupation and avatar changes are posted here through subData, which
 * always sends the current phone, occupation and photo together. Network calls run as cancellable
 * background tasks whose ids are cancelled in onDestroy, and results are applied on the UI thread.
 */
package cn.brilelix.partybuild.activity.personal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.data.DictBean;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.personal.UserInfoPhoneFragment;
import cn.brilelix.partybuild.fragment.personal.UserInfoPhoneFragment_;
import cn.brilelix.partybuild.fragment.personal.UserInfoUpdateOtherFragment;
import cn.brilelix.partybuild.fragment.personal.UserInfoUpdateOtherFragment_;
import cn.brilelix.partybuild.net.RetrofitUtil;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.DensityUtil;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.util.PermissionUtil;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心信息设置
 */
@EActivity(R.layout.activity_userinfo)
@OptionsMenu(R.menu.user_menu)
public class UserInfoActivity extends ToolBarBaseActivity implements UserInfoPhoneFragment.PhoneChangeListener, UserInfoUpdateOtherFragment.InfoChangeListener {
    @ViewById(R.id.head_pic)
    SimpleDraweeView headPic;
    @ViewById(R.id.head_operate_layout)
    View headOperateLayout;
    @ViewById
    TextView sex;
    @ViewById
    TextView idcard;
    @ViewById
    TextView nation;
    @ViewById
    TextView education;
    @ViewById
    TextView job;
    @ViewById
    TextView birthday;
    @ViewById
    TextView phone;
    @ViewById
    TextView workUnit;
    @ViewById
    TextView workPost;
    @ViewById
    TextView postalAddress;
    @ViewById
    TextView placeOfOrigin;
    @ViewById
    TextView residence;
    @ViewById
    TextView floatingMember;
    @ViewById
    TextView state;
    @OptionsMenuItem(R.id.save)
    MenuItem saveMenu;
    /**
     * Server uri of the last uploaded avatar; parseAddPic sets it and handleData reads it,
     * prefixing the host when the value is relative.
     */
    private String pathUrl;

    /**
     * Request codes 0 and 1 tell the picker and camera results apart in onActivityResult; 2 is
     * only used for the camera permission request.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    /**
     * Underscore fields hold the values last loaded or saved; subData and the edit fragments read
     * them.
     */
    private String _occupation;//职业id
    private String _residence;//居住地
    private String _placeOfOrigin;//籍贯
    private String _postalAddress;//通讯地址
    private String _workPost;//职务
    private String _workUnit;//工作单位
    private String _floatingMember;//流动党员
    private String _floatingMemberText;//流动党员
    private String _phone;//手机号
    private String _photoUri;//头像地址

    /**
     * Only REQUEST_CODE_CAMERA is handled here; it is issued with the single CAMERA permission, so
     * the loop sees one entry and either opens the camera or shows a toast.
     */
    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "未允许拍照权限！", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_CODE);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Runs once the views are injected; partyMemberId stays 0 when no user is stored locally, and
     * that value is what loadDetailData sends.
     */
    @AfterViews
    void setViews() {
        setBarTitle("个人设置", Gravity.CENTER);
        rightText.setText("采集说明");
        showView(rightText, View.VISIBLE);
        User user = mUserServer.queryUserFromRealm();
        if (user != null) {
            partyMemberId = user.getPartyMemberId();
        }
        showView(rightText, View.VISIBLE);
        // The editable rows: the phone and the text fields open their edit page, the occupation
        // is chosen from the dictionary, the avatar from the pictures or the camera.
        phone.setOnClickListener(v -> editPhone());
        // Each of these rows is opened by editOther, which passes the view's id to the fragment;
        // onInfoChangeListener later uses that id to find the row to update.
        for (View field : new View[]{workUnit, workPost, postalAddress, placeOfOrigin, residence}) {
            field.setOnClickListener(this::editOther);
        }
        job.setOnClickListener(v -> chooseJob());
        headOperateLayout.setOnClickListener(v -> chooseHead());
        // Starts the chain: the detail request, then parseDetails, which starts loadDictData.
        loadDetailData();
    }

    /**
     * Hands the current phone, occupation id and photo uri to the phone page.
     */
    void editPhone() {
        mPhoneFragment = UserInfoPhoneFragment_.builder()._phone(_phone)._occupation(_occupation)._photoUri(_photoUri).build();
        mPhoneFragment.setPhoneChangeListener(this);
        showEditPage(mPhoneFragment, UserInfoPhoneFragment.TAG);
    }

    /**
     * The row's current text becomes the initial value, and its view id tells the fragment which
     * field it edits.
     */
    void editOther(View field) {
        mUserInfoUpdateOtherFragment = UserInfoUpdateOtherFragment_.builder()
                ._value(((TextView) field).getText().toString())._resId(field.getId()).build();
        mUserInfoUpdateOtherFragment.setInfoChangeListener(this);
        showEditPage(mUserInfoUpdateOtherFragment, UserInfoUpdateOtherFragment.TAG);
    }

    /**
     * The edit page goes over the profile; save sends it, back (or a saved change) returns.
     */
    private void showEditPage(Fragment page, String tag) {
        saveMenu.setVisible(true);
        showView(rightText, View.GONE);
        setBarTitle("修改信息", Gravity.CENTER);
        showFragmentCanBackStack(R.id.container, page, tag);
    }

    /**
     * jobTypes is empty until parseDictMessages fills it, so the dialog has no entries before the
     * dictionary has loaded.
     */
    void chooseJob() {
        String[] names = new String[jobTypes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = jobTypes.get(i).getText();
        }
        new AlertDialog.Builder(this).setTitle("选择职业").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DictBean choice = jobTypes.get(which);
                Map<String, Object> fieldMap = new HashMap<>();
                fieldMap.put("occupation", choice.getValue());
                showProgressDialog(R.string.please_wait, R.string.submiting);
                // Passing the display text marks this as an occupation change; handleData uses a
                // non-null text to update the job row instead of the avatar.
                subData(fieldMap, choice.getText());
            }
        }).show();
    }

    void chooseHead() {
        new AlertDialog.Builder(this).setItems(new String[]{"选择本地图片", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 opens the picture picker limited to one picture; any other item takes a
                // photo, asking for the camera permission first when it is missing.
                if (which == 0) {
                    Map<String, Object> pg = new HashMap<>();
                    pg.put("singleSelect", true);
                    pg.put("limitCount", 1);
                    openActivityForResult(PhotoFolderSelectActivity_.class, IMAGE_REQUEST_CODE, pg);
                } else if (PermissionUtil.hasPermission(UserInfoActivity.this, new String[]{Manifest.permission.CAMERA})) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_CODE);
                } else {
                    PermissionUtil.verifyPermission(UserInfoActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                }
            }
        }).show();
    }

    private long partyMemberId;

    /**
     * Save starts hidden; only showEditPage makes it visible. The null check covers a call made
     * before the menu item is injected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (saveMenu != null) {
            saveMenu.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * "interrupted" is returned when the task is cancelled, so nothing is shown; an empty reply
     * goes to loadError.
     */
    @Background(id = "UserInfoActivity_loadDetailData")
    void loadDetailData() {
        Map<String, Object> fieldMap = new HashMap<>();
        fieldMap.put("partyMemberId", partyMemberId);
        String jsonStr = NetHelper.getByFieldMap("https://www.partyhost.example/mobile/partyMember/getUserInfo", getRetrofit(), fieldMap);
        if ("interrupted".equals(jsonStr)) {
            return;
        }
        if (TextUtils.isEmpty(jsonStr)) {
            loadError();
            return;
        }
        parseDetails(jsonStr);
    }

    /**
     * A status other than 0 counts as success. Each field is applied only when
     * StringUtil.isNotNull accepts it, so rows keep their layout text otherwise.
     */
    @UiThread
    void parseDetails(String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            String status = "" + object.optInt("status");
            if (!("0".equals(status))) {
                JSONObject data = object.getJSONObject("data");
                if (StringUtil.isNotNull(data.optString("idCard"))) {
                    idcard.setText(data.optString("idCard"));
                }
                if (StringUtil.isNotNull(data.optString("birthday"))) {
                    birthday.setText(data.optString("birthday"));
                }
                if (StringUtil.isNotNull(data.optString("nationText"))) {
                    nation.setText(data.optString("nationText"));
                }
                // Only 1 selects the first label; 0, other values or a missing key give the
                // second.
                sex.setText(data.optInt("sex") == 1 ? "女" : "男");
                if (StringUtil.isNotNull(data.optString("occupationText"))) {
                    _occupation = data.optString("occupation");
                    job.setText(data.optString("occupationText"));
                }
                if (StringUtil.isNotNull(data.optString("educationText"))) {
                    education.setText(data.optString("educationText"));
                }
                if (StringUtil.isNotNull(data.optString("phone"))) {
                    _phone = data.optString("phone");
                    phone.setText(_phone);
                }
                if (StringUtil.isNotNull(data.optString("workUnit"))) {
                    _workUnit = data.optString("workUnit");
                    workUnit.setText(_workUnit);
                }
                if (StringUtil.isNotNull(data.optString("workPost"))) {
                    _workPost = data.optString("workPost");
                    workPost.setText(_workPost);
                }
                if (StringUtil.isNotNull(data.optString("postalAddress"))) {
                    _postalAddress = data.optString("postalAddress");
                    postalAddress.setText(_postalAddress);
                }
                if (StringUtil.isNotNull(data.optString("placeOfOrigin"))) {
                    _placeOfOrigin = data.optString("placeOfOrigin");
                    placeOfOrigin.setText(_placeOfOrigin);
                }
                if (StringUtil.isNotNull(data.optString("residence"))) {
                    _residence = data.optString("residence");
                    residence.setText(_residence);
                }
                if (StringUtil.isNotNull(data.optString("floatingMember"))) {
                    _floatingMember = data.optString("floatingMember");
                    _floatingMemberText = data.optString("floatingMemberText");
                    floatingMember.setText(_floatingMemberText);
                }
                if (StringUtil.isNotNull(data.optString("photoUri"))) {
                    _photoUri = data.optString("photoUri");
                    String imgPath = _photoUri;
                    // A relative uri such as "upload/a.jpg" is prefixed with the server host
                    // before display; _photoUri keeps the raw form for later requests.
                    if (!_photoUri.startsWith("http")) {
                        imgPath = "https://www.partyhost.example/" + _photoUri;
                    }
                    headPic.setImageURI(Uri.parse(imgPath));
                }
                // isFinished 0 means the profile is complete; any other value, including a missing
                // key, shows it as incomplete.
                state.setText(data.optInt("isFinished") == 0 ? "已完成" : "未完成");
            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Runs after success, a failure status or a parse error alike, so the dictionary is always
        // requested once the details return.
        loadDictData();
    }

    /**
     * Both branches produce at most one PicItem, and only a non-null item is uploaded; cancelled
     * results skip everything.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PicItem picItem = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
                // The picker returns its selection under "mSelItems"; only the first picture is
                // used.
                ArrayList<PicItem> selImgs = data.getParcelableArrayListExtra("mSelItems");
                if (!selImgs.isEmpty()) {
                    picItem = selImgs.get(0);
                }
            } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
                // Without an output uri the camera returns only a small bitmap in the "data"
                // extra, which is written to a JPEG here.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                File file = null;
                String path;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                // The file name is the current time formatted as yyyyMMddHHmmss, 14 digits, under
                // partybuild/image on external storage.
                String name = simpleDateFormat.format(new Date());
                String absolutePath = Environment.getExternalStorageDirectory().toString() + File.separator
                        + "partybuild/image/" + name + ".jpg";
                file = new File(absolutePath);
                BufferedOutputStream out;
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        out = new BufferedOutputStream(new FileOutputStream(file));
                        // Quality 80 on the 0 to 100 JPEG scale.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.flush();
                        out.close();
                        path = absolutePath;
                        picItem = new PicItem(name, path);
                    } else {
                        showToastInUI("保存失败，SD卡无效");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    showToastInUI("图片保存失败！");
                } catch (IOException e) {
                    e.printStackTrace();
                    showToastInUI("图片保存失败！");
                }
            }
            if (picItem != null) {
                addPicToServer(picItem);
            }
        }

    }

    //图片上传
    @Background(id = "UserInfoActivity_addPicToServer")
    void addPicToServer(PicItem picItem) {
        List<File> files = new MSaveList<>();
        files.add(new File(picItem.getPath()));
        RetrofitUtil retrofitUtil = getRetrofitUtil(null);
        // Both timeouts are 200 * 10000 = 2,000,000, in the unit RetrofitUtil uses.
        retrofitUtil.setReadTimeout(200 * 10000);
        retrofitUtil.setConnectTimeout(200 * 10000);
        String jsonStr = NetHelper.postMultiPic("https://www.partyhost.example/mobile/fileUpload/uploadFile", retrofitUtil.setRetrofit(), files, "MemberUserInfo");
        if ("interrupted".equals(jsonStr)) {
            return;
        }
        if (TextUtils.isEmpty(jsonStr)) {
            loadError();
            return;
        }
        parseAddPic(jsonStr);
    }

    /**
     * Runs on the background thread of addPicToServer, so it reports only through showToastInUI.
     */
    private void parseAddPic(String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            String status = "" + object.optInt("status");
            if (!("0".equals(status))) {
                JSONArray jsonArray = object.optJSONArray("data");
                if (jsonArray != null) {
                    // The first uploaded file's "uri" becomes pathUrl; a missing data array does
                    // nothing further.
                    JSONObject imgInfo = jsonArray.getJSONObject(0);
                    pathUrl = imgInfo.optString("uri");
                    Map<String,Object> fieldMap = new HashMap<>();
                    fieldMap.put("photoUri", pathUrl);//修改头像时用
                    // A null occupation text tells handleData this update is the avatar.
                    subData(fieldMap,null);
                }
            } else {
                showToastInUI(object.optString("desc"));
                dismissProgressDialog();
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI("图片上传失败！");
            dismissProgressDialog();
        }
    }

    //获取字典
    @Background(id = "UserInfoActivity_loadDictData")
    void loadDictData() {
        String jsonStr = NetHelper.getNoField("https://www.partyhost.example/mobile/datadict/list/ZY", getRetrofit());
        if ("interrupted".equals(jsonStr)) {
            return;
        }
        if (TextUtils.isEmpty(jsonStr)) {
            loadError();
            return;
        }
        parseDictMessages(jsonStr);
    }

    @UiThread
    void parseDictMessages(String jsonStr) {
        List<DictBean> results = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = "" + jsonObject.optInt("status");
            if (!("0".equals(status))) {
                // optString gives "" rather than null for a missing key; Gson then returns null
                // for empty input, which the check below handles.
                String msgs = jsonObject.optString("data");
                if (msgs != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<DictBean>>() {
                    }.getType();
                    List<DictBean> parsed = gson.fromJson(msgs, listType);
                    if (parsed != null) {
                        results.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // The list is replaced even on failure, leaving it empty so chooseJob offers no stale
        // entries.
        jobTypes.clear();
        jobTypes.addAll(results);
    }

    /**
     * Delegates to whichever edit page is open; both references are cleared when a page is closed
     * with back.
     */
    @OptionsItem(R.id.save)
    void save() {
        if (mPhoneFragment != null) {
            mPhoneFragment.save();
        }

        if (mUserInfoUpdateOtherFragment != null) {
            mUserInfoUpdateOtherFragment.save();
        }
    }


    @Override
    public void onBackPressed() {
        // When an edit page is showing, the profile toolbar is restored and the fragment
        // references cleared before the page is popped.
        if ((mPhoneFragment != null && mPhoneFragment.isVisible()) || (mUserInfoUpdateOtherFragment != null && mUserInfoUpdateOtherFragment.isVisible())) {
            saveMenu.setVisible(false);
            showView(rightText, View.VISIBLE);
            setBarTitle("个人设置", Gravity.CENTER);
            mPhoneFragment = null;
            mUserInfoUpdateOtherFragment = null;
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps _phone in step so the next subData sends the new number.
     */
    @Override
    public void onPhoneChangeListener(String phoneNum) {
        if (phoneNum != null) {
            phone.setText(phoneNum);
            _phone = phoneNum;
        }
    }

    ViewPopupWindow mPop;

    /**
     * Shows the collection explanation in a full-screen popup.
     */
    @Click
    void rightText() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_remind, null);
        mPop = new ViewPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        LinearLayout content = (LinearLayout) popupView.findViewById(R.id.content_root);
        TextView tv = (TextView) popupView.findViewById(R.id.show_info);

        //兼容7.0 和 7.0以下的版本
        if (Build.VERSION.SDK_INT >= 24) {
            tv.setText(Html.fromHtml(getString(R.string.member_remind_desc), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv.setText(Html.fromHtml(getString(R.string.member_remind_desc)));
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        int[] size = DensityUtil.getScreenWidthAndHeight(this);
        // Each side margin is one eighth of the screen width: 1080 px wide gives 135 px left and
        // right.
        params.leftMargin = params.rightMargin = size[0] / 8;
        popupView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });

        // Tapping the blank area outside the content also closes the popup.
        popupView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });

    }

    /**
     * Fills in the fields that are not changing so the server receives phone, occupation and photo
     * together. An occupation change {occupation: v} becomes {occupation: v, phone: _phone,
     * photoUri: _photoUri}; an avatar change gets the current occupation added.
     */
    @Background(id = "UserInfoActivity_subData")
    void subData(Map<String, Object> fieldMap,String occupationText) {
        fieldMap.put("phone", _phone);
        if (fieldMap.containsKey("photoUri")) {
            fieldMap.put("occupation", _occupation);
        } else {
            fieldMap.put("photoUri", _photoUri);
        }
        String jsonStr = NetHelper.postByFieldMap("https://www.partyhost.example/mobile/uc/updateUser", getRetrofit(), fieldMap);
        if ("interrupted".equals(jsonStr)) {
            return;
        }
        if (TextUtils.isEmpty(jsonStr)) {
            // Closes the dialog directly, since handleData is skipped on this path.
            showToastInUI(R.string.server_error);
            dismissProgressDialog();
            return;
        }
        // The occupation from the map is passed on so _occupation changes only after the server
        // accepts it.
        handleData(jsonStr,occupationText,fieldMap.get("occupation"));
    }

    /**
     * The dialog is dismissed before the destroyed check so it cannot stay open.
     */
    @UiThread
    void handleData(String jsonStr,String occupationText,Object occupation) {
        dismissProgressDialog();
        if (isDestroy) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = "" + jsonObject.optInt("status");
            if (!("0".equals(status))) {
                showToastInUI(R.string.modify_success);
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null)
                    state.setText(data.optInt("isFinished") == 0 ? "已完成" : "未完成");
                // Non-null text means an occupation change; null means the avatar.
                if(occupationText != null){
                    job.setText(occupationText);
                    _occupation = (String)occupation;
                }else {
                    // _photoUri takes the raw uri before the host is prefixed, matching what
                    // parseDetails stores.
                    _photoUri = pathUrl;
                    if(!pathUrl.startsWith("http")){
                        pathUrl = "https://www.partyhost.example/" + pathUrl;
                    }
                    headPic.setImageURI(Uri.parse(pathUrl));
                    Map<String,Object> fieldMap = new HashMap<>();
                    // Updates the locally stored user's image url with the full address.
                    mUserServer.updateUser("setImgUrl",pathUrl,String.class,fieldMap);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Gives access to the locally stored user; onDestroy closes its Realm.
     */
    UserServer mUserServer = new UserServer();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPop != null) {
            mPop.dismiss();
        }
        // These ids match the @Background ids above, so running requests stop and their results
        // are dropped.
        BackgroundExecutor.cancelAll("UserInfoActivity_loadDictData", true);
        BackgroundExecutor.cancelAll("UserInfoActivity_addPicToServer", true);
        BackgroundExecutor.cancelAll("UserInfoActivity_loadDetailData", true);
        BackgroundExecutor.cancelAll("UserInfoActivity_subData", true);
        mUserServer.closeRealm();
    }

    /**
     * Occupation dictionary entries; the list index matches the item chosen in chooseJob.
     */
    List<DictBean> jobTypes = new ArrayList<>();
    UserInfoPhoneFragment mPhoneFragment;
    UserInfoUpdateOtherFragment mUserInfoUpdateOtherFragment;

    /**
     * resId is the row view id that editOther passed to the fragment; ids not listed here change
     * only the state label.
     */
    @Override
    public void onInfoChangeListener(String info, int resId, boolean isFinished) {
        state.setText(isFinished ? "已完成" : "未完成");
        switch (resId) {
            case R.id.residence:
                residence.setText(info);
                break;
            case R.id.placeOfOrigin:
                placeOfOrigin.setText(info);
                break;
            case R.id.postalAddress:
                postalAddress.setText(info);
                break;
            case R.id.workUnit:
                workUnit.setText(info);
                break;
            case R.id.workPost:
                workPost.setText(info);
                break;
            case R.id.floatingMember:
                floatingMember.setText(info);
                break;
        }

    }
}
