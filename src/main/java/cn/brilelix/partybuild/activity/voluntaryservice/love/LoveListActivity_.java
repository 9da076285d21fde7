/*
 * Subclass that carries out the annotations of LoveListActivity. onCreate builds the preferences,
 * registers itself for view changes and reads intent extras before the superclass runs.
 * setContentView then triggers onViewChanged, which binds views by id and calls setToolbar and
 * setUpViews. Methods marked to run on the UI thread or in the background are overridden to post
 * the parent method to UiThreadExecutor or BackgroundExecutor. IntentBuilder_ creates and starts
 * the intent that opens this screen, with an optional loginFlag extra.
 */
package cn.brilelix.partybuild.activity.voluntaryservice.love;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoveListActivity_
    extends LoveListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that the registration in init_ attaches this activity to
        // its own notifier; the earlier one is put back once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below fires onViewChanged, which
        // binds views and runs setUpViews.
        setContentView(R.layout.activity_tab_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views through the activity's own findViewById.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so setting a layout again rebinds the views and
        // reruns setUpViews, including its loadData request.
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

    public static LoveListActivity_.IntentBuilder_ intent(Context context) {
        return new LoveListActivity_.IntentBuilder_(context);
    }

    /**
     * Takes the platform android.app.Fragment; the overload below takes the androidx Fragment.
     */
    public static LoveListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LoveListActivity_.IntentBuilder_(supportFragment);
    }

    public static LoveListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new LoveListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null for an id missing from the layout; setUpViews needs tabLayout and
        // segmentation to be present.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        segmentation = hasViews.internalFindViewById(R.id.segmentation);
        // setToolbar runs before setUpViews so the toolbar is ready when the title is set.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // With no extras, or no loginFlag key, the field keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = ((String) extras_.getString(LOGIN_FLAG_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again so a replacement intent's loginFlag takes effect.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted to the main thread with no delay, so it can be called from the background loader.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoveListActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoveListActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View view, final int op) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoveListActivity_.super.showView(view, op);
            }
        }, 0L);
    }

    @Override
    void parseMenus(final String result) {
        // loadData calls this from a background thread; posting here means types only changes on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoveListActivity_.super.parseMenus(result);
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoveListActivity_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void loadData() {
        // The task id matches the cancelAll call in onDestroy, which is how a pending or running
        // load is stopped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("LoveListActivity_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    LoveListActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any error in the loader is handed to the default uncaught-exception handler,
                    // so it is reported like a crash on that thread rather than dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoveListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoveListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoveListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoveListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in this order: androidx fragment, platform fragment, an Activity
         * context, and finally a plain context, which starts the screen with no result delivered
         * back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public LoveListActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            // Stores the value under LOGIN_FLAG_EXTRA, the key that injectExtras_ reads.
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

    }

}
