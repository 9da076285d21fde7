/*
 * Subclass that carries out the annotations of FinishWishActivity. onCreate creates the
 * preferences, registers for view changes and injects the loginFlag and wishId extras before the
 * superclass runs. setContentView then fires onViewChanged, which binds the views, attaches the
 * submit click handler and calls setToolbar and setViews. loadError, showView,
 * dismissProgressDialog and parseMessages are posted to the main thread, and submitToServer runs
 * on BackgroundExecutor under an id that onDestroy cancels. IntentBuilder_ builds the launching
 * intent, including the wish id.
 */
package cn.brilelix.partybuild.activity.voluntaryservice.wish;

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

public final class FinishWishActivity_
    extends FinishWishActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String WISH_ID_EXTRA = "wishId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so init_ registers this activity with its own notifier; the earlier notifier
        // is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below, which runs setViews and with it the
        // Realm user lookup.
        setContentView(R.layout.activity_finish_wish);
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
        // Each overload notifies, so setting the layout again rebinds the views and reruns
        // setViews.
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

    public static FinishWishActivity_.IntentBuilder_ intent(Context context) {
        return new FinishWishActivity_.IntentBuilder_(context);
    }

    /**
     * Takes the platform android.app.Fragment; the overload below takes the androidx one.
     */
    public static FinishWishActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new FinishWishActivity_.IntentBuilder_(supportFragment);
    }

    public static FinishWishActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new FinishWishActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        content = ((EditText) hasViews.internalFindViewById(R.id.content));
        // The click handler is attached only if the layout has a submit view; without it submit is
        // never called.
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Calls through this subclass, so the submitToServer call inside submit
                    // reaches the background-dispatching override.
                    FinishWishActivity_.this.submit();
                }
            }
            );
        }
        // setToolbar runs first so setViews can set the bar title.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // Each key is read only when present, so wishId keeps its current value (0 on a fresh
        // instance) if the caller left it out.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = ((String) extras_.getString(LOGIN_FLAG_EXTRA));
            }
            if (extras_.containsKey(WISH_ID_EXTRA)) {
                wishId = extras_.getLong(WISH_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Injects the extras again so a new intent's wishId replaces the stored one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FinishWishActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // submitToServer calls this from a background thread, so it is posted to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FinishWishActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View view, final int op) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FinishWishActivity_.super.showView(view, op);
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String result) {
        // Posted to the main thread because the reply arrives on the background thread, and
        // parseMessages shows toasts and calls finish.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FinishWishActivity_.super.parseMessages(result);
            }
        }, 0L);
    }

    @Override
    void submitToServer(final String finishContent) {
        // The id matches the cancelAll call in onDestroy; the text is captured as a final
        // parameter for the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("FinishWishActivity_submitToServer", 0L, "") {


            @Override
            public void execute() {
                try {
                    FinishWishActivity_.super.submitToServer(finishContent);
                } catch (Throwable e) {
                    // Errors are passed to the default uncaught-exception handler rather than lost
                    // on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FinishWishActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FinishWishActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FinishWishActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FinishWishActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launcher order is androidx fragment, platform fragment, Activity context, then plain
         * context, where no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public FinishWishActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public FinishWishActivity_.IntentBuilder_ wishId(long wishId) {
            // Stores the id under WISH_ID_EXTRA as a long, which injectExtras_ reads back with
            // getLong.
            return super.extra(WISH_ID_EXTRA, wishId);
        }

    }

}
