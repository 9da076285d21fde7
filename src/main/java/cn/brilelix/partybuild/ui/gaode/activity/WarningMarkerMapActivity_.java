/*
 * Wires up WarningMarkerMapActivity at run time. onCreate injects the intent extras and registers
 * for view changes. setContentView then binds the views and calls setToolbar and setView, which
 * starts the load. Overrides of showView, handleData, dismissProgressDialog and loadError move
 * those calls onto the main thread, and loadData moves its call onto a background executor.
 * IntentBuilder_ builds the launching intent with typed extras and starts it from a Context, a
 * platform Fragment or a support Fragment.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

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

import com.amap.api.maps.MapView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WarningMarkerMapActivity_ extends WarningMarkerMapActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys for the intent extras. The builder writes them and injectExtras_ reads them, so the two
     * must stay in step.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String IS_WARN_EXTRA = "isWarn";
    public final static String LABEL_NAME_EXTRA = "labelName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ and super.onCreate run, so listener
        // registrations during that time land here. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This triggers onViewChanged and so setView and loadData. The screen's loading therefore
        // starts from this line, after super.onCreate.
        setContentView(R.layout.activity_map2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate, so labelName and isWarn are already set when
        // setView reads them.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listener. Calling any of them again re-binds
        // the views and runs setView and loadData again.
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

    public static WarningMarkerMapActivity_.IntentBuilder_ intent(Context context) {
        return new WarningMarkerMapActivity_.IntentBuilder_(context);
    }

    public static WarningMarkerMapActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WarningMarkerMapActivity_.IntentBuilder_(fragment);
    }

    public static WarningMarkerMapActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WarningMarkerMapActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound first, then setToolbar and setView run, so both see the bound fields. A
        // lookup returns null if the layout lacks that id.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
        botContent = hasViews.internalFindViewById(R.id.bot_content);
        searchRecy = ((XRecyclerView) hasViews.internalFindViewById(R.id.searchRecy));
        root = hasViews.internalFindViewById(R.id.root);
        setToolbar();
        setView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present overwrite a field. Missing keys leave the field at its
            // default or earlier value, for example isWarn 0 or labelName null.
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(IS_WARN_EXTRA)) {
                isWarn = extras_.getInt(IS_WARN_EXTRA);
            }
            if (extras_.containsKey(LABEL_NAME_EXTRA)) {
                labelName = extras_.getString(LABEL_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extras but does not run setView again.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Each of these overrides hands the parent call to UiThreadExecutor with zero delay, so it
        // runs on the main thread whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WarningMarkerMapActivity_.super.dismissProgressDialog();
            }

        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WarningMarkerMapActivity_.super.loadError();
            }

        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WarningMarkerMapActivity_.super.showView(v, isShow);
            }

        }, 0L);
    }

    @Override
    void handleData(final String servData) {
        // loadData calls this from the background thread, and this moves the parsing and marker
        // drawing onto the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WarningMarkerMapActivity_.super.handleData(servData);
            }

        }, 0L);
    }

    @Override
    void loadData() {
        // The task is registered under the id that onDestroy cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("WarningMarkerMapActivity_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    WarningMarkerMapActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any Throwable from the load is passed to the default uncaught-exception
                    // handler instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WarningMarkerMapActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WarningMarkerMapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context. The fragment is kept so that a
            // result-returning start can go through it.
            super(fragment.getActivity(), WarningMarkerMapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WarningMarkerMapActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then an Activity context.
            // A context that is not an Activity gets a plain startActivity, with requestCode
            // unused.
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

        public WarningMarkerMapActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        /**
         * Each setter stores its value under the matching key constant and returns the builder for
         * chaining.
         */
        public WarningMarkerMapActivity_.IntentBuilder_ isWarn(int isWarn) {
            return super.extra(IS_WARN_EXTRA, isWarn);
        }

        public WarningMarkerMapActivity_.IntentBuilder_ labelName(String labelName) {
            return super.extra(LABEL_NAME_EXTRA, labelName);
        }

    }

}
