/*
 * Shows an organisation-life page in an X5 WebView, with buttons below it for the member's reply.
 * After the views are bound, setViews registers the back listener and configures the WebView and
 * its clients. It then copies the stored cookies onto the target URL, loads it, and shows the
 * buttons only when _notice is not empty. A join tap or a submitted leave reason goes to
 * updataStatus on a background thread, and parseOrgansMessages handles the reply on the UI thread,
 * closing the activity on success. MyWebViewClient sends some links to outside apps and loads
 * same-host links in place, recording them in shouldOverrideUrlLoadingUrls for the back listener.
 */
package cn.brilelix.partybuild.activity.organlife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.admin.activity.organlife.SysMeetingSummaryActivity_;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.libs.tbswebview.X5WebView;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.Prefs_;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * An organisation-life record's page, with the member's reply under it: 参加 or 请假 with a reason
 * (mobile/organLife/updateReveiver). The buttons show only when the member was asked (_notice, the
 * member's join status, is not empty). The twin of data.meeting.MeetingWebviewFragment, which does
 * the same for meeting notices.
 */
@EFragment(R.layout.fragment_webview)
public class OrganWebviewFragment extends BaseFragment {

    public static final String TAG = "cn.brilelix.partybuild.activity.organlife.OrganWebviewFragment";

    @FragmentArg
    String _title;

    // 显示的URL
    @FragmentArg
    String _url;

    @FragmentArg
    String _img;

    @FragmentArg
    String _date;
    /**
     * The member's join status for this record; an empty value hides the reply buttons and any
     * other value shows them.
     */
    @FragmentArg
    String _notice;
    /**
     * Record id, sent as the id field when the reply is posted.
     */
    @FragmentArg
    String _id;

    /**
     * Passed through with typeName to the meeting-summary screen when the page calls the
     * JavaScript bridge.
     */
    @FragmentArg
    String typeCode;

    @FragmentArg
    String typeName;

    // 显示的内容
    @ViewById
    X5WebView mWebView;

    /**
     * Follows page load progress from MyWebChromeClient and is hidden once progress reaches 100.
     */
    @ViewById
    NumberProgressBar progressbar;

    /**
     * Holds the leave and join buttons; hidden again after a successful reply.
     */
    @ViewById(R.id.ll_btns)
    LinearLayout mLl_btns;
    @ViewById(R.id.tv_leave)
    TextView mTv_leave;
    @ViewById(R.id.tv_join)
    TextView mTv_join;

    private WebSettings webSetting;
    private MyWebChromeClient mMyWebChromeClient;
    private MyWebViewClient mMyWebViewClient;
    /**
     * Captured in onCreate, which runs before the views are bound, so setWebView and updataStatus
     * can rely on it.
     */
    private Activity mActivity;
    private String webCookies;

    @Pref
    Prefs_ myPrefs;

    private Retrofit retrofit;

    /**
     * URLs loaded in place from same-host links; each is added in shouldOverrideUrlLoading and
     * removed when onPageFinished reports the same string.
     */
    private Set<String> shouldOverrideUrlLoadingUrls = new HashSet<>();

    /**
     * Steps the WebView back and returns true only when it has history; otherwise returns false.
     * If shouldOverrideUrlLoadingUrls still holds any URL, it steps back a second time, so one
     * press drops two history entries.
     */
    private BaseActivity.WebBackListener mBackListener = new BaseActivity.WebBackListener() {
        @Override
        public boolean onWebBackListener() {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                if (shouldOverrideUrlLoadingUrls.size() > 0) {
                    mWebView.goBack();
                }
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is a string; a parse failure lands in the catch, which only logs
            // it and skips the hardware-acceleration flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            Loger.e("数据获取出现异常-->>" + e.getMessage());
        }
        mActivity = getActivity();
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @AfterViews
    void setViews() {
        ((BaseActivity) getActivity()).setWebBackListener(mBackListener);
        // Settings and clients must be in place before loadUrl so the first page load uses them.
        setWebView();
        loadUrl();
        if (_notice.equals("")){
            mLl_btns.setVisibility(View.GONE);
        }else {
            mLl_btns.setVisibility(View.VISIBLE);
        }
        mTv_leave.setOnClickListener(view -> showLeaveDialog());
        // Joining sends HasJoin with an empty reason; leaving asks for a reason first.
        mTv_join.setOnClickListener(view -> updataStatus("HasJoin", ""));
    }


    /**
     * Builds a full-width dialog from dialog_ol_leave on each call. Cancel only dismisses. Submit
     * posts Leave with the trimmed reason, even an empty one, and dismisses without waiting for
     * the reply.
     */
    private void showLeaveDialog(){

        Dialog dialog = new Dialog(getContext());
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ol_leave, null);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // 此处可以设置dialog显示的位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        // The dialog is shown before its window gets the full-width attributes and its content
        // view.
        dialog.show();
        window.setAttributes(lp);

        dialog.setContentView(inflate);

        EditText et_reason = inflate.findViewById(R.id.et_reason);
        TextView tv_canecl = inflate.findViewById(R.id.tv_cancel);
        TextView tv_submit = inflate.findViewById(R.id.tv_submit);

        tv_canecl.setOnClickListener(view -> {
            dialog.dismiss();
        });
        tv_submit.setOnClickListener(view -> {
            updataStatus("Leave",et_reason.getText().toString().trim());
            dialog.dismiss();
        });

    }
    /**
     * Runs on a background thread under the id updataStatus and posts id, joinStatus and
     * leaveReason as fields. The string interrupted ends the call silently. An empty reply calls
     * loadError. Any other reply goes to parseOrgansMessages on the UI thread.
     */
    @Background(id = "updataStatus")
    void updataStatus(String joinStatus,String leaveReason) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", _id);
        params.put("joinStatus", joinStatus);
        params.put("leaveReason", leaveReason);
        String s;
        s = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/organLife/updateReveiver",
                ((BaseActivity) mActivity).getRetrofit(), params);

        if ("interrupted".equals(s)) {
            return;
        }

        if (TextUtils.isEmpty(s)) {
            loadError();
        } else {
            parseOrgansMessages(s);
        }
    }

    @UiThread
    void parseOrgansMessages(String s) {
        // Repeats the interrupted and empty checks, so the method holds up for any reply it is
        // given.
        if ("interrupted".equals(s)) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            loadError();
            return;
        }
        try {
            JSONObject o = new JSONObject(s);
            // Status is read as an int and compared as text, so any value but 0 counts as success.
            // A missing status reads as 0 and shows desc. On success the buttons are hidden and
            // the hosting activity is finished.
            if (!"0".equals(o.optInt("status") + "")) {
                showToastInUI(getActivity(), "完成");
                mLl_btns.setVisibility(View.GONE);
                mActivity.finish();
            } else {
                showToastInUI(getActivity(), o.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * An empty _url shows a toast and loads nothing. A path without an http prefix, such as
     * mobile/page.html, gets the site root in front; https addresses also start with http and are
     * kept. Cookies are set for the final _url before loading.
     */
    private void loadUrl() {
        if (TextUtils.isEmpty(_url)) {
            showToastInUI(getActivity(), "数据地址错误");
            return;
        }
        if (!_url.startsWith("http")) {
            _url = "https://www.partybuild.example/" + _url;
        }
        setCookie();
        mWebView.loadUrl(_url);
    }

    /**
     * Drops the session cookies first, then sets each piece of the stored cookie string for _url,
     * split on semicolons. For example, a=1; b=2 gives two calls, a=1 and b=2 with its leading
     * space kept. API 21 and up clears with removeSessionCookies and flush; older versions use
     * removeSessionCookie and a CookieSyncManager sync.
     */
    void setCookie() {
        String eoaCookies = ((BaseActivity) getActivity()).getMyPrefs().cookies().get();
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) { // 5.0以上使用
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        String[] eoaCookieList = eoaCookies.split(";");
        for (String cookie : eoaCookieList) {
            cookieManager.setCookie(_url, cookie);
        }
    }

    /**
     * Turns on JavaScript, DOM storage, zoom, app cache and geolocation, keeping cache, database
     * and geolocation files in app-private directories from getDir. It then installs both clients
     * and exposes JavaScriptObject to the page under the name Android.
     */
    private void setWebView() {
        webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // 设置缓冲的路径
        webSetting.setAppCachePath(mActivity.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(mActivity.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(mActivity.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // createInstance runs here, before setCookie calls CookieSyncManager.getInstance on older
        // versions.
        CookieSyncManager.createInstance(mActivity);
        CookieSyncManager.getInstance().sync();
        mMyWebViewClient = new MyWebViewClient();
        mWebView.setWebViewClient(mMyWebViewClient);
        mMyWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(mMyWebChromeClient);
        mWebView.addJavascriptInterface(new JavaScriptObject(), "Android");
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The null check covers callbacks that arrive after the views are gone; the bar hides
            // at exactly 100 and shows for any other value.
            if (progressbar != null) {
                progressbar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Checks in order. Mailto, geo and tel links open an outside app, as do links ending in a
         * listed document or archive extension and links whose host differs from that of _url.
         * Anything else loads here. For example, with _url on a.org, b.org/x opens outside while
         * a.org/next loads in place and is recorded.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
                    ) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Loger.e("打开链接出现异常-->>" + e.getMessage());
                }
                // Returns true even when no app took the link, so the WebView never loads these
                // schemes itself.
                return true;
            } else if (url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".pdf")
                    || url.endsWith(".xls") || url.endsWith(".xlsx") || url.endsWith(".ppt")
                    || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // When no app takes the file, false lets the WebView load it itself.
                    return false;
                }
            } else if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(_url).getHost())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Loger.e("打开链接出现异常-->>" + e.getMessage());
                }
                return true;
            } else {
                // Recorded before loading; onPageFinished removes it, and the back listener counts
                // what is left.
                shouldOverrideUrlLoadingUrls.add(url);

                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CookieManager cookieManager = CookieManager.getInstance();
            webCookies = cookieManager.getCookie(url);
            // Removal needs the exact string that was added; a page that finishes under another
            // URL leaves its entry in the set.
            shouldOverrideUrlLoadingUrls.remove(url);
            super.onPageFinished(view, url);
        }

    }

    /**
     * Exposed to the page as Android. The page passes the meeting id, content, file path and ids;
     * the fragment adds its typeName and typeCode and opens SysMeetingSummaryActivity_ with all
     * six values.
     */
    public class JavaScriptObject {

        @JavascriptInterface
        public void addMettingSummaryIdsStrUrisIds(String meetingId, String meetingContent, String filePath,String ids) {

            Map<String, Object> map = new HashMap<>();
            map.put("meetingId", meetingId);
            map.put("meetingContent", meetingContent);
            map.put("filePath", filePath);
            map.put("typeName", typeName);
            map.put("typeCode", typeCode);
            map.put("ids", ids);
            Loger.d("addMettingSummaryIdsStrUris");
            Loger.d(map);
            openActivity(SysMeetingSummaryActivity_.class, getActivity(), map);

        }


    }

    /**
     * Calls the page's androidDone with servData pasted in unquoted, so servData must already be
     * valid JavaScript; for example, the JSON text {"status":1} yields androidDone({"status":1}).
     * The call is posted to the WebView's queue, and a failure is only logged.
     */
    @UiThread
    void refreshWebView(final String servData) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mWebView.loadUrl("javascript:androidDone(" + servData + ")");
                } catch (Exception e) {
                    Loger.e("JavaScriptObject", "调用失败");
                }
            }
        });
    }

    // 设置切换截距事件
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a visible fragment holds the activity's back listener; hiding it clears the
        // listener, so back presses no longer step this WebView.
        if (!hidden) {
            ((BaseActivity) getActivity()).setWebBackListener(mBackListener);
        } else {
            ((BaseActivity) getActivity()).setWebBackListener(null);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the WebView's onPause by name through reflection; any of the three reflection
        // failures is logged and the fragment carries on. onResume below does the same.
        try {
            mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
        } catch (IllegalAccessException e) {
            Loger.e("webview Pause出现异常-->>" + e.getMessage());
        } catch (InvocationTargetException e) {
            Loger.e("webview Pause出现异常-->>" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Loger.e("webview Pause出现异常-->>" + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mWebView.getClass().getMethod("onResume").invoke(mWebView, (Object[]) null);
        } catch (IllegalAccessException e) {
            Loger.e("webview Resume-->>" + e.getMessage());
        } catch (InvocationTargetException e) {
            Loger.e("webview Resume-->>" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Loger.e("webview Resume-->>" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and both client references are dropped.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mMyWebViewClient = null;
        mMyWebChromeClient = null;
        super.onDestroy();

    }
}
