/*
 * Extends BlessingActivity with the wiring its AndroidAnnotations annotations ask for: injecting
 * the "loginFlag" and "id" extras, binding the views, attaching the commit click, and dispatching
 * work to threads. onCreate registers this instance for view-change callbacks and reads the extras
 * before the parent's onCreate, then sets the layout; that call triggers onViewChanged, which
 * binds the views and runs the setup methods. loadData and commit run on BackgroundExecutor. The
 * parse methods, refreshView, and the dialog and error helpers are sent to the main thread, so the
 * network calls and view updates in BlessingActivity each run on the thread they need.
 * IntentBuilder_ builds the Intent that opens this screen.
 */
package cn.brilelix.partybuild.ui.anniversary.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BlessingActivity_
        extends BlessingActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * These keys match the strings injectExtras_ reads.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String ID_EXTRA = "id";
    /**
     * This notifier belongs to the instance, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so that the registration in init_ is made on it, then
        // restores the previous one once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extras, including id, are read here, before the layout is set and before any load
        // starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier and therefore onViewChanged.
        setContentView(R.layout.layout_anniversary_bless);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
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
     * These entry points return a builder; callers chain extras on it and then start the activity.
     */
    public static BlessingActivity_.IntentBuilder_ intent(Context context) {
        return new BlessingActivity_.IntentBuilder_(context);
    }

    /**
     * Despite the parameter name, this overload takes a platform android.app.Fragment; the next
     * one takes the androidx fragment.
     */
    public static BlessingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new BlessingActivity_.IntentBuilder_(supportFragment);
    }

    public static BlessingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BlessingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        // These list views are declared by the base class and are bound before the fields of
        // BlessingActivity.
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        bless_header_edit = ((EditText) hasViews.internalFindViewById(R.id.bless_header_edit));
        count = ((TextView) hasViews.internalFindViewById(R.id.bless_header_count));
        head_image = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.layout_bless_image));
        name = ((TextView) hasViews.internalFindViewById(R.id.layout_bless_name));
        organ = ((TextView) hasViews.internalFindViewById(R.id.layout_bless_organ));
        date = ((TextView) hasViews.internalFindViewById(R.id.layout_bless_date));
        {
            // If the layout has no commit button, no click is wired. A click calls this class's
            // commit, so the send runs on a background thread.
            View view = hasViews.internalFindViewById(R.id.layout_anniversary_commit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BlessingActivity_.this.commit();
                    }
                });
            }
        }
        // The order is the toolbar, then the base class's setUpViews, then BlessingActivity's
        // setupViews. Because setupViews runs last, its layout manager and refresh flags are set
        // after the base class has run.
        setToolbar();
        setUpViews();
        setupViews();
    }

    /**
     * A key missing from the extras leaves its field unchanged; for id, the field starts at 0 when
     * never set.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("loginFlag")) {
                loginFlag = extras_.getString("loginFlag");
            }
            if (extras_.containsKey("id")) {
                id = extras_.getLong("id");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from the replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Handed to the main thread so that the background loadData and commit can call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BlessingActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        // Reaches the parent's loadError on the main thread through two nested posts.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        BlessingActivity_.super.loadError();
                    }
                }, 0);
            }
        }, 0);
    }

    @Override
    public void showView(final View v, final int isShow) {
        // Hands showView to the main thread so that background callers can use it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BlessingActivity_.super.showView(v, isShow);
            }
        }, 0);
    }

    @Override
    protected void refreshView() {
        // refreshView, parseMessages and parseCommitMessages are all handed to the main thread,
        // because loadData and commit call them from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BlessingActivity_.super.refreshView();
            }
        }, 0);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BlessingActivity_.super.parseMessages(servData);
            }
        }, 0);
    }

    @Override
    void parseCommitMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BlessingActivity_.super.parseCommitMessages(servData);
            }
        }, 0);
    }

    @Override
    protected void loadData() {
        // Runs the parent's loadData on the background executor. Any throwable is passed to the
        // default uncaught handler instead of vanishing on the pool thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BlessingActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void commit() {
        // commit is handled the same way: the network send leaves the main thread, and any failure
        // goes to the uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BlessingActivity_.super.commit();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<BlessingActivity_.IntentBuilder_>
    {

        /**
         * Only the matching constructor sets one of these, and startForResult checks them to
         * choose which component launches.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BlessingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BlessingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BlessingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            {
                // The launch order is support fragment, then platform fragment, then an Activity
                // context; a non-Activity context can only start the activity, without a result.
                if (fragmentSupport_!= null) {
                    fragmentSupport_.startActivityForResult(intent, requestCode);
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
            }
            // Returned so that the caller can follow up on the same context after the start.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under the "loginFlag" key and returns this builder for chaining.
         */
        public BlessingActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        /**
         * Stores the member id under the "id" key, which injectExtras_ reads back as a long.
         */
        public BlessingActivity_.IntentBuilder_ id(long id) {
            return super.extra(ID_EXTRA, id);
        }

    }
}
