/*
 * Lets HelpActivity be opened with typed extras and have its views ready before setup runs. On
 * creation it creates the preference helper, copies any present intent extras into the inherited
 * fields, and registers itself for view-change callbacks. Setting the layout then finds the
 * toolbar, title, tab and pager views and runs setToolbar and setUpViews. loadData runs on a
 * background task; progress, error, visibility and refresh calls are posted to the main thread.
 * The nested IntentBuilder_ puts the extras under the same keys that the injection step reads
 * back.
 */
package cn.brilelix.partybuild.ui.help.activity;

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

public final class HelpActivity_
    extends HelpActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent extra keys; each builder setter writes under one of these keys, and injectExtras_
     * reads the value back under the same key.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String TITLE_EXTRA = "_title";
    public final static String QUERY_TYPE_EXTRA = "_queryType";
    public final static String UNIT_ID_EXTRA = "_unitId";
    public final static String CK_USER_ID_EXTRA = "_ckUserId";
    public final static String DEPT_ID_EXTRA = "_deptId";
    /**
     * Per-instance notifier; setContentView fires it, and onViewChanged then binds views and runs
     * setup.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one, so the registration in init_ and any made during
        // super.onCreate attach to this activity rather than to an unrelated one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the preferences and extras fields are already filled
        // while the base class creates itself.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier, so registrations made later elsewhere do not land on
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires the notifier, which is what binds the view fields and
        // calls setToolbar and setUpViews.
        setContentView(R.layout.activity_tab_layout);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a layout view of another class fails with
        // ClassCastException at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        // Attaches to whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so setting the layout again re-binds the fields
        // and runs both setup methods again.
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

    /**
     * Entry points for starting this activity; the Fragment overloads use the fragment's activity
     * as the context and remember the fragment for starting a result request.
     */
    public static HelpActivity_.IntentBuilder_ intent(Context context) {
        return new HelpActivity_.IntentBuilder_(context);
    }

    public static HelpActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HelpActivity_.IntentBuilder_(fragment);
    }

    public static HelpActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new HelpActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        // Bound as a plain View because its code only needs it as a generic view.
        segmentation = hasViews.internalFindViewById(R.id.segmentation);
        // Runs only after every field above is assigned, so setToolbar and setUpViews can use the
        // bound views.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, every field keeps its current value.
        if (extras_!= null) {
            // Each field is overwritten only when its key is present, so a missing key leaves the
            // field's default or earlier value in place.
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                _title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(QUERY_TYPE_EXTRA)) {
                _queryType = extras_.getString(QUERY_TYPE_EXTRA);
            }
            if (extras_.containsKey(UNIT_ID_EXTRA)) {
                _unitId = extras_.getLong(UNIT_ID_EXTRA);
            }
            if (extras_.containsKey(CK_USER_ID_EXTRA)) {
                _ckUserId = extras_.getLong(CK_USER_ID_EXTRA);
            }
            if (extras_.containsKey(DEPT_ID_EXTRA)) {
                _deptId = extras_.getLong(DEPT_ID_EXTRA);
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
        // Posts the base call to the main thread, so background code such as loadData can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.dismissProgressDialog();
            }

        }
        , 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.loadError();
            }

        }
        , 0);
    }

    @Override
    public void showView(final View v, final int gone) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.showView(v, gone);
            }

        }
        , 0);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.refreshView();
            }

        }
        , 0);
    }

    @Override
    void loadData() {
        // Runs the base loadData off the main thread under this task id, which a caller can use to
        // cancel it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HelpActivity_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    HelpActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any failure in the request is passed to the thread's default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder; each setter returns the builder so extras can be chained before the activity
     * is started.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HelpActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HelpActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context for building the intent.
            super(fragment.getActivity(), HelpActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HelpActivity_.class);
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

        public HelpActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public HelpActivity_.IntentBuilder_ _title(String _title) {
            return super.extra(TITLE_EXTRA, _title);
        }

        public HelpActivity_.IntentBuilder_ _queryType(String _queryType) {
            return super.extra(QUERY_TYPE_EXTRA, _queryType);
        }

        public HelpActivity_.IntentBuilder_ _unitId(long _unitId) {
            // Example: _unitId(5) stores long 5 under "_unitId", and injectExtras_ then sets the
            // _unitId field to 5 through getLong.
            return super.extra(UNIT_ID_EXTRA, _unitId);
        }

        public HelpActivity_.IntentBuilder_ _ckUserId(long _ckUserId) {
            return super.extra(CK_USER_ID_EXTRA, _ckUserId);
        }

        public HelpActivity_.IntentBuilder_ _deptId(long _deptId) {
            return super.extra(DEPT_ID_EXTRA, _deptId);
        }

    }

}
