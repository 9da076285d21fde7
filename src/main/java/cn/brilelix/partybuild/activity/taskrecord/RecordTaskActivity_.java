/*
 * Subclass that carries out RecordTaskActivity's annotations. onCreate injects the loginFlag extra
 * and sets the tab layout, which makes onViewChanged bind the toolbar, tab bar and pager and then
 * call setToolbar and setUpViews. loadData runs on BackgroundExecutor under the id the base
 * onDestroy cancels, while refreshView, dismissProgressDialog, loadError and showView are handed
 * to the main thread. IntentBuilder_ opens the screen and can attach loginFlag.
 */
package cn.brilelix.partybuild.activity.taskrecord;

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

public final class RecordTaskActivity_
    extends RecordTaskActivity
    implements HasViews, OnViewChangedListener
{

    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * Notifier owned by this activity; each setContentView call fires it, and it calls
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Replacing the global notifier while init_ runs makes the listener registration attach to
        // this activity's notifier; the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so views are bound and setUpViews runs after base onCreate has
        // finished.
        setContentView(R.layout.activity_tab_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // myPrefs is created before super.onCreate so base setup can read it.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every variant notifies after the change, so a later content change rebinds the fields.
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

    public static RecordTaskActivity_ .IntentBuilder_ intent(Context context) {
        return new RecordTaskActivity_ .IntentBuilder_(context);
    }

    public static RecordTaskActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new RecordTaskActivity_ .IntentBuilder_(fragment);
    }

    public static RecordTaskActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RecordTaskActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        // tabLayout and viewPager are bound before setUpViews, which styles tabLayout.
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        // Bound as a plain View, with no cast.
        segmentation = hasViews.internalFindViewById(R.id.segmentation);
        setToolbar();
        // Runs after binding, so setUpViews sees null view fields only if the layout lacks those
        // ids.
        setUpViews();
    }

    private void injectExtras_() {
        // Only loginFlag is read; a missing key leaves the field as it was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("loginFlag")) {
                loginFlag = extras_.getString("loginFlag");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent refreshes loginFlag but does not rebuild the tabs.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecordTaskActivity_.super.dismissProgressDialog();
            }

        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecordTaskActivity_.super.loadError();
            }

        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecordTaskActivity_.super.showView(v, isShow);
            }

        }, 0L);
    }

    @Override
    protected void refreshView() {
        // Lets loadData, which runs on a worker, rebuild the tabs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecordTaskActivity_.super.refreshView();
            }

        }, 0L);
    }

    @Override
    void loadData() {
        // The task id matches the cancelAll in onDestroy; a Throwable from the base method goes to
        // the default uncaught handler instead of being lost on the worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("RecordTaskActivity_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    RecordTaskActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecordTaskActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        /**
         * Builder for the intent that opens this screen; the fragment constructors take their
         * context from the fragment's activity.
         */
        public IntentBuilder_(Context context) {
            super(context, RecordTaskActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RecordTaskActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RecordTaskActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start path is support fragment, then platform fragment, then an Activity
            // context; any other context starts the screen without a result and ignores
            // requestCode.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
         * Stores loginFlag under the key injectExtras_ reads and returns the builder for chaining.
         */
        public RecordTaskActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return ((RecordTaskActivity_.IntentBuilder_) super.extra("loginFlag", loginFlag));
        }

    }

}
