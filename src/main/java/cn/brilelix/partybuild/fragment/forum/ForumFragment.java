/*
 * Shows a paged list of forum posts fetched from the server and opens a post's detail page in a
 * web view when it is tapped. setUpViews sets up the toolbar, loads the stored user and then calls
 * the base setup. loadData requests one page in the background and passes the response to
 * parseMessages, which fills mForums and keeps the plate data that the add-post screen needs. The
 * menu item and the add button open that screen only after a parsed page has supplied that data.
 */
package cn.brilelix.partybuild.fragment.forum;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.forum.AddForumActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.forum.ForumAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.forum.Forum;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_forum)
@OptionsMenu(R.menu.forum_menu)
public class ForumFragment extends BaseRecycleFragment {

    public static final String TAG = ForumFragment.class.getName();

    /**
     * When true, the toolbar is hidden; the value comes from the "isHide" argument.
     */
    @FragmentArg
    boolean isHide;

    @ViewById
    View toolbar;
    @ViewById
    TextView title;

    /**
     * Passed to the adapter in setBaAdapter; parseMessages clears it or appends to it.
     */
    private List<Forum> mForums = new ArrayList<>();

    /**
     * Raw plates JSON from the last parsed response. It stays null until a page arrives, and while
     * it is null the add-post screen cannot be opened.
     */
    private String forumPlatesJson;

    private User user;
    private long organId;

    private UserServer mUserServer;

    @Override
    protected BaseAdapter setBaAdapter() {
        return new ForumAdapter(getActivity(), mForums);
    }

    @Override
    protected void setUpViews() {
        title.setText("意见建议");
        // Toolbar visibility follows isHide, which is read from the arguments before the views are
        // set up.
        toolbar.setVisibility(isHide ? View.GONE : View.VISIBLE);
        mUserServer = new UserServer();
        // The current user is read from local Realm storage.
        user = mUserServer.queryUserFromRealm();
        organId = user.getOrganId();
        super.setUpViews();
    }

    @Override
    @Background(id = "loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The page index and size from mPageManager are sent as query fields, so the page
        // requested follows the manager's current index.
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        String json = NetHelper.getByFieldMap("https://partybuild.example/mobile/bbs/getPostPage", ((BaseActivity)getActivity()).getRetrofit(), map);
        // An "interrupted" result ends the load with no error and no refresh, while an empty
        // result shows the error state.
        if("interrupted".equals(json)) return;
        if(TextUtils.isEmpty(json))loadError();
        else {
            // Both calls are posted to the main thread in this order, so the list is filled before
            // the view refreshes.
            parseMessages(json);
            refreshView();
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<Forum> forums = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A status other than 0 is treated as success. For example, status 1 parses the data,
            // while status 0 shows the server's desc text as a toast.
            if(!"0".equals("" + jsonObject.optInt("status"))) {
                JSONObject data = jsonObject.optJSONObject("data");
                if(data != null) {
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    forumPlatesJson = data.optString("plates");
                    // getJSONObject throws if "page" is missing, which jumps to the catch block
                    // and leaves forums empty.
                    String ds = data.getJSONObject("page").optString("data");
                    if (StringUtil.isNotNull(ds)) {
                        // Gson decodes the page's data string into a list of Forum objects.
                        forums.addAll(new Gson().fromJson(ds, new TypeToken<List<Forum>>() {
                        }.getType()));
                    }
                }
            }else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 replaces the list and any other index appends to it. A failed or empty
        // first page therefore still empties the list.
        if(mPageManager.getPageIndex() == 0) mForums.clear();
        mForums.addAll(forums);
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        Forum forum = (Forum) o;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", forum.getTitle());
        map.put("_url", forum.getDetailUrl());
        openActivity(WebViewActivity_.class, getActivity(), map);
    }

    @OptionsItem(R.id.add_forum)
    boolean confirm() {
        // Needs plates JSON from a loaded page; otherwise a fixed error toast is shown.
        if(StringUtil.isNotNull(forumPlatesJson)) {
            openActivity(AddForumActivity_.class, getActivity(), "forumPlatesJson", forumPlatesJson);
        }else {
            showToastInUI(getActivity(), "获取数据错误");
        }
        // This value reaches the menu system through onOptionsItemSelected.
        return false;
    }

    @Click
    void add() {
        if(StringUtil.isNotNull(forumPlatesJson)) {
            openActivity(AddForumActivity_.class, getActivity(), "forumPlatesJson", forumPlatesJson);
        }else {
            showToastInUI(getActivity(), "获取数据错误");
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the queued or running tasks with id "loadData", the id the background loadData
        // uses, and interrupts a running one before teardown.
        BackgroundExecutor.cancelAll("loadData", true);
        super.onDestroy();
    }
}
