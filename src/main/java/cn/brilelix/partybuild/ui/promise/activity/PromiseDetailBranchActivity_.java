/*
 * Links the annotated screen to Android and to AndroidAnnotations' executors. onCreate reads the
 * intent extras, calls the parent's onCreate, then sets the layout; that fires onViewChanged,
 * which binds the toolbar and list views and calls setToolbar and setViews. The overrides of
 * dismissProgressDialog, loadError, showView and parseMessages run the parent's code through
 * UiThreadExecutor, and loadData runs it through BackgroundExecutor under the id the parent
 * cancels. IntentBuilder_ builds the intent that starts this screen with id, type and loginFlag
 * extras.
 */
package cn.brilelix.partybuild.ui.promise.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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

public final class PromiseDetailBranchActivity_
    extends PromiseDetailBranchActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Extra keys written by IntentBuilder_; injectExtras_ reads the same names.
     */
    public static final String ID_EXTRA = "id";
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    public static final String TYPE_EXTRA = "type";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_ registers this object on it, then puts
        // the earlier notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so user is loaded before the view callback reaches setViews
        // and the first load.
        setContentView(R.layout.activity_promise_branch_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate, so type and id are already set when the
        // parent's code runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so each layout change binds the views again and
        // calls setToolbar and setViews again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        expandListView = ((ExpandableListView) hasViews.internalFindViewById(R.id.expandListView));
        setToolbar();
        setViews();
    }

    /**
     * Only keys that are present overwrite a field; without an id extra, id keeps its value, which
     * is 0 on a new screen.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("loginFlag")) {
                loginFlag = ((String) extras_.getString("loginFlag"));
            }
            if (extras_.containsKey("type")) {
                type = ((String) extras_.getString("type"));
            }
            if (extras_.containsKey("id")) {
                id = ((long) extras_.getLong("id"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent re-reads the extras but starts no load; the next onResume loads with
        // the new id and type.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Goes through UiThreadExecutor so that loadData can call it from its background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromiseDetailBranchActivity_.super.dismissProgressDialog();
            }

        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromiseDetailBranchActivity_.super.loadError();
            }

        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromiseDetailBranchActivity_.super.showView(v, isShow);
            }

        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // The parse and every view update in it reach the parent on the main thread, whatever
        // thread loadData returns on.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromiseDetailBranchActivity_.super.parseMessages(servData);
            }

        }, 0L);
    }

    @Override
    protected void loadData() {
        // Queued under the same id that onDestroy cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PromiseDetailBranchActivity_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    PromiseDetailBranchActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any failure in the parent's load goes to the default uncaught-exception
                    // handler instead of staying inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Fluent builder for the launch intent; the extras added here are the ones injectExtras_ reads
     * back.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, PromiseDetailBranchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PromiseDetailBranchActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PromiseDetailBranchActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in order: support fragment, then platform fragment, then an
            // Activity context. Any other context starts the screen without a result, because
            // plain startActivity takes no request code.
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

        public IntentBuilder_ loginFlag(String loginFlag) {
            return ((IntentBuilder_) super.extra("loginFlag", loginFlag));
        }

        @Override
        public IntentBuilder_ type(String type) {
            return ((IntentBuilder_) super.extra("type", type));
        }

        /**
         * Stored as a long extra, matching the getLong read in injectExtras_.
         */
        public IntentBuilder_ id(long id) {
            return ((IntentBuilder_) super.extra("id", id));
        }

    }

}
