/*
 * Subclass that binds RecognizeInfoActivity's views and click handlers, runs its loadData on a
 * background executor and moves its UI calls onto the main thread. It also provides an intent
 * builder for starting the screen. onCreate installs its own view notifier, registers itself and
 * reads the extras. setContentView then fires onViewChanged, which looks up every view, attaches
 * the two click handlers and calls setToolbar and setViews. dismissProgressDialog, loadError,
 * showView and parseMessages are each posted to the UI thread, so loadData can call them from its
 * worker thread.
 */
package cn.brilelix.partybuild.admin.activity.center;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecognizeInfoActivity_
        extends RecognizeInfoActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra key that injectExtras_ reads and IntentBuilder_.loginFlag writes.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so the registration made in init_ lands on this
        // instance's notifier. It is put back after super.onCreate so other screens created later
        // do not pick it up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last: it triggers onViewChanged, so setViews runs after the base onCreate has
        // finished.
        setContentView(R.layout.activity_recognize_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A field whose declared type differs from the real view fails with
        // ClassCastException when it is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Preferences are created and extras injected before super.onCreate runs.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are bound again whichever layout form
        // is set.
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

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id. Only the two click targets are
        // null-checked, and the other fields are stored as they come.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        headPic = hasViews.internalFindViewById(R.id.head_pic);
        organName = hasViews.internalFindViewById(R.id.organ_name);
        contentRoot = hasViews.internalFindViewById(R.id.content_root);
        superiorBranchLy = hasViews.internalFindViewById(R.id.superior_branch_ly);
        superiorBranch = hasViews.internalFindViewById(R.id.superior_branch);
        fullName = hasViews.internalFindViewById(R.id.full_name);
        abbreviation = hasViews.internalFindViewById(R.id.abbreviation);
        category = hasViews.internalFindViewById(R.id.category);
        type = hasViews.internalFindViewById(R.id.type);
        recy = hasViews.internalFindViewById(R.id.recy);
        infomation = hasViews.internalFindViewById(R.id.infomation);
        income = hasViews.internalFindViewById(R.id.income);
        history = hasViews.internalFindViewById(R.id.history);
        culture = hasViews.internalFindViewById(R.id.culture);
        addInfo = hasViews.internalFindViewById(R.id.addInfo);
        View view_editInfo = hasViews.internalFindViewById(R.id.editInfo);
        if (addInfo != null) {
            addInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecognizeInfoActivity_.this.addInfo();
                }
            });
        }
        if (view_editInfo != null) {
            view_editInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecognizeInfoActivity_.this.editInfo();
                }
            });
        }
        // Called only after every field is assigned, because setViews uses organName, headPic and
        // recy.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        Intent intent = getIntent();
        Bundle extras_ = intent.getExtras();
        // loginFlag changes only when the key is present, and otherwise keeps its previous value.
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras, so a newly set intent's login flag replaces the old one.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted with zero delay. When called from the loadData worker, the parent's method runs
        // later on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecognizeInfoActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecognizeInfoActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int showView) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecognizeInfoActivity_.super.showView(v, showView);
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecognizeInfoActivity_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    void loadData() {
        // The task id matches the one cancelled in the parent's onDestroy, so closing the screen
        // stops a running fetch.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("RecognizeInfoActivity_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    RecognizeInfoActivity_.super.loadData();
                } catch (Throwable e) {
                    // Errors from the fetch are handed to the default uncaught handler rather than
                    // being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent for this screen from a Context, a platform Fragment or a support Fragment.
     * It remembers which fragment was used, so results are delivered to that fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecognizeInfoActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), RecognizeInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RecognizeInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    // A plain Context cannot receive results, so requestCode is ignored here.
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under LOGIN_FLAG_EXTRA, where injectExtras_ reads it on the started
         * screen.
         */
        public IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }
    }

}
