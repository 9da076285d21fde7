/*
 * Binds OrganizationSelectActivity to the AndroidAnnotations runtime. onCreate installs this
 * instance's view-change notifier while init_ and the parent onCreate run, then sets the layout.
 * Every setContentView variant fires that notifier, which calls onViewChanged to find the views,
 * wire the right-text click, and run setToolbar, setUpViews and setView. The parent's thread-bound
 * methods are overridden to hand the parent body to UiThreadExecutor or, for loadData, to
 * BackgroundExecutor. IntentBuilder_ builds the launch intent from a context, a platform fragment
 * or an androidx fragment, with an optional loginFlag extra.
 */
package cn.brilelix.partybuild.admin.activity.warning;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrganizationSelectActivity_ extends OrganizationSelectActivity implements HasViews, OnViewChangedListener {
    /**
     * Extra key read into loginFlag by injectExtras_ and written by IntentBuilder_.loginFlag.
     */
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during init_ and the parent onCreate go to this instance's
        // notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent onCreate, so myPrefs and loginFlag are already set when initData
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so views are bound and setUpViews and setView run only after
        // initData has filled the containers.
        setContentView(R.layout.activity_xrecycleview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        // Registers this activity with the notifier installed in onCreate, so setContentView will
        // reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the content is in place, which triggers
        // onViewChanged.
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

    public static OrganizationSelectActivity_.IntentBuilder_ intent(Context context) {
        return new OrganizationSelectActivity_.IntentBuilder_(context);
    }

    public static OrganizationSelectActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OrganizationSelectActivity_.IntentBuilder_(fragment);
    }

    public static OrganizationSelectActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new OrganizationSelectActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids absent from the layout yield null; in this method only rightText is null-checked
        // before use.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        xrecycleview = hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = hasViews.internalFindViewById(R.id.buffer);
        noData = hasViews.internalFindViewById(R.id.noData);
        if (rightText != null) {
            rightText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OrganizationSelectActivity_.this.rightText();
                }
            });
        }
        // Runs after every field is bound: toolbar setup, then the parent's setUpViews, then
        // setView for the title and confirm text.
        setToolbar();
        setUpViews();
        setView();
    }

    private void injectExtras_() {
        // With no extras, or no loginFlag key, loginFlag keeps its current value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-reads the extras, so loginFlag follows the newest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Hands the parent call to UiThreadExecutor with an empty id and no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrganizationSelectActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        // Two nested UiThreadExecutor tasks run before the parent loadError is reached.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        OrganizationSelectActivity_.super.loadError();
                    }
                }, 0L);
            }
        }, 0L);

    }

    @Override
    public void showView(final View v, final int isShow) {
        // Passes the view and flag through unchanged; only the thread the parent call runs on is
        // controlled here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrganizationSelectActivity_.super.showView(v, isShow);
            }
        }, 0L);

    }

    @Override
    protected void refreshView() {
        // parseMessages calls this on each path, and it is routed through the UI-thread executor
        // in the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrganizationSelectActivity_.super.refreshView();
            }
        }, 0L);

    }

    @Override
    void parseMessages(final String servData) {
        // Called from the background load; the parent body is handed to the UI thread so it can
        // change the lists and views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrganizationSelectActivity_.super.parseMessages(servData);
            }
        }, 0L);

    }

    @Override
    protected void loadData() {
        // The task id is the handle BackgroundExecutor.cancelAll uses to cancel this load; the
        // task starts with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PolicyRulesFragment_loadData", 0, "") {
            @Override
            public void execute() {
                try {
                    OrganizationSelectActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable from the parent load is passed to the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects the target class and extras, and remembers which kind of fragment, if any, should
     * receive the result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<OrganizationSelectActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrganizationSelectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the intent context, and the fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), OrganizationSelectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), OrganizationSelectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in this order: androidx fragment, platform fragment, then activity
            // context. The androidx path does not pass lastOptions, and a non-activity context
            // starts without a result, so requestCode goes unused there.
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
         * Adds the loginFlag extra and returns this builder so calls can be chained.
         */
        public OrganizationSelectActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }
    }
}
