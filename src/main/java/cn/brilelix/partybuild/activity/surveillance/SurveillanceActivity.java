/*
 * Shows the monitored-equipment list for one party organization and opens live video when an item
 * is tapped. setViews starts three background loads. The organ load fills the spinner. loadData
 * fetches the equipment list for organId. loadDevicesData builds the group and channel maps in
 * GroupFactory and ChannelFactory, then copies the root group's channels into mChannelInfos. The
 * progress dialog closes only once both loadData and loadDevicesData have set their finish flags.
 * An organ picked from the spinner or from the selection screen sets organId and triggers a
 * reload, and a tap matches the item's comma-separated equipment ids against channel device UUIDs.
 */
package cn.brilelix.partybuild.activity.surveillance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.activity.warning.OrganizationSelectActivity_;
import cn.brilelix.partybuild.admin.adapter.organlife.OrganAdpter;
import cn.brilelix.partybuild.data.Organ;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.demo.PlayOnlineTabActivity_;
import cn.brilelix.partybuild.demo.group.ChannelFactory;
import cn.brilelix.partybuild.demo.group.GroupFactory;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.util.StringUtil;

import com.android.business.adapter.DataAdapteeImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.adapter.DeviceWithChannelListBean;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 视频监控
 */
@EActivity(R.layout.activity_surveillance)
public class SurveillanceActivity extends XrecycleviewActivity {

    @ViewById
    TextView deviceCount;
    @ViewById
    EditText keywords;
    private SurveillanceAdapter mSurveillanceAdapter;
    /**
     * Channels of the root group, written by the device load on a background thread and read when
     * an item is tapped.
     */
    private List<ChannelInfo> mChannelInfos = new ArrayList<>();
    /**
     * Full list from the last equipment load; search filters from this list and never changes it.
     */
    private List<Surveillance> mSurveillances = new ArrayList<>();
    /**
     * The list the adapter actually shows: refilled by search and reset to the full list by
     * parseMessages.
     */
    private List<Surveillance> mShowSurveillances = new ArrayList<>();
    private DataAdapterInterface dataAdapterInterface;
    /**
     * True from the start of loadDevicesData until startLoadDevices finishes; a tap during that
     * window matches no channels.
     */
    private boolean isLoadingDevicesData = false;
    @ViewById
    TextView selectOrganization;
    @ViewById
    Spinner type;
    private User user;
    private OrganAdpter mOrganAdpter;
    /**
     * -1 means no organ is known yet, and loadData then sends no organId parameter.
     */
    private long organId = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelLoadDataOnResume(true);
    }

    /**
     * 组织机构列表
     */
    @Background(id = "SurveillanceActivity_loadOrgansData")
    void loadOrgansData() {
        String servData = NetHelper.getNoField("https://www.partybuild.example/mobile/organLife/getOrgans", getRetrofit());
        // An "interrupted" result is dropped silently, since onStop cancels this task by its id;
        // only an empty result counts as a load error.
        if ("interrupted".equals(servData))
            return;
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseOrgansMessages(servData);
        }
    }

    /**
     * Spinner backing list: index 0 is always the placeholder item, which type() maps back to the
     * user's own organ.
     */
    private List<Organ> mOrgans = new MSaveList<>();



    @UiThread
    void parseOrgansMessages(String servData) {
        List<Organ> data = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(servData);
            String messages = "" + json.optInt("status");
            // A non-zero status means success and the data array is parsed; status 0 shows desc as
            // a toast, and a missing status also lands there because optInt defaults to 0.
            if (!"0".equals(messages)) {
                String objectjson = json.optString("data");
                if (StringUtil.isNotEmpty(objectjson)) {
                    Gson gson = new Gson();
                    List<Organ> parsed = gson.fromJson(objectjson, new TypeToken<List<Organ>>() {
                    }.getType());
                    if (parsed != null) {
                        data.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Rebuilt on success, failure and JSON errors alike, so the placeholder always stays at
        // index 0.
        mOrgans.clear();
        mOrgans.add(new Organ("请选择"));
        mOrgans.addAll(data);
        mOrganAdpter.notifyDataSetChanged();
    }

    private UserServer mUserServer;
    private String organName;

    @AfterViews
    void setViews() {
        setBarTitle("视频监控", Gravity.CENTER);

        mUserServer = new UserServer();
        //从数据库拿出user
        user = mUserServer.queryUserFromRealm();
        // Without a stored user, organId stays -1 and organName null until an organ is selected.
        if (null != user){
            organId = user.getOrganId();
            organName = user.getOrganName();
            selectOrganization.setText(organName);
        }
        if (dataAdapterInterface == null){
            dataAdapterInterface = DataAdapteeImpl.getInstance();
        }
        // Both flags must be reset before the loads start, because each load dismisses the dialog
        // only after seeing the other's flag set.
        loadDataFinish = false;
        loadDeviceFinish = false;
        showView(type, View.VISIBLE);
        // The placeholder is added before the adapter exists, so the spinner has an item 0 before
        // the organ list arrives.
        mOrgans.add(new Organ("请选择"));
        mOrganAdpter = new OrganAdpter(this,mOrgans);
        type.setAdapter(mOrganAdpter);
        loadOrgansData();
        showProgressDialog(R.string.please_wait,R.string.loding);
        loadData();
        loadDevicesData();
    }

    /**
     * Request code for the selection screen, checked again in onActivityResult.
     */
    private int REQ = 4005;
    @Click
    void select() {
        startActivityForResult(new Intent(this, OrganizationSelectActivity_.class), REQ);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ) {
            switch (resultCode) {
                case RESULT_OK:
                    // Keeps the current organId when the result has no id; the list reloads only
                    // when an organization name came back.
                    organId = data.getLongExtra("id", organId);
                    Loger.d("organId: " + organId);
                    String orgnizationName = data.getStringExtra("orgnizationName");
                    if (StringUtil.isNotNull(orgnizationName)) {
                        // The Spinner reports a selection only when the position changes. If it is
                        // already at 0, setSelection(0) fires nothing and the flag stays true.
                        // Otherwise the flag becomes false, so type() swallows the one event that
                        // setSelection causes and the organ picked here is not replaced by the
                        // placeholder.
                        isManualSelected = type.getSelectedItemPosition() == 0;
                        type.setSelection(0);
                        organName = data.getStringExtra("orgnizationName");
                        selectOrganization.setText(organName);
                        loadData();
                    }
                    break;
                default:

                    break;
            }
        }
    }

    boolean isManualSelected = true;

    @ItemSelect
    void type(boolean selected, Organ organ) {
        if (!isManualSelected){
            isManualSelected = true;
            return;
        }
        // An id of 0 falls back to the user's organ, and so does item 0, which also shows the
        // user's organ name. For example, with user organ 12, picking the placeholder reloads with
        // organId 12.
        organId = organ.getId();
        if (organId == 0) {
            if (user != null)
                organId = user.getOrganId();
        }
        if (mOrgans.indexOf(organ) != 0) {
            organName = organ.getName();
            selectOrganization.setText(organName);
        } else if (user != null) {
            organName = user.getOrganName();
            selectOrganization.setText(organName);
        }

        loadData();
    }


    @Override
    protected BaseAdapter setBaAdapter() {
        mSurveillanceAdapter = new SurveillanceAdapter(this, mShowSurveillances);
        return mSurveillanceAdapter;
    }

    @Background(id = "SurveillanceActivity_loadData")
    @Override
    protected void loadData() {
        Loger.d("loadData");
        Map<String, Object> params = new HashMap<>();
        // With organId still -1 the request carries no organ filter.
        if (organId != -1) {
            params.put("organId", organId);
        }
        String servData = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/partyOrgan/getMonitoringEquipment", getRetrofit(), params);
        if ("interrupted".equals(servData)) {
            // A cancelled load still marks itself finished so the device load can close the
            // dialog; it does not close the dialog itself.
            loadDataFinish = true;
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            // An empty response shows the error and closes the dialog only if the device load has
            // already finished.
            loadError();
            loadDataFinish = true;
            if (loadDeviceFinish){
                dismissProgressDialog();
            }
        } else {
            parseMessages(servData);
        }
    }


    @UiThread
    void parseMessages(String servData) {
        List<Surveillance> data = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(servData);
            String messages = "" + json.optInt("status");
            // Same status rule as the organ list: non-zero parses data, 0 shows desc; a parse
            // failure leaves the list empty.
            if (!"0".equals(messages)) {
                String objectjson = json.optString("data");
                if (StringUtil.isNotEmpty(objectjson)) {
                    Gson gson = new Gson();
                    List<Surveillance> parsed = gson.fromJson(objectjson, new TypeToken<List<Surveillance>>() {
                    }.getType());
                    if (parsed != null) {
                        data.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Clearing the keyword matches the reset of the shown list to the full new list, so no
        // stale filter remains.
        keywords.setText("");
        mSurveillances.clear();
        mSurveillances.addAll(data);
        mShowSurveillances.clear();
        mShowSurveillances.addAll(data);
        deviceCount.setText(String.format(Locale.SIMPLIFIED_CHINESE,"摄像头数量：%d个",data.size()*2));
        refreshView();
        loadDataFinish = true;
        // loadDataFinish is set here on the main thread while loadDevicesData sets its flag in the
        // background. Each side checks both flags, so whichever finishes last closes the dialog.
        if (loadDataFinish && loadDeviceFinish){
            dismissProgressDialog();
        }
    }


    @Click
    void search() {
        String keys = keywords.getText().toString().trim();
        // An empty keyword leaves the current list unchanged. Otherwise an item is kept when the
        // keyword is a substring of its name or short name. For example, "gate" keeps "East gate";
        // the match is case-sensitive.
        if (StringUtil.isNotNull(keys)) {
            mShowSurveillances.clear();
            for (Surveillance sur : mSurveillances){
                if (sur.getName().contains(keys) || sur.getShortName().contains(keys)){
                    mShowSurveillances.add(sur);
                }
            }
            mSurveillanceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Written from both background and main threads, hence volatile.
     */
    private volatile boolean loadDataFinish;
    private volatile boolean loadDeviceFinish;

    @Background(id = "SurveillanceActivity_loadDevicesData")
    protected void loadDevicesData() {
        isLoadingDevicesData = true;
        // Order matters: startLoadDevices reads the channel codes and the root group that
        // startLoadGroup has just put into the factories.
        startLoadGroup();
        startLoadDevices();
        loadDeviceFinish = true;
        if (loadDataFinish && loadDeviceFinish){
            // Called from the background thread; the subclass override posts the dismissal to the
            // main thread.
            dismissProgressDialog();
        }

    }

    private void startLoadGroup(){
        // 获取根组信息及视频通道信息
        GroupFactory.getInstance().clearAll();
        // The group id comes from preferences under "USER_GROUPID"; a failed query leaves
        // groupList null, so no root group is set and the device step finds no channels.
        String groupId = PreferencesHelper.getInstance(getApplicationContext()).getString("USER_GROUPID");
        List<GroupInfo> groupList;
        try{
            //根据groupId获取分组列表
            groupList = dataAdapterInterface.queryGroup(groupId);
        }catch(BusinessException e){
            e.printStackTrace();
            groupList = null;
        }

        mChannelInfos.clear();
        if (groupList != null && !groupList.isEmpty()) {
            // The first group returned becomes the root; only its channels end up in
            // mChannelInfos.
            GroupFactory.getInstance().setRootGroupInfo(groupList.get(0));
            for (GroupInfo group : groupList) {
                GroupFactory.getInstance().putGroupInfo(group);
                // Each group's channel list is stored in ChannelFactory keyed by group id;
                // loadChannelList later requests device data for these channel codes.
                ChannelFactory.getInstance().put(group.getGroupId(), group.getChannelList());
            }
        }
    }

    private void startLoadDevices(){
        // Device data is fetched only for codes not loaded yet, then every stored channel under
        // the root group is collected.
        loadChannelList(ChannelFactory.getInstance().getAllValues());
        GroupInfo rootGroup = GroupFactory.getInstance().getRootGroupInfo();
        List<ChannelInfo> allChannels = ChannelFactory.getInstance().getAllChannelInfo(rootGroup);
        mChannelInfos.clear();
        if (allChannels != null) {
            mChannelInfos.addAll(allChannels);
        }

        isLoadingDevicesData = false;
    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        super.onAdapterItemClickListen(data);
        // The equipment ids are comma-separated device serials. For example, "A1,B2" collects the
        // channels whose device UUID is A1 and then those of B2, in that order.
        String ids = ((Surveillance)data).getMonitoringEquipmentId().trim();
        if (StringUtil.isNotEmpty(ids)) {
            List<ChannelInfo> channelInfos = new ArrayList<>();
            // While devices are still loading, or when none were found, the list stays empty and
            // the tap ends in the toast.
            if (!isLoadingDevicesData && mChannelInfos.size() > 0) {
                for (String id : ids.split(",")){
                    for (ChannelInfo channel : mChannelInfos){
                        if (id.equals(channel.getDeviceUuid())){
                            channelInfos.add(channel);
                        }
                    }
                }
            }
            if (!channelInfos.isEmpty()) {
                Bundle bundle = new Bundle();
                // ArrayList is Serializable, so this cast holds for the list built above.
                bundle.putSerializable("channel_info_list", (Serializable) channelInfos);
                Intent intent = new Intent(this, PlayOnlineTabActivity_.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                showToastInUI("没有设备在线");
                Loger.e("获取的设备没有对应的匹配");
            }
        }else{
            // Reached when the tapped item has no equipment ids; only a log line is written.
            Loger.e("正在获取设备的过程中，请稍后！");
        }
    }


    private void loadChannelList(List<String> channelList) {
        // Codes already loaded are left out of the request. A BusinessException leaves the result
        // null, and then nothing is stored.
        List<String> channels = new ArrayList<>();
        for (String channel : channelList){
            if (!ChannelFactory.getInstance().isLoadChannelInfo(channel)){
                channels.add(channel);
            }
        }
        DeviceWithChannelList deviceWithChannelList = null;
        try {
            deviceWithChannelList = dataAdapterInterface.getDeviceListByChannelList(channels);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if(deviceWithChannelList != null) {
            resultListToFactory(channelList, deviceWithChannelList);
        }
    }

    /**
     * Stamps each requested channel with its device's SN code as device UUID, which is what tap
     * matching compares. It stores only video input channels with permission bit 1 set.
     */
    private void resultListToFactory(List<String> channelList, DeviceWithChannelList deviceWithChannelList){
        if(deviceWithChannelList == null || deviceWithChannelList.getDevWithChannelList() == null) {
            return;
        }

        for (DeviceWithChannelListBean bean : deviceWithChannelList.getDevWithChannelList()) {
            DeviceInfo deviceInfo = bean.getDeviceInfo();
            for (DataInfo dataInfo : bean.getChannelList()) {
                ChannelInfo channel = (ChannelInfo) dataInfo;
                // Checked against the full code list, not just the requested subset.
                if (checkInList(channelList, channel)) {
                    channel.setDeviceUuid(deviceInfo.getSnCode());
                    if(channel.getCategory() == ChannelInfo.ChannelCategory.videoInputChannel) {
                        // 仅保留权限位 1 已置位的视频输入通道
                        if((channel.getRights() & 0x00000001) != 0){
                            ChannelFactory.getInstance().putChannelInfo(channel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear scan; TextUtils.equals treats two nulls as equal, and a null list gives false.
     */
    private boolean checkInList(List<String> channelList, ChannelInfo channel) {
        if (channelList != null) {
            for (String sncode : channelList) {
                if (TextUtils.equals(sncode, channel.getChnSncode())) {
                    return true;
                }
            }
        }

        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        final SurveillanceActivity action = this;
        // Logout is posted to the main looper instead of running inside onDestroy; a
        // BusinessException is only printed.
        new Handler().post(() -> {
            try {
                action.dataAdapterInterface.logout();
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        });
    }
    @Override
    protected void onStop() {
        // Cancels each loader by the id in its @Background annotation and interrupts running ones,
        // which is why the loaders check for an "interrupted" response.
        BackgroundExecutor.cancelAll("SurveillanceActivity_loadData", true);
        BackgroundExecutor.cancelAll("SurveillanceActivity_loadDevicesData", true);
        BackgroundExecutor.cancelAll("SurveillanceActivity_loadOrgansData",true);
        super.onStop();
    }



}
