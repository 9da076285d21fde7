/*
 * Binds WarningActivity to the AndroidAnnotations runtime. onCreate installs this instance's
 * view-change notifier around init_ and the parent onCreate, then sets the activity_warning
 * layout, whose notification runs onViewChanged. That method finds the toolbar, tab and pager
 * views, wires the details click, and calls setToolbar followed by setUpViews, which builds the
 * tabs. Here only the dialog-dismiss, error and view-visibility helpers are moved to the UI
 * thread. IntentBuilder_ launches the screen from a context or either kind of fragment, with an
 * optional loginFlag extra.
 */
package cn.brilelix.partybuild.admin.activity.warning;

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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WarningActivity_ extends WarningActivity implements HasViews, OnViewChangedListener {
    /**
     * Extra key read into loginFlag by injectExtras_ and written by IntentBuilder_.loginFlag.
     */
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during init_ and the parent onCreate go to this instance's
        // notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs first, so myPrefs and loginFlag are set before the parent onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so the tabs are built only once the
        // activity is created.
        setContentView(R.layout.activity_warning);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        // Registers this activity with the notifier installed in onCreate, so setContentView will
        // reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the content is in place, which triggers
        // onViewChanged.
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

    public static WarningActivity_.IntentBuilder_ intent(Context context) {
        return new WarningActivity_.IntentBuilder_(context);
    }

    public static WarningActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WarningActivity_.IntentBuilder_(fragment);
    }

    public static WarningActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WarningActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        // tabLayout must be bound before setUpViews, which sets its tab mode.
        tabLayout = hasViews.internalFindViewById(R.id.tabLayout);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        segmentation = hasViews.internalFindViewById(R.id.segmentation);
        if (rightText != null) {
            rightText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WarningActivity_.this.rightText();
                }
            });
        }
        setToolbar();
        // Called only after every view field is assigned, so setUpViews can use tabLayout and the
        // page adapter.
        setUpViews();
    }

    private void injectExtras_() {
        // With no extras, or no loginFlag key, loginFlag keeps its current value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-reads the extras, so loginFlag follows the newest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Hands the parent call to UiThreadExecutor with an empty id and no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WarningActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        // One UiThreadExecutor task runs the parent loadError.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WarningActivity_.super.loadError();
            }
        }, 0L);

    }

    @Override
    public void showView(final View v, final int isShow) {
        // Passes the view and flag through unchanged; only the thread the parent call runs on is
        // controlled here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WarningActivity_.super.showView(v, isShow);
            }
        }, 0L);

    }

    /**
     * Collects the target class and extras, and remembers which kind of fragment, if any, should
     * receive the result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<WarningActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WarningActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the intent context, and the fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), WarningActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WarningActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in this order: androidx fragment, platform fragment, then activity
            // context. The androidx path does not pass lastOptions, and a non-activity context
            // starts without a result.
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

        /**
         * Adds the loginFlag extra and returns this builder so calls can be chained.
         */
        public WarningActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }
    }
}
