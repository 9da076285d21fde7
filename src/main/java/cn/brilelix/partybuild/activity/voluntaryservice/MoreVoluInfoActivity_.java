/*
 * Attaches MoreVoluInfoActivity to the AndroidAnnotations runtime: it fills the extra fields from
 * the intent, binds the views of R.layout.activity_xrecycleview, and routes the background and
 * main-thread methods through BackgroundExecutor and UiThreadExecutor. Creation runs in a fixed
 * order. Extras are injected first, then the layout is set, and the view-changed callback binds
 * the views and calls setToolbar and setUpViews, so setUpViews finds title and url already
 * injected. IntentBuilder_ lets callers start the screen with those extras.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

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

public final class MoreVoluInfoActivity_ extends MoreVoluInfoActivity
    implements HasViews, OnViewChangedListener
{

    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String TITLE_EXTRA = "title";
    public final static String URL_EXTRA = "url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that the listener registration in init_ lands
        // on onViewChangedNotifier_; the previous notifier is restored once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so code reached from the parent's onCreate
        // already has loginFlag, title and url.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which leads to onViewChanged, so the views
        // are bound only after this call.
        setContentView(R.layout.activity_xrecycleview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies the listeners, so view binding follows whichever form
     * is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MoreVoluInfoActivity_.IntentBuilder_ intent(Context context) {
        return new MoreVoluInfoActivity_.IntentBuilder_(context);
    }

    public static MoreVoluInfoActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MoreVoluInfoActivity_.IntentBuilder_(supportFragment);
    }

    public static MoreVoluInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new MoreVoluInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks that id; setToolbar and setUpViews run only
        // after every field has been assigned.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        setToolbar();
        setUpViews();
    }

    /**
     * A key missing from the bundle leaves that field's earlier value, and a missing bundle leaves
     * all three fields unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(URL_EXTRA)) {
                url = extras_.getString(URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Each of these overrides queues the parent's method on the main thread with no delay, so
        // background code such as loadData can call it directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MoreVoluInfoActivity_.super.dismissProgressDialog();
            }
        }
        , 0);
    }

    @Override
    protected void loadError() {
        // The parent's loadError is wrapped in two nested main-thread tasks, so it runs only after
        // the outer task has queued the inner one.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        MoreVoluInfoActivity_.super.loadError();
                    }
                }
                , 0);
            }
        }
        , 0);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MoreVoluInfoActivity_.super.showView(v, isShow);
            }
        }
        , 0);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MoreVoluInfoActivity_.super.refreshView();
            }
        }
        , 0);
    }

    @Override
    void parseMessages(final String servData) {
        // parseMessages is queued the same way, so the bean list and the adapter are touched only
        // on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MoreVoluInfoActivity_.super.parseMessages(servData);
            }
        }
        , 0);
    }

    @Override
    protected void loadData() {
        // The task id matches the one cancelled in onDestroy, so closing the screen stops a load
        // that is still pending or running.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MoreVoluInfoActivity_loadData", 0, "") {
            @Override
            public void execute() {
                try {
                    MoreVoluInfoActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught-exception handler instead of
                    // ending silently with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent using the same extra keys that injectExtras_ reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MoreVoluInfoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MoreVoluInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MoreVoluInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MoreVoluInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks how to start the screen in this order: an androidx fragment (without
            // lastOptions), then a platform fragment, then an Activity context through
            // ActivityCompat. Any other context starts the screen with no result, so requestCode
            // is ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching *_EXTRA key; for example url(x) becomes
         * the "url" extra that injectExtras_ copies into url.
         */
        public MoreVoluInfoActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public MoreVoluInfoActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public MoreVoluInfoActivity_.IntentBuilder_ url(String url) {
            return super.extra(URL_EXTRA, url);
        }

    }

}
