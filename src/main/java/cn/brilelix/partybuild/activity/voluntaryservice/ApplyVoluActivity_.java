/*
 * Subclass that wires ApplyVoluActivity to its layout, clicks and threads. It binds the time and
 * result fields and attaches the service and submit buttons to their click methods. It sends
 * submitToServer to a background executor and posts parseMessages, showView, loadError and
 * dismissProgressDialog to the main thread. onCreate registers this instance as a view-change
 * listener before the base onCreate runs, and then setContentView triggers onViewChanged, which
 * binds views and calls setViews. A nested builder makes intents that start the screen from a
 * context or a fragment, with an optional loginFlag extra.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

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

public final class ApplyVoluActivity_
    extends ApplyVoluActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared by the builder's loginFlag setter and injectExtras_. Changing it on one side alone
     * would stop the flag from reaching the activity.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * Each setContentView overload fires this notifier, so replacing the layout binds the fields
     * and click listeners again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current while init_ registers the listener, and the
        // previous one is put back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, and through it setViews, once the base
        // onCreate has finished.
        setContentView(R.layout.activity_apply_volu);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Filled before the base onCreate, so that call can already use it.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static ApplyVoluActivity_.IntentBuilder_ intent(Context context) {
        return new ApplyVoluActivity_.IntentBuilder_(context);
    }

    public static ApplyVoluActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ApplyVoluActivity_.IntentBuilder_(fragment);
    }

    public static ApplyVoluActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ApplyVoluActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before setViews runs, because setViews and the click handlers use time
        // and result.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        time = hasViews.internalFindViewById(R.id.time);
        result = hasViews.internalFindViewById(R.id.result);
        // These buttons are not stored. Each gets a click listener only if the layout contains its
        // id.
        View view_service = hasViews.internalFindViewById(R.id.service);
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        if (view_service!= null) {
            view_service.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ApplyVoluActivity_.this.service();
                }

            });
        }
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ApplyVoluActivity_.this.submit();
                }

            });
        }
        // The toolbar is set up before setViews sets the bar title and reads the stored user.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // Only a present loginFlag key overwrites the field. Intents without extras, or without
        // that key, leave it unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps loginFlag in step with the intent after setIntent, not only at creation.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posting with a 0 delay lets background code call this, while the parent's version always
        // runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ApplyVoluActivity_.super.dismissProgressDialog();
            }

        }
        , 0L);
    }

    @Override
    protected void loadError() {
        // Lets submitToServer report an empty reply from its background thread, since the parent's
        // loadError then runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ApplyVoluActivity_.super.loadError();
            }

        }
        , 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ApplyVoluActivity_.super.showView(v, isShow);
            }

        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // The background submit hands its reply here, and the parent's parsing, with its toast and
        // finish, runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ApplyVoluActivity_.super.parseMessages(servData);
            }

        }
        , 0L);
    }

    @Override
    void submitToServer(final String volTime) {
        // Uses the same id that onDestroy cancels. Each click that passes validation adds a new
        // task under this id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ApplyVoluActivity_submitToServer", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApplyVoluActivity_.super.submitToServer(volTime);
                } catch (Throwable e) {
                    // Sends errors from the background submit to the thread's default handler so
                    // they are not lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ApplyVoluActivity_.IntentBuilder_>
    {

        /**
         * At most one of these fields is set, by the fragment constructors, and startForResult
         * uses it to choose who starts the screen.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ApplyVoluActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ApplyVoluActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ApplyVoluActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then the context.
            // Only the support path leaves out the options.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Without an Activity there is nowhere to deliver a result, so the screen
                        // is started with a plain startActivity.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Adds the flag under LOGIN_FLAG_EXTRA, where injectExtras_ looks for it.
         */
        public ApplyVoluActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

    }

}
