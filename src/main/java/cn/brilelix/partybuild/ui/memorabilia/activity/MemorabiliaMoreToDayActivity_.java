/*
 * Subclass of MemorabiliaMoreToDayActivity that fills the parent's fields with views, preferences
 * and intent extras, and moves several parent methods onto the main thread or a background
 * executor. In onCreate it installs its own notifier, registers itself, builds Prefs_ and reads
 * extras, runs super.onCreate, restores the previous notifier and then sets the layout. Every
 * setContentView overload fires the notifier, which calls onViewChanged to look up the views and
 * then run setToolbar and setUpViews. The nested IntentBuilder_ puts the loginFlag and url extras
 * into the intent and starts this activity from a context, a platform fragment or a support
 * fragment.
 */
package cn.brilelix.partybuild.ui.memorabilia.activity;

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

public final class MemorabiliaMoreToDayActivity_
        extends MemorabiliaMoreToDayActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this activity alone; onViewChanged is reached only through its
     * notifyViewChanged calls in the setContentView overloads.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String URL_EXTRA = "url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ registers with whichever notifier is current, so
        // this swap has to come before init_. Restoring the previous notifier after super.onCreate
        // keeps later registrations out of this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so every view field stays null until this
        // call reaches onViewChanged.
        setContentView(R.layout.activity_xrecycleview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views through the HasViews interface without knowing the
        // concrete activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        // Goes to the notifier installed in onCreate, so this activity receives its own layout
        // change.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified only after super.setContentView, so the lookups in onViewChanged
        // can find the new views.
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

    public static MemorabiliaMoreToDayActivity_.IntentBuilder_ intent(Context context) {
        return new MemorabiliaMoreToDayActivity_.IntentBuilder_(context);
    }

    public static MemorabiliaMoreToDayActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MemorabiliaMoreToDayActivity_.IntentBuilder_(fragment);
    }

    public static MemorabiliaMoreToDayActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new MemorabiliaMoreToDayActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before setToolbar and setUpViews run, so both can use any of
        // these views. A lookup gives null when the layout has no view with that id.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        xrecycleview = ((com.jcodecraeer.xrecyclerview.XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // A field is overwritten only when its key is present. For example, a later intent that
        // carries only "url" keeps the loginFlag that was read before.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(URL_EXTRA)) {
                url = extras_.getString(URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again so that loginFlag and url follow the replacing intent.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Hands the parent call to UiThreadExecutor with an empty id and zero delay, so callers on
        // any thread end up touching views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MemorabiliaMoreToDayActivity_.super.dismissProgressDialog();
            }

        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The parent's loadError runs only after a second task is posted from inside the
                // first one, so it comes one main-thread hop later than the other wrapped methods.
                UiThreadExecutor.runTask("", new Runnable() {

                    @Override
                    public void run() {
                        MemorabiliaMoreToDayActivity_.super.loadError();
                    }

                }, 0L);
            }

        }, 0L);
    }

    @Override
    public void showView(final View v, final int visibility) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MemorabiliaMoreToDayActivity_.super.showView(v, visibility);
            }

        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MemorabiliaMoreToDayActivity_.super.refreshView();
            }

        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // servData is captured by the task, so the parent parses it on the main thread and not on
        // the caller's thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MemorabiliaMoreToDayActivity_.super.parseMessages(servData);
            }

        }, 0L);
    }

    @Override
    protected void loadData() {
        // The parent's loadData runs on BackgroundExecutor under the id
        // "MemorabiliaMoreToDayActivity_loadData" with zero delay. Any Throwable it throws goes to
        // the default uncaught exception handler instead of leaving the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MemorabiliaMoreToDayActivity_loadData", 0L, "") {

            @Override
            public void execute() {
                try {
                    MemorabiliaMoreToDayActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Fluent builder for the launching intent. The fragment fields decide how startForResult
     * dispatches the intent.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<MemorabiliaMoreToDayActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, MemorabiliaMoreToDayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context. The fragment is kept so that results
            // are delivered back to it.
            super(fragment.getActivity(), MemorabiliaMoreToDayActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), MemorabiliaMoreToDayActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checks the support fragment first, then the platform fragment, then an Activity
            // context. A plain context can only use startActivity, so requestCode is dropped there
            // and no result comes back.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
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

        public MemorabiliaMoreToDayActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            // Uses the same key that injectExtras_ reads, so the value lands in the activity's
            // loginFlag field.
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public MemorabiliaMoreToDayActivity_.IntentBuilder_ url(String url) {
            // Uses the same key that injectExtras_ reads into url.
            return super.extra(URL_EXTRA, url);
        }

    }

}
