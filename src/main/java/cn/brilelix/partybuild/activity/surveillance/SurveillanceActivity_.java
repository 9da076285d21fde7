/*
 * Subclass of SurveillanceActivity that binds views, wires clicks and spinner selection, and moves
 * the annotated methods onto their threads. onCreate registers for view changes, reads extras,
 * runs the parent onCreate, then sets the layout. Setting the layout fires onViewChanged, which
 * binds views and ends with setViews, so the parent's setup always sees bound fields. Main-thread
 * methods are posted through UiThreadExecutor, and background methods run through
 * BackgroundExecutor under the ids that onStop cancels. IntentBuilder_ builds the launch intent
 * with an optional loginFlag extra.
 */
package cn.brilelix.partybuild.activity.surveillance;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.Organ;
import cn.brilelix.partybuild.util.Prefs_;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SurveillanceActivity_
        extends SurveillanceActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by IntentBuilder_.loginFlag when writing and injectExtras_ when reading.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so the registration in init_ attaches to it
        // rather than to whatever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so later registrations elsewhere are unaffected.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which runs onViewChanged and through it
        // setViews.
        setContentView(R.layout.activity_surveillance);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Prefs and extras are set before the parent onCreate runs.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so the views are bound again whenever the content
        // view is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for building a launch intent from a Context or from either kind of Fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id; an id missing from the layout leaves that field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        selectOrganization = ((TextView) hasViews.internalFindViewById(R.id.selectOrganization));
        keywords = ((EditText) hasViews.internalFindViewById(R.id.keywords));
        deviceCount = ((TextView) hasViews.internalFindViewById(R.id.deviceCount));
        type = ((Spinner) hasViews.internalFindViewById(R.id.type));
        View view_select = hasViews.internalFindViewById(R.id.select);
        View view_search = hasViews.internalFindViewById(R.id.search);
        // The null checks let the layout omit these views without a crash.
        if (view_select != null) {
            view_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SurveillanceActivity_.this.select();
                }
            });
        }
        if (view_search != null) {
            view_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SurveillanceActivity_.this.search();
                }
            });
        }
        if (type != null) {
            type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // type receives the Organ at the chosen position; position 0 is the
                    // placeholder.
                    SurveillanceActivity_.this.type(true, (Organ) adapterView.getAdapter().getItem(i));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // When nothing is selected, type receives false and a null Organ.
                    SurveillanceActivity_.this.type(false, null);
                }
            });
        }
        // Runs after every field above is bound; setViews comes last so it can use the spinner and
        // labels.
        setToolbar();
        setUpViews();
        setViews();
    }

    private void injectExtras_() {
        // Only a present loginFlag extra overwrites the field; otherwise the field keeps its
        // value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent is read again, so its loginFlag takes effect.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted to the main thread because loadDevicesData calls it from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SurveillanceActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // Posted to the main thread, since loadData can call it from its background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        SurveillanceActivity_.super.loadError();
                    }
                }, 0L);
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SurveillanceActivity_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SurveillanceActivity_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseOrgansMessages(final String servData) {
        // Background loaders call this and the method below; posting keeps list changes and
        // adapter updates on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SurveillanceActivity_.super.parseOrgansMessages(servData);
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SurveillanceActivity_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    void loadOrgansData() {
        // The task id is the one onStop cancels. Any throwable is handed to the default
        // uncaught-exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SurveillanceActivity_loadOrgansData", 0L, "") {
            @Override
            public void execute() {
                try {
                    SurveillanceActivity_.super.loadOrgansData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Same pattern: the id matches onStop's cancelAll, and errors go to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SurveillanceActivity_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    SurveillanceActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void loadDevicesData() {
        // Runs group and device loading off the main thread under the id onStop cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SurveillanceActivity_loadDevicesData", 0L, "") {
            @Override
            public void execute() {
                try {
                    SurveillanceActivity_.super.loadDevicesData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent for this activity; a Fragment constructor uses the fragment's activity as
     * the context.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SurveillanceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SurveillanceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), SurveillanceActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support Fragment is tried first, then a platform Fragment, then an Activity
            // context, so the result goes back to whoever started the screen.
            androidx.fragment.app.Fragment fragmentSupport_ = this.fragmentSupport_;
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the activity is
                        // started plainly and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ loginFlag(String loginFlag) {
            // Stored under LOGIN_FLAG_EXTRA, which injectExtras_ reads back into loginFlag.
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }
    }

}
