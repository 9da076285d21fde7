/*
 * Lets HelpRecordsActivity be opened with its name and id extras and runs its methods on the right
 * threads. On creation it creates the preference helper, copies any present extras into fields,
 * and registers for view-change callbacks; setting the layout then binds the toolbar, title, list,
 * buffer and empty-state views and runs setToolbar and setUpViews. loadData and delFromSever go to
 * background tasks under the ids that onDestroy cancels. parseMessages, parseRes and the
 * view-update methods are posted to the main thread, so the sequence is background fetch, then
 * main-thread parsing, then refresh. The nested IntentBuilder_ writes extras under the keys read
 * back here.
 */
package cn.brilelix.partybuild.ui.help.activity;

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

public final class HelpRecordsActivity_
    extends HelpRecordsActivity
    implements HasViews, OnViewChangedListener
{

    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String HELP_OBJECT_NAME_EXTRA = "helpObjectName";
    public final static String PARTY_HELP_ID_EXTRA = "partyHelpId";
    /**
     * Per-instance notifier; setContentView fires it, and onViewChanged then binds views and runs
     * setup.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one, so registrations made during init_ and
        // super.onCreate attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fills preferences and extras before super.onCreate, so they are ready while the base
        // class creates itself.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier, so later registrations elsewhere do not land on this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires the notifier, which is what binds the view fields and runs setup.
        setContentView(R.layout.activity_xrecycleview);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a layout view of another class fails with
        // ClassCastException where it is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        // Registers on the current notifier, which is onViewChangedNotifier_ during onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so setting the layout again re-binds the fields
        // and runs setup again.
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

    public static HelpRecordsActivity_.IntentBuilder_ intent(Context context) {
        return new HelpRecordsActivity_.IntentBuilder_(context);
    }

    public static HelpRecordsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HelpRecordsActivity_.IntentBuilder_(fragment);
    }

    public static HelpRecordsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new HelpRecordsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        // The list, loading buffer and empty-state views are bound here before setUpViews runs, so
        // the list setup can use them.
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        // Runs after every field is assigned; setUpViews then sets the bar title from
        // helpObjectName, which injectExtras_ has already filled.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // With no extras, helpObjectName and partyHelpId keep their defaults, null and 0.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(HELP_OBJECT_NAME_EXTRA)) {
                helpObjectName = extras_.getString(HELP_OBJECT_NAME_EXTRA);
            }
            if (extras_.containsKey(PARTY_HELP_ID_EXTRA)) {
                partyHelpId = extras_.getLong(PARTY_HELP_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras when the intent is replaced, so the fields follow the newest intent.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posts the base call to the main thread, so code on the background thread can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpRecordsActivity_.super.dismissProgressDialog();
            }

        }
        , 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The outer task posts a second one, and the base loadError runs when that inner
                // task executes on the main thread.
                UiThreadExecutor.runTask("", new Runnable() {

                    @Override
                    public void run() {
                        HelpRecordsActivity_.super.loadError();
                    }

                }
                , 0);
            }

        }
        , 0);
    }

    @Override
    public void showView(final View v, final int gone) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpRecordsActivity_.super.showView(v, gone);
            }

        }
        , 0);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpRecordsActivity_.super.refreshView();
            }

        }
        , 0);
    }

    @Override
    void parseMessages(final String servData) {
        // Posts parsing to the main thread, so the record list and page count change on the same
        // thread that draws the list.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpRecordsActivity_.super.parseMessages(servData);
            }

        }
        , 0);
    }

    @Override
    void parseRes(final String servData) {
        // Posts handling of the delete result to the main thread, where the toast and reload run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpRecordsActivity_.super.parseRes(servData);
            }

        }
        , 0);
    }

    @Override
    protected void loadData() {
        // Runs the base loadData off the main thread under the id that onDestroy cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HelpRecordsActivity_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    HelpRecordsActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any failure in the request is passed to the thread's default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void delFromSever(final long id) {
        // Runs the delete request in the background under its own id; the final id parameter is
        // captured by the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HelpRecordsActivity_delFromSever", 0, "") {


            @Override
            public void execute() {
                try {
                    HelpRecordsActivity_.super.delFromSever(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for opening the records screen; each setter returns the builder for chaining.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HelpRecordsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HelpRecordsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HelpRecordsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HelpRecordsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses how to start: the support fragment first, then the platform fragment, then
            // an Activity context, so the result goes back to whoever asked.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started without the request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public HelpRecordsActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public HelpRecordsActivity_.IntentBuilder_ helpObjectName(String helpObjectName) {
            return super.extra(HELP_OBJECT_NAME_EXTRA, helpObjectName);
        }

        public HelpRecordsActivity_.IntentBuilder_ partyHelpId(long partyHelpId) {
            // Example: partyHelpId(42) stores long 42 under "partyHelpId", and injectExtras_ then
            // sets the partyHelpId field to 42, which loadData sends to the server.
            return super.extra(PARTY_HELP_ID_EXTRA, partyHelpId);
        }

    }

}
