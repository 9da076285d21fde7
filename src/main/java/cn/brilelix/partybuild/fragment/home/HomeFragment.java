/*
 * Builds the home screen list from one server reply, as HomeContainer rows of show types 1 to 4: a
 * fixed banner, notices, the task menu group and the other menu groups. loadData fetches on a
 * background thread and parseMessages rebuilds mHomeContainerList on the UI thread; the adapter
 * holds that same list. Badge counts come from a separate request into countMap: menus parsed
 * later take their count from it, while counts that arrive after the menus patch them in place and
 * refresh only the changed rows. onDestroy cancels both background loads.
 */
package cn.brilelix.partybuild.fragment.home;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.ColumnsManger;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.server.ArticleServer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.fragment.home.adapter.MyHomeAdapter;
import cn.brilelix.partybuild.fragment.home.data.HomeContainer;
import cn.brilelix.partybuild.fragment.home.data.HomeMenu;
import cn.brilelix.partybuild.fragment.home.data.HomeMenuGroup;
import cn.brilelix.partybuild.fragment.home.data.HomeNotice;
import cn.brilelix.partybuild.fragment.home.data.RefreshInfo;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseRecycleFragment implements MyHomeAdapter.OnMenuClick {

    public static final String TAG = HomeFragment.class.getName();

    @ViewById
    TextView title;

    /**
     * Shared with MyHomeAdapter, so it is only cleared and refilled, never reassigned.
     */
    List<HomeContainer> mHomeContainerList = new ArrayList<>();

    /**
     * Menu code to badge count; it is merged into and never cleared, so codes missing from a newer
     * reply keep their old count.
     */
    private HashMap<String, String> countMap = new HashMap<>();

    @AfterViews
    void setViews() {
        // Starts the count request in the background; if it ends before the menus are parsed,
        // parseHomeMenus applies the counts directly, otherwise parseMenuCountData patches them
        // in.
        loadMenuCountData();
        title.setText(R.string.app_name);
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorEeeef3));
        setNoMoreFooter();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        mHomeContainerList.clear();
        MyHomeAdapter myHomeAdapter = new MyHomeAdapter(getActivity(), mHomeContainerList);
        myHomeAdapter.setOnMenuClick(this);
        return myHomeAdapter;
    }

    @Background(id = "HomeFragment_loadData")
    @Override
    protected void loadData() {
        // Waits for the reply on this background thread; the result is handed to parseMessages,
        // which runs on the UI thread.
        String replace = NetHelper.getNoField("https://www.party.example/mobile/frontIndex/getAppIndex?isIndex=0&pid=9828717&isParent=1", ((BaseActivity) getActivity()).getRetrofit());
        // An "interrupted" reply only hides the loading indicator, with no error; an empty reply
        // shows the load error.
        if ("interrupted".equals(replace)) {
            hideBuffer();
            return;
        }
        if (TextUtils.isEmpty(replace)) {
            loadError();
        } else {
            parseMessages(replace);
        }

    }


    //刷新数据
    @Override
    public void onRefresh() {
        // Counts are requested again on every pull-to-refresh, before the parent refresh runs.
        loadMenuCountData();//返回角标数量数据
        super.onRefresh();
    }

    @UiThread(id = "parseMessages")
    void parseMessages(String messages) {
        try {
            JSONObject jsonObject = new JSONObject(messages);
            // optInt gives 0 when status is missing or not a number, so such replies also take the
            // failure path and toast desc, which is empty when absent.
            if ("0".equals("" + jsonObject.optInt("status"))) {//失败
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                String data = jsonObject.optString("data");
                // A reply without data leaves the old rows in place; otherwise rows are rebuilt in
                // the fixed order banner, notices, tasks, other menus.
                if (StringUtil.isNotNull(data)) {
                    mHomeContainerList.clear();
                    JSONObject jsData = new JSONObject(data);
                    // The banner row is always added, with local images, whatever the reply holds.
                    parseHomeHeader();
                    String notice = jsData.optString("notice");
                    if (StringUtil.isNotNull(notice)) {
                        parseHomeNotices(notice);
                    }
                    String menu = jsData.optString("menu");
                    if (StringUtil.isNotNull(menu)) {
                        parseHomeMenus(menu);
                    }
                }
            }
        } catch (JSONException e) {
            // On a parse error the list may already be cleared or partly rebuilt; refreshView
            // still runs and shows it as it stands.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        refreshView();
    }

    /**
     * 解析banner标头数据
     */
    private void parseHomeHeader(String baner) {
        Gson gson = new Gson();
        List<Article> articles = gson.fromJson(baner, new TypeToken<List<Article>>() {
        }.getType());
        HomeContainer homeContainer = new HomeContainer(1);
        homeContainer.setArticles(articles);
        mHomeContainerList.add(homeContainer);
    }

    /**
     * 设置假的banner数据
     */
    private void parseHomeHeader() {
        // The banner uses three local drawables, not server data.
        HomeContainer homeContainer = new HomeContainer(1);
        List<Article> articles = new ArrayList<>();
        Article ma = new Article();
        ma.setImgRes(R.drawable.banner);
        articles.add(ma);
        ma = new Article();
        ma.setImgRes(R.drawable.banner02);
        articles.add(ma);
        ma = new Article();
        ma.setImgRes(R.drawable.banner03);
        articles.add(ma);
        homeContainer.setArticles(articles);
        mHomeContainerList.add(homeContainer);
    }

    /**
     * 解析公告数据
     */
    private void parseHomeNotices(String notice) {
        Gson gson = new Gson();
        List<HomeNotice> homeNotices = gson.fromJson(notice, new TypeToken<List<HomeNotice>>() {
        }.getType());
        // All notices go into a single row of show type 2.
        HomeContainer homeContainer = new HomeContainer(2);
        homeContainer.setHomeNotices(homeNotices);
        mHomeContainerList.add(homeContainer);
    }

    /**
     * 解析功能菜单数据
     */
    private void parseHomeMenus(String menu) {
        Gson gson = new Gson();
        List<HomeMenuGroup> sourceMenu = gson.fromJson(menu, new TypeToken<List<HomeMenuGroup>>() {
        }.getType());
        List<HomeMenuGroup> tasks = new ArrayList<>();
        List<HomeMenuGroup> others = new ArrayList<>();
        // Each menu in each group gets its icon from its name and, when countMap already holds its
        // code, its badge count.
        for (int i = 0; i < sourceMenu.size(); i++) {
            List<HomeMenu> list = sourceMenu.get(i).getList();
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    HomeMenu menuT = list.get(j);
                    menuT.setImgId(getImgRes(menuT.getMenuName()));
                    if (countMap.get(menuT.getMenuCode()) != null) {
                        list.get(j).setCount(countMap.get(menuT.getMenuCode()));
                    }
                }
            }
            //分组
            if (sourceMenu.get(i).getGroupName().equals("任务栏")) {
                // Only the group named exactly "任务栏" goes to the task row; every other group goes
                // to the menu row.
                tasks.add(sourceMenu.get(i));
            } else {
                others.add(sourceMenu.get(i));
            }
        }

        // The groups show only the columns chosen in ColumnFragment, in their order.
        ArticleServer articleServer = new ArticleServer();
        // A short-lived ArticleServer is closed right after use, so nothing stays open from here.
        articleServer.showChosen(others, 1);
        articleServer.closeRealm();

        // Both menu rows are added even when their group lists are empty, so types 3 and 4 always
        // follow the banner and notices.
        HomeContainer homeContainerTask = new HomeContainer(3);
        homeContainerTask.setHomeTaskMenuContainers(tasks);
        mHomeContainerList.add(homeContainerTask);

        HomeContainer homeContainer = new HomeContainer(4);
        homeContainer.setHomeMenuContainers(others);
        mHomeContainerList.add(homeContainer);

    }

    /**
     * 获取菜单对应图片id
     */
    private int getImgRes(String menuName) {
        return ColumnsManger.getInstance().getImage(getActivity(), menuName, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels list and badge-count loads by id and interrupts any that are running.
        BackgroundExecutor.cancelAll("HomeFragment_loadData", true);
        BackgroundExecutor.cancelAll("HomeFragment_loadMenuCountData", true);
    }

    @Override
    public void onMenuClick(HomeMenu homeMenu) {
        // A menu whose name maps to no screen does nothing on tap.
        Class aClass = ColumnsManger.getInstance().getClass(homeMenu.getMenuName(), false);
        if (aClass != null) {
            // Two menus pass a fixed page URL along with their name; every other menu passes only
            // its name under "_title".
            if ("通知公告".equals(homeMenu.getMenuName())) {
                Map<String, Object> map = new HashMap<>();
                map.put("title", homeMenu.getMenuName());
                map.put("url", "https://www.party.example/mobile/cms/special/getPage/TSLM_TZGK");
                openActivity(aClass, getActivity(), map);
            } else if ("政策法规".equals(homeMenu.getMenuName())) {
                Map<String, Object> map = new HashMap<>();
                map.put("_title", homeMenu.getMenuName());
                map.put("url", "https://www.party.example/mobile/cms/special/getPage/TSLM_DWGK");
                openActivity(aClass, getActivity(), map);
            } else {
                openActivity(aClass, getActivity(), "_title", homeMenu.getMenuName());
            }
        }
    }


    /**
     * 获取角标数据
     */
    @Background(id = "HomeFragment_loadMenuCountData")
    protected void loadMenuCountData() {
        String replace = NetHelper.getNoField("https://www.party.example/mobile/frontIndex/mobileGetMenuCount", ((BaseActivity) getActivity()).getRetrofit());
        // An interrupted or empty reply leaves countMap and the shown badges as they are.
        if ("interrupted".equals(replace)) {
            return;
        }
        if (!TextUtils.isEmpty(replace)) {
            parseMenuCountData(replace);
        }

    }

    @UiThread(id = "parseMenuCountData")
    void parseMenuCountData(String messages) {
        try {
            JSONObject jsonObject = new JSONObject(messages);
            // Same failure rule as in parseMessages: a missing or zero status toasts desc.
            if ("0".equals("" + jsonObject.optInt("status"))) {//失败
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                String data = jsonObject.optString("data");
                if (StringUtil.isNotNull(data)) {
                    Gson gson = new Gson();
                    HashMap<String, String> dataMap = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    // Merged rather than replaced, so counts from earlier replies persist.
                    countMap.putAll(dataMap);
                    //遍历查询需要刷新的角标坐标位置
                    Map<Integer, RefreshInfo> refreshInfoMaps = new HashMap<>();
                    // Only menu rows, types 3 and 4, are checked; both group lists are read from
                    // each row, and a null list gives an empty result, so a row holding only one
                    // kind is still handled.
                    for (int i = 0; i < mHomeContainerList.size(); i++) {
                        HomeContainer homeContainer = mHomeContainerList.get(i);
                        if (homeContainer.getShowType() == 3 ||
                                homeContainer.getShowType() == 4) {
                            List<HomeMenuGroup> menuContainers = homeContainer.getHomeTaskMenuContainers();
                            RefreshInfo tTaskMenu = queryLastModifyIndex(countMap, menuContainers);
                            // A row enters the map only when some count changed, keyed by its
                            // index in mHomeContainerList.
                            if (tTaskMenu.getFirPos().length > 0) {
                                refreshInfoMaps.put(i, tTaskMenu);
                            }


                            List<HomeMenuGroup> menuContainers1 = homeContainer.getHomeMenuContainers();
                            RefreshInfo tTaskMenu1 = queryLastModifyIndex(countMap, menuContainers1);
                            if (tTaskMenu1.getFirPos().length > 0) {
                                refreshInfoMaps.put(i, tTaskMenu1);
                            }

                        }
                    }

                    for (Map.Entry<Integer, RefreshInfo> entry : refreshInfoMaps.entrySet()) {
                        int key = entry.getKey();
                        RefreshInfo rinfo = entry.getValue();
                        // The RefreshInfo goes along as the change payload for that row.
                        xrecycleview.notifyItemChanged(key, rinfo);
                    }
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

    }

    //查询远程角标数据与现有角标数据的不同位置
    private RefreshInfo queryLastModifyIndex(HashMap<String, String> tableLastModifyIndexPs, List<HomeMenuGroup> menuGroup) {
        // Returns parallel arrays: entry k of FirPos is a group index and entry k of SecondPos the
        // menu index inside it. Counts are set on the menus in place, so the model already holds
        // new values when the row is rebound. Example: group 0 with a:"1", b:"2" and a map of
        // a:"5", b:"2" sets a to "5" and gives FirPos [0], SecondPos [0]; b is equal and skipped.
        RefreshInfo refreshInfo = new RefreshInfo();
        List<Integer> firs = new ArrayList<>();
        List<Integer> seconds = new ArrayList<>();
        if (menuGroup != null) {
            for (int i = 0; i < menuGroup.size(); i++) {
                List<HomeMenu> homeMenus = menuGroup.get(i).getList();
                if (homeMenus == null) {
                    continue;
                }
                for (int j = 0; j < homeMenus.size(); j++) {
                    HomeMenu homeMenu = homeMenus.get(j);
                    String menuCode = homeMenu.getMenuCode();
                    // Menus without a code, without an entry in the map, or with an equal count
                    // are skipped.
                    if (menuCode == null) {
                        continue;
                    }
                    if (tableLastModifyIndexPs.containsKey(menuCode) && !tableLastModifyIndexPs.get(menuCode).equals(homeMenu.getCount())) {
                        homeMenu.setCount(tableLastModifyIndexPs.get(menuCode));
                        firs.add(i);
                        seconds.add(j);
                    }
                }
            }
        }
        // With no changes both arrays have length zero, which parseMenuCountData reads as nothing
        // to refresh.
        refreshInfo.setFirPos(firs.toArray(new Integer[0]));
        refreshInfo.setSecondPos(seconds.toArray(new Integer[0]));
        return refreshInfo;
    }
}
