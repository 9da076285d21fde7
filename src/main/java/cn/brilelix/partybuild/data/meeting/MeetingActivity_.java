/*
 * Wraps MeetingActivity so its views, extras and threading are set up at runtime. onCreate swaps
 * in its own view-change notifier, creates the preferences helper and reads the loginFlag extra,
 * then sets the layout, which triggers onViewChanged to bind the list views and add button and run
 * setToolbar and setUpViews. loadData is moved to BackgroundExecutor, while loadError,
 * parseMessages, refreshView and the other display callbacks are sent back to the main thread. The
 * nested IntentBuilder_ builds the Intent that opens this activity, with an optional loginFlag
 * extra.
 */
package cn.brilelix.partybuild.data.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

@SuppressWarnings("deprecation")
public final class MeetingActivity_
        extends MeetingActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Shared key for injectExtras_ and IntentBuilder_.loginFlag.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap routes the registration made in init_ to this activity, and restoring
        // it after super.onCreate keeps the swap local.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires the notifier, so views are bound and
        // setUpViews runs only here.
        setContentView(R.layout.activity_meeting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs before super.onCreate, so myPrefs and loginFlag exist while the parent initialises.
     */
    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so resetting content rebinds all fields and
        // reruns setUpViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MeetingActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingActivity_.IntentBuilder_(context);
    }

    public static MeetingActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MeetingActivity_.IntentBuilder_(fragment);
    }

    public static MeetingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MeetingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        // The list, buffer and noData views are fields of the parent list activity and are bound
        // here alongside this activity's own add button.
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        rightText = (TextView) hasViews.internalFindViewById(R.id.rightText);
        mLl_add = (LinearLayout) hasViews.internalFindViewById(R.id.ll_add);

        // A layout without ll_add leaves mLl_add null, in which case no click handler is attached.
        if (mLl_add!= null) {
            mLl_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeetingActivity_.this.addNotice();
                }
            });
        }

        setToolbar();
        // setUpViews runs after all fields are bound because it toggles mLl_add's visibility.
        setUpViews();
    }

    private void injectExtras_() {
        // A missing loginFlag extra leaves the field at its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras keeps loginFlag tied to the latest intent.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingActivity_.super.dismissProgressDialog();
            }

        }, 0);

    }

    @Override
    protected void loadError() {
        // The super call reaches the main thread through two nested runTask posts.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        MeetingActivity_.super.loadError();
                    }

                }, 0);
            }

        }, 0);

    }

    @Override
    public void showView(View v, int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingActivity_.super.showView(v, isShow);
            }

        }, 0);

    }

    /**
     * parseMessages calls refreshView; the override posts it again to the main thread, so it may
     * be called from any thread.
     */
    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingActivity_.super.refreshView();
            }

        }, 0);

    }

    /**
     * loadData calls parseMessages from its worker thread; this override moves the parsing and the
     * list changes onto the main thread.
     */
    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingActivity_.super.parseMessages(servData);
            }

        }, 0);

    }

    /**
     * Runs the parent's loadData on a worker thread; the loadError and parseMessages calls it
     * makes hit the overrides above and return to the main thread.
     */
    @Override
    protected void loadData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MeetingActivity_loadData", 0, ""){


            @Override
            public void execute() {
                try {
                    MeetingActivity_.super.loadData();
                } catch (Throwable e) {
                    // A throwable from the worker thread goes to the process's default
                    // uncaught-exception handler instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MeetingActivity_.IntentBuilder_ > {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context is the fragment's host activity, so the fragment should be attached when
            // the builder is created.
            super(fragment.getActivity(), MeetingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MeetingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch preference is support fragment, platform fragment, then an Activity context;
            // for a plain Context the activity is started without a result and requestCode is
            // ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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
         * Adds the loginFlag extra and returns this builder for chaining.
         */
        public MeetingActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra("loginFlag", loginFlag);
        }

    }

}
