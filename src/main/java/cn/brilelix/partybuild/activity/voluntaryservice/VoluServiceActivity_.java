/*
 * Subclass that carries out the annotations on VoluServiceActivity. onCreate makes its own
 * notifier current and registers the activity, and setContentView then triggers onViewChanged.
 * onViewChanged binds the view fields and runs setToolbar and setUpViews. injectExtras_ fills
 * loginFlag and _title from the intent. Main-thread methods are posted through UiThreadExecutor,
 * and loadData runs on BackgroundExecutor under the id that onDestroy cancels. IntentBuilder_
 * starts the screen with either extra.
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

public final class VoluServiceActivity_
        extends VoluServiceActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The extra keys shared by injectExtras_ and the IntentBuilder_ setters. The title key matches
     * the _title field name.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String TITLE_EXTRA = "_title";
    /**
     * Holds this activity as its view listener, and notifying it is what binds the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier before init_ makes the registration in init_ land on it. The
        // earlier notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so myPrefs, loginFlag and _title are set before the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow registration, because this call ends in onViewChanged and so in setUpViews,
        // which reads _title.
        setContentView(R.layout.activity_xrecycleview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched view class fails with ClassCastException when the result is
        // assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies, so a later call binds the views again and runs
        // setUpViews again.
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

    public static VoluServiceActivity_.IntentBuilder_ intent(Context context) {
        return new VoluServiceActivity_.IntentBuilder_(context);
    }

    /**
     * This overload takes a platform android.app.Fragment, whatever its parameter is called.
     */
    public static VoluServiceActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new VoluServiceActivity_.IntentBuilder_(supportFragment);
    }

    public static VoluServiceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new VoluServiceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All six base fields are bound before setToolbar and setUpViews use them.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        xrecycleview = hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = hasViews.internalFindViewById(R.id.buffer);
        noData = hasViews.internalFindViewById(R.id.noData);
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // Each extra is copied only when its key is present. Otherwise the field keeps its earlier
        // value, e.g. an intent with only "_title" leaves loginFlag as it was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            {
                if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                    loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
                }
            }
            {
                if (extras_.containsKey(VoluServiceActivity_.TITLE_EXTRA)) {
                    _title = extras_.getString(VoluServiceActivity_.TITLE_EXTRA);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes both fields from a replacement intent.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted without a delay: the base method runs later on the main thread and this call
        // returns at once, even when called on that thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VoluServiceActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // Wrapped twice, so the base loadError runs only once the outer task has itself been taken
        // off the main queue.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        VoluServiceActivity_.super.loadError();
                    }
                }, 0L);
            }
        }, 0L);

    }

    @Override
    public void showView(final View v, final int resId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VoluServiceActivity_.super.showView(v, resId);
            }
        }, 0L);

    }

    @Override
    protected void refreshView() {
        // Called at the end of parseMessages, so this redraw is queued behind the running parse.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VoluServiceActivity_.super.refreshView();
            }
        }, 0L);

    }

    @Override
    void parseMessages(final String servData) {
        // loadData returns right after this post, and the parse, container rebuild and refresh
        // happen later on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VoluServiceActivity_.super.parseMessages(servData);
            }
        }, 0L);

    }

    @Override
    protected void loadData() {
        // The id matches the one onDestroy cancels, so closing the screen can interrupt this task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("VoluServiceActivity_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    VoluServiceActivity_.super.loadData();
                } catch (Throwable e) {
                    // A throwable from the load is handed to the default uncaught handler instead
                    // of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<VoluServiceActivity_.IntentBuilder_> {

        /**
         * Set only by the matching constructor. startForResult looks for the support fragment
         * first, then this one.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VoluServiceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context that builds the intent.
            super(fragment.getActivity(), VoluServiceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), VoluServiceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment, then a platform fragment, then an Activity context receive the
            // result. Any other context just starts the screen with no result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }

            }
            return new PostActivityStarter(context);
        }

        public VoluServiceActivity_.IntentBuilder_ _title(String _title) {
            // Stored under TITLE_EXTRA, which becomes the bar title through injectExtras_ and
            // setUpViews.
            return super.extra(TITLE_EXTRA, _title);
        }

        public VoluServiceActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            // Stored under LOGIN_FLAG_EXTRA, which injectExtras_ reads back into loginFlag.
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }
    }
}
