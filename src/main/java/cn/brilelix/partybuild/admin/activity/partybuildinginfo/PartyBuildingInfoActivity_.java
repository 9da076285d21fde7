/*
 * Subclass of PartyBuildingInfoActivity that injects the _title and loginFlag extras and the
 * preferences helper before super.onCreate. Once the tab layout is set, it binds the toolbar, tab
 * and pager views and calls setToolbar and then setUpViews. dismissProgressDialog, loadError and
 * showView are rerouted through the UI-thread executor so background callers can invoke them. The
 * nested IntentBuilder_ writes extras under the same keys that injectExtras_ reads.
 */
package cn.brilelix.partybuild.admin.activity.partybuildinginfo;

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
import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartyBuildingInfoActivity_
    extends PartyBuildingInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared between IntentBuilder_ and injectExtras_; the two must stay identical.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String TITLE_EXTRA = "_title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PartyBuildingInfoActivity_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap wraps init_ and super.onCreate, so this activity registers on its own
        // notifier before the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so the base setUpViews runs here with views bound and
        // _title already injected. Its null check on _title therefore sees any extra that was
        // sent.
        setContentView(R.layout.activity_tab_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the extras are in place before any base setup reads them.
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

    public static PartyBuildingInfoActivity_.IntentBuilder_ intent(Context context) {
        return new PartyBuildingInfoActivity_.IntentBuilder_(context);
    }

    public static PartyBuildingInfoActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PartyBuildingInfoActivity_.IntentBuilder_(supportFragment);
    }

    public static PartyBuildingInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PartyBuildingInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        barTitle = (TextView) hasViews.internalFindViewById(R.id.barTitle);
        rightText = (TextView) hasViews.internalFindViewById(R.id.rightText);
        // tabLayout must exist in activity_tab_layout, because the base setUpViews calls methods
        // on it without a null check.
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabLayout);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        segmentation = hasViews.internalFindViewById(R.id.segmentation);
        setToolbar();
        // setUpViews runs only after every view field above is assigned.
        setUpViews();
    }

    private void injectExtras_() {
        // A key missing from the bundle leaves its field unchanged. For example, an intent without
        // _title leaves it null, and setUpViews substitutes the default title.
        Bundle extras_ = getIntent().getExtras();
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
        // Only the extras are re-read here. The bar title set earlier by setUpViews is not
        // refreshed by this call.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted through UiThreadExecutor with zero delay so callers off the main thread do not
        // touch views directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyBuildingInfoActivity_.super.dismissProgressDialog();
            }

        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyBuildingInfoActivity_.super.loadError();
            }

        }, 0L);
    }

    @Override
    public void showView(final View view, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyBuildingInfoActivity_.super.showView(view, isShow);
            }

        }, 0L);
    }

    /**
     * Builds the launch intent from a Context, a framework Fragment or an androidx Fragment,
     * whichever constructor was used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PartyBuildingInfoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PartyBuildingInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PartyBuildingInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PartyBuildingInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: the androidx fragment first, then the framework fragment, then the
            // context. Each fragment path delivers the result to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity context can receive a result; any other context falls back
                    // to a plain start with no request code.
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
         * Each setter stores a string extra under the matching key and returns the builder for
         * chaining.
         */
        public PartyBuildingInfoActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public PartyBuildingInfoActivity_.IntentBuilder_ _title(String _title) {
            return super.extra(TITLE_EXTRA, _title);
        }

    }

}
