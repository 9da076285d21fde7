/*
 * Adds view binding, intent-extra injection and thread dispatch to InstructorRecordInfoActivity.
 * In onCreate it installs its own OnViewChangedNotifier, creates the preferences object, registers
 * itself and reads the extras, all before the parent onCreate runs. After that, each
 * setContentView fires onViewChanged, which looks up the views and then calls setToolbar and
 * setUpViews. Several parent methods are rerouted: the UI ones are posted to the main thread
 * through UiThreadExecutor, and loadData runs on BackgroundExecutor. The nested IntentBuilder_
 * writes the same extra keys that injectExtras_ reads, so it is the matching way to start this
 * screen.
 */
package cn.brilelix.partybuild.ui.instructor.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InstructorRecordInfoActivity_ extends InstructorRecordInfoActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys must equal the literal strings used in injectExtras_ and in the IntentBuilder_
     * setters, which repeat the text instead of using these constants.
     */
    public static final String OBJECT_YEAR_GUIDES_EXTRA = "objectYearGuides";
    public static final String GUIDE_OBJECT_ID_EXTRA = "guideObjectId";
    public static final String ACCREDIT_ENTERPRISE_NAME_EXTRA = "accreditEnterpriseName";
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * Belongs to this instance; it holds the listener registered in init_ and is fired by each
     * setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static swap makes registerOnViewChangedListener in init_ land on this instance's
        // notifier. The previous one is put back after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the extras and preferences are already set if the parent
        // onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so the view fields are bound and setUpViews has
        // run by the end of onCreate.
        setContentView(R.layout.activity_instructor_record_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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
        // Notifying after the layout is set lets onViewChanged see the new hierarchy. Each call
        // rebinds every field and reruns setToolbar and setUpViews.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }


    /**
     * Any id not in the current layout leaves its field null. setToolbar and setUpViews come last
     * because they need the bound views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        xrecycleview = hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = hasViews.internalFindViewById(R.id.buffer);
        noData = hasViews.internalFindViewById(R.id.noData);
        companyName = hasViews.internalFindViewById(R.id.companyName);
        setToolbar();
        setUpViews();
    }

    /**
     * A field is copied only when its key is present, otherwise it keeps its current value, and a
     * null extras bundle changes nothing. guideObjectId is read as a long and objectYearGuides as
     * an int, matching the builder setters.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("loginFlag")) {
                loginFlag = extras_.getString("loginFlag");
            }
            if (extras_.containsKey("guideObjectId")) {
                guideObjectId = extras_.getLong("guideObjectId");
            }
            if (extras_.containsKey("objectYearGuides")) {
                objectYearGuides = extras_.getInt("objectYearGuides");
            }
            if (extras_.containsKey("accreditEnterpriseName")) {
                accreditEnterpriseName = extras_.getString("accreditEnterpriseName");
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
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InstructorRecordInfoActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        InstructorRecordInfoActivity_.super.loadError();
                    }
                }, 0L);
            }
        }, 0L);
    }

    @Override
    public void showView(final View aView, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InstructorRecordInfoActivity_.super.showView(aView, isShow);
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InstructorRecordInfoActivity_.super.refreshView();
            }
        }, 0L);
    }

    /**
     * Runs the parent loadData on a background thread with no delay and an empty serial. Any
     * Throwable is handed to the default uncaught exception handler instead of being lost inside
     * the executor.
     */
    @Override
    protected void loadData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("InstructorRecordInfoActivity_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    InstructorRecordInfoActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent for this screen. Its setters add typed extras and startForResult chooses
     * how to launch.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InstructorRecordInfoActivity_.class);
        }

        /**
         * fragment.getActivity() supplies the context, so the fragment must be attached when the
         * builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), InstructorRecordInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), InstructorRecordInfoActivity_.class);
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

        public IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra("loginFlag", loginFlag);
        }

        /**
         * The value types here must stay long and int, because injectExtras_ reads them back with
         * getLong and getInt.
         */
        public IntentBuilder_ guideObjectId(long guideObjectId) {
            return super.extra("guideObjectId", guideObjectId);
        }

        public IntentBuilder_ objectYearGuides(int objectYearGuides) {
            return super.extra("objectYearGuides", objectYearGuides);
        }

        public IntentBuilder_ accreditEnterpriseName(String accreditEnterpriseName) {
            return super.extra("accreditEnterpriseName", accreditEnterpriseName);
        }

    }

}
