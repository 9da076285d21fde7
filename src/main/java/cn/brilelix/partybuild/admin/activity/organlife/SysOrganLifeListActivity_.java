/*
 * Subclass of SysOrganLifeListActivity that does the injection its base class relies on. During
 * onCreate it reads the intent extras and builds the preferences helper. Once the layout is set,
 * it looks up views, attaches click and editor-action listeners, and calls setToolbar and then
 * setUpViews. Base methods that touch the UI are reposted to the UI thread, while loadData runs on
 * a background executor, so results loaded in the background come back to the UI. The nested
 * IntentBuilder_ writes the same extra keys that injectExtras_ reads back.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class SysOrganLifeListActivity_
    extends SysOrganLifeListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * IntentBuilder_ writes these keys and injectExtras_ reads them. If one string changes without
     * the other, the value is silently lost on arrival.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String TITLE_EXTRA = "_title";
    /**
     * Installed as the current notifier only while onCreate runs, so the
     * registerOnViewChangedListener call in init_ attaches this activity to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SysOrganLifeListActivity_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap both init_ and super.onCreate, because registration goes to whichever
        // notifier is current. Restoring the previous notifier afterwards keeps other objects from
        // registering on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView overloads below each fire onViewChanged. View fields are therefore
        // bound, and setUpViews runs, only from this call onward and not earlier in onCreate.
        setContentView(R.layout.activity_sys_organ_life_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Called by onViewChanged through HasViews. It returns null for ids absent from the
        // current layout, which is why each listener attachment below is guarded.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate, so loginFlag and _title already hold their
        // intent values while the base class runs its own onCreate.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the content view exists means the id lookups in onViewChanged can
        // find views.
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
     * Launch entry point. For example, intent(ctx).loginFlag(f)._title(t) followed by a start
     * method puts both strings into the extras that injectExtras_ later reads.
     */
    public static SysOrganLifeListActivity_.IntentBuilder_ intent(Context context) {
        return new SysOrganLifeListActivity_.IntentBuilder_(context);
    }

    public static SysOrganLifeListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SysOrganLifeListActivity_.IntentBuilder_(supportFragment);
    }

    public static SysOrganLifeListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SysOrganLifeListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups run against the layout just set; any field whose id is missing from it ends up
        // null.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        barTitle = (TextView) hasViews.internalFindViewById(R.id.barTitle);
        rightText = (TextView) hasViews.internalFindViewById(R.id.rightText);
        xrecycleview = (XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = (LinearLayout) hasViews.internalFindViewById(R.id.buffer);
        noData = (TextView) hasViews.internalFindViewById(R.id.noData);
        tvTopTitle = (TextView) hasViews.internalFindViewById(R.id.top_title);
        tvType = (TextView) hasViews.internalFindViewById(R.id.type);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.time);
        blank = hasViews.internalFindViewById(R.id.blank);
        mClearEditText = (EditText) hasViews.internalFindViewById(R.id.filter_edit);
        // These three views are not kept in fields; they are looked up only so click listeners can
        // be attached.
        View view_lifemeeting = hasViews.internalFindViewById(R.id.add);
        View view_lifeall = hasViews.internalFindViewById(R.id.selector);
        View view_lifesearch = hasViews.internalFindViewById(R.id.search);
        if (tvType != null) {
            tvType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysOrganLifeListActivity_.this.type(view);
                }

            }
            );
        }
        if (view_lifemeeting != null) {
            view_lifemeeting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysOrganLifeListActivity_.this.add(view);
                }

            }
            );
        }
        if (tvTime != null) {
            tvTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysOrganLifeListActivity_.this.time(view);
                }

            }
            );
        }
        if (view_lifeall!= null) {
            view_lifeall.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // selector and search take no arguments, so the clicked view is not passed on,
                    // unlike type, add and time.
                    SysOrganLifeListActivity_.this.selector();
                }

            }
            );
        }
        if (view_lifesearch != null) {
            view_lifesearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysOrganLifeListActivity_.this.search();
                }

            }
            );
        }
        if (mClearEditText != null) {
            mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    SysOrganLifeListActivity_.this.onEditorActionsOnHelloTextView(textView, actionId, keyEvent);
                    // Returning true marks every editor action as consumed, whatever the base
                    // handler does with it.
                    return true;
                }

            }
            );
        }
        // Toolbar and view setup run last, so they can rely on every field above being assigned.
        setToolbar();
        setUpViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated before delegating, and the base implementation's return value
        // decides the result.
        getMenuInflater().inflate(R.menu.organ_life_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the meeting item is handled here, and its boolean comes from meeting(); every other
        // item falls through to the base class.
        if (item.getItemId() == R.id.meeting) {
            return meeting();
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // A null bundle skips injection. A key missing from the bundle leaves the field's current
        // value untouched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                _title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras whenever the intent is replaced, so loginFlag and _title follow the
        // latest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Methods that touch views are wrapped in zero-delay UiThreadExecutor tasks, so the
        // background loadData path can call them without touching views off the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysOrganLifeListActivity_.super.dismissProgressDialog();
            }

        }, 0L);
    }

    @Override
    protected void loadError() {
        // The base error handling is run from a task posted through UiThreadExecutor.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        SysOrganLifeListActivity_.super.loadError();
                    }

                }, 0L);
            }

        }, 0L);
    }

    @Override
    public void showView(final View view, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysOrganLifeListActivity_.super.showView(view, isShow);
            }

        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysOrganLifeListActivity_.super.refreshView();
            }

        }, 0L);
    }

    @Override
    void parseMessages(final String servData, final int restart) {
        // parseMessages gets servData and restart from the background load and applies them on the
        // UI thread. The parameters are final so the runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysOrganLifeListActivity_.super.parseMessages(servData, restart);
            }

        }, 0L);
    }

    @Override
    protected void loadData() {
        // The task id names this work in BackgroundExecutor, so a cancelAll with the same id can
        // target it. The base loadData runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SysOrganLifeListActivity_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    SysOrganLifeListActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any Throwable from the base load is passed to the thread's default
                    // uncaught-exception handler instead of ending quietly inside the executor
                    // task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Holds one launch source: a Context, a framework Fragment or an androidx Fragment.
     * startForResult checks the androidx fragment first, then the framework fragment, then the
     * context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SysOrganLifeListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SysOrganLifeListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder context, so the fragment must
            // already be attached when the builder is made.
            super(fragment.getActivity(), SysOrganLifeListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SysOrganLifeListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot take a result, so requestCode is dropped and a
                    // plain start is used.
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
         * Each setter stores a string extra under the key injectExtras_ reads and returns the
         * builder so calls can be chained.
         */
        public SysOrganLifeListActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public SysOrganLifeListActivity_.IntentBuilder_ _title(String _title) {
            return super.extra(TITLE_EXTRA, _title);
        }

    }

}
