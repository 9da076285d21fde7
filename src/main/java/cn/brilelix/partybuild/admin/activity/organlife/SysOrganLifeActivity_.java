/*
 * Subclass of SysOrganLifeActivity that connects it to the AndroidAnnotations runtime. It reads
 * the "_title" and "loginFlag" extras, binds views and listeners once the content view is set, and
 * moves the annotated methods onto the correct threads. During onCreate it installs its own
 * notifier so that init_ registers against it, then restores the previous notifier. setContentView
 * fires the notifier, which runs onViewChanged: that binds the fields and ends with setToolbar and
 * setUpViews. loadData and loadOrgansData go to BackgroundExecutor under the ids that onDestroy
 * cancels, while the parsers, refreshView, showView, loadError and dismissProgressDialog are
 * posted to the UI thread. IntentBuilder_ builds launch intents that carry both extras.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.Organ;
import cn.brilelix.partybuild.util.Prefs_;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SysOrganLifeActivity_ extends SysOrganLifeActivity implements HasViews, OnViewChangedListener {
    /**
     * Key under which IntentBuilder_._title stores the title and from which injectExtras_ reads it
     * back.
     */
    public static final String TITLE_EXTRA = "_title";
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced. Swapping in onViewChangedNotifier_
        // around init_ makes this activity listen to its own notifier, and restoring it afterwards
        // leaves any outer injection unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged and, through it, setUpViews, so views are bound
        // and the first loads start here, after super.onCreate.
        setContentView(R.layout.activity_sys_organ_life);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type fails only when the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView variants notify, so the views are rebound whichever one is
        // used.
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

    public static SysOrganLifeActivity_.IntentBuilder_ intent(Context context) {
        return new SysOrganLifeActivity_.IntentBuilder_(context);
    }

    public static SysOrganLifeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SysOrganLifeActivity_.IntentBuilder_(fragment);
    }

    public static SysOrganLifeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SysOrganLifeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id; an id missing from the layout leaves that field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        type = ((Spinner) hasViews.internalFindViewById(R.id.type));
        tvTopTitle = ((TextView) hasViews.internalFindViewById(R.id.top_title));
        {
            // The click handler is attached only when the layout contains a view with the id
            // select.
            View view = hasViews.internalFindViewById(R.id.select);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SysOrganLifeActivity_.this.select();
                    }
                });
            }
        }
        if (type != null) {
            type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                    // The adapter item at the chosen position is cast to Organ and passed on as
                    // the selected organization.
                    SysOrganLifeActivity_.this.type(true, ((Organ) (parent.getAdapter().getItem(position))));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Clearing the selection calls type with selected set to false and a null
                    // organ.
                    SysOrganLifeActivity_.this.type(false, null);
                }
            });
        }
        // The toolbar is set up before setUpViews runs, and setUpViews then applies the bar title.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // Only keys that are present are copied; absent keys leave the fields as they were.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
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
        super.setIntent(newIntent);
        // A replacement intent is read again, so its extras overwrite the matching fields.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posts the base call to the UI thread so that background tasks can call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SysOrganLifeActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The inner post means the base loadError runs on a later turn of the main thread
                // than a single post would.
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        SysOrganLifeActivity_.super.loadError();
                    }
                }, 0L);
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SysOrganLifeActivity_.super.showView(v, isShow);
            }
        }, 0);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SysOrganLifeActivity_.super.refreshView();
            }
        }, 0);
    }

    @Override
    void parseOrgansMessages(final String servData) {
        // The parsers are called from background loads; posting them keeps list changes and
        // adapter notifications on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SysOrganLifeActivity_.super.parseOrgansMessages(servData);
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SysOrganLifeActivity_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    void loadOrgansData() {
        // The task id matches the one that onDestroy cancels, so a pending or running organization
        // load stops with the activity.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SysOrganLifeActivity_loadOrgansData", 0L, "") {
            @Override
            public void execute() {
                try {
                    SysOrganLifeActivity_.super.loadOrgansData();
                } catch (Throwable e) {
                    // Errors are handed to the default uncaught-exception handler, so they surface
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SysOrganLifeActivity_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    SysOrganLifeActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fluent builder for intents that open this activity with the title and loginFlag extras.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<SysOrganLifeActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SysOrganLifeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, and the fragment is kept so that
            // startForResult can route the result back to it.
            super(fragment.getActivity(), SysOrganLifeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SysOrganLifeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an Activity
            // context.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode,lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started plainly and requestCode is unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores loginFlag under the key that injectExtras_ reads into the inherited loginFlag
         * field.
         */
        public SysOrganLifeActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public SysOrganLifeActivity_.IntentBuilder_ _title(String _title) {
            return super.extra(TITLE_EXTRA, _title);
        }
    }
}
