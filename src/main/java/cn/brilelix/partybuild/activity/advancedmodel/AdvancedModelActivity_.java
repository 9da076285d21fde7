/*
 * Extends the activity with view binding, intent-extra injection, main-thread dispatch and a
 * launch builder. onCreate registers the activity with its own notifier, reads prefs and extras,
 * and then sets the tab layout. Setting the content fires onViewChanged, which binds the toolbar,
 * title, tab and pager views before it calls setToolbar and setUpViews, so the title extra is in
 * place when the page is built. Launching goes through intent(...), whose builder writes extras
 * under the same keys that injectExtras_ later reads.
 */
package cn.brilelix.partybuild.activity.advancedmodel;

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

public final class AdvancedModelActivity_
        extends AdvancedModelActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Each setContentView variant fires this notifier, and only this activity is registered with
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The builder setters and injectExtras_ share these key strings, so renaming either side
     * breaks the hand-off of the value.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String TITLE_EXTRA = "_title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on this instance's notifier. The previous
        // notifier is restored right after super.onCreate. Prefs and extras are set before
        // super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This must come last, because it triggers onViewChanged, which needs the extras and prefs
        // from init_.
        setContentView(R.layout.activity_tab_layout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so assigning the result to the wrong view type fails with
        // ClassCastException at the caller's assignment, not here.
        return((T)findViewById(id));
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

    public static AdvancedModelActivity_.IntentBuilder_ intent(Context context) {
        return new AdvancedModelActivity_.IntentBuilder_(context);
    }

    public static AdvancedModelActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AdvancedModelActivity_.IntentBuilder_(supportFragment);
    }

    public static AdvancedModelActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AdvancedModelActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if the layout lacks its id. setToolbar and setUpViews run only after
        // every field below is assigned.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        tabLayout = hasViews.internalFindViewById(R.id.tabLayout);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        segmentation = (View) hasViews.internalFindViewById(R.id.segmentation);
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // A key is copied only when it is present, so a missing key keeps the field's current
        // value. A key that is present with a null value does overwrite it.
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
        // Reinjecting keeps loginFlag and _title in step with a replacement intent. setUpViews is
        // not run again, so the title already shown stays as it was.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // The base call goes to UiThreadExecutor with no delay, so it runs on the main thread even
        // when it is called from a background task. loadError and showView below do the same.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdvancedModelActivity_.super.dismissProgressDialog();
            }

        }
        , 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdvancedModelActivity_.super.loadError();
            }

        }
        , 0);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdvancedModelActivity_.super.showView(v, isShow);
            }

        }
        , 0);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AdvancedModelActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AdvancedModelActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() supplies the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), AdvancedModelActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AdvancedModelActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch is chosen in order: support fragment, then platform fragment, then an
            // Activity context. Any other context, such as an application context, gets a plain
            // startActivity with no request code, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public AdvancedModelActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public AdvancedModelActivity_.IntentBuilder_ _title(String _title) {
            return super.extra(TITLE_EXTRA, _title);
        }

    }

}
