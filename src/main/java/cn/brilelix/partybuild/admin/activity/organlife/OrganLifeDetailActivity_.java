/*
 * Wires OrganLifeDetailActivity to its layout and launch intent. onCreate copies intent extras
 * into fields before the base onCreate. Then setContentView fires the view-changed notifier, whose
 * callback binds the toolbar, title, segment control and pager views and only then calls
 * setToolbar and setUpViews. Calls to dismissProgressDialog, loadError and showView are moved onto
 * the main thread. IntentBuilder_ lets callers set the extras under the same keys injectExtras_
 * reads and start the screen from a context, a platform fragment or a support fragment.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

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
import cn.brilelix.partybuild.view.segment.SegmentControlWithViewPager;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrganLifeDetailActivity_ extends OrganLifeDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys. Each must match the literal used by the matching IntentBuilder_ setter, or
     * injectExtras_ will not find the value.
     */
    public final static String PARTY_ORGAN_ID_EXTRA = "partyOrganId";
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String PARENT_LINK_IDS_EXTRA = "parentLinkIds";
    /**
     * Per-activity notifier. Only listeners registered while it is the current notifier receive
     * the onViewChanged call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registration inside init_ lands on it,
        // then restores the previous notifier once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, which binds views and runs setUpViews.
        // Extras were injected in init_ before this, so the fragments receive real ids.
        setContentView(R.layout.activity_organlife_detail);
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

    public static OrganLifeDetailActivity_.IntentBuilder_ intent(Context context) {
        return new OrganLifeDetailActivity_.IntentBuilder_(context);
    }

    public static OrganLifeDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OrganLifeDetailActivity_.IntentBuilder_(fragment);
    }

    public static OrganLifeDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new OrganLifeDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields declared in the base toolbar activity are bound here too. An id missing from the
        // layout leaves its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        segmentControlWithViewPager = ((SegmentControlWithViewPager) hasViews.internalFindViewById(R.id.segmentControlWithViewPager));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        // Both calls come after every binding above, so they can use the bound views.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // Only keys present in the bundle overwrite fields. On first launch an absent partyOrganId
        // stays 0 and an absent parentLinkIds stays null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(PARTY_ORGAN_ID_EXTRA)) {
                partyOrganId = extras_.getLong(PARTY_ORGAN_ID_EXTRA);
            }
            if (extras_.containsKey(PARENT_LINK_IDS_EXTRA)) {
                parentLinkIds = extras_.getString(PARENT_LINK_IDS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the new intent so the fields follow it. The pages already built by
        // setUpViews are not rebuilt.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Routes the base call through UiThreadExecutor so it runs on the main thread even when
        // called from a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrganLifeDetailActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }


    @Override
    protected void loadError() {
        // Same main-thread routing as dismissProgressDialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrganLifeDetailActivity_.super.loadError();
            }
        }, 0L);
    }


    @Override
    public void showView(final View v, final int isShow) {
        // Same main-thread routing. v and isShow are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrganLifeDetailActivity_.super.showView(v, isShow);
            }
        }, 0L);
    }

    /**
     * Builds the launch intent. The constructor used decides which fragment field, if any, is set,
     * so at most one of the two is non-null.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<OrganLifeDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrganLifeDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // A fragment supplies its activity as the context and is kept so a result can return
            // to that fragment.
            super(fragment.getActivity(), OrganLifeDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), OrganLifeDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in this order: support fragment, platform fragment, an Activity
         * context, and otherwise a plain startActivity. On the last path requestCode is dropped
         * and no result comes back. The support fragment path passes no options bundle.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!=null) {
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

        public OrganLifeDetailActivity_.IntentBuilder_ partyOrganId(long partyOrganId) {
            // Read back by injectExtras_ with getLong under the same key.
            return super.extra("partyOrganId", partyOrganId);
        }

        public OrganLifeDetailActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            // loginFlag fills a field declared above OrganLifeDetailActivity, since injectExtras_
            // assigns it without a declaration here.
            return super.extra("loginFlag", loginFlag);
        }

        public OrganLifeDetailActivity_.IntentBuilder_ parentLinkIds(String parentLinkIds) {
            return super.extra("parentLinkIds", parentLinkIds);
        }
    }
}
