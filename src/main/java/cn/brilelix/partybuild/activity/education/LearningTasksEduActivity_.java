/*
 * Subclass that wires LearningTasksEduActivity to its layout, extras and main thread at run time.
 * onCreate injects the preferences and intent extras, then setContentView fires the view-changed
 * callback. That callback binds the toolbar, tab and pager views and only then calls setToolbar
 * and setUpViews, so setUpViews sees both its extras and its views. Three base methods are
 * re-routed to run on the main thread, and IntentBuilder_ builds the launching Intent with the
 * same extra keys that injectExtras_ reads back.
 */
package cn.brilelix.partybuild.activity.education;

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

public final class LearningTasksEduActivity_
        extends LearningTasksEduActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by injectExtras_ and IntentBuilder_; a value set by the caller reaches
     * _title through it.
     */
    public final static String TITLE_EXTRA = "_title";
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier becomes the current one so that the registration inside init_
        // attaches this activity to it; the previous notifier is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the prefs and extras are in place before any base-class
        // setup done in onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here fires notifyViewChanged, which calls onViewChanged and from
        // there setUpViews.
        setContentView(R.layout.activity_policy_rules);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller picks the view type, and a wrong type fails with
        // ClassCastException where the result is assigned.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after inflating, so the view fields are rebound on
        // every content change.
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

    public static LearningTasksEduActivity_.IntentBuilder_ intent(Context context) {
        return new LearningTasksEduActivity_.IntentBuilder_(context);
    }

    public static LearningTasksEduActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LearningTasksEduActivity_.IntentBuilder_(fragment);
    }

    public static LearningTasksEduActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LearningTasksEduActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        // Views are looked up by id in the inflated layout; an id absent from it leaves that field
        // null.
        segmentation = hasViews.internalFindViewById(R.id.segmentation);
        // The toolbar and the rest of the screen are set up only after every view field is bound.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // With no extras at all the fields keep their previous values; a key is copied only when
        // present, so a missing key never overwrites a field with null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                this.loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                this._title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras here makes a replacement Intent update loginFlag and _title; it does
        // not rerun setUpViews.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // The base call is queued on the main thread through UiThreadExecutor, so callers on any
        // thread can use this method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LearningTasksEduActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LearningTasksEduActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LearningTasksEduActivity_.super.showView(v, isShow);
            }
        }, 0L);
    }

    /**
     * Fluent Intent builder; the constructor used records which launcher startForResult will go
     * through.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<LearningTasksEduActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LearningTasksEduActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LearningTasksEduActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LearningTasksEduActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launches through the support fragment first, then the platform fragment, then the
         * context if it is an Activity; a plain Context can only start the activity, so
         * requestCode is dropped and no result comes back.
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
            // The returned starter wraps the same context for calls chained after the launch.
            return new PostActivityStarter(context);
        }

        public LearningTasksEduActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public LearningTasksEduActivity_.IntentBuilder_ _title(String _title) {
            // Stores under the literal "_title", the same key as TITLE_EXTRA, so injectExtras_
            // finds it.
            return super.extra("_title", _title);
        }

    }

}
