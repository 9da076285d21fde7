/*
 * Subclass of MarkerMapActivity that wires the activity up at runtime. In onCreate it installs its
 * own notifier, then runs init_, which builds the prefs, registers this activity for view-change
 * callbacks and reads the intent extras, before the parent's onCreate runs. It then sets the
 * layout, which fires onViewChanged; that method binds the views, attaches click handlers and
 * calls setToolbar and setView. The overrides of the parent's UI methods post the parent's code to
 * the main thread, and loadSearchData runs the parent's code on a background executor. The static
 * intent methods return a builder that writes the same extra keys that injectExtras_ reads.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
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

public final class MarkerMapActivity_ extends MarkerMapActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The builder setters write these keys and injectExtras_ reads them, so renaming a key on only
     * one side silently drops that value.
     */
    public static final String IS_SELECT_EXTRA = "isSelect";
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    public static final String TITLE_EXTRA = "_title";
    /**
     * setContentView fires this notifier, and it only has this activity as a listener because
     * init_ registers while the notifier is installed as the current one in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registerOnViewChangedListener
        // call inside init_ attaches this activity to onViewChangedNotifier_; the previous one is
        // put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPrefs and the extras are already set when the
        // parent's onCreate body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored, and the override below then
        // triggers onViewChanged, so view binding and setView happen here, once the views exist.
        setContentView(R.layout.activity_map2);
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller's assignment target fixes T, so an id whose view is of another type fails
        // with ClassCastException at that assignment and not here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the parent inflates, so onViewChanged sees the new
        // hierarchy; every setContentView overload rebinds all fields and runs setToolbar and
        // setView again.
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

    /**
     * Typical use is intent(context).isSelect(true)._title(title) followed by a start call on the
     * builder; each setter returns the builder for chaining.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the current layout lacks that id; the fields are still
        // assigned, and only the two clickable views are null-checked before listeners are
        // attached.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        mapView = hasViews.internalFindViewById(R.id.mapView);
        name = hasViews.internalFindViewById(R.id.name);
        searchRecy = hasViews.internalFindViewById(R.id.searchRecy);
        delSearch = hasViews.internalFindViewById(R.id.del_search);
        root = hasViews.internalFindViewById(R.id.root);
        // The search view is kept as a local because it is only needed here to route clicks to
        // search().
        View view_search = hasViews.internalFindViewById(R.id.search);
        if (delSearch != null) {
            delSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MarkerMapActivity_.this.delSearch();
                }
            });
        }
        if (view_search!= null) {
            view_search.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MarkerMapActivity_.this.search();
                }
            });
        }
        // These two run after every field above is assigned, so setToolbar and setView can use any
        // bound view.
        setToolbar();
        setView();
    }

    private void injectExtras_() {
        // Only keys that are present are read, so a missing extra leaves the field at its current
        // value instead of resetting it to null or false.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                _title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(IS_SELECT_EXTRA)) {
                isSelect = extras_.getBoolean(IS_SELECT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads loginFlag, _title and isSelect, but the views are not
        // rebound, so anything setView built from the old values stays as it was.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // The parent's dismiss is posted to the main thread with zero delay, so background code
        // such as loadSearchData can call it directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MarkerMapActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MarkerMapActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View view, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MarkerMapActivity_.super.showView(view, isShow);
            }
        }, 0L);
    }

    @Override
    void handleSearchData(final String servData) {
        // The parent's handler receives servData on the main thread, so it can update views with
        // the search result that the background load produced.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MarkerMapActivity_.super.handleSearchData(servData);
            }
        }, 0L);
    }

    @Override
    void loadSearchData(final String keyword) {
        // The parent's loadSearchData body runs off the main thread under this task id, so it can
        // do blocking network work.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MarkerMapActivity_loadSearchData", 0L, "") {
            @Override
            public void execute() {
                try {
                    MarkerMapActivity_.super.loadSearchData(keyword);
                } catch (Throwable e) {
                    // Any failure in the parent's load goes to the process-wide default handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * At most one of the two fragment fields is set, depending on which constructor was used;
     * startForResult uses it to decide where the result is delivered.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MarkerMapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MarkerMapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MarkerMapActivity_.class);
            fragmentSupport_ = fragment;
        }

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
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching key constant, which injectExtras_ reads
         * when the activity is created or its intent is replaced.
         */
        public IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public IntentBuilder_ _title(String _title) {
            return super.extra(TITLE_EXTRA, _title);
        }

        public IntentBuilder_ isSelect(boolean isSelect) {
            return super.extra(IS_SELECT_EXTRA, isSelect);
        }

    }

}
