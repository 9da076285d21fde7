/*
 * Adds runtime wiring to MySuggestionActivity. On creation it builds the preferences object, reads
 * the loginFlag extra and inflates activity_my_suggestion. Once the content view is set, it binds
 * the toolbar, list, filter field and other views to the base class fields and routes clicks on
 * search, back and layoutSelect to base methods. Base methods that touch views are re-dispatched
 * to the UI thread, while loadData and delFromSever move onto a background executor, so loading
 * work and view updates run on different threads. The nested IntentBuilder_ builds the launching
 * Intent, stores loginFlag under the same key the activity reads, and starts the screen from a
 * context, a platform fragment or a support fragment.
 */
package cn.brilelix.partybuild.ui.suggestion.activity;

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

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MySuggestionActivity_
    extends MySuggestionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent extra key shared by IntentBuilder_.loginFlag and injectExtras_; changing it on only
     * one side breaks the handoff of the flag.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * Per-instance notifier: onCreate installs it as the current notifier so init_ registers this
     * activity with it, and each setContentView overload fires it to rebind the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The notifier is swapped in before init_ so registration lands on this
        // instance, and init_ runs before super.onCreate so the base class already sees myPrefs
        // and loginFlag. The previous notifier is restored before the layout is set, and
        // setContentView comes last to trigger onViewChanged, so views are bound only after the
        // base onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_my_suggestion);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface; the result is null when
        // the id is not in the current layout.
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
        // Notifying after the super call means the new hierarchy is in place when onViewChanged
        // runs; the other two overloads do the same, so any way of setting content rebinds the
        // fields.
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

    public static MySuggestionActivity_.IntentBuilder_ intent(Context context) {
        return new MySuggestionActivity_.IntentBuilder_(context);
    }

    public static MySuggestionActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MySuggestionActivity_.IntentBuilder_(fragment);
    }

    public static MySuggestionActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MySuggestionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These field lookups are not null-checked, so a layout lacking one of these ids leaves
        // that field null; only the three click targets below are guarded.
        toolbar = ((Toolbar) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.rightText));
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.noData));
        blank = hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.blank);
        filterEdit = ((EditText) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.filter_edit));
        View view_search = hasViews.internalFindViewById(R.id.search);
        View view_back = hasViews.internalFindViewById(R.id.back);
        View view_layoutSelect = hasViews.internalFindViewById(R.id.layoutSelect);
        // Each click target is optional: if its id is missing from the layout, the listener is
        // simply not attached.
        if (view_search!= null) {
            view_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MySuggestionActivity_.this.search();
                }
            });
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MySuggestionActivity_.this.back();
                }
            });
        }
        if (view_layoutSelect!= null) {
            view_layoutSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MySuggestionActivity_.this.layoutSelect(view);
                }
            });
        }
        // setToolbar and setUpViews run last so they can rely on every field above already being
        // assigned.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // Copies only keys that are present: an Intent without loginFlag leaves the field at its
        // previous value, and a null extras bundle skips everything.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so loginFlag follows the Intent passed here; nothing else is refreshed.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Runs the base method on the UI thread with no delay, so callers on any thread end up
        // touching the dialog on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MySuggestionActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        MySuggestionActivity_.super.loadError();
                    }
                }, 0);
            }
        }, 0);
    }

    @Override
    public void showView(final View v, final int isShow) {
        // v and isShow are captured as finals for the deferred run, and the visibility change
        // happens on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MySuggestionActivity_.super.showView(v, isShow);
            }
        }, 0);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MySuggestionActivity_.super.refreshView();
            }
        }, 0);
    }

    @Override
    void parseMessages(final String servData) {
        // The server string is handed to the base parser on the UI thread, so the parser may
        // update views directly; parseRes below follows the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MySuggestionActivity_.super.parseMessages(servData);
            }
        }, 0);
    }

    @Override
    void parseRes(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MySuggestionActivity_.super.parseRes(servData);
            }
        }, 0);
    }

    @Override
    protected void loadData() {
        // Base loadData runs on BackgroundExecutor under a fixed task id with no delay. Any
        // Throwable is passed to the default uncaught-exception handler instead of being lost in
        // the pool thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MySuggestionActivity_loadData", 0, "") {
            @Override
            public void execute() {
                try {
                    MySuggestionActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void delFromSever(final long id) {
        // Deletion uses the same pattern: the id is captured for the background run, and failures
        // go to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MySuggestionActivity_delFromSever", 0, "") {
            @Override
            public void execute() {
                try {
                    MySuggestionActivity_.super.delFromSever(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MySuggestionActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by whichever constructor was used; startForResult checks
         * them to decide which component launches the activity.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MySuggestionActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's hosting activity serves as the Context for building the Intent.
            super(fragment.getActivity(), MySuggestionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MySuggestionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch source is chosen in order: a support fragment (its call takes no options
            // bundle, so lastOptions is dropped), then a platform fragment, then an Activity
            // context via ActivityCompat. Otherwise it falls back to a plain startActivity, where
            // requestCode is ignored and no result comes back.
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
            return new PostActivityStarter(context);
        }

        public MySuggestionActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            // Stores the flag under LOGIN_FLAG_EXTRA, the key injectExtras_ reads, and returns the
            // builder for chaining.
            return super.extra(MySuggestionActivity_.LOGIN_FLAG_EXTRA, loginFlag);
        }

    }

}
