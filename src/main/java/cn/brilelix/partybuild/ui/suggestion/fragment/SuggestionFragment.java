/*
 * Shows a searchable, paged list of suggestions with the current user's name, avatar and a
 * published-count header, and handles liking from the list. loadData runs in the background,
 * fetches one page with an optional theme filter, and hands the response to parseMessages on the
 * UI thread, which replaces the list on page 0 or appends to it otherwise, then refreshes. A like
 * tap from SuggestionAdapter goes through onLove to sentLove in the background, and parseLove on
 * the UI thread adjusts the local Suggestion and triggers the adapter's payload rebind. Both
 * background task ids are cancelled in onDestroy.
 */
package cn.brilelix.partybuild.ui.suggestion.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.suggestion.activity.AddSuggetionActivity_;
import cn.brilelix.partybuild.ui.suggestion.activity.MySuggestionActivity_;
import cn.brilelix.partybuild.ui.suggestion.adapter.SuggestionAdapter;
import cn.brilelix.partybuild.ui.suggestion.data.Suggestion;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_suggestion)
public class SuggestionFragment extends BaseRecycleFragment implements SuggestionAdapter.IOperLove {
    public static final String TAG = SuggestionFragment.class.getName();
    @ViewById
    TextView claimState;
    @ViewById(R.id.head_pic)
    SimpleDraweeView headPic;
    @ViewById
    EditText keyword;
    @ViewById
    TextView userName;
    /**
     * Published count for the header; 0 until a response carrying themeCount arrives.
     */
    private int claimNum;

    /**
     * Backing list shared with the adapter; parseMessages and parseLove change it, each followed
     * by a refresh or an item notification.
     */
    private List<Suggestion> mSuggestions = new ArrayList<>();
    /**
     * Search keyword copied from the input box by onRefresh and reload; an empty value is left out
     * of the request.
     */
    private String theme;
    private long userId;
    User user;
    UserServer mUserServer = new UserServer();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // Reads the logged-in user from Realm; userId is kept for the like request.
        user = mUserServer.queryUserFromRealm();
        userId = user.getUserId();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorEeeef3));
        // claimNum is still 0 at first display; parseMessages redraws the same markup with the
        // server count.
        claimState.setText(Html.fromHtml("<font color=#ffffff>已向组织发布</font>"+" <font color=#ffdd00><big>" + claimNum + "</big></font>" + "<font color=#ffffff>条意见</font>"));
        if (StringUtil.isNotEmpty(user.getImgUrl())) {
            ((BaseActivity) getActivity()).showPic(user.getImgUrl(), headPic);
        }
        if (StringUtil.isNotEmpty(user.getPersonName())) {
            userName.setText(user.getPersonName());
        }
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new SuggestionAdapter(getActivity(), mSuggestions, this);
    }

    @Override
    @Background(id = "SuggestionFragment_loadData")
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        // Paging comes from mPageManager; parseMessages checks pageIndex 0 to decide between
        // replacing and appending.
        params.put("pageSize", mPageManager.getPageSize());
        params.put("pageIndex", mPageManager.getPageIndex());
        if (StringUtil.isNotEmpty(theme)) {
            params.put("theme", theme);
        }
        String servData = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/suggest/getSuggestCenterPage", ((BaseActivity) getActivity()).getRetrofit(), params);
        // An "interrupted" result ends the task with no UI change; an empty result goes to
        // loadError instead.
        if ("interrupted".equals(servData)) {
            return;
        } else if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @Click
    void publishWish() {
        openActivity(AddSuggetionActivity_.class,getActivity());
    }

    @Click
    void claimWish() {
        openActivity(MySuggestionActivity_.class,getActivity());
    }

    @Click
    void search() {
        reload();
    }

    @Override
    public void onRefresh() {
        // The keyword is captured before delegating, so any load started by the base class sees
        // the current text.
        theme = keyword.getText().toString();
        super.onRefresh();
    }

    @Override
    protected void reload() {
        theme = keyword.getText().toString();
        super.reload();
    }

    @UiThread
    void parseMessages(String servData) {
        List<Suggestion> messages = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(servData);
            // status is read as an int and compared as text with "0". When it differs from 0 the
            // data object is parsed; when it is 0 the desc field is shown as a toast.
            boolean success = "0".equals("" + json.optInt("status"));
            if (!success) {
                // getJSONObject throws if data is missing, landing in the catch; the list is still
                // refreshed below with whatever was added.
                JSONObject items = json.getJSONObject("data");
                if (items.has("themeCount")) {
                    claimNum = items.getInt("themeCount");
                    claimState.setText(Html.fromHtml("<font color=#ffffff>已向组织发布</font>"+" <font color=#ffdd00><big>" + claimNum + "</big></font>" + "<font color=#ffffff>条意见</font>"));
                }
                JSONObject pageObject = items.optJSONObject("page");
                if (pageObject != null) {
                    mPageManager.setPageCount(pageObject.optInt("pageCount"));
                    String data = pageObject.optString("data");
                    // The page's data field is read as a string and decoded by Gson as a JSON
                    // array of Suggestion; a null result adds nothing.
                    List<Suggestion> temps = new Gson().fromJson(data, new TypeToken<List<Suggestion>>() {
                    }.getType());
                    if (temps != null) {
                        messages.addAll(temps);
                    }
                }
            } else {
                showToastInUI(getActivity(), json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>"+e.getMessage());
        }
        // Page index 0 means a fresh load, so old rows are dropped; later pages append, e.g. index
        // 2 adds its rows after those of pages 0 and 1.
        if (mPageManager.getPageIndex() == 0) {
            mSuggestions.clear();
        }
        mSuggestions.addAll(messages);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        Suggestion model = (Suggestion) object;
        Map<String, Object> params = new HashMap<>();
        // Opens the web page for the tapped suggestion, using its content as the title and its url
        // as the address.
        params.put("_title", model.getSuggestContent());
        params.put("_url", model.getUrl());
        openActivity(WebViewActivity_.class, getActivity(), params);
    }

    @Override
    public void onDestroy() {
        // Cancels both background tasks by their ids with interruption before the Realm instance
        // is closed.
        BackgroundExecutor.cancelAll("SuggestionFragment_loadData", true);
        BackgroundExecutor.cancelAll("SuggestionFragment_sentLove", true);
        mUserServer.closeRealm();
        super.onDestroy();
    }

    @Override
    public void onLove(long suggestId, int oldIsLove, int position) {
        // Adapter callback; the request runs off the main thread.
        sentLove(suggestId, oldIsLove, position);
    }

    @Background(id = "SuggestionFragment_sentLove")
    protected void sentLove(long suggestId, int oldIsLove, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("suggestId", suggestId);
        // userId is the value read from Realm in setUpViews, so that must have run first.
        params.put("userId", userId);
        String servData = NetHelper.postByFieldMap("https://www.partybuild.example/mobile/suggest/updateLike", ((BaseActivity) getActivity()).getRetrofit(), params);
        if ("interrupted".equals(servData)) {
            return;
        } else if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseLove(servData, position, oldIsLove);
    }

    @UiThread
    protected void parseLove(String servData, int position, int oldIsLove) {
        dismissProgressDialog(getActivity());
        try {
            JSONObject json = new JSONObject(servData);
            boolean success = "0".equals("" + json.optInt("status"));
            if (!success) {
                // The local model is updated by hand instead of reloading the page. Unlike: "5"
                // becomes "4", "1" or "0" becomes "0", empty becomes "0". Like: "5" becomes "6",
                // empty becomes "1".
                String praPt = mSuggestions.get(position).getPraisePoints();
                if (oldIsLove == 1) {//点过->取消
                    mSuggestions.get(position).setIsLove(0);
                    if (StringUtil.isNotEmpty(praPt)) {
                        int priPoint = Integer.valueOf(praPt);
                        if (priPoint > 1) {
                            mSuggestions.get(position).setPraisePoints("" + (priPoint - 1));
                        } else {
                            mSuggestions.get(position).setPraisePoints("0");
                        }
                    } else {
                        mSuggestions.get(position).setPraisePoints("0");
                    }
                } else {//        未点->点
                    mSuggestions.get(position).setIsLove(1);
                    if (StringUtil.isNotEmpty(praPt)) {
                        int priPoint = Integer.valueOf(praPt);
                        mSuggestions.get(position).setPraisePoints("" + (priPoint + 1));
                    } else {
                        mSuggestions.get(position).setPraisePoints("1");
                    }
                }
                // The "update_love" payload makes the adapter run its partial bind, redrawing only
                // the count and heart.
                xrecycleview.notifyItemChanged(position, "update_love");
            } else {
                showToastInUI(getActivity(), json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>"+e.getMessage());
        }
    }
}
