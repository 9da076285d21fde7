/*
 * Builds the admin home screen from one server call. The load runs in the background and passes
 * the raw JSON to parseMessages on the UI thread. parseMessages clears mHomeContainerList and
 * refills it with a fixed banner block, a menu block and a news block, which MyHomeAdapter shows
 * from the same list instance. Menu taps come back through onMenuClick, which finds the target
 * activity class by menu name through ColumnsManger. The background job id in loadData must match
 * the id that onDestroy cancels.
 */
package cn.brilelix.partybuild.admin.fragment.home;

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
import cn.brilelix.partybuild.fragment.home.data.HomeNewsInfo;
import cn.brilelix.partybuild.fragment.home.data.HomeNotice;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_home)
public class SysHomeFragment extends BaseRecycleFragment implements MyHomeAdapter.OnMenuClick {
    public static final String TAG = SysHomeFragment.class.getName();

    /**
     * Bound by id before setViews runs; setViews writes to it, so it must already be set at that
     * point.
     */
    @ViewById
    TextView title;

    /**
     * The adapter receives this same instance in setBaAdapter, so parsing must clear and refill it
     * in place rather than assign a new list.
     */
    List<HomeContainer> mHomeContainerList = new ArrayList<>();

    /**
     * Runs after view binding: it sets the fixed app name as the title, recolours the list
     * background and switches the list to its no-more footer.
     */
    @AfterViews
    void setViews() {
        title.setText(R.string.app_name);
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorEeeef3));
        setNoMoreFooter();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // Registering this fragment as the menu listener is what routes taps to onMenuClick.
        MyHomeAdapter adapter = new MyHomeAdapter(getActivity(), mHomeContainerList);
        adapter.setOnMenuClick(this);
        return adapter;
    }

    /**
     * The id ties this job to cancelAll in onDestroy; renaming one without the other leaves the
     * load running after the fragment is destroyed.
     */
    @Background(id = "HomeFragment_loadData")
    @Override
    protected void loadData() {
        // A blocking network call, allowed here only because this method runs off the UI thread.
        String servData = NetHelper.getNoField("https://partybuild.example/mobile/frontIndex/getAppIndex3", ((BaseActivity) getActivity()).getRetrofit());
        // The literal result "interrupted" counts as a cancelled load: only the loading indicator
        // is hidden and no error view is shown.
        if ("interrupted".equals(servData)) {
            hideBuffer();
            return;
        }
        // A null or empty body goes to the error state and is never parsed.
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }

        parseMessages(servData);
    }

    /**
     * Runs on the UI thread because it changes the list the adapter is showing.
     */
    @UiThread(id = "parseMessages")
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // status 0 marks a failed request
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                // A failure status or a blank data field leaves the previous list untouched, and
                // refreshView below still runs.
                String dateStr = jsonObject.optString("data");
                if (StringUtil.isNotNull(dateStr)) {
                    // The list is cleared before the nested parsing, so a parse error caught below
                    // leaves a partial list on screen: the banners alone, or the banners plus the
                    // menus.
                    mHomeContainerList.clear();
                    JSONObject dataObject = new JSONObject(dateStr);

                    // Added straight after clear, so the banner block is item 0 whenever data is
                    // present.
                    parseHomeHeader();

                    String menues = dataObject.optString("menues");
                    if (StringUtil.isNotNull(menues)) {
                        parseHomeMenus(menues);
                    }

                    String infoListByColumn = dataObject.optString("infoListByColumn");
                    if (StringUtil.isNotNull(infoListByColumn)) {
                        parseHomeNews(infoListByColumn);
                    }
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Reached after a failure status and after a caught parse error too, so the loading state
        // ends in both cases.
        refreshView();
    }

    /*常量数据*/
    private void parseHomeHeader() {

        // A type 1 container filled with three local drawables; nothing from the response is used,
        // so the banners are the same on every load.
        HomeContainer header = new HomeContainer(1);
        List<Article> articles = new ArrayList<>();
        Article article = new Article();
        article.setImgRes(R.drawable.banner);
        articles.add(article);

        article = new Article();
        article.setImgRes(R.drawable.banner02);
        articles.add(article);

        article = new Article();
        article.setImgRes(R.drawable.banner03);
        articles.add(article);

        header.setArticles(articles);

        mHomeContainerList.add(header);
    }

    /**
     * Wraps a parsed notice list in a type 2 container and adds nothing when the list is empty.
     */
    private void parseHomeNotices(String noticeList) {
        List<HomeNotice> homeNotices = new Gson().fromJson(noticeList, new TypeToken<List<HomeNotice>>() {
        }.getType());

        if (homeNotices.isEmpty()) return;
        HomeContainer notice = new HomeContainer(2);
        notice.setHomeNotices(homeNotices);
        mHomeContainerList.add(notice);
    }

    /**
     * Menu entries share the notice JSON shape, so they are parsed as HomeNotice and copied into
     * HomeMenu objects with a name and a local icon looked up by title.
     */
    private void parseHomeMenus(String menues) {
        List<HomeNotice> homeNotices = new Gson().fromJson(menues, new TypeToken<List<HomeNotice>>() {
        }.getType());
        List<HomeMenuGroup> homeMenuGroups = new ArrayList<>();

        HomeMenuGroup homeMenuGroup = new HomeMenuGroup();
        List<HomeMenu> homeMenens = new ArrayList<>();

        for (HomeNotice homeMenu : homeNotices) {
            HomeMenu homeMenu1 = new HomeMenu();
            // The rename is written back onto the parsed object before its title is used, so the
            // new title is both the menu name and the icon key.
            homeMenu.setTitle(homeMenu.getTitle().replace("地图标点", "学习中心"));
            homeMenu1.setMenuName(homeMenu.getTitle());
            homeMenu1.setImgId(getImgRes(homeMenu.getTitle()));
            // Each title containing this phrase becomes a menu named with the bare phrase, using
            // the icon key with the "1" suffix. Two such titles therefore give two identical
            // entries.
            if (homeMenu.getTitle().contains("微型党课")) {
                HomeMenu homeMenu2 = new HomeMenu();
                homeMenu2.setMenuName("微型党课");
                homeMenu2.setImgId(getImgRes("微型党课1"));
                homeMenens.add(homeMenu2);
            } else {
                homeMenens.add(homeMenu1);
            }
        }
        // All entries go into one group, which shows only the columns chosen in
        // SysColumnFragment, in their order. An empty server list still adds a menu container.
        homeMenuGroup.setList(homeMenens);
        homeMenuGroups.add(homeMenuGroup);
        // ArticleServer filters and orders the single group in place, and its Realm is closed
        // right after, so this instance cannot be used again.
        ArticleServer articleServer = new ArticleServer();
        articleServer.showChosen(homeMenuGroups, 2);
        articleServer.closeRealm();

        // The menu block is a type 5 container and follows the banners.
        HomeContainer menu = new HomeContainer(5);
        menu.setSysHomeMenuGroup(homeMenuGroups);
        mHomeContainerList.add(menu);
    }

    /**
     * The news columns go to the adapter as parsed; a type 6 container is added even when the
     * parsed list is empty.
     */
    private void parseHomeNews(String infoListByColumn) {
        List<HomeNewsInfo> heomNewsInfo = new Gson().fromJson(infoListByColumn, new TypeToken<List<HomeNewsInfo>>() {
        }.getType());

        HomeContainer homeNews = new HomeContainer(6);
        homeNews.setHomeNewsInfo(heomNewsInfo);
        mHomeContainerList.add(homeNews);
    }

    /**
     * Icons are looked up by title with the same true flag that onMenuClick uses for class lookup.
     */
    private int getImgRes(String dotName) {
        return ColumnsManger.getInstance().getImage(getActivity(), dotName, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by the id given to loadData and interrupts the job, so an in-flight request
        // stops when the fragment is destroyed.
        BackgroundExecutor.cancelAll("HomeFragment_loadData", true);
    }

    /**
     * The merged entry is looked up under the same key its icon used. A name with no mapped class
     * does nothing; otherwise the name is passed on under "_title".
     */
    @Override
    public void onMenuClick(HomeMenu info) {
        Class ca;
        if (info.getMenuName().contains("微型党课")) {
            ca = ColumnsManger.getInstance().getClass("微型党课1", true);
        } else {
            ca = ColumnsManger.getInstance().getClass(info.getMenuName(), true);
        }
        if (ca != null) {
            openActivity(ca, getActivity(), "_title", info.getMenuName());
        }
    }
}
