/*
 * Subclass of EcodeActivity that builds the preferences helper, reads the loginFlag extra and
 * inflates activity_ecode. Once the content view is set, it binds the toolbar, title and image
 * view, then calls setToolbar and setView. getECode is moved onto a background thread, and
 * getNewECode, dismissProgressDialog and loadError onto the main thread, so the fetch-then-display
 * chain started in setView crosses threads twice. IntentBuilder_ launches the screen from a
 * Context, a platform Fragment or an AndroidX Fragment.
 */
package cn.brilelix.partybuild.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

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

public final class EcodeActivity_ extends EcodeActivity implements HasViews, OnViewChangedListener {

    /**
     * Key shared with IntentBuilder_.loginFlag. A launch without it leaves loginFlag at whatever
     * the parent already holds.
     */
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier only for init_ and the parent's onCreate, then
        // restores the earlier one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so mSdv_eCode is bound before setView starts the fetch.
        setContentView(R.layout.activity_ecode);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every overload notifies after the view is set. Setting content again rebinds the views and
     * re-runs setView, which starts another fetch.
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

    public static EcodeActivity_.IntentBuilder_ intent(Context context) {
        return new EcodeActivity_.IntentBuilder_(context);
    }

    public static EcodeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EcodeActivity_.IntentBuilder_(fragment);
    }

    public static EcodeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new EcodeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        barTitle = (TextView) hasViews.internalFindViewById(R.id.barTitle);
        // getNewECode uses this view unchecked, so the layout must contain this id.
        mSdv_eCode = (SimpleDraweeView) hasViews.internalFindViewById(R.id.sdv_eCode);
        setToolbar();
        // setView calls setBarTitle, so the toolbar is set up first.
        setView();
    }

    /**
     * A missing bundle or key leaves loginFlag unchanged; a present key with a null value sets it
     * to null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps loginFlag in step with a replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Main-thread hop so that background callers can close the dialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EcodeActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EcodeActivity_.super.loadError();
            }
        }, 0);
    }

    @Override
    void getNewECode(final String versionInfo) {
        // Runs the parent's parse-and-display on the main thread, where the image view may be
        // touched. versionInfo is final so the runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EcodeActivity_.super.getNewECode(versionInfo);
            }
        }, 0);
    }

    @Override
    void getECode() {
        // The task id "getECode" matches the parent's @Background id. An exception from the
        // network call goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getECode", 0L, "") {
            @Override
            public void execute() {
                try {
                    EcodeActivity_.super.getECode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<EcodeActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EcodeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EcodeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EcodeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is AndroidX fragment, then platform fragment, then an Activity context;
            // otherwise a plain start is used, where requestCode has no effect.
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

        public EcodeActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            // Writes the extra under the same key that injectExtras_ reads.
            return super.extra("loginFlag", loginFlag);
        }

    }

}
