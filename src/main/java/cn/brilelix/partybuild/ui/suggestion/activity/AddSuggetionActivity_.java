/*
 * Subclass of AddSuggetionActivity that carries out its annotations at runtime: it finds the
 * views, hooks up the submit click, reads the loginFlag extra and runs the annotated methods on
 * the right threads. onCreate registers this object with its own OnViewChangedNotifier. The later
 * setContentView call fires onViewChanged, which binds the fields and then calls setToolbar and
 * setViews. UI-thread methods are reposted through UiThreadExecutor, and submitToServer is queued
 * on BackgroundExecutor under the id that onDestroy cancels. IntentBuilder_ builds the Intent that
 * starts this class from a Context or from either kind of Fragment.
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

public final class AddSuggetionActivity_ extends AddSuggetionActivity implements HasViews, OnViewChangedListener {

    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that registerOnViewChangedListener inside init_ attaches
        // this activity to onViewChangedNotifier_. The previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and that call triggers notifyViewChanged. Views
        // are therefore bound only once the layout exists and the base onCreate has run.
        setContentView(R.layout.activity_add_suggestion);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read inside init_, before super.onCreate, so loginFlag is already set when
        // the base onCreate runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies the listener, so replacing the layout rebinds all
        // view fields and the click listener.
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

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is missing from the layout, so any of these
        // fields can be null. Submit only gets a listener when its view exists.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        title = ((EditText) hasViews.internalFindViewById(R.id.title));
        content = ((EditText) hasViews.internalFindViewById(R.id.content));
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        if (view_submit != null) {
            view_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddSuggetionActivity_.this.submit();
                }

            }
            );
        }
        // setViews runs last, after every field above is bound.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The field changes only when the key is present. Null extras or a missing key keep
            // its previous value.
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = ((String) extras_.getString(LOGIN_FLAG_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again keeps loginFlag in step when the activity's intent is replaced.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Each UI-thread override posts the base call through UiThreadExecutor with no delay.
        // Calls made from a background thread, such as loadError and parseMessages called from
        // submitToServer, therefore reach the base code on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddSuggetionActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddSuggetionActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int status) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddSuggetionActivity_.super.showView(v, status);
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddSuggetionActivity_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    void submitToServer(final String theme, final String suggestContent) {
        // The task id matches the one cancelled in onDestroy, and the zero delay starts the base
        // submitToServer on a background thread at once. The arguments are captured as finals for
        // the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("AddSuggetionActivity_submitToServer", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddSuggetionActivity_.super.submitToServer(theme, suggestContent);
                } catch (Throwable e) {
                    // Any Throwable from the send is handed to the default uncaught-exception
                    // handler rather than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }

        );
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddSuggetionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddSuggetionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddSuggetionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start order is a support Fragment first, then a platform Fragment, then an
            // Activity context, so the result goes back to whichever caller built this.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity can't receive a result, so the intent
                        // is started plainly and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ loginFlag(String loginFlag) {
            // Stores the value under the same loginFlag key that injectExtras_ reads.
            return ((IntentBuilder_) super.extra(LOGIN_FLAG_EXTRA, loginFlag));
        }

    }

}
