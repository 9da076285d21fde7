/*
 * Extends PolicyRegulationsActivity to wire it up at runtime. onCreate builds the Prefs_ instance
 * and copies the loginFlag and _title intent extras into inherited fields. Setting the tab layout
 * as content then makes the notifier call onViewChanged, which looks up the toolbar, tab and pager
 * views and only then runs setToolbar and setUpViews. Three UI-facing methods are rerouted so the
 * parent's code runs as a task posted to the UI thread. The nested IntentBuilder_ is how callers
 * build and start an intent for this screen with those two extras.
 */
package cn.brilelix.partybuild.activity.home;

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

public final class PolicyRegulationsActivity_ extends PolicyRegulationsActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_; the sender and this activity must use
     * the same strings, or the fields stay unset.
     */
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    public static final String TITLE_EXTRA = "_title";
    /**
     * Per-instance notifier; it only learns of this activity because init_ registers it while this
     * notifier is swapped in as the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping this notifier in before init_ makes the registration in init_ attach to this
        // instance; the previous notifier is restored right after super.onCreate, so later
        // registrations elsewhere are not sent here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees myPrefs, loginFlag and
        // _title filled in.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the setContentView override below fires
        // onViewChanged, so the view fields stay null until this line.
        setContentView(R.layout.activity_tab_layout);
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
        // Every setContentView variant notifies, so any of them re-binds the view fields and runs
        // setToolbar and setUpViews again.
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
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        tabLayout = hasViews.internalFindViewById(R.id.tabLayout);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        segmentation = hasViews.internalFindViewById(R.id.segmentation);
        // The lookups above must come first, because setToolbar and setUpViews work on these
        // fields; an id absent from the layout leaves its field null.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A key that is absent leaves the field at its current value, while a key that is present
        // with a null value sets the field to null.
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                _title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a later setIntent call updates loginFlag and _title; keys absent
        // from the new intent keep their old values.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted with zero delay through UiThreadExecutor, so callers on a background thread can
        // use it while the parent method still runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PolicyRegulationsActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PolicyRegulationsActivity_.super.loadError();
            }
        }, 0);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PolicyRegulationsActivity_.super.showView(v, isShow);
            }
        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PolicyRegulationsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PolicyRegulationsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PolicyRegulationsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PolicyRegulationsActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts the screen from the most specific source given: a support fragment first, then a
         * platform fragment, then an Activity context. For any other Context it falls back to
         * startActivity, where requestCode has no effect and no result comes back.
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

        /**
         * Both setters store the value under the same key that injectExtras_ reads, and they
         * return the builder so calls can be chained.
         */
        public PolicyRegulationsActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(PolicyRegulationsActivity_.LOGIN_FLAG_EXTRA, loginFlag);
        }

        public PolicyRegulationsActivity_.IntentBuilder_ _title(String _title) {
            return super.extra(PolicyRegulationsActivity_.TITLE_EXTRA, _title);
        }

    }

}
