/*
 * Subclass of SelectPointMapActivity that fills in what the parent depends on. It creates myPrefs
 * and copies the loginFlag extra into the inherited field. Once a layout is set, it looks up the
 * toolbar, title, right-hand text and map views, then calls setToolbar and setView. onCreate makes
 * this instance the listener of its own view notifier before the parent's onCreate runs, and sets
 * the layout only afterwards. dismissProgressDialog, loadError and showView are routed through the
 * main-thread executor, and the nested IntentBuilder_ builds and starts intents for this screen
 * from a Context or either kind of Fragment.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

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

import com.amap.api.maps.MapView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectPointMapActivity_
    extends SelectPointMapActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent extra key for the login flag; the builder's loginFlag method writes it and
     * injectExtras_ reads it.
     */
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * Notifier owned by this instance; each setContentView override calls it so that onViewChanged
     * runs against the new content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own so that the registration in init_
        // lands on it. The previous notifier is restored right after the parent's onCreate, and
        // only then is the layout set, which fires onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_select_point_map2);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Prefs and extras are in place before super.onCreate, so the parent's onCreate already
        // sees myPrefs and loginFlag.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change re-runs the view lookups through the notifier, so the fields always
        // point at views of the current content.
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

    public static SelectPointMapActivity_.IntentBuilder_ intent(Context context) {
        return new SelectPointMapActivity_.IntentBuilder_(context);
    }

    public static SelectPointMapActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelectPointMapActivity_.IntentBuilder_(fragment);
    }

    public static SelectPointMapActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SelectPointMapActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; setToolbar and setView run only
        // after all four lookups.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        mapView = hasViews.internalFindViewById(R.id.mapView);
        setToolbar();
        setView();
    }

    private void injectExtras_() {
        // A field is overwritten only when its key is present, so a null bundle or a missing key
        // leaves loginFlag at its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SelectPointMapActivity_.LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(SelectPointMapActivity_.LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading after setIntent lets a new intent update loginFlag; a key absent from the new
        // intent keeps the old value.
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
                SelectPointMapActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // Same routing as dismissProgressDialog, applied to the parent's error handling.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectPointMapActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        // Visibility changes also go through the main thread, with v and isShow captured as final
        // values for the runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectPointMapActivity_.super.showView(v, isShow);
            }
        }, 0L);
    }

    /**
     * Intent builder for this screen, holding whichever kind of fragment it was created from so
     * that startForResult can route the launch through it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectPointMapActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectPointMapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, which startForResult
            // also hands to the returned PostActivityStarter.
            super(fragment.getActivity(), SelectPointMapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelectPointMapActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is a support Fragment first, then a platform Fragment, then an
            // Activity context. Any other Context falls back to plain startActivity, where
            // requestCode is dropped and no result comes back.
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

        public SelectPointMapActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            // Stores the value under LOGIN_FLAG_EXTRA and returns the builder for chaining.
            return super.extra(SelectPointMapActivity_.LOGIN_FLAG_EXTRA, loginFlag);
        }

    }

}
