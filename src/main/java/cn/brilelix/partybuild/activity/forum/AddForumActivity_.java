/*
 * Subclass that wires AddForumActivity into AndroidAnnotations: it injects intent extras and
 * preferences, binds views once content is set, attaches the click and spinner listeners, and
 * moves selected inherited methods onto the UI thread or a background executor. Creation runs
 * init_, then the base onCreate, then setContentView, whose override notifies onViewChanged. That
 * callback binds every field and then calls setToolbar and setViews, so the spinner and text
 * fields exist before setForumPlates uses them. IntentBuilder_ builds the launching intent with
 * the forumPlatesJson and loginFlag extras and starts the screen from a context or either kind of
 * fragment.
 */
package cn.brilelix.partybuild.activity.forum;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.forum.ForumPlates;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Prefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddForumActivity_ extends AddForumActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are read by injectExtras_ and written by IntentBuilder_, so both sides stay in
     * step.
     */
    public static final String FORUM_PLATES_JSON_EXTRA = "forumPlatesJson";
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";

    /**
     * Per-instance notifier: init_ registers this activity with it, and each setContentView
     * override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the static registration in init_ attach to
        // it. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and myPrefs are in place before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, which binds the views and then calls
        // setViews.
        setContentView(R.layout.activity_add_forum);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: it returns null when the id is not in the layout, and a wrong T fails
        // only at the caller's assignment.
        return ((T) findViewById(id));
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

    public static AddForumActivity_.IntentBuilder_ intent(Context context) {
        return new AddForumActivity_.IntentBuilder_(context);
    }

    public static AddForumActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddForumActivity_.IntentBuilder_(fragment);
    }

    public static AddForumActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AddForumActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Toolbar, title, right text and photo list are inherited fields; they are bound here
        // before setToolbar and setViews read them.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = (TextView) hasViews.internalFindViewById(R.id.barTitle);
        rightText = (TextView) hasViews.internalFindViewById(R.id.rightText);
        photoRecy = ((RecyclerView) hasViews.internalFindViewById(R.id.photo_recy));
        type = ((Spinner) hasViews.internalFindViewById(R.id.type));
        subjerct = ((EditText) hasViews.internalFindViewById(R.id.subjerct));
        text = ((EditText) hasViews.internalFindViewById(R.id.text));
        // The click listener is attached only when the layout contains this id.
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        if (view_submit != null) {
            view_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddForumActivity_.this.submit();
                }
            });
        }
        if (type != null) {
            type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Nothing selected arrives as (false, null), which type() ignores, so the
                    // previous plateId is kept.
                    AddForumActivity_.this.type(false, null);
                }

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's getItem must return a ForumPlates, or this cast throws on
                    // selection.
                    AddForumActivity_.this.type(true, ((ForumPlates) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Order matters: setViews needs every field bound above, including the spinner that
        // setForumPlates fills.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // Only keys present in the bundle overwrite fields; a missing extra leaves the field
        // unchanged, which is null on first launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(FORUM_PLATES_JSON_EXTRA)) {
                forumPlatesJson = extras_.getString(FORUM_PLATES_JSON_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injecting keeps the extra fields in step with the new intent, but views are not bound
        // again and setViews does not rerun.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Runs the inherited body on the UI thread through UiThreadExecutor with zero delay, so
        // callers on worker threads can use it. loadError, showView, parseDelMessages and
        // parseHelpRecord follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddForumActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddForumActivity_.super.loadError();
            }
        }, 0);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddForumActivity_.super.showView(v, isShow);
            }
        }, 0);
    }

    @Override
    protected void parseDelMessages(final String servData, final PicItem msgIsDeleteStr) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddForumActivity_.super.parseDelMessages(servData, msgIsDeleteStr);
            }
        }, 0);
    }

    @Override
    void parseHelpRecord(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // This is the path by which the result of addOtherData reaches the UI thread
                // before the toast and finish.
                AddForumActivity_.super.parseHelpRecord(servData);
            }
        }, 0);
    }

    @Override
    protected void addPicToServer() {
        // Runs the inherited upload on BackgroundExecutor, and any Throwable is handed to the
        // default uncaught exception handler. addFormToServer and detFromServer follow the same
        // pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addPicToServer", 0, "") {
            @Override
            public void execute() {
                try {
                    AddForumActivity_.super.addPicToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void addFormToServer() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addFormToServer", 0, "") {
            @Override
            public void execute() {
                try {
                    AddForumActivity_.super.addFormToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void detFromServer(final PicItem picItem) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_detFromServer", 0, "") {
            @Override
            public void execute() {
                try {
                    AddForumActivity_.super.detFromServer(picItem);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder for the launching intent. The fragment constructors take the fragment's activity as
     * context and keep the fragment so it can receive the result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<AddForumActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddForumActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AddForumActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddForumActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch source in priority order: androidx fragment, platform fragment, then activity
            // context. Any other context falls back to startActivity, where requestCode is unused
            // and no result comes back.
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

        public AddForumActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return ((AddForumActivity_.IntentBuilder_) (super.extra(LOGIN_FLAG_EXTRA, loginFlag)));
        }

        /**
         * Expected to hold the JSON array that setForumPlates parses; without it, AddForumActivity
         * toasts an error and closes.
         */
        public AddForumActivity_.IntentBuilder_ forumPlatesJson(String forumPlatesJson) {
            return ((AddForumActivity_.IntentBuilder_) (super.extra(FORUM_PLATES_JSON_EXTRA, forumPlatesJson)));
        }
    }

}
