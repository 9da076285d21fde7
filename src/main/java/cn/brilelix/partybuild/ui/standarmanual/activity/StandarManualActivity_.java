/*
 * Subclass that wires StandarManualActivity at run time. It binds its views, moves calls onto the
 * right thread and builds intents to start the screen. In onCreate it installs its own notifier,
 * reads the intent extras and registers itself, then restores the previous notifier before setting
 * the layout. Each setContentView variant fires onViewChanged, which finds the views and then
 * calls setToolbar and setUpViews. UI methods are posted to the main thread through
 * UiThreadExecutor, and loadData runs as a BackgroundExecutor task whose id matches the one that
 * onDestroy cancels.
 */
package cn.brilelix.partybuild.ui.standarmanual.activity;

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

public final class StandarManualActivity_
        extends StandarManualActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Key for the one extra this screen reads; injectExtras_ reads it and IntentBuilder_.loginFlag
     * writes it.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to come first so that the registration inside init_ lands on this
        // instance's notifier. Restoring the previous one afterwards leaves other screens'
        // notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs through the overridden setContentView, so views are bound and setUpViews runs only
        // once onCreate has finished its own setup.
        setContentView(R.layout.activity_xrecycleview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; an id missing from the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so any layout change rebinds all view fields.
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

    public static StandarManualActivity_.IntentBuilder_ intent(Context context) {
        return new StandarManualActivity_.IntentBuilder_(context);
    }

    public static StandarManualActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new StandarManualActivity_.IntentBuilder_(fragment);
    }

    public static StandarManualActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new StandarManualActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in activity_xrecycleview, or the matching field stays null when
        // setUpViews uses it.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // An intent with no extras leaves loginFlag as it was; so does one without the key.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again so that loginFlag follows the new intent.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Sends the call to the main thread, so background code may call this method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StandarManualActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // Two nested posts: the base loadError runs on the main thread only after the inner task
        // has been posted and run in turn.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        StandarManualActivity_.super.loadError();
                    }
                }, 0L);
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StandarManualActivity_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StandarManualActivity_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // loadData calls this from its background thread; posting here lets parseMessages touch
        // the list and views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StandarManualActivity_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // The id is the one onDestroy passes to cancelAll; the zero delay and empty serial run the
        // task at once, without waiting on other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("StandarManualTypeActivity_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    StandarManualActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any failure in the load is passed to the default uncaught handler rather
                    // than dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<StandarManualActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StandarManualActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's activity as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), StandarManualActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), StandarManualActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context, so the result goes back to whichever started it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity can only start the screen, so the
                        // request code is dropped and no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public StandarManualActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            // Stores the value under LOGIN_FLAG_EXTRA, where injectExtras_ will find it.
            return super.extra(StandarManualActivity_.LOGIN_FLAG_EXTRA, loginFlag);
        }

    }

}
