/*
 * Wires StatisticsActivity to its layout, its launch extras and its threads. In onCreate it
 * creates the preferences, registers itself for view-change callbacks and reads the loginFlag
 * extra before the parent's onCreate runs. Setting the content view then triggers onViewChanged,
 * which binds the view fields and listeners and calls setToolbar and setViews. Loading methods run
 * the parent's work on a background thread, while parsing, dialog and view updates are moved to
 * the UI thread. IntentBuilder_ builds the launch intent and carries loginFlag under the same key
 * that injectExtras_ reads.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.Organ;
import cn.brilelix.partybuild.util.Prefs_;
import cn.brilelix.partybuild.view.HistogramChart;
import cn.brilelix.partybuild.view.PieChartView;
import cn.brilelix.partybuild.view.RingChart;
import cn.brilelix.partybuild.view.segment.SegmentControl;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsActivity_
    extends StatisticsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by the builder's loginFlag setter and injectExtras_, so both sides must
     * keep using this one constant.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * Each instance owns its notifier, so listeners registered during this activity's setup are
     * not delivered to other screens.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view-change callbacks to this activity's notifier while injecting
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so myPrefs and loginFlag are already set when the parent's
        // onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the outer notifier so later registrations from other components do not land on
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the listener was registered, so this call's notifyViewChanged reaches
        // onViewChanged and binds all views.
        setContentView(R.layout.activity_statistics);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; it searches the activity's current content view.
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
        // Notifies only after the parent has inflated the layout, so the lookups in onViewChanged
        // can find the views.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if the current layout lacks that id; the listener blocks below check
        // for this before attaching.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        totalCount = ((TextView) hasViews.internalFindViewById(R.id.totalCount));
        increCount = ((TextView) hasViews.internalFindViewById(R.id.increCount));
        selectOrganization = ((TextView) hasViews.internalFindViewById(R.id.selectOrganization));
        segmentControl = ((SegmentControl) hasViews.internalFindViewById(R.id.segmentControl));
        pieChartView = ((PieChartView) hasViews.internalFindViewById(R.id.pieChartView));
        itemRemind = hasViews.internalFindViewById(R.id.item_remind);
        recy = ((RecyclerView) hasViews.internalFindViewById(R.id.recy));
        bySexsRings = ((RingChart) hasViews.internalFindViewById(R.id.bySexsRings));
        byNationsRings = ((RingChart) hasViews.internalFindViewById(R.id.byNationsRings));
        byEducationsRings = ((RingChart) hasViews.internalFindViewById(R.id.byEducationsRings));
        histogramChart = ((HistogramChart) hasViews.internalFindViewById(R.id.histogramChart));
        infoLay = hasViews.internalFindViewById(R.id.info_lay);
        actionLay = hasViews.internalFindViewById(R.id.action_lay);
        type = ((Spinner) hasViews.internalFindViewById(R.id.type));
        // These two views are kept only as locals because they are used just to attach click
        // handlers.
        View view_select = hasViews.internalFindViewById(R.id.select);
        View view_ykypyj = hasViews.internalFindViewById(R.id.tv_ykypyj);
        {
            if (view_select!= null) {
                view_select.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        StatisticsActivity_.this.select();
                    }

                }
                );
            }
        }
        {
            if (view_ykypyj!= null) {
                view_ykypyj.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        StatisticsActivity_.this.toYkypyj();
                    }

                }
                );
            }
        }
        {
            if (type!= null) {
                type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        // Clearing the spinner selection is reported to type with false and no
                        // organ.
                        StatisticsActivity_.this.type(false, null);
                    }

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The spinner's adapter must hold Organ items, because the selected item
                        // is cast to Organ before being passed on.
                        StatisticsActivity_.this.type(true, ((Organ) adapterView.getAdapter().getItem(i)));
                    }

                }
                );
            }
        }
        // Runs last, after every field above has been assigned, so setToolbar and setViews see
        // bound views.
        setToolbar();
        setViews();
    }

    /**
     * Overwrites loginFlag only when the key is present; with no extras or no such key, the field
     * keeps its current value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so a replacement intent updates loginFlag too.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posts the parent's dismissal to the UI thread with no delay, so it can be called from
        // the background loading tasks.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatisticsActivity_.super.dismissProgressDialog();
            }

        }
        , 0);
    }

    @Override
    protected void loadError() {
        // Error handling is moved to the UI thread, since it may be reached from a background
        // load.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatisticsActivity_.super.loadError();
            }

        }
        , 0);
    }

    @Override
    public void showView(final View view, final int isShow) {
        // Visibility changes are posted to the UI thread; the view and flag are captured as finals
        // for the runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatisticsActivity_.super.showView(view, isShow);
            }

        }
        , 0);
    }

    @Override
    void parseOrgansMessages(final String servData) {
        // The server response string is handed to the parent's parser on the UI thread, so parsing
        // results can update views directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatisticsActivity_.super.parseOrgansMessages(servData);
            }

        }
        , 0);
    }

    @Override
    void parseMessages(final String servData) {
        // Same UI-thread hand-off as parseOrgansMessages, for the statistics response.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatisticsActivity_.super.parseMessages(servData);
            }

        }
        , 0);
    }

    @Override
    void loadOrgansData() {
        // The parent's organ loading runs on a background thread under this task id, with no
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("StatisticsActivity_loadOrgansData", 0, "") {


            @Override
            public void execute() {
                try {
                    StatisticsActivity_.super.loadOrgansData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadData() {
        // The parent's statistics loading runs on a background thread under its own task id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("StatisticsActivity_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    StatisticsActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for intents that open this activity, remembering which kind of fragment, if
     * any, started it so results return to the right place.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, StatisticsActivity_.class);
        }

        /**
         * The fragment must be attached, since its activity supplies the context for the intent.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StatisticsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), StatisticsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path passes lastOptions on, like the other two result-capable paths.
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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
            // The returned starter wraps the builder's context for follow-up actions after launch.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under LOGIN_FLAG_EXTRA, which injectExtras_ copies into loginFlag when
         * the activity is created or its intent replaced.
         */
        public IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

    }

}
