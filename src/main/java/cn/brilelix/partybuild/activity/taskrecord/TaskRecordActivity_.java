/*
 * Subclass that wires TaskRecordActivity to its layout and threads. It looks up the layout's views
 * into the parent's fields and runs the view setup once the layout is set. loadData is sent to a
 * background executor, while parseMessages, refreshView, showView, loadError and
 * dismissProgressDialog are posted to the main thread. onCreate registers this instance as a
 * view-change listener before the base onCreate runs, and then setContentView triggers
 * onViewChanged. A nested builder makes intents that start the screen from a context, a platform
 * fragment or a support fragment, with an optional loginFlag extra.
 */
package cn.brilelix.partybuild.activity.taskrecord;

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

public final class TaskRecordActivity_
    extends TaskRecordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by the builder's loginFlag setter and injectExtras_, so both must keep the
     * same string.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * Notifier owned by this instance. Every setContentView overload fires it so that
     * onViewChanged binds views again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the listener registration in init_ attaches
        // here. The previous one is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so view binding and setViews run only once the
        // base setup is finished.
        setContentView(R.layout.activity_task_record);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Fills the preferences field before the base onCreate runs, so it is ready for that call.
        myPrefs = new Prefs_(this);
        // Registers with the notifier that is current at this point, which the swap in onCreate
        // makes this instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Entry point for starting this screen from any Context. The builder's constructor sets this
     * class as the intent target.
     */
    public static TaskRecordActivity_.IntentBuilder_ intent(Context context) {
        return new TaskRecordActivity_.IntentBuilder_(context);
    }

    public static TaskRecordActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TaskRecordActivity_.IntentBuilder_(fragment);
    }

    public static TaskRecordActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TaskRecordActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is bound to the view with the matching id. A missing id yields null rather
        // than an error here.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        xrecycleview = hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = hasViews.internalFindViewById(R.id.buffer);
        noData = hasViews.internalFindViewById(R.id.noData);
        blank = hasViews.internalFindViewById(R.id.blank);
        // Runs after all fields are bound: toolbar setup first, then the list setup, then
        // setViews, which sets the title and footer.
        setToolbar();
        setUpViews();
        setViews();
    }

    private void injectExtras_() {
        // Reads extras from the current intent. loginFlag is overwritten only when the key is
        // present, so an intent without it keeps the previous value.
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
        // Keeps loginFlag in step with each intent passed to setIntent, not just the one from
        // launch.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Delay 0 queues the parent's call on the main thread, so it can be called from a
        // background thread such as loadData.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TaskRecordActivity_.super.dismissProgressDialog();
            }

        }
        , 0L);
    }

    @Override
    protected void loadError() {
        // Two nested posts run the parent's loadError on the main thread, one queue step later
        // than the other wrapped calls.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        TaskRecordActivity_.super.loadError();
                    }

                }
                , 0L);
            }

        }
        , 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TaskRecordActivity_.super.showView(v, isShow);
            }

        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        // Queued after the parseMessages post from the same loadData pass, so the refresh sees the
        // replaced containers.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TaskRecordActivity_.super.refreshView();
            }

        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Moves parsing and the list replacement onto the main thread, where the adapter also
        // reads the list.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TaskRecordActivity_.super.parseMessages(servData);
            }

        }
        , 0L);
    }

    @Override
    protected void loadData() {
        // The task id matches the one cancelled in onDestroy. The 0L delay and empty serial let it
        // start at once without waiting in a queue.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("TaskRecordActivity_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    TaskRecordActivity_.super.loadData();
                } catch (Throwable e) {
                    // Errors from the background load are passed to the thread's default handler
                    // instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TaskRecordActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on which constructor built the intent.
         * The Context constructor sets neither.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, TaskRecordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TaskRecordActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TaskRecordActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment first, then a platform fragment, so the result comes back
            // to the fragment that asked. The support fragment call passes no options.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and the screen simply starts.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the flag under LOGIN_FLAG_EXTRA, which injectExtras_ reads back into the
         * activity.
         */
        public TaskRecordActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

    }

}
