/*
 * Shows a learning-center page. A background request fetches one JSON payload, and on the main
 * thread it is split into up to three EducationContainer entries, typed 1, 2 and 3, which
 * EducationAdapter renders from the shared mEducationContainerList. The user's photo, organisation
 * and name are read once in setViews and reused for the type 1 header. loadData hands its reply
 * string to parseMessages, which finishes with refreshView. onDestroy cancels the background task
 * by the id given on loadData and closes the UserServer opened in setViews.
 */
package cn.brilelix.partybuild.fragment.education;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.education.my.EducationAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.education.EducationContainer;
import cn.brilelix.partybuild.data.education.EducationHeader;
import cn.brilelix.partybuild.data.education.LearningTasks;
import cn.brilelix.partybuild.data.education.TestingCentre;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.toolbar_xrecycleview)
public class EducationFragment extends BaseRecycleFragment {
    public static final String TAG = EducationFragment.class.getName();

    /**
     * Created in setViews and closed in onDestroy, so onDestroy relies on setViews having run
     * first.
     */
    private UserServer mUserServer;

    //头像
    private String imgUrl;
    //单位名称
    private String organName;
    //名字
    private String userName;

    /**
     * Read from the fragment arguments and false unless a caller sets it; it decides whether the
     * toolbar and its title are shown.
     */
    @FragmentArg
    boolean isShowTitle;

    @ViewById
    LinearLayout toolbar;
    @ViewById
    TextView title;

    /**
     * Shared with the adapter built in setBaAdapter, so it is changed in place and never
     * reassigned. Its order is header, recent videos, then recent exams, each only if present.
     */
    List<EducationContainer> mEducationContainerList = new ArrayList<>();

    @AfterViews
    void setViews() {
        mUserServer = new UserServer();
        // The user fields are copied here so that parseEducation1 can build the header later
        // without another query.
        User user = mUserServer.queryUserFromRealm();
        imgUrl = user.getImgUrl();
        organName = user.getOrganName();
        userName = user.getPersonName();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorF5));
        setNoMoreFooter();

        // The toolbar and its fixed title appear only when isShowTitle is true; otherwise the
        // toolbar is removed from the layout with GONE.
        if (isShowTitle) {
            title.setText("学习中心");
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new EducationAdapter(getActivity(), mEducationContainerList);
    }

    @Override
    @Background(id = "EducationFragment_loadData")
    protected void loadData() {
        // This is a blocking request on the background thread. Its task id matches the one
        // cancelled in onDestroy.
        String messages = NetHelper.getNoField("https://www.partybuild.example/mobile/onlineClass/getStudyCenterPage", ((BaseActivity) getActivity()).getRetrofit());
        // A reply of "interrupted" stops here, with no error view and no parsing.
        if ("interrupted".equals(messages)) return;

        // An empty reply shows the load error. Any other reply goes to parseMessages on the main
        // thread.
        if (TextUtils.isEmpty(messages)) {
            loadError();
        } else {
            parseMessages(messages);
        }
    }

    @UiThread(id = "parseMessages")
    void parseMessages(String servData) {
        try {
            JSONObject servDataJson = new JSONObject(servData);
            // optInt returns 0 when status is missing or not a number, so only 0 or no status
            // takes the toast branch. For example, status 1 or 200 is parsed.
            if (!"0".equals(servDataJson.optInt("status") + "")) {
                String education = servDataJson.optString("data");
                // The list is cleared only when data is present, so an empty data field leaves the
                // previous entries on screen.
                if (StringUtil.isNotNull(education)) {
                    mEducationContainerList.clear();
                    JSONObject data = new JSONObject(education);
                    String education1 = data.optString("pointAndSort");
                    String education2 = data.optString("onlineClassMemberPage");
                    String education3 = data.optString("examinationPage");
                    // Each section is added only when its key holds a value, which keeps the type
                    // 1, 2, 3 order.
                    if (StringUtil.isNotNull(education1)) {
                        parseEducation1(education1);
                    }
                    if (StringUtil.isNotNull(education2)) {
                        parseEducation2(education2);
                    }
                    if (StringUtil.isNotNull(education3)) {
                        parseEducation3(education3);
                    }
                }
            } else {
                showToastInUI(getActivity(), servDataJson.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // This call is reached after success, a status 0 reply and a JSON failure alike.
        refreshView();
    }

    //我的学分,排名
    private void parseEducation1(String education1) {
        try {
            JSONObject json1 = new JSONObject(education1);
            // The type 1 header combines the user details cached in setViews with point and sort.
            // Those two stay "" when missing, because optString defaults to an empty string.
            EducationContainer educationContainer1 = new EducationContainer(1);
            EducationHeader educationHeader = new EducationHeader(imgUrl, userName, organName);
            educationHeader.setPoint(json1.optString("point"));
            educationHeader.setSort(json1.optString("sort"));
            educationContainer1.setEducationHeader(educationHeader);
            mEducationContainerList.add(educationContainer1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //最近学习--视频
    private void parseEducation2(String education2) {
        // Returns early on an empty section or empty inner data, so no empty container is added.
        if (!StringUtil.isNotNull(education2)) return;
        try {
            JSONObject json2 = new JSONObject(education2);
            String listStr2 = json2.optString("data");
            if (!StringUtil.isNotNull(listStr2)) return;
            EducationContainer educationContainer2 = new EducationContainer(2);
            // The TypeToken keeps the generic List<LearningTasks> type, so Gson builds
            // LearningTasks elements rather than maps.
            Type type = new TypeToken<List<LearningTasks>>() {
            }.getType();
            List<LearningTasks> learningTaskss = new Gson().fromJson(listStr2, type);
            // A null or empty list adds nothing, so type 2 appears only when there is at least one
            // task.
            if (learningTaskss != null && !learningTaskss.isEmpty()) {
                educationContainer2.setLearningTaskss(learningTaskss);
                mEducationContainerList.add(educationContainer2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //最近学习--考试
    private void parseEducation3(String education3) {
        if (!StringUtil.isNotNull(education3)) return;
        try {
            JSONObject json3 = new JSONObject(education3);
            String listStr3 = json3.optString("data");
            if (!StringUtil.isNotNull(listStr3)) return;
            // Works the same way as parseEducation2, but for type 3 with TestingCentre items.
            EducationContainer educationContainer3 = new EducationContainer(3);
            Type type = new TypeToken<List<TestingCentre>>() {
            }.getType();
            List<TestingCentre> testingCentres = new Gson().fromJson(listStr3, type);
            if (testingCentres != null && !testingCentres.isEmpty()) {
                educationContainer3.setTestingCentres(testingCentres);
                mEducationContainerList.add(educationContainer3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true lets a running request be interrupted. The id must match the one on
        // loadData.
        BackgroundExecutor.cancelAll("EducationFragment_loadData", true);
        mUserServer.closeRealm();
    }

}
