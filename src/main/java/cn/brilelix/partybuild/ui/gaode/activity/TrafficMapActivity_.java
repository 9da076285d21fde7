/*
 * Subclass of TrafficMapActivity that fills the fields the parent declares with annotations:
 * myPrefs, the loginFlag and markOrgan extras, the view fields and the switch button's click
 * handler. Lookups happen in onViewChanged, which each setContentView override triggers through
 * this instance's own notifier. Only after the lookups are setToolbar, setView and the parent's
 * setViews called, in that order. Extras are read before super.onCreate and again on every
 * setIntent. dismissProgressDialog, loadError and showView go through the main-thread executor,
 * and IntentBuilder_ starts this screen with the two extras from a Context or either kind of
 * Fragment.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.ui.gaode.data.MarkOrgan;
import cn.brilelix.partybuild.util.Prefs_;

import com.amap.api.maps.MapView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrafficMapActivity_
    extends TrafficMapActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder methods, which write them, and injectExtras_, which reads
     * them back.
     */
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    public static final String MARK_ORGAN_EXTRA = "markOrgan";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ must happen while this instance's notifier is the current one. It
        // is restored after the parent's onCreate, and the layout set afterwards fires
        // onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_traffic_map2);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // markOrgan and loginFlag are injected before super.onCreate, so the parent's setup code
        // can already read them.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change reruns all lookups and the setViews setup, so the listeners and
        // adapter are attached again for the new views.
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

    public static TrafficMapActivity_.IntentBuilder_ intent(Context context) {
        return new TrafficMapActivity_.IntentBuilder_(context);
    }

    public static TrafficMapActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TrafficMapActivity_.IntentBuilder_(fragment);
    }

    public static TrafficMapActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TrafficMapActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        mapView = hasViews.internalFindViewById(R.id.mapView);
        // Missing ids leave these fields null, and setViews dereferences all four of them.
        endPoint = hasViews.internalFindViewById(R.id.end_point);
        startPoint = hasViews.internalFindViewById(R.id.start_point);
        trafficMethod = hasViews.internalFindViewById(R.id.traffic_method);
        recy = hasViews.internalFindViewById(R.id.recy);
        View view_switch_address = hasViews.internalFindViewById(R.id.switch_address);
        // The click handler is attached only when the layout contains the switch button; without
        // it, switchAddress is never reached by a click.
        if (view_switch_address!= null) {
            view_switch_address.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TrafficMapActivity_.this.switchAddress();
                }
            });
        }
        // setViews runs last because it uses endPoint, startPoint, trafficMethod and recy, which
        // are bound just above.
        setToolbar();
        setView();
        setViews();
    }

    private void injectExtras_() {
        // Each key is checked separately, so an intent carrying only one of the two extras updates
        // only that field.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TrafficMapActivity_.LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(TrafficMapActivity_.LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(TrafficMapActivity_.MARK_ORGAN_EXTRA)) {
                // The organisation is read back with getSerializable and cast, so what the builder
                // stored must come back as a MarkOrgan.
                markOrgan = ((MarkOrgan) extras_.getSerializable(TrafficMapActivity_.MARK_ORGAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-runs injection; keys it lacks leave markOrgan and loginFlag unchanged.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // The parent's dismissal is handed to the main-thread executor, so callers on any thread
        // can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TrafficMapActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // Error handling from the parent is routed through the main thread in the same way.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TrafficMapActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        // Visibility changes requested by driveSearch, transitSearch and onBackPressed in the
        // parent all pass through here to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TrafficMapActivity_.super.showView(v, isShow);
            }
        }, 0L);
    }

    /**
     * Intent builder for this screen, remembering the fragment it came from so the result goes
     * back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TrafficMapActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TrafficMapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the builder's context for the intent and for
            // the returned PostActivityStarter.
            super(fragment.getActivity(), TrafficMapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TrafficMapActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is a support Fragment, then a platform Fragment, then an Activity
            // context. A non-Activity Context falls back to startActivity, losing requestCode and
            // any result.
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

        public TrafficMapActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(TrafficMapActivity_.LOGIN_FLAG_EXTRA, loginFlag);
        }

        public TrafficMapActivity_.IntentBuilder_ markOrgan(MarkOrgan markOrgan) {
            // Stores the organisation under MARK_ORGAN_EXTRA and returns the builder; the screen
            // reads it back with getSerializable.
            return super.extra(TrafficMapActivity_.MARK_ORGAN_EXTRA, markOrgan);
        }

    }

}
