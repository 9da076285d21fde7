/*
 * Subclass that carries out the annotations on ServiceExpertiseActivity. During onCreate it makes
 * its own notifier current and registers itself, so setContentView can trigger onViewChanged.
 * onViewChanged binds the base view fields and then runs setToolbar and setUpViews. Methods marked
 * for the main thread are posted through UiThreadExecutor, and loadData runs on
 * BackgroundExecutor. IntentBuilder_ starts the screen and can add the loginFlag extra.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

public final class ServiceExpertiseActivity_
        extends ServiceExpertiseActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The key under which loginFlag is read in injectExtras_ and written by
     * IntentBuilder_.loginFlag.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current before init_ so that registerOnViewChangedListener
        // attaches this activity to it. The previous notifier is restored once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPrefs and loginFlag are already set when the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This fires the notifier, which calls onViewChanged. It comes after registration, or the
        // views would never be bound and setUpViews would never run.
        setContentView(R.layout.activity_xrecycleview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if a view's class doesn't match the field it is assigned to, a
        // ClassCastException is thrown at that assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies, so each call binds the views again and runs
        // setToolbar and setUpViews again.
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

    public static ServiceExpertiseActivity_.IntentBuilder_ intent(Context context) {
        return new ServiceExpertiseActivity_.IntentBuilder_(context);
    }

    /**
     * Despite the parameter name, this overload takes a platform android.app.Fragment.
     */
    public static ServiceExpertiseActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ServiceExpertiseActivity_.IntentBuilder_(supportFragment);
    }

    public static ServiceExpertiseActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ServiceExpertiseActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are bound first so that setToolbar and setUpViews, called below, find them
        // set.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        xrecycleview = hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = hasViews.internalFindViewById(R.id.buffer);
        noData = hasViews.internalFindViewById(R.id.noData);
        setToolbar();
        setUpViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirm_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the confirm item is handled here, and its result is whatever confirm returns. Other
        // items go to the base class.
        if (item.getItemId() == R.id.confirm) {
            return confirm();
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // loginFlag is overwritten only when the key is present, so an intent without it keeps the
        // earlier value.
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
        // Reads the extras again so that a replacement intent also updates loginFlag.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted with no id and no delay: the base method runs later on the main thread, even when
        // called from that thread, and this call returns at once.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ServiceExpertiseActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // Posted twice, so the base loadError runs only after the outer task has itself been taken
        // off the main queue.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        ServiceExpertiseActivity_.super.loadError();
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
                ServiceExpertiseActivity_.super.showView(v, resId);
            }
        }, 0L);

    }

    @Override
    protected void refreshView() {
        // Queued after the parseMessages task posted from loadData, so the redraw sees the
        // refilled list.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ServiceExpertiseActivity_.super.refreshView();
            }
        }, 0L);

    }

    @Override
    void parseMessages(final String servData) {
        // The parse runs on the main thread, where the adapter's list lives, and loadData does not
        // wait for it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ServiceExpertiseActivity_.super.parseMessages(servData);
            }
        }, 0L);

    }

    @Override
    protected void loadData() {
        // The task id is the one onDestroy passes to cancelAll.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ServiceExpertiseActivity_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    ServiceExpertiseActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable from the load goes to the default uncaught handler, so it is
                    // not lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ServiceExpertiseActivity_.IntentBuilder_> {

        /**
         * Each fragment field is set only by its matching constructor, and startForResult starts
         * from whichever one is set.
         */
        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ServiceExpertiseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context that builds the intent.
            super(fragment.getActivity(), ServiceExpertiseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ServiceExpertiseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then platform fragment, then the context. A
            // context that isn't an Activity starts the screen without any result coming back.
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

        /**
         * Stores the value under LOGIN_FLAG_EXTRA, which injectExtras_ reads back in the started
         * activity.
         */
        public ServiceExpertiseActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }
    }
}
