/*
 * Extends WebviewFragment with argument injection, view binding, main-thread dispatch and a
 * builder. onCreate copies bundle values into the annotated fields before the parent's onCreate
 * runs. onViewCreated then binds mWebView and progressbar and calls setViews, so _url is already
 * set when loading starts. The builder writes the same keys the injection reads, and methods the
 * parent marks for the UI thread are rerouted through UiThreadExecutor.
 */
package cn.brilelix.partybuild.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.libs.tbswebview.X5WebView;
import cn.brilelix.partybuild.util.Prefs_;

import com.daimajia.numberprogressbar.NumberProgressBar;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebviewFragment_ extends WebviewFragment
        implements HasViews, OnViewChangedListener {

    public static final String TITLE_ARG = "_title";
    public static final String URL_ARG = "_url";
    public static final String IMG_ARG = "_img";
    public static final String DATE_ARG = "_date";
    public static final String TYPE_NAME_ARG = "typeName";
    public static final String TYPE_CODE_ARG = "typeCode";
    /**
     * Notifier owned by this instance. It calls onViewChanged once the content view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current while init_ registers the listener. The
        // previous notifier is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one. Otherwise the layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because the references are dropped here, the parent checks mWebView and progressbar for
        // null in later callbacks.
        contentView_ = null;
        mWebView = null;
        progressbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs getActivity(), which is set because the fragment is attached before onCreate.
        myPrefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and calls setViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWebView = (X5WebView) hasViews.internalFindViewById(R.id.mWebView);
        progressbar = (NumberProgressBar) hasViews.internalFindViewById(R.id.progressbar);
        setViews();
    }

    private void injectFragmentArguments_() {
        // Only keys present in the bundle are copied. A missing key leaves its field untouched,
        // which is null unless set earlier.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(TITLE_ARG)) {
                _title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(URL_ARG)) {
                _url = args.getString(URL_ARG);
            }
            if (args.containsKey(IMG_ARG)) {
                _img = args.getString(IMG_ARG);
            }
            if (args.containsKey(DATE_ARG)) {
                _date = args.getString(DATE_ARG);
            }
            if (args.containsKey(TYPE_NAME_ARG)) {
                typeName = args.getString(TYPE_NAME_ARG);
            }
            if (args.containsKey(TYPE_CODE_ARG)) {
                typeCode = args.getString(TYPE_CODE_ARG);
            }
        }
    }

    @Override
    protected void showView(final View view, final int isShow) {
        // showView, loadError and refreshWebView are handed to the main thread with no delay, and
        // the parent's version runs there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebviewFragment_.super.showView(view, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebviewFragment_.super.loadError();
            }
        }, 0L);
    }

    @Override
    void refreshWebView(final String servData) {
        // refreshWebView is queued twice: here to the main thread, then by the parent to the web
        // view.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebviewFragment_.super.refreshWebView(servData);
            }
        }, 0L);
    }

    /**
     * builder()._url("news/1.html")._title("T").build() yields a fragment whose _url is injected
     * in onCreate and made absolute in loadUrl.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WebviewFragment> {

        @Override
        public WebviewFragment build() {
            // Always creates this subclass, so the injection and binding above take place.
            WebviewFragment_ fragment_ = new WebviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ _title(String _title) {
            args.putString(TITLE_ARG, _title);
            return this;
        }

        public FragmentBuilder_ _url(String _url) {
            args.putString(URL_ARG, _url);
            return this;
        }

        public FragmentBuilder_ _img(String _img) {
            args.putString(IMG_ARG, _img);
            return this;
        }

        public FragmentBuilder_ _date(String _date) {
            args.putString(DATE_ARG, _date);
            return this;
        }

        public FragmentBuilder_ typeName(String typeName) {
            args.putString(TYPE_NAME_ARG, typeName);
            return this;
        }

        public FragmentBuilder_ typeCode(String typeCode) {
            args.putString(TYPE_CODE_ARG, typeCode);
            return this;
        }
    }
}
