/*
 * Run-time subclass of MoreArticlesActivity built on AndroidAnnotations. It injects preferences
 * and the loginFlag, title and url extras, sets the list layout, binds the toolbar and list views,
 * and then calls setUpViews. Binding follows the same notifier handshake as ColumnActivity_.
 * loadData runs as a background task whose id matches the one cancelled in onDestroy.
 * parseMessages, refreshView, loadError, showView and dismissProgressDialog are posted to the main
 * thread, so the fetch-then-parse chain crosses from the background thread back to the main
 * thread. IntentBuilder_ starts this screen with those extras.
 */
package cn.brilelix.partybuild.activity.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreArticlesActivity_ extends MoreArticlesActivity implements HasViews, OnViewChangedListener {
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    public static final String TITLE_EXTRA = "title";
    public static final String URL_EXTRA = "url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier around init_ sends the listener registration to this instance.
        // The old notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which ends in setUpViews, so url and title
        // are already injected when setup reads them.
        setContentView(R.layout.activity_xrecycleview);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        this.myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MoreArticlesActivity_.IntentBuilder_ intent(Context context) {
        return new MoreArticlesActivity_.IntentBuilder_(context);
    }

    public static MoreArticlesActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MoreArticlesActivity_.IntentBuilder_(fragment);
    }

    public static MoreArticlesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MoreArticlesActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds the toolbar, the XRecyclerView, the buffer layout and the noData text before calling
     * setToolbar and setUpViews, so both run with these fields filled.
     */
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        this.barTitle = (TextView) hasViews.internalFindViewById(R.id.barTitle);
        this.rightText = (TextView) hasViews.internalFindViewById(R.id.rightText);
        this.xrecycleview = (XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview);
        this.buffer = (LinearLayout) hasViews.internalFindViewById(R.id.buffer);
        this.noData = (TextView) hasViews.internalFindViewById(R.id.noData);
        setToolbar();
        setUpViews();
    }

    /**
     * Each of the three extras is copied only when its key is present. With no bundle at all, url
     * stays null and setUpViews uses the default feed.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                this.loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                this.title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(URL_EXTRA)) {
                this.url = extras_.getString(URL_EXTRA);
            }
        }
    }

    public void setIntent(Intent newIntent) {
        // A new Intent refreshes all three extras, but setUpViews is not called again here, so the
        // list keeps its current feed.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MoreArticlesActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }

    protected void loadError() {
        // Runs the base loadError on the main thread, so loadData can call it from its background
        // task.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    public void run() {
                        MoreArticlesActivity_.super.loadError();
                    }
                }, 0);
            }
        }, 0);
    }

    public void showView(View v, int isShow) {
        // The arguments are copied into finals so the Runnable can capture them.
        final View view = v;
        final int i = isShow;
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MoreArticlesActivity_.super.showView(view, i);
            }
        }, 0);
    }

    protected void refreshView() {
        // Posted to the main thread, so callers on the background thread can still refresh the
        // list.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MoreArticlesActivity_.super.refreshView();
            }
        }, 0);
    }

    void parseMessages(String servData) {
        // The raw response is handed to the main thread, and the JSON is parsed there rather than
        // on the loading thread.
        final String str = servData;
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                MoreArticlesActivity_.super.parseMessages(str);
            }
        }, 0);
    }

    protected void loadData() {
        // The task id matches the cancelAll in onDestroy, and the zero delay lets the task start
        // as soon as the executor can run it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MoreArticlesActivity_loadData", 0, "") {
            public void execute() {
                try {
                    MoreArticlesActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable from the fetch is passed to the default uncaught-exception
                    // handler of the process.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<MoreArticlesActivity_.IntentBuilder_> {
        /**
         * Each field is set only by the matching fragment constructor. Both stay null when the
         * Context constructor is used.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MoreArticlesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MoreArticlesActivity_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MoreArticlesActivity_.class);
            this.fragmentSupport_ = fragment;
        }

        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment (no options bundle), then platform fragment, then an
            // Activity context, then a plain startActivity. In that last case the request code is
            // dropped and no result returns.
            if (this.fragmentSupport_ != null) {
                this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment_ != null) {
                this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }

        public MoreArticlesActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(MoreArticlesActivity_.LOGIN_FLAG_EXTRA, loginFlag);
        }

        public MoreArticlesActivity_.IntentBuilder_ title(String title) {
            return super.extra(MoreArticlesActivity_.TITLE_EXTRA, title);
        }

        public MoreArticlesActivity_.IntentBuilder_ url(String url) {
            // Sets the url extra. Leaving it unset makes the screen show the default feed with its
            // fixed title.
            return super.extra(MoreArticlesActivity_.URL_EXTRA, url);
        }
    }
}
