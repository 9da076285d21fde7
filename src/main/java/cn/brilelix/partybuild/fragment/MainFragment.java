/*
 * Builds the logged-in user's bottom tabs and switches between tab pages, then fetches the badge
 * counts and the latest version in the background. Each tab id maps through tabPages to one page
 * that createTabPage builds on first use. showTab hides currentPage and adds or shows the chosen
 * page in one transaction. refreshMainFragment removes every cached page and resets that state
 * before choosing tabs again. Each @Background fetch passes its reply to a @UiThread method, which
 * first checks isDestroy because the fragment may be gone by the time the reply arrives.
 */
package cn.brilelix.partybuild.fragment;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.login.CheckUpdata;
import cn.brilelix.partybuild.admin.fragment.center.AdminCenterFragment_;
import cn.brilelix.partybuild.admin.fragment.home.SysHomeFragment_;
import cn.brilelix.partybuild.admin.fragment.warning.WarningFeeFragment_;
import cn.brilelix.partybuild.admin.fragment.warning.WarningMembershipFragment_;
import cn.brilelix.partybuild.data.UpdateBean;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.fragment.education.EducationFragment_;
import cn.brilelix.partybuild.fragment.home.HomeFragment_;
import cn.brilelix.partybuild.fragment.interaction.InteractionFragment_;
import cn.brilelix.partybuild.libs.update.VersionCodeHelper;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.MyTabView;
import cn.brilelix.partybuild.fragment.personal.PersonalFragment_;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: the bottom bar of the logged-in user (member or administrator) and the page of
 * the chosen tab. Tab pages live in the same fragment manager as this fragment and are hidden and
 * shown, not rebuilt.
 */
@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseFragment {
    public static final String TAG = "MainFragment";

    @ViewById
    MyTabView tabview;
    @ViewById
    FrameLayout content;

    /**
     * Cache of built pages keyed by tab id. A page is added once, with its id as tag, and
     * afterwards only hidden or shown, so it keeps its own state between switches.
     */
    private final Map<Integer, Fragment> tabPages = new HashMap<>();
    /**
     * The page that the next switch hides. It is null before the first tab, after
     * refreshMainFragment, and whenever the chosen tab has no page.
     */
    private Fragment currentPage;
    /**
     * Kept between getNewVersion and the separate showNewDialog call, which reads it.
     */
    private UpdateBean updateBean;

    @AfterViews
    void setViews() {
        // The listener is registered before showUserTabs picks the first tab.
        tabview.setOnCheckedChangeListener(this::showTab);
        showUserTabs();
        getStaticDataFromServer();
        checkNew();
    }

    private void showUserTabs() {
        // The stored user is read again on each call, so after a switch between member and
        // administrator the new role's tabs appear.
        User user = new UserServer().queryUserFromRealm();
        tabview.showSystem(user.isSys());
        // Administrators open on sysHomeTab and members on homeTab.
        tabview.setOnChecked(user.isSys() ? R.id.sysHomeTab : R.id.homeTab);
    }

    /**
     * The page of a tab; a tab whose page is not part of the app shows nothing.
     */
    protected Fragment createTabPage(int tabId) {
        switch (tabId) {
            // area: home
            case R.id.homeTab:
                return new HomeFragment_();
            case R.id.sysHomeTab:
                return new SysHomeFragment_();
            // area: education
            case R.id.educationTab:
                return EducationFragment_.builder().isShowTitle(true).build();
            // area: personal
            case R.id.personalTab:
                return new PersonalFragment_();
            // area: media
            case R.id.connectTab:
                return new InteractionFragment_();
            // area: admin
            case R.id.sysPoliticalExaminationTab:
                return new WarningMembershipFragment_();
            case R.id.sysRecordTab:
                return new WarningFeeFragment_();
            case R.id.sysAdminCenterTab:
                return new AdminCenterFragment_();
            // end
            default:
                // showTab receives this null, adds nothing and is left with no current page.
                return null;
        }
    }

    private void showTab(int tabId) {
        FragmentManager fm = getFragmentManager();
        // Without a fragment manager the switch is dropped, and currentPage keeps its old value.
        if (fm == null) return;
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentPage != null) transaction.hide(currentPage);
        Fragment page = tabPages.get(tabId);
        if (page == null) {
            page = createTabPage(tabId);
            if (page != null) {
                tabPages.put(tabId, page);
                transaction.add(R.id.content, page, String.valueOf(tabId));
            }
        } else {
            transaction.show(page);
        }
        // This is set even when page is null, so the next switch has nothing to hide.
        currentPage = page;
        // Allowing state loss keeps a switch made after the activity saved its state from
        // throwing; that hide or show may then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * After the user switched between member and administrator: the pages are built again for
     * the new user.
     */
    public void refreshMainFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) return;
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment page : tabPages.values()) transaction.remove(page);
        // commitNow runs the removals before it returns, so the old pages have left the manager
        // before showUserTabs picks a tab and the same ids receive fresh pages.
        transaction.commitNowAllowingStateLoss();
        // Clearing the cache as well makes showTab build each page anew instead of trying to show
        // a page that was removed.
        tabPages.clear();
        currentPage = null;
        showUserTabs();
        // Badge counts are fetched again, but the version check is not repeated.
        getStaticDataFromServer();
    }

    @Background(id = "MainFragment_getStaticDataFromServer")
    void getStaticDataFromServer() {
        // Runs off the main thread. Without an activity there is no Retrofit instance to call.
        if (getActivity() == null) return;
        String servData = NetHelper.getNoField(Constants.getMenuCount, ((BaseActivity) getActivity()).getRetrofit());
        // A null reply, or INTERRUPTED after the task was cancelled, leaves the badges unchanged.
        if (servData == null || NetHelper.INTERRUPTED.equals(servData)) return;
        parseDetails(servData);
    }

    /**
     * The unread counts of the tab badges: {"status":1,"data":{"educationNum":n,"connectNum":m}}.
     */
    @UiThread
    void parseDetails(String servData) {
        if (isDestroy || tabview == null) return;
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A status of 0 keeps the old badges; a missing status also reads as 0 through optInt.
            if (jsonObject.optInt("status") == 0) return;
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) return;
            // A missing count becomes "0". For example, {"status":1,"data":{"educationNum":3}}
            // sets the counts "3" and "0".
            tabview.setCount(String.valueOf(data.optInt("educationNum")), String.valueOf(data.optInt("connectNum")));
        } catch (JSONException e) {
            // A malformed reply is only logged, and the badges stay as they were.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Background(id = "checkNew")
    void checkNew() {
        if (getActivity() == null) return;
        String versionInfo = NetHelper.getNoField(Constants.checkUpdate, ((BaseActivity) getActivity()).getRetrofit());
        if (versionInfo == null || NetHelper.INTERRUPTED.equals(versionInfo)) return;
        getNewVersion(versionInfo);
    }

    /**
     * Offers the update when the server's version is newer than the installed one.
     */
    @UiThread
    void getNewVersion(String versionInfo) {
        if (isDestroy || getActivity() == null) return;
        try {
            // The reply is parsed twice: CheckUpdata supplies the version code to compare, and
            // UpdateBean supplies what the dialog shows.
            CheckUpdata newest = new Gson().fromJson(versionInfo, CheckUpdata.class);
            // Only a strictly greater code offers the update. A server code of 12 against an
            // installed 11 shows the dialog; 11 against 11 does not.
            if (newest == null || newest.getVersionCode() <= VersionCodeHelper.getInstance().getCurrentVersionCode(getActivity())) {
                return;
            }
            updateBean = new Gson().fromJson(versionInfo, UpdateBean.class);
            showNewDialog();
        } catch (JsonParseException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @UiThread
    void showNewDialog() {
        // The dialog goes through the same fragment manager as the tab pages, under
        // UpdateFragment.TAG.
        if (isDestroy || getFragmentManager() == null) return;
        UpdateFragment_.builder().updateBean(updateBean).build().show(getFragmentManager(), UpdateFragment.TAG);
    }
}
