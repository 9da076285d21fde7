/*
 * Extends LocationSearchActivity by binding its views, click and editor listeners, preferences and
 * intent extras, and by moving some base-class methods onto the main thread or a background
 * executor. onCreate swaps in this class's own view-changed notifier while init_ runs, so this
 * activity registers with that notifier; each setContentView then fires onViewChanged, which
 * assigns the view fields and calls setToolbar and setView. Extras are read before super.onCreate
 * and again whenever setIntent replaces the intent. IntentBuilder_ writes the same extra keys and
 * launches the screen from a context or from either fragment type.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.ui.gaode.data.LocationData;
import cn.brilelix.partybuild.util.Prefs_;

import com.amap.api.maps.MapView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationSearchActivity_ extends LocationSearchActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the IntentBuilder_ setters, which write them, and injectExtras_,
     * which reads them; renaming only one side silently drops the value.
     */
    public static final String ID_EXTRA = "id";
    public static final String LOCATION_DATA_EXTRA = "locationData";
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped out so that registerOnViewChangedListener in init_
        // attaches this activity to onViewChangedNotifier_. It is restored after super.onCreate,
        // so later registrations go to the previous notifier. myPrefs and the extras are already
        // set when the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored and, through the overridden setContentView,
        // triggers onViewChanged.
        setContentView(R.layout.activity_location_search);
    }

    /**
     * Returns null when the layout has no view with that id, which is why onViewChanged
     * null-checks the views it attaches listeners to.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying only after the base call means the inflated views exist when onViewChanged
        // looks them up. All three overloads do this, so any way of setting content rebinds the
        // fields.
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

    public static LocationSearchActivity_.IntentBuilder_ intent(Context context) {
        return new LocationSearchActivity_.IntentBuilder_(context);
    }

    public static LocationSearchActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LocationSearchActivity_.IntentBuilder_(supportFragment);
    }

    public static LocationSearchActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new LocationSearchActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these fields stays null if the layout lacks the id; only search,
        // location_punctuation and keywords are guarded before use here.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        mapView = hasViews.internalFindViewById(R.id.mapView);
        xrecycleview = hasViews.internalFindViewById(R.id.xrecycleview);
        keywords = hasViews.internalFindViewById(R.id.keywords);
        reminder = hasViews.internalFindViewById(R.id.reminder);
        View view_search = hasViews.internalFindViewById(R.id.search);
        View view_location_punctuation = hasViews.internalFindViewById(R.id.location_punctuation);
        if (view_search != null) {
            view_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocationSearchActivity_.this.search();
                }
            });
        }
        if (view_location_punctuation != null) {
            view_location_punctuation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocationSearchActivity_.this.locationPunctuation();
                }
            });
        }
        if (keywords != null) {
            keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    LocationSearchActivity_.this.onEditorActionsOnHelloTextView(textView, i, keyEvent);
                    // Returning true marks every editor action as handled, so the keyboard's
                    // default action for that key never runs, whatever the handler did.
                    return true;
                }
            });
        }
        // Called last, after every field above is assigned, so both methods can rely on the bound
        // views.
        setToolbar();
        setView();
    }

    private void injectExtras_() {
        // Each value is read only if its key is present. A missing key leaves the field as it was,
        // so after setIntent an extra absent from the new intent keeps its old value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(LOCATION_DATA_EXTRA)) {
                locationData = ((LocationData) extras_.getParcelable(LOCATION_DATA_EXTRA));
            }
            if (extras_.containsKey(ID_EXTRA)) {
                id = extras_.getLong(ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // The base method is handed to UiThreadExecutor with a zero delay, so code on a background
        // task, such as updateFromSever, can call it and still touch views on the main thread.
        // loadError, showView and parseRes are routed the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocationSearchActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocationSearchActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View view, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocationSearchActivity_.super.showView(view, isShow);
            }
        }, 0L);
    }

    @Override
    void parseRes(final String res) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocationSearchActivity_.super.parseRes(res);
            }
        }, 0L);
    }

    @Override
    void updateFromSever() {
        // The base updateFromSever runs on a BackgroundExecutor task. Any Throwable is passed to
        // the default uncaught-exception handler for the worker thread instead of being swallowed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("LocationSearchActivity_updateFromSever", 0L, "") {
            @Override
            public void execute() {
                try {
                    LocationSearchActivity_.super.updateFromSever();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fluent builder that puts typed extras under the keys read by injectExtras_ and then starts
     * LocationSearchActivity_.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<LocationSearchActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LocationSearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must already be
            // attached when the builder is created.
            super(fragment.getActivity(), LocationSearchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LocationSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: an androidx fragment first, then a platform fragment, then an Activity
            // context. Any other context uses plain startActivity with no request code, so no
            // result is delivered for requestCode.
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


        /**
         * Stored as a String, matching getString in injectExtras_.
         */
        public LocationSearchActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }


        public LocationSearchActivity_.IntentBuilder_ locationData(LocationData locationData) {
            // Stored as a Parcelable, matching the getParcelable and LocationData cast in
            // injectExtras_.
            return super.extra(LOCATION_DATA_EXTRA, locationData);
        }


        /**
         * Stored as a long, matching getLong in injectExtras_; a different numeric type under this
         * key would not be read back as the id.
         */
        public LocationSearchActivity_.IntentBuilder_ id(long id) {
            return super.extra(ID_EXTRA, id);
        }

    }

}
