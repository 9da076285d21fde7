/*
 * Subclass that hooks OrganLifeActivity into AndroidAnnotations at run time. It reads intent
 * extras into fields, binds views and click handlers once the content view is set, and sends the
 * annotated methods to the right threads. onCreate injects extras, then setContentView triggers
 * onViewChanged, which finds the views, attaches the type and time click handlers and calls
 * setToolbar and setUpViews. loadData runs on BackgroundExecutor under the id that onDestroy
 * cancels, while parseMessages, refreshView, showView, loadError and dismissProgressDialog are
 * passed to the main thread. IntentBuilder_ builds the launching intent with the loginFlag and
 * _title extras.
 */
package cn.brilelix.partybuild.activity.organlife;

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

public final class OrganLifeActivity_ extends OrganLifeActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys equal the field names; injectExtras_ reads them and the IntentBuilder_ setters
     * write them.
     */
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    public static final String TITLE_EXTRA = "_title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in so the registration in init_ lands on it, and the
        // previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so prefs and extras are already in place.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView fires notifyViewChanged, so view binding and setUpViews happen here,
        // after super.onCreate.
        setContentView(R.layout.activity_organ_life);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant re-runs onViewChanged, so swapping the content view rebinds
        // views and runs setUpViews again.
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
        // A lookup gives null when the layout lacks that id; only type and time are null-checked
        // before listeners are attached.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        xrecycleview = hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = hasViews.internalFindViewById(R.id.buffer);
        noData = hasViews.internalFindViewById(R.id.noData);
        tvTopTitle = hasViews.internalFindViewById(R.id.top_title);
        tvType = hasViews.internalFindViewById(R.id.type);
        tvTime = hasViews.internalFindViewById(R.id.time);
        if (tvType != null) {
            tvType.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OrganLifeActivity_.this.type(view);
                }

            });
        }
        if (tvTime != null) {
            tvTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OrganLifeActivity_.this.time(view);
                }

            });
        }
        // setUpViews comes last because it writes to tvTopTitle and the other bound views.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // A missing bundle or key leaves the field at its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(OrganLifeActivity_.LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(OrganLifeActivity_.LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(OrganLifeActivity_.TITLE_EXTRA)) {
                _title = extras_.getString(OrganLifeActivity_.TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so values from the new intent replace the old ones.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrganLifeActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // loadData calls this from its worker thread, so the base handling is passed to the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        OrganLifeActivity_.super.loadError();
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
                OrganLifeActivity_.super.showView(view, isShow);
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrganLifeActivity_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // loadData calls this from the worker thread, so the body is moved to the main thread
        // before touching views and the list.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrganLifeActivity_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // The task id matches the one OrganLifeActivity.onDestroy passes to cancelAll.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("OrganLifeActivity_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    OrganLifeActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable from the load goes to the process's default uncaught-exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<OrganLifeActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrganLifeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OrganLifeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), OrganLifeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity can only start the activity plainly,
                        // so requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public OrganLifeActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra("loginFlag", loginFlag);
        }

        public OrganLifeActivity_.IntentBuilder_ _title(String _title) {
            return super.extra("_title", _title);
        }

    }

}
