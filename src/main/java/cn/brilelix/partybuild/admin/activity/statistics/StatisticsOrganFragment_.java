/*
 * Subclass of StatisticsOrganFragment that wires its views and threading at runtime through the
 * AndroidAnnotations API. onCreate makes this instance's notifier current while the superclass
 * runs. onCreateView inflates fragment_statistics_organ if the superclass returns no view, and
 * onViewCreated fires the notifier so onViewChanged looks up each view field by id and then calls
 * setViews. loadData runs on BackgroundExecutor, while showView, loadError and parseMessages are
 * posted to the UI thread, so a background load can hand results back to the views. onDestroyView
 * clears the content view and every view field.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.view.WarningPieChartView;

import com.github.mikephil.charting.charts.LineChart;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsOrganFragment_
        extends StatisticsOrganFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; only listeners registered while it is the current static notifier,
     * that is during onCreate, receive its notifyViewChanged calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier and returns the old one, which is
        // restored below; init_ must run inside this window so its registration lands on
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so any lookup made then yields
        // null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; inflating only when it is null avoids
        // building a second hierarchy.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_statistics_organ, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fields are cleared only after super.onDestroyView, so the base class can still use the
        // views during its own teardown.
        contentView_ = null;
        mtv_totalCount = null;
        mLl_total = null;
        mTv_selectOrganization = null;
        mTv_date = null;
        mTv_dgw = null;
        mTv_dgwPercent = null;
        mTv_dzz = null;
        mTv_dzzPercent = null;
        mTv_dzb = null;
        mTv_dzbPercent = null;
        mPc_organNum = null;
        mPc_organType = null;
        mLc_num = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set by onCreateView here, so the lookups in onViewChanged
        // resolve against the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the layout; nothing here checks, so
        // setViews sees whatever was found.
        mtv_totalCount = (TextView) hasViews.internalFindViewById(R.id.totalCount);
        mLl_total = (LinearLayout) hasViews.internalFindViewById(R.id.ll_total);
        mTv_selectOrganization = (TextView) hasViews.internalFindViewById(R.id.tv_selectOrganization);
        mTv_date = (TextView) hasViews.internalFindViewById(R.id.tv_date);
        mTv_dgw = (TextView) hasViews.internalFindViewById(R.id.tv_dgw);
        mTv_dgwPercent = (TextView) hasViews.internalFindViewById(R.id.tv_dgwPercent);
        mTv_dzz = (TextView) hasViews.internalFindViewById(R.id.tv_dzz);
        mTv_dzzPercent = (TextView) hasViews.internalFindViewById(R.id.tv_dzzPercent);
        mTv_dzb = (TextView) hasViews.internalFindViewById(R.id.tv_dzb);
        mTv_dzbPercent = (TextView) hasViews.internalFindViewById(R.id.tv_dzbPercent);
        mPc_organNum = (WarningPieChartView) hasViews.internalFindViewById(R.id.pc_organNum);
        mPc_organType = (WarningPieChartView) hasViews.internalFindViewById(R.id.pc_organType);
        mLc_num = (LineChart) hasViews.internalFindViewById(R.id.lc_num);
        // setViews runs only after every view field above has been assigned.
        setViews();
    }

    @Override
    protected void showView(final View v,final int isShow) {
        // Posts the superclass call to the main looper with zero delay, so the background loadData
        // thread can call it while views are still touched only on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StatisticsOrganFragment_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StatisticsOrganFragment_.super.loadError();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // servData is final so the posted runnable can still read it after this method has
        // returned.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StatisticsOrganFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    void loadData() {
        // The task id lets BackgroundExecutor.cancelAll cancel a pending load by that name; the
        // superclass body then runs on a pool thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("StatisticsActivity_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    StatisticsOrganFragment_.super.loadData();
                } catch (Throwable e) {
                    // Passing the throwable to the default handler makes a failure in loadData act
                    // like an uncaught exception instead of vanishing on the pool thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build returns the annotated subclass, so the view wiring above applies; a plain
     * StatisticsOrganFragment would skip it.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, StatisticsOrganFragment> {

        @Override
        public StatisticsOrganFragment build() {
            StatisticsOrganFragment_ fragment_ = new StatisticsOrganFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
