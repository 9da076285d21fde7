/*
 * Wires SuggestionActivity at runtime. Creation builds the preferences object, reads the loginFlag
 * and _title extras, then inflates activity_container, whose content-view change binds the
 * toolbar, title and right-hand text fields and calls setToolbar and setViews. Because extras are
 * read before the layout is set, setViews already has _title when it titles the bar. A few base UI
 * methods are forwarded to the UI thread, and IntentBuilder_ launches the screen with either extra
 * from a context or a fragment.
 */
package cn.brilelix.partybuild.ui.suggestion.activity;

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

public final class SuggestionActivity_
    extends SuggestionActivity
    implements HasViews, OnViewChangedListener
{

    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * The key matches the base field name; IntentBuilder_._title writes it and injectExtras_ reads
     * it.
     */
    public final static String TITLE_EXTRA = "_title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same ordering as the other screen: install this notifier, then register and read extras
        // in init_, then run the base onCreate, which sets the immersive mode. Finally the
        // previous notifier is restored and the layout is set, so onViewChanged fires with the
        // extras already loaded.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_container);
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
        // Each setContentView overload notifies after the hierarchy is replaced, so the three
        // fields are rebound and setToolbar and setViews run again.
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

    public static SuggestionActivity_.IntentBuilder_ intent(Context context) {
        return new SuggestionActivity_.IntentBuilder_(context);
    }

    public static SuggestionActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SuggestionActivity_.IntentBuilder_(fragment);
    }

    public static SuggestionActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SuggestionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups are unguarded; an id absent from activity_container leaves its field null
        // before setToolbar runs.
        toolbar = ((Toolbar) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.rightText));
        setToolbar();
        // setViews comes after setToolbar, so setBarTitle runs once the toolbar setup has been
        // done.
        setViews();
    }

    private void injectExtras_() {
        // Only present keys overwrite fields; with a null bundle, both loginFlag and _title keep
        // their current values.
        Bundle extras_ = this.getIntent().getExtras();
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
        // A replacing Intent refreshes loginFlag and _title, but the bar title already shown is
        // not updated here.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Forwarded to the UI thread with no delay, so callers on any thread reach the base dialog
        // handling there; loadError and showView below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SuggestionActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SuggestionActivity_.super.loadError();
            }
        }, 0);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SuggestionActivity_.super.showView(v, isShow);
            }
        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SuggestionActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SuggestionActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SuggestionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SuggestionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher order matches MySuggestionActivity_: support fragment without options, then
            // platform fragment, then an Activity context with a request code, else a plain start
            // that returns no result.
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

        public SuggestionActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(SuggestionActivity_.LOGIN_FLAG_EXTRA, loginFlag);
        }

        /**
         * Writes under TITLE_EXTRA so the launched screen's setViews shows the value as the
         * centered bar title.
         */
        public SuggestionActivity_.IntentBuilder_ _title(String _title) {
            return super.extra(SuggestionActivity_.TITLE_EXTRA, _title);
        }

    }

}
