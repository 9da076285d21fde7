/*
 * Paged article list. Setup picks the feed address and title, and loadData fetches one page on a
 * background thread. parseMessages then turns the JSON into Article objects on the main thread and
 * appends them to mArticles, which the HomeActicleAdapter displays. Tapping an item opens a web
 * view with that article's title and address. The background task id is shared with onDestroy, so
 * pending loads are cancelled when the screen is destroyed.
 */
package cn.brilelix.partybuild.activity.home;

import android.text.TextUtils;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.home.HomeActicleAdapter;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_xrecycleview)
public class MoreArticlesActivity extends XrecycleviewActivity {

    /**
     * This list is passed to the adapter in setBaAdapter and filled in parseMessages. It is never
     * replaced, only cleared and appended to.
     */
    List<Article> mArticles = new MSaveList<>();
    @Extra
    String title;
    @Extra
    String url;
    UserServer mUserServer = new UserServer();
    long userId;
    long partyMemberId;

    @Override
    protected void setUpViews() {
        userId = mUserServer.queryUserFromRealm().getUserId();
        partyMemberId = mUserServer.queryUserFromRealm().getPartyMemberId();
        // Without a url extra, the screen falls back to the default feed and a fixed title. With
        // one, the title extra is shown, and that title is null if it was never passed.
        if (url == null) {
            url = "https://partybuild.example/mobile/cms/special/getPage/TSLM_DJZX";
            setBarTitle("党建资讯", Gravity.CENTER);
        } else {
            setBarTitle(title, Gravity.CENTER);
        }

        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new HomeActicleAdapter(this, mArticles);
    }

    @Background(id = "MoreArticlesActivity_loadData")
    @Override
    protected void loadData() {
        Loger.d(mPageManager.getPageIndex());
        String message = NetHelper.getNoFieldPages(url,
                getRetrofit(),
                mPageManager.getPageSize(),
                mPageManager.getPageIndex());
        //如果请求线程被退出,则下面就不需要再执行
        if ("interrupted".equals(message)) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            loadError();
        } else {
            parseMessages(message);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<Article> datas = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(servData);
            // optInt returns 0 when status is missing, so a missing status and a status of 0 both
            // take the toast branch. A status of 1 becomes "1", and the page is parsed.
            String state = "" + json.optInt("status");
            if (!"0".equals(state)) {
                JSONObject obj = json.optJSONObject("data");
                if (obj != null) {
                    mPageManager.setPageCount(obj.optInt("pageCount"));
                    String list = obj.optString("data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Article>>() {
                    }.getType();
                    // The inner data field holds a JSON array as a string. Gson returns null for
                    // an empty string, and the null check turns that into an empty page.
                    List<Article> parsed = gson.<List<Article>>fromJson(list, type);
                    if (parsed != null) {
                        datas.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        } catch (JsonParseException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Page 0 is a fresh load or a refresh, so the old items are dropped, while later pages
        // append. A failed parse still reaches this point with an empty list, so a failed first
        // page empties the screen.
        if (mPageManager.getPageIndex() == 0) {
            mArticles.clear();
        }
        mArticles.addAll(datas);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        super.onAdapterItemClickListen(data);

        // The cast assumes the adapter only hands back Article items.
        Article article = (Article) data;

        Map<String, Object> map = new HashMap<>();
        map.put("_title", article.getTitle());
        map.put("_url", article.getUrl());

        openActivity(WebViewActivity_.class, map);
    }

    @Override
    protected void onDestroy() {
        // Cancels queued and running loads that carry this id. Passing true lets a running load be
        // interrupted.
        BackgroundExecutor.cancelAll("MoreArticlesActivity_loadData", true);
        super.onDestroy();
    }
}
