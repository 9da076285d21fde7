/*
 * Does the view injection, extra injection and thread switching for PromiseListActivity. onCreate
 * reads intent extras into fields, runs the base onCreate and then sets the layout. Setting
 * content fires onViewChanged, which looks up the views, attaches the back, checkState and
 * completeState click handlers, and calls setToolbar and setUpViews. loadData is moved onto the
 * background executor under the id that onDestroy cancels. parseMessages, refreshView, showView,
 * loadError and dismissProgressDialog are posted to the main thread. IntentBuilder_ starts the
 * screen with extras under the same keys that injectExtras_ reads.
 */
package cn.brilelix.partybuild.ui.promise.activity;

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

public final class PromiseListActivity_ extends PromiseListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys that injectExtras_ looks up. The builder setters write the same strings as literals, so
     * both sides must stay in step.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String ID_EXTRA = "id";
    public final static String TYPE_EXTRA = "type";
    /**
     * Notifier owned by this activity. It holds the listener registered in init_ and fires it
     * whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registration in init_ lands on
        // it. The previous notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the base onCreate, so id and type are already set when base
        // code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after PromiseListActivity.onCreate has loaded the user. This
        // call fires onViewChanged.
        setContentView(cn.brilelix.partybuild.R.layout.activity_promise_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Casts to whatever type the caller expects, without a check. Returns null when the id is
        // not in the layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // The preferences wrapper is assigned before the base onCreate, so it exists for base
        // code.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies after the content is set, so the view fields are
        // rebound and setUpViews runs again on each content change.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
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

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups fill fields declared in the base classes. Any of them is null if the
        // layout lacks that id.
        toolbar = hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.toolbar);
        barTitle = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.rightText));
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.noData));
        blank = hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.blank);
        View view_back = hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.back);
        View view_checkState = hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.checkState);
        View view_completeState = hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.completeState);
        // A click handler is attached only when its view exists. Each handler forwards the tapped
        // view to the matching method.
        if (view_back!= null) {
            view_back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PromiseListActivity_.this.back();
                    }
                }
            );
        }
        if (view_checkState!= null) {
            view_checkState.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PromiseListActivity_.this.checkState(view);
                    }
                }
            );
        }
        if (view_completeState!= null) {
            view_completeState.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PromiseListActivity_.this.completeState(view);
                    }
                }
            );
        }
        // setUpViews must follow the lookups because PromiseListActivity.setUpViews uses
        // xrecycleview.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite fields, so an absent "id" leaves id at 0.
        android.os.Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(ID_EXTRA)) {
                id = extras_.getLong(ID_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects extras, so a replacement intent updates id, type and loginFlag.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // With an empty id and a 0 delay, the base method is posted to the main thread's queue
        // instead of running in place.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PromiseListActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // loadData calls this from the background thread. The posts move the base loadError onto
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        PromiseListActivity_.super.loadError();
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
                PromiseListActivity_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PromiseListActivity_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Captures servData and posts the parse to the main thread, so mList changes only there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PromiseListActivity_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // Runs the base loadData on the background executor under the id that onDestroy cancels,
        // with no delay and an empty serial key.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PromiseListActivity_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    PromiseListActivity_.super.loadData();
                } catch (final Throwable e) {
                    // Any throwable from the load is passed to the default uncaught exception
                    // handler instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fluent launcher that records whether it was made from a Context, a platform Fragment or a
     * support Fragment, so startForResult can start the screen from that component.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PromiseListActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PromiseListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), PromiseListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PromiseListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an Activity
            // context. Any other Context can only start the activity, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
         * Each setter stores an extra under the key injectExtras_ reads and returns this builder
         * for chaining.
         */
        public PromiseListActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return ((PromiseListActivity_.IntentBuilder_) super.extra("loginFlag", loginFlag));
        }

        public PromiseListActivity_.IntentBuilder_ id(long id) {
            return ((PromiseListActivity_.IntentBuilder_) super.extra("id", id));
        }

        /**
         * Replaces the inherited type method, so type(...) here stores the "type" extra that
         * injectExtras_ reads.
         */
        @Override
        public PromiseListActivity_.IntentBuilder_ type(String type) {
            return ((PromiseListActivity_.IntentBuilder_) super.extra("type", type));
        }

    }

}
