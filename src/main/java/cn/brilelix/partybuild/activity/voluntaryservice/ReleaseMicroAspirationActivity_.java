/*
 * Attaches ReleaseMicroAspirationActivity to the AndroidAnnotations runtime: it injects the
 * loginFlag extra, binds the form views and the submit click of
 * R.layout.activity_release_micro_aspiration, and sends submitToServer to BackgroundExecutor and
 * the UI methods to UiThreadExecutor. Creation runs in a fixed order. Extras and the view listener
 * are set up before super.onCreate, and setting the layout then triggers onViewChanged, which
 * binds the views and calls setToolbar and setViews. IntentBuilder_ lets callers start the screen
 * with the loginFlag extra.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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

public final class ReleaseMicroAspirationActivity_
    extends ReleaseMicroAspirationActivity
    implements HasViews, OnViewChangedListener
{

    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier for a while, so that init_ registers
        // this activity on it; the old notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged through notifyViewChanged, so the EditText fields and
        // the submit listener exist only after it.
        setContentView(R.layout.activity_release_micro_aspiration);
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

    /**
     * All three overloads notify after setting the content, so view binding keeps up with any
     * change of layout.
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

    public static ReleaseMicroAspirationActivity_.IntentBuilder_ intent(Context context) {
        return new ReleaseMicroAspirationActivity_.IntentBuilder_(context);
    }

    public static ReleaseMicroAspirationActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ReleaseMicroAspirationActivity_.IntentBuilder_(supportFragment);
    }

    public static ReleaseMicroAspirationActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ReleaseMicroAspirationActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        title = ((EditText) hasViews.internalFindViewById(R.id.title));
        content = ((EditText) hasViews.internalFindViewById(R.id.content));
        // The click listener is attached only if the layout has a view with id submit; without
        // one, submit cannot be triggered from the screen.
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReleaseMicroAspirationActivity_.this.submit();
                }
            });
        }
        // setViews runs after every view field has been assigned.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // Only loginFlag is read; a missing key or bundle leaves the field unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Each UI override queues the parent's method on the main thread with no delay, so
        // submitToServer can call loadError and parseMessages from its worker thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReleaseMicroAspirationActivity_.super.dismissProgressDialog();
            }
        }
        , 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReleaseMicroAspirationActivity_.super.loadError();
            }
        }
        , 0);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReleaseMicroAspirationActivity_.super.showView(v, isShow);
            }
        }
        , 0);
    }

    @Override
    void parseMessages(final String servData) {
        // Because parseMessages is queued, the finish call it may make also runs on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReleaseMicroAspirationActivity_.super.parseMessages(servData);
            }
        }
        , 0);
    }

    @Override
    void submitToServer(final String wishTitle, final String wishContent) {
        // The task id equals the one onDestroy cancels; wishTitle and wishContent are final so the
        // worker task can capture them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ReleaseMicroAspirationActivity_submitToServer", 0, "") {
            @Override
            public void execute() {
                try {
                    ReleaseMicroAspirationActivity_.super.submitToServer(wishTitle, wishContent);
                } catch (Throwable e) {
                    // A throwable goes to the default uncaught-exception handler instead of ending
                    // silently with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds an intent for this screen; loginFlag is its only typed extra setter.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ReleaseMicroAspirationActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReleaseMicroAspirationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReleaseMicroAspirationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ReleaseMicroAspirationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An androidx fragment is tried first (without lastOptions), then a platform fragment,
            // then an Activity context. A plain context falls back to startActivity and drops
            // requestCode.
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
            // The returned starter wraps the same context the intent was built with.
            return new PostActivityStarter(context);
        }

        public ReleaseMicroAspirationActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

    }

}
