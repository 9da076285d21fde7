/*
 * Subclass of PartyFeePayDetailActivity that injects the startDate, endDate, memId and loginFlag
 * extras, binds the list screen's views and sends work to the right thread. onCreate fills the
 * fields before super.onCreate. Its setContentView then triggers onViewChanged, which binds the
 * views and calls setToolbar and setUpViews. loadData runs on BackgroundExecutor under the id the
 * parent cancels in onDestroy, while parsing, refreshing and the dialog and view helpers are
 * posted to the main thread. IntentBuilder_ writes the same keys that injectExtras_ reads.
 */
package cn.brilelix.partybuild.activity.partyfee;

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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartyFeePayDetailActivity_ extends PartyFeePayDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Keys match the parent's field names; IntentBuilder_ writes them and injectExtras_ reads
     * them, so both sides depend on these constants.
     */
    public final static String END_DATE_EXTRA = "endDate";
    public final static String START_DATE_EXTRA = "startDate";
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String MEM_ID_EXTRA = "memId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Routes init_'s listener registration to this activity's notifier, then restores the
        // previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // startDate, endDate and memId are set before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so setUpViews runs only once the layout exists.
        setContentView(R.layout.activity_partyfee_detail);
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

    public static PartyFeePayDetailActivity_.IntentBuilder_ intent(Context context) {
        return new PartyFeePayDetailActivity_.IntentBuilder_(context);
    }

    public static PartyFeePayDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PartyFeePayDetailActivity_.IntentBuilder_(fragment);
    }

    public static PartyFeePayDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PartyFeePayDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        xrecycleview = hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = hasViews.internalFindViewById(R.id.buffer);
        noData = hasViews.internalFindViewById(R.id.noData);
        setToolbar();
        setUpViews();
    }

    /**
     * Only keys that are present overwrite fields; a launch without memId leaves it at 0, and
     * loadData still sends that value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(START_DATE_EXTRA)) {
                startDate = extras_.getString(START_DATE_EXTRA);
            }
            if (extras_.containsKey(END_DATE_EXTRA)) {
                endDate = extras_.getString(END_DATE_EXTRA);
            }
            if (extras_.containsKey(MEM_ID_EXTRA)) {
                // Reads the long stored by memId(long); a value stored under this key as another
                // type reads back as 0.
                memId = extras_.getLong(MEM_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement Intent updates the date range and member id used by the next loadData; it
        // does not trigger a reload by itself.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted to the main thread so background callers can dismiss the dialog.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyFeePayDetailActivity_.super.dismissProgressDialog();
            }

        }, 0);
    }

    @Override
    protected void loadError() {
        // Posts a task that itself posts the base loadError, so the base call runs two main-queue
        // turns later, after anything queued in between.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        PartyFeePayDetailActivity_.super.loadError();
                    }

                }, 0);
            }

        }, 0);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyFeePayDetailActivity_.super.showView(v, isShow);
            }

        }, 0);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyFeePayDetailActivity_.super.refreshView();
            }

        }, 0);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyFeePayDetailActivity_.super.parseMessages(servData);
            }

        }, 0);
    }

    @Override
    protected void loadData() {
        // Uses the task id the parent cancels in onDestroy; any Throwable goes to the default
        // uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PartyFeePayDetailActivity_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    PartyFeePayDetailActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<PartyFeePayDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PartyFeePayDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PartyFeePayDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PartyFeePayDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same starter order as for the payment screen: AndroidX fragment, platform fragment,
            // Activity, else a plain start that returns no result.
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

        public PartyFeePayDetailActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        /**
         * Date strings are passed through unchanged as the startDate and endDate query parameters.
         */
        public PartyFeePayDetailActivity_.IntentBuilder_ startDate(String startDate) {
            return super.extra(START_DATE_EXTRA, startDate);
        }

        public PartyFeePayDetailActivity_.IntentBuilder_ endDate(String endDate) {
            return super.extra(END_DATE_EXTRA, endDate);
        }

        /**
         * Stored as a long so that getLong reads it back; for example, memId(42) arrives as memId
         * 42 and is sent as memId=42.
         */
        public PartyFeePayDetailActivity_.IntentBuilder_ memId(long memId) {
            return super.extra(MEM_ID_EXTRA, memId);
        }

    }

}
