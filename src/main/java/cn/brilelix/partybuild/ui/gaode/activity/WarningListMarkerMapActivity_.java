/*
 * Concrete subclass of WarningListMarkerMapActivity that binds its views, reads the intent extras
 * and routes calls to the right thread before delegating to the base class. onCreate installs its
 * own notifier, injects the extras, runs the base onCreate and then sets the layout. Setting the
 * layout fires onViewChanged, which binds the views and only then calls setToolbar and setView, so
 * both extras and views are ready when setView starts loadData. loadData runs on
 * BackgroundExecutor, while handleData, showView, loadError and dismissProgressDialog go through
 * UiThreadExecutor. IntentBuilder_ writes the same extra keys that injectExtras_ reads.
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
import cn.brilelix.partybuild.ui.gaode.data.MarkOrgan;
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

public final class WarningListMarkerMapActivity_
        extends WarningListMarkerMapActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String MARK_ORGAN_EXTRA = "markOrgan";
    public final static String IS_WARN_EXTRA = "isWarn";
    public final static String LABEL_NAME_EXTRA = "labelName";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ and the base onCreate run, this notifier is the current one, so
        // registerOnViewChangedListener attaches this activity to it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the base onCreate. The override below notifies listeners, which triggers
        // onViewChanged and so setView.
        setContentView(R.layout.activity_warning_list_map);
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

    public static WarningListMarkerMapActivity_.IntentBuilder_ intent(Context context) {
        return new WarningListMarkerMapActivity_.IntentBuilder_(context);
    }

    public static WarningListMarkerMapActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WarningListMarkerMapActivity_.IntentBuilder_(fragment);
    }

    public static WarningListMarkerMapActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WarningListMarkerMapActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned before setToolbar and setView, because setView uses botContent,
        // xrecycleview and recyLy.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        barTitle = (TextView) hasViews.internalFindViewById(R.id.barTitle);
        rightText = (TextView) hasViews.internalFindViewById(R.id.rightText);
        mapView = (MapView) hasViews.internalFindViewById(R.id.mapView);
        botContent = hasViews.internalFindViewById(R.id.bot_content);
        xrecycleview = (XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview);
        root = hasViews.internalFindViewById(R.id.root);
        recyLy = hasViews.internalFindViewById(R.id.recy_ly);
        setToolbar();
        setView();
    }

    /**
     * Only keys present in the bundle overwrite fields. With no extras, isWarn stays 0 and
     * labelName and markOrgan stay null, so the stored user's organization is queried.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = (extras_.getString(LOGIN_FLAG_EXTRA));
            }
            if (extras_.containsKey(MARK_ORGAN_EXTRA)) {
                markOrgan = ((MarkOrgan) extras_.getSerializable(MARK_ORGAN_EXTRA));
            }
            if (extras_.containsKey(IS_WARN_EXTRA)) {
                isWarn = (extras_.getInt(IS_WARN_EXTRA));
            }
            if (extras_.containsKey(LABEL_NAME_EXTRA)) {
                labelName = (extras_.getString(LABEL_NAME_EXTRA));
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
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WarningListMarkerMapActivity_.super.dismissProgressDialog();
            }
        }, 0L);

    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WarningListMarkerMapActivity_.super.loadError();
            }
        }, 0L);

    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WarningListMarkerMapActivity_.super.showView(v, isShow);
            }
        }, 0L);

    }

    @Override
    void handleData(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WarningListMarkerMapActivity_.super.handleData(result);
            }
        }, 0L);

    }

    @Override
    void loadData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("WarningListMarkerMapActivity_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    WarningListMarkerMapActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }


    /**
     * Builder for launching this activity. Each extra method stores its value under the key
     * injectExtras_ reads; for example, isWarn(1) puts 1 under "isWarn".
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<WarningListMarkerMapActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WarningListMarkerMapActivity_.class);
        }

        /**
         * The fragment is kept so that startForResult can send the result back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WarningListMarkerMapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WarningListMarkerMapActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public WarningListMarkerMapActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public WarningListMarkerMapActivity_.IntentBuilder_ markOrgan(MarkOrgan markOrgan) {
            return super.extra(MARK_ORGAN_EXTRA, markOrgan);
        }

        public WarningListMarkerMapActivity_.IntentBuilder_ isWarn(int isWarn) {
            return super.extra(IS_WARN_EXTRA, isWarn);
        }

        public WarningListMarkerMapActivity_.IntentBuilder_ labelName(String labelName) {
            return super.extra(LABEL_NAME_EXTRA, labelName);
        }

    }

}
