/*
 * Subclass that gives VolunerActivity's annotations their effect: view binding, intent extras, and
 * moving annotated methods onto the main thread or a background executor. onCreate installs this
 * instance's view-change notifier while init_ registers the listener. setContentView then fires
 * onViewChanged, which looks up every bound view before calling setToolbar and setUpViews.
 * Thread-bound overrides wrap the superclass body in a task, so callers never run it inline.
 * IntentBuilder_ builds the launch intent and stores loginFlag as an extra, which injectExtras_
 * reads back.
 */
package cn.brilelix.partybuild.admin.activity.volun;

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

public final class VolunerActivity_ extends VolunerActivity
    implements HasViews, OnViewChangedListener
{

    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_ and super.onCreate, so
        // registerOnViewChangedListener attaches this activity to its own notifier. The previous
        // notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged through the overridden
        // setContentView, and that in turn starts setUpViews.
        setContentView(R.layout.activity_voluner);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // This cast is unchecked, and the caller's target type decides T. A view of another class
        // therefore fails with ClassCastException at the assignment, not here.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so views are rebound and setUpViews runs again
        // whenever the content is replaced.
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

    public static VolunerActivity_.IntentBuilder_ intent(Context context) {
        return new VolunerActivity_.IntentBuilder_(context);
    }

    public static VolunerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VolunerActivity_.IntentBuilder_(fragment);
    }

    public static VolunerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new VolunerActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        tabLayout = hasViews.internalFindViewById(R.id.tabLayout);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        segmentation = hasViews.internalFindViewById(R.id.segmentation);
        // Runs after all fields above are assigned, so setUpViews can rely on the tab views being
        // present.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The field is overwritten only when its key is present. Otherwise it keeps its
            // current value.
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so loginFlag follows the new intent. Views and tabs are not rebuilt.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posts the superclass call to the main thread with no delay. Even when called from the
        // main thread, it runs after the current message.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VolunerActivity_.super.dismissProgressDialog();
            }

        }
        , 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VolunerActivity_.super.loadError();
            }

        }
        , 0);
    }

    @Override
    public void showView(final View v, final int which) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VolunerActivity_.super.showView(v, which);
            }

        }
        , 0);
    }

    @Override
    protected void refreshView() {
        // This post is how the background loadData reaches the tab rebuild on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VolunerActivity_.super.refreshView();
            }

        }
        , 0);
    }

    @Override
    void loadData() {
        // The task carries the id that onDestroy passes to cancelAll. The empty serial means it is
        // not queued behind other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("VolunerActivity_loadData", 0, "") {
 
            @Override
            public void execute() {
                try {
                    VolunerActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught handler, so it is not lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VolunerActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, VolunerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), VolunerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), VolunerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment (without options), then platform fragment, then an
            // Activity context. Any other context starts the activity without a result, and
            // requestCode is dropped.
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

        public VolunerActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(VolunerActivity_.LOGIN_FLAG_EXTRA, loginFlag);
        }

    }

}
