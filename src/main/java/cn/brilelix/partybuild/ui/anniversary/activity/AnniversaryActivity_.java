/*
 * Extends AnniversaryActivity with the wiring its AndroidAnnotations annotations ask for: it reads
 * the "loginFlag" and "_title" extras, finds the views by id, hooks up the options menu, and moves
 * dialog and view updates onto the main thread. onCreate registers this instance for view-change
 * callbacks and injects the extras before the parent's onCreate, then sets the layout. Setting the
 * layout triggers onViewChanged, which binds the views and calls setToolbar and then setupViews.
 * IntentBuilder_ builds the Intent that starts this screen from a context or from either kind of
 * fragment.
 */
package cn.brilelix.partybuild.ui.anniversary.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

public final class AnniversaryActivity_
        extends AnniversaryActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * These extra keys match the strings injectExtras_ reads, so the builder and the reader agree.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String TITLE_EXTRA = "_title";
    /**
     * This notifier belongs to the instance, and every setContentView overload fires it, so
     * onViewChanged runs each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration made in init_ lands on it;
        // the previous notifier is restored once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extras are read here, before the layout is set, so _title already holds its value
        // when setupViews runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which binds the views and runs setupViews.
        setContentView(R.layout.layout_anniversary);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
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

    public static AnniversaryActivity_.IntentBuilder_ intent(Context context) {
        return new AnniversaryActivity_.IntentBuilder_(context);
    }

    public static AnniversaryActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AnniversaryActivity_.IntentBuilder_(supportFragment);
    }

    public static AnniversaryActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment)
    {
        return new AnniversaryActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id absent from the layout, so any of these fields can
        // end up null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.layout_anniversary_tab));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.layout_anniversary_viewpager));
        // The toolbar is set up before setupViews sets its title and builds the tabs.
        setToolbar();
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated before the parent's handling runs, and the parent's result is
        // returned.
        getMenuInflater().inflate(R.menu.anniversary_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the "my" item is handled here, and returning true ends dispatch for it; every other
        // item goes to the parent.
        switch (item.getItemId()) {
            case R.id.menu_anniversary_my:
                toMy();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A key missing from the extras leaves its field unchanged, and with no extras at all nothing
     * changes.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("loginFlag")) {
                loginFlag = extras_.getString("loginFlag");
            }
            if (extras_.containsKey("_title")) {
                _title = extras_.getString("_title");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from the replacement intent so that the fields follow it.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted to the main thread so that background tasks can call it; loadError and showView
        // below are handled the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnniversaryActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnniversaryActivity_.super.loadError();
            }
        }, 0);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnniversaryActivity_.super.showView(v, isShow);
            }
        }, 0);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AnniversaryActivity_.IntentBuilder_>
    {

        /**
         * Only the matching constructor sets one of these, and startForResult checks them to
         * choose which component launches.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AnniversaryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AnniversaryActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AnniversaryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            {
                // The launch order is support fragment, then platform fragment, then an Activity
                // context; any other context can only start the activity, so requestCode is not
                // used there.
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
            }
            // Returned so that the caller can follow up on the same context after the start.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads and returns this
         * builder for chaining.
         */
        public AnniversaryActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public AnniversaryActivity_.IntentBuilder_ _title(String _title) {
            return super.extra(TITLE_EXTRA, _title);
        }

    }
}
