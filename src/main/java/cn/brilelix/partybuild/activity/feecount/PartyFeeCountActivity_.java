/*
 * Subclass that PartyFeeCountActivity_.intent(...) and openActivity target, and that turns the
 * base class's annotations into working behaviour. In onCreate it installs its own view-change
 * notifier, creates preferences and reads extras, then calls setContentView. Each setContentView
 * call fires onViewChanged, which looks up the views, attaches the click listeners and then calls
 * setToolbar and setViews. loadDictData and getCountResult are overridden to queue the base bodies
 * on BackgroundExecutor under the ids onDestroy cancels. The parse methods and base UI helpers are
 * reposted to the main thread, so background code can call them directly. A nested builder creates
 * and launches the intent from a context or either kind of fragment.
 */
package cn.brilelix.partybuild.activity.feecount;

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

public final class PartyFeeCountActivity_
        extends PartyFeeCountActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra key whose string value is copied into the inherited loginFlag field.
     */
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The notifier is swapped in before init_ so the listener registered there goes to this
     * instance's notifier, and the previous one is restored after super.onCreate. setContentView
     * runs last, so views are bound only after the base onCreate has finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_partyfee_count_layout);
    }

    /**
     * Lets onViewChanged look up views through the HasViews interface; it returns null for an id
     * missing from the current layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Preferences are assigned before super.onCreate runs, so the base class can already use
        // myPrefs there.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after the content is set, so any content change binds
     * the views again and calls setViews again.
     */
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
     * Entry points for building a launch intent; each of the three overloads keeps its source so
     * startForResult can start from the matching caller.
     */
    public static PartyFeeCountActivity_.IntentBuilder_ intent(Context context) {
        return new PartyFeeCountActivity_.IntentBuilder_(context);
    }

    public static PartyFeeCountActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PartyFeeCountActivity_.IntentBuilder_(supportFragment);
    }

    public static PartyFeeCountActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PartyFeeCountActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Toolbar, title and right-text fields are inherited from the base toolbar activity and
        // are bound here together with this screen's views.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        type = hasViews.internalFindViewById(R.id.type);
        salary = hasViews.internalFindViewById(R.id.salary);
        payMoney = hasViews.internalFindViewById(R.id.payMoney);
        countButton = hasViews.internalFindViewById(R.id.countButton);
        resetButton = hasViews.internalFindViewById(R.id.resetButton);
        layoutResult = hasViews.internalFindViewById(R.id.layoutResult);

        // Each listener is attached only if its view exists in the layout, so a missing id skips
        // its click handler instead of crashing.
        if (rightText != null) {
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PartyFeeCountActivity_.this.rightText();
                }
            });
        }

        if (countButton != null) {
            countButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PartyFeeCountActivity_.this.countButton();
                }
            });
        }

        if (resetButton != null) {
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PartyFeeCountActivity_.this.resetButton();
                }
            });
        }

        if (type != null) {
            type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PartyFeeCountActivity_.this.type();
                }
            });
        }

        // setToolbar runs before setViews, so the toolbar is set up before the title and right
        // text are applied, and all views are already assigned.
        setToolbar();
        setViews();
    }

    /**
     * A missing extra or key leaves loginFlag as it was, so a later intent without the key keeps
     * the earlier value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    /**
     * Reads the extras again when the activity receives a new intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }


    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyFeeCountActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }


    /**
     * Posted to the main thread, which is why loadDictData and getCountResult can call it straight
     * from their background tasks.
     */
    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyFeeCountActivity_.super.loadError();
            }
        }, 0);
    }

    @Override
    public void showView(final View view, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyFeeCountActivity_.super.showView(view, isShow);
            }
        }, 0);
    }

    /**
     * The result string is captured as final and the base parse runs later on the main thread, so
     * it can touch views safely.
     */
    @Override
    void parseMessages(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyFeeCountActivity_.super.parseMessages(result);
            }
        }, 0);
    }

    @Override
    void parseCountResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyFeeCountActivity_.super.parseCountResult(result);
            }
        }, 0);
    }

    /**
     * Each call queues a new task under this id, and the base body with its network call runs off
     * the main thread.
     */
    @Override
    void loadDictData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PartyFeeCountActivity_loadDictData", 0, "") {
            @Override
            public void execute() {
                try {
                    PartyFeeCountActivity_.super.loadDictData();
                } catch (Throwable e) {
                    // Any exception from the base body goes to the thread's default handler
                    // instead of being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getCountResult() {
        // Uses the same id as the getCountResult @Background annotation, which onDestroy cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PartyFeeCountActivity_getCountResult", 0, "") {
            @Override
            public void execute() {
                try {
                    PartyFeeCountActivity_.super.getCountResult();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent; which caller starts it depends on which constructor was used.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<PartyFeeCountActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PartyFeeCountActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PartyFeeCountActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PartyFeeCountActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence goes support fragment, then platform fragment, then Activity; for a plain
            // Context it uses startActivity, so no result comes back. The support-fragment path
            // passes no options bundle.
            if (fragmentSupport_ != null) {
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
         * Stores the value under the same key injectExtras_ reads.
         */
        public PartyFeeCountActivity_.IntentBuilder_ loginFlag(String extraKeyValue) {
            return super.extra("loginFlag", extraKeyValue);
        }
    }
}
