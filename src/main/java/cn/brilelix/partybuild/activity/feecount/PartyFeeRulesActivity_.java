/*
 * Subclass that PartyFeeRulesActivity_.intent(...) and openActivity target, and that wires up the
 * rules screen declared by PartyFeeRulesActivity. onCreate installs its own view-change notifier,
 * creates preferences and reads extras, then sets the layout. That fires onViewChanged, which
 * binds the views, attaches the close listener, then calls setToolbar and setViews. The base
 * progress, error and showView helpers are reposted to the main thread. A nested builder creates
 * and launches the intent from a context or either kind of fragment.
 */
package cn.brilelix.partybuild.activity.feecount;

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

public final class PartyFeeRulesActivity_
        extends PartyFeeRulesActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra key whose string value is copied into the inherited loginFlag field.
     */
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap around init_ and super.onCreate routes the listener registration to
        // this instance. The layout is set only afterwards, so view binding happens after the base
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_partyfee_rules_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Preferences and extras are ready before the base onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after the content is set, so any later call binds the
     * views again and calls setViews again.
     */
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

    public static PartyFeeRulesActivity_.IntentBuilder_ intent(Context context) {
        return new PartyFeeRulesActivity_.IntentBuilder_(context);
    }

    public static PartyFeeRulesActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PartyFeeRulesActivity_.IntentBuilder_(supportFragment);
    }

    public static PartyFeeRulesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PartyFeeRulesActivity_.IntentBuilder_(fragment);
    }

    /**
     * Toolbar fields come from the base class. The close view is kept only as a local, because it
     * is used just to attach its click listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        rules = hasViews.internalFindViewById(R.id.rules);
        View view_layoutClose = hasViews.internalFindViewById(R.id.layoutClose);

        // If the layout has no layoutClose view, no listener is attached and the screen can only
        // be left another way.
        if (view_layoutClose != null) {
            view_layoutClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PartyFeeRulesActivity_.this.layoutClose();
                }
            });
        }

        // Views are assigned before setViews, which needs rules to be non-null.
        setToolbar();
        setViews();
    }

    /**
     * A missing extra or key leaves loginFlag as it was.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    /**
     * Reads the extras again when a new intent is set.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }


    /**
     * Posting to the main thread lets background code call this helper directly.
     */
    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyFeeRulesActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }


    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyFeeRulesActivity_.super.loadError();
            }
        }, 0);
    }

    @Override
    public void showView(final View view, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyFeeRulesActivity_.super.showView(view, isShow);
            }
        }, 0);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PartyFeeRulesActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PartyFeeRulesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PartyFeeRulesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PartyFeeRulesActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts from the support fragment, then the platform fragment, then an Activity; a plain
         * Context uses startActivity and gets no result. The support-fragment path passes no
         * options bundle.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Stores the value under the key injectExtras_ reads back into loginFlag.
         */
        public PartyFeeRulesActivity_.IntentBuilder_ loginFlag(String extraKeyValue) {
            return super.extra("loginFlag", extraKeyValue);
        }
    }
}
