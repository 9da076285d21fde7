/*
 * Hosts one web page in an X5WebView and links it to the app. Once the views are bound, setViews
 * registers a back-key handler with the host activity, configures the view, copies the stored
 * cookie string onto the page URL and loads it. MyWebViewClient keeps same-host links inside the
 * view and hands other schemes, other hosts and document files to outside apps. The pending-link
 * set it shares with the back handler decides whether one or two history steps are undone. Page
 * script reaches the app through the object registered as "Android", and refreshWebView pushes
 * data back into the page.
 */
package cn.brilelix.partybuild.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.admin.activity.organlife.SysMeetingSummaryActivity_;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.libs.tbswebview.X5WebView;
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
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit2.Retrofit;

/**
 * 描述:webview模板
 */

@EFragment(R.layout.fragment_webview)
public class WebviewFragment extends BaseFragment {

    @ViewById
    X5WebView mWebView;
    @ViewById
    NumberProgressBar progressbar;
    @FragmentArg
    String _title;
    @FragmentArg
    String _url;
    @FragmentArg
    String _img;
    @FragmentArg
    String _date;
    @FragmentArg
    String typeName;
    @FragmentArg
    String typeCode;
    @Pref
    Prefs_ myPrefs;
    /**
     * Argument bundle keys. The first four equal the keys the argument injection reads, so values
     * stored under them fill _title, _url, _img and _date.
     */
    public static final String TITLE = "_title";
    public static final String URL = "_url";
    public static final String IMG = "_img";
    public static final String DATE = "_date";
    public static final String COLUMN_ID = "_columnId";
    public static final String CANCEL_FAVOURIT = "CancelFavourit";
    public static final String IS_SHOW_TITLE = "_isShowTitle";
    private Retrofit retrofit;
    private FontChangeListener mFontChangeListener;
    public static final String TAG = WebviewFragment.class.getName();
    /**
     * Same-host links this fragment started loading itself. Each is added in
     * shouldOverrideUrlLoading and removed in onPageFinished when that exact URL finishes.
     */
    private Set<String> shouldOverrideUrlLoadingUrls = new HashSet<String>();
    /**
     * Cookie string read for the URL of the last finished page.
     */
    private String webCookies;
    private WebSettings webSetting;
    private Activity mActivity;
    private MyWebViewClient mMyWebViewClient;
    private MyWebChromeClient mMyWebChromeClient;
    /**
     * Back-key handler for the host activity. It returns true when it stepped back in the web
     * history, and false so the activity handles the key itself.
     */
    private BaseActivity.WebBackListener mBackListener = new BaseActivity.WebBackListener() {
        @Override
        public boolean onWebBackListener() {
            // mWebView is cleared when the view is destroyed, so the null check keeps a late back
            // press from failing.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                //如果没有点击其它链接
                if (shouldOverrideUrlLoadingUrls.size() > 0) {
                    // Reached while a clicked same-host link is still in the set, meaning its page
                    // has not finished, and one more history step is taken.
                    mWebView.goBack();
                }
                return true;
            }
            return false;
        }
    };

    public interface FontChangeListener {
        void onFontChangeListener();
    }

    /**
     * The listener is dropped again in onDestroy.
     */
    public void setFontChangeListener(FontChangeListener fontChangeListener) {
        mFontChangeListener = fontChangeListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉可视区域的背景
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The SDK string is parsed as an integer. Any parse or window error is logged and creation
        // goes on.
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            Loger.e("数据获取出现异常-->>" + e.getMessage());
        }
        // setWebView later uses mActivity for cache paths and the cookie sync manager, so it must
        // be set here first.
        mActivity = getActivity();
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Runs once the web view and progress bar are bound. setWebView must come before loadUrl
     * because it creates the CookieSyncManager that setCookie syncs through on older API levels.
     */
    @AfterViews
    void setViews() {
        ((BaseActivity) getActivity()).setWebBackListener(mBackListener);
        setWebView();
        loadUrl();
    }

    /**
     * A null or empty _url shows a toast and loads nothing. A value not starting with "http" is
     * treated as relative, so "news/1.html" becomes the portal base followed by "news/1.html".
     * Cookies are set after this rewrite because they are bound to the final _url.
     */
    private void loadUrl() {
        if (TextUtils.isEmpty(_url)) {
            showToastInUI(getActivity(), "数据地址错误");
            return;
        }
        if (!_url.startsWith("http")) {
            _url = "https://www.portal.example/" + _url;
        }
        setCookie();
        mWebView.loadUrl(_url);
    }

    /**
     * 设置Cookie
     */
    void setCookie() {
        String cookies = ((BaseActivity) getActivity()).getMyPrefs().cookies().get();
        CookieManager cookieManager = CookieManager.getInstance();

        // API 21 and later clear and flush through CookieManager. Older versions use
        // removeSessionCookie and the sync manager.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        // Each ";"-separated piece is set for _url on its own, so "a=1; b=2" yields "a=1" and "
        // b=2", the second keeping its leading space.
        String[] cookie = cookies.split(";");
        for (String aCookie : cookie) {
            cookieManager.setCookie(_url, aCookie);
        }
    }

    /**
     * Must run before any load. Cache, database and geolocation data go to app directories
     * returned by getDir.
     */
    private void setWebView() {
        webSetting = mWebView.getSettings();
        //支持访问文件
        webSetting.setAllowFileAccess(true);
        //自动加载图片
        webSetting.setLoadsImagesAutomatically(true);
        //设置布局算法,促使webpage的渲染效果更好.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //网页支持手势缩放
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        //设置适应Html的view宽度
        webSetting.setUseWideViewPort(true);
        //不支持多窗口功能
        webSetting.setSupportMultipleWindows(false);
        //允许应用使用缓存
        webSetting.setAppCacheEnabled(true);
        //启用或禁用DOM存储API 选择出html5，localStorage
        webSetting.setDomStorageEnabled(true);
        //js可用
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // 设置缓存大小,android提供的是long的最大值。
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // 设置缓存路径
        webSetting.setAppCachePath(mActivity.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(mActivity.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(mActivity.getDir("geolocation", 0).getPath());
        //按需加载
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //初始化cookie
        CookieSyncManager.createInstance(mActivity);
        CookieSyncManager.getInstance().sync();


        mMyWebViewClient = new MyWebViewClient();
        mWebView.setWebViewClient(mMyWebViewClient);
        mMyWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(mMyWebChromeClient);
        // Page script calls this object as Android, for example
        // Android.addMettingSummaryIdsStrUrisIds(...).
        mWebView.addJavascriptInterface(new JavaScriptObject(), "Android");
        //加入JavaScriptInterface，供JS调用
    }

    /**
     * servData is pasted unquoted into a javascript: URL, so it must be a valid JS expression.
     * "{\"n\":1}" runs androidDone({"n":1}), while plain text needs its own quotes. The call is
     * posted to the web view's queue, and a failure is only logged.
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the visible fragment keeps the back listener. Hiding it clears the activity's
        // listener, so back presses go to the activity.
        if (!hidden) {
            ((BaseActivity) getActivity()).setWebBackListener(mBackListener);
        } else {
            ((BaseActivity) getActivity()).setWebBackListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // onPause is looked up by reflection on the view's runtime class and called with no
            // arguments. Each of the three reflection failures is only logged.
            Method mPause = mWebView.getClass().getMethod("onPause");
            mPause.invoke(mWebView, (Object[]) null);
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
            // Same reflective lookup as in onPause, here for onResume.
            Method mResume = mWebView.getClass().getMethod("onResume");
            mResume.invoke(mWebView, (Object[]) null);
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
        // mWebView is already null if the view was destroyed first. The clients and the listener
        // are dropped so the fragment no longer refers to them.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mMyWebViewClient = null;
        mMyWebChromeClient = null;
        mFontChangeListener = null;
        super.onDestroy();
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Returns true whenever the link was handled here, either by an outside app or by loading
         * it in this view. False lets the web view load the link itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto, geo and tel links always go to an outside app, and they are consumed even
            // when no app can open them.
            if (url.startsWith("mailto:") || url.startsWith("geo:")
                    || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Loger.e("无法打开链接-->>" + e.getMessage());
                }
                return true;
            } else if (url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".pdf") || url.endsWith(".xls") || url.endsWith(".xlsx") || url.endsWith(".ppt") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                try {
                    //使用第三方浏览器打开网址
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                // Hosts are compared case-insensitively with the host of _url. A link with no host
                // or another host leaves the app. A same-host link is recorded as pending and
                // loaded here.
                String host = Uri.parse(url).getHost();
                if (host == null || !host.equalsIgnoreCase(Uri.parse(_url).getHost())) {
                    //其它站点的网址使用第三方浏览器打开
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Loger.e("无法打开链接-->>" + e.getMessage());
                    }
                    return true;
                }
                shouldOverrideUrlLoadingUrls.add(url);
                view.loadUrl(url);
                return true;
            }

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public void onPageFinished(WebView view, String url) { // 得到cookie字符串
            CookieManager cookieManager = CookieManager.getInstance();
            webCookies = cookieManager.getCookie(url);
            // Only the exact URL is removed. A page that finishes under a different URL, such as
            // after a redirect, leaves its entry in the set.
            shouldOverrideUrlLoadingUrls.remove(url);
            super.onPageFinished(view, url);
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int i) {
            // Progress runs from 0 to 100. The bar shows while loading and hides at 100, and the
            // null check covers callbacks after the view is destroyed.
            if (progressbar != null) {
                progressbar.setProgress(i);
                if (i == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
        }
    }

    public class JavaScriptObject {

        @JavascriptInterface
        public void addMettingSummaryIdsStrUrisIds(String meetingId, String meetingContent, String filePath, String ids) {
            Map map = new HashMap();
            map.put("meetingId", meetingId);
            map.put("meetingContent", meetingContent);
            map.put("filePath", filePath);
            map.put("typeName", typeName);
            map.put("typeCode", typeCode);
            map.put("ids",ids);
            Loger.d("addMettingSummaryIdsStrUris");
            Loger.d(map);
            openActivity(SysMeetingSummaryActivity_.class, getActivity(), map);
        }
    }
}
