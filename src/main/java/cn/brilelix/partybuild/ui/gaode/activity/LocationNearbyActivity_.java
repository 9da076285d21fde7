/*
 * Subclass that wires up LocationNearbyActivity at runtime. On create it installs its own
 * view-change notifier, creates Prefs_ and reads the loginFlag and locationData extras. Every
 * setContentView then looks up the views, attaches the delete-button and keyboard-action
 * listeners, and calls setToolbar and setView. It also inflates the search menu and sends its item
 * to search(). dismissProgressDialog, loadError and showView are passed to the UI thread, and
 * IntentBuilder_ starts the activity with these extras.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.ui.gaode.data.LocationData;
import cn.brilelix.partybuild.util.Prefs_;

import com.amap.api.maps.MapView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationNearbyActivity_
    extends LocationNearbyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Matches LOCATION_DATA in the parent class and the key used by IntentBuilder_.locationData.
     */
    public final static String LOCATION_DATA_EXTRA = "locationData";
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped before init_ so registerOnViewChangedListener attaches this
        // activity to its own notifier. The previous notifier is restored once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Calls the overridden setContentView, which fires onViewChanged, so setView runs only
        // after super.onCreate has finished.
        setContentView(R.layout.activity_select_location_map);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller assigns to; a wrong type fails at the
        // caller.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so locationData and loginFlag are already set
        // when setView and the location callbacks run.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the views and calls setView again.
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

    public static LocationNearbyActivity_ .IntentBuilder_ intent(Context context) {
        return new LocationNearbyActivity_ .IntentBuilder_(context);
    }

    public static LocationNearbyActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new LocationNearbyActivity_ .IntentBuilder_(fragment);
    }

    public static LocationNearbyActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LocationNearbyActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // toolbar, barTitle, rightText and mapView are fields inherited from the base map activity
        // and are bound here with the parent's own views.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        searchRoot = ((View) hasViews.internalFindViewById(R.id.search_root));
        keywords = ((EditText) hasViews.internalFindViewById(R.id.keywords));
        delKeywords = ((ImageView) hasViews.internalFindViewById(R.id.del_keywords));
        // Same view looked up again so the click listener is attached only when the layout
        // contains it.
        View view_delKeywords = hasViews.internalFindViewById(R.id.del_keywords);
        if (view_delKeywords!= null) {
            view_delKeywords.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LocationNearbyActivity_.this.delKeywords();
                }

            });
        }
        TextView view_keywords = hasViews.internalFindViewById(R.id.keywords);
        if (view_keywords != null) {
            view_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    LocationNearbyActivity_.this.onEditorActionsOnHelloTextView(textView, i, keyEvent);
                    // Returns true for every action, so the keyboard treats even non-search
                    // actions as handled.
                    return true;
                }

            });
        }
        // Toolbar setup comes before setView, which sets the bar title and relies on the bound
        // views.
        setToolbar();

        setView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // search is assigned only when the menu is created, so showNearbyOrSearch checks it for
        // null when it may run earlier.
        search = menu.findItem(R.id.search);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                // Any other item falls through to the parent handler.
                return search();
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only keys present in the bundle overwrite fields. Missing keys keep earlier values,
            // so a later intent without them leaves old extras in place.
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(LOCATION_DATA_EXTRA)) {
                locationData = ((LocationData) extras_.getParcelable(LOCATION_DATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replaced intent updates locationData and loginFlag.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Hands the parent call to UiThreadExecutor with an empty id and zero delay, so it runs on
        // the UI thread whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LocationNearbyActivity_.super.dismissProgressDialog();
            }

        }
        , 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LocationNearbyActivity_.super.loadError();
            }

        }
        , 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        // Visibility changes are made on the UI thread through the same executor, so callers on
        // any thread may use showView.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LocationNearbyActivity_.super.showView(v, isShow);
            }

        }
        , 0L);
    }

    /**
     * Builds the start intent for this activity from a Context, a platform Fragment or an AndroidX
     * Fragment. The fragment is kept so the result goes back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LocationNearbyActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LocationNearbyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LocationNearbyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LocationNearbyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the AndroidX fragment first, then the platform fragment (which passes
            // lastOptions), then an Activity context. A non-Activity context falls back to
            // startActivity, so no result is delivered.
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

        public LocationNearbyActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra("loginFlag", loginFlag);
        }

        /**
         * Uses the same key that injectExtras_ reads into locationData.
         */
        public LocationNearbyActivity_.IntentBuilder_ locationData(LocationData locationData) {
            return super.extra("locationData", locationData);
        }

    }

}
