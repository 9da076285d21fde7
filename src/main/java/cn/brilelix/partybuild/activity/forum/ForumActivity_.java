/*
 * Subclass that wires ForumActivity into AndroidAnnotations. onCreate injects extras and
 * preferences, then setting the container layout notifies onViewChanged, which binds the toolbar
 * views and calls setToolbar and then setViews. It also moves three inherited display methods onto
 * the UI thread. IntentBuilder_ starts the screen with _title and loginFlag extras from a context
 * or either kind of fragment.
 */
package cn.brilelix.partybuild.activity.forum;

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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForumActivity_ extends ForumActivity
        implements HasViews, OnViewChangedListener {

    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * The key equals the field name, including the leading underscore, and the builder method
     * _title writes it.
     */
    public static final String TITLE_EXTRA = "_title";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers with it, and restores the previous
        // one once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The _title field is filled here, before setViews can read it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, which builds the fragment after the base onCreate has
        // finished.
        setContentView(R.layout.activity_container);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is missing from the layout; the cast to T is unchecked.
        return ((T) findViewById(id));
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

    public static ForumActivity_.IntentBuilder_ intent(Context context) {
        return new ForumActivity_.IntentBuilder_(context);
    }

    public static ForumActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ForumActivity_.IntentBuilder_(fragment);
    }

    public static ForumActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ForumActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = (TextView) hasViews.internalFindViewById(R.id.barTitle);
        rightText = (TextView) hasViews.internalFindViewById(R.id.rightText);
        // This screen has no click or selection listeners; only the bar views are bound before
        // setViews.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // Absent keys leave fields untouched, so _title stays null without the extra.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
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
        // The new intent's extras replace the fields, but the bar title and the fragment already
        // shown are not rebuilt.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posts the inherited body to the UI thread with zero delay; loadError and showView follow
        // the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ForumActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ForumActivity_.super.loadError();
            }
        }, 0);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ForumActivity_.super.showView(v, isShow);
            }
        }, 0);
    }

    /**
     * The fragment constructors take their context from getActivity() and keep the fragment so it
     * can receive the result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ForumActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForumActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ForumActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ForumActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order: androidx fragment, platform fragment, then activity. Any other context uses
            // startActivity and gets no result for requestCode.
            if (fragmentSupport_ != null) {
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

        public ForumActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return ((ForumActivity_.IntentBuilder_) (super.extra(LOGIN_FLAG_EXTRA, loginFlag)));
        }

        public ForumActivity_.IntentBuilder_ _title(String title) {
            return ((ForumActivity_.IntentBuilder_) (super.extra(TITLE_EXTRA, title)));
        }
    }

}
