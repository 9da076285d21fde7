/*
 * Subclass of StatisticsMemFragment that binds its view fields from the inflated layout and moves
 * work onto the right threads: loadData runs on a background executor, while showView, loadError
 * and parseMessages are posted to the UI thread. In onCreate, init_ registers this instance with
 * its own notifier. In onViewCreated, that notifier calls onViewChanged, which looks up every view
 * field and then calls setViews. onDestroyView clears the root and all bound fields, and builder()
 * creates instances that carry the builder's argument bundle.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.view.HistogramChart;
import cn.brilelix.partybuild.view.PieChartView;
import cn.brilelix.partybuild.view.RingChart;
import cn.brilelix.partybuild.view.segment.SegmentControl;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsMemFragment_ extends StatisticsMemFragment implements HasViews, OnViewChangedListener {
  /**
   * Root view held from onCreateView until onDestroyView; view lookups outside that window return
   * null.
   */
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only while init_ runs, so the registration inside init_ attaches
    // this listener to onViewChangedNotifier_; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (contentView_ == null)?null:(T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the superclass takes precedence; otherwise fragment_statistics_mem is
    // inflated with attachToRoot false, leaving the container to the fragment manager.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_statistics_mem, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops references to the destroyed view tree; onViewChanged assigns every field again when a
    // new view is created.
    contentView_ = null;
    totalCount = null;
    increCount = null;
    selectOrganization = null;
    segmentControl = null;
    pieChartView = null;
    itemRemind = null;
    recy = null;
    bySexsRings = null;
    byNationsRings = null;
    byEducationsRings = null;
    histogramChart = null;
    ageChart = null;
    rv_ageChart = null;
    timeChart = null;
    rv_timeChart = null;
    infoLay = null;
    actionLay = null;
    type = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super so the root view already exists when onViewChanged looks up the fields.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @SuppressWarnings("unchecked")
  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup whose id is not in the layout leaves that field null.
    totalCount = (TextView) hasViews.internalFindViewById(R.id.totalCount);
    increCount = (TextView) hasViews.internalFindViewById(R.id.increCount);
    selectOrganization = (TextView) hasViews.internalFindViewById(R.id.selectOrganization);
    segmentControl = (SegmentControl) hasViews.internalFindViewById(R.id.segmentControl);
    pieChartView = (PieChartView) hasViews.internalFindViewById(R.id.pieChartView);
    itemRemind = (View) hasViews.internalFindViewById(R.id.item_remind);
    recy = (RecyclerView) hasViews.internalFindViewById(R.id.recy);
    bySexsRings = (RingChart) hasViews.internalFindViewById(R.id.bySexsRings);
    byNationsRings = (RingChart) hasViews.internalFindViewById(R.id.byNationsRings);
    byEducationsRings = (RingChart) hasViews.internalFindViewById(R.id.byEducationsRings);
    histogramChart = (HistogramChart) hasViews.internalFindViewById(R.id.histogramChart);
    ageChart = (HistogramChart) hasViews.internalFindViewById(R.id.ageChart);
    rv_ageChart = (RecyclerView) hasViews.internalFindViewById(R.id.rv_ageChart);
    timeChart = (HistogramChart) hasViews.internalFindViewById(R.id.timeChart);
    rv_timeChart = (RecyclerView) hasViews.internalFindViewById(R.id.rv_timeChart);
    infoLay = (View) hasViews.internalFindViewById(R.id.info_lay);
    actionLay = (View) hasViews.internalFindViewById(R.id.action_lay);
    type = (Spinner) hasViews.internalFindViewById(R.id.type);
    // setViews runs only after every field above is assigned, so it may use any of them.
    setViews();
  }

  @Override
  protected void showView(final View v, final int isShow) {
    // Posts the superclass call to the main thread so a caller on the loadData worker thread can
    // still touch views.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        StatisticsMemFragment_.super.showView(v, isShow);
      }
    }
    , 0L);
  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        StatisticsMemFragment_.super.loadError();
      }
    }
    , 0L);
  }

  @Override
  void parseMessages(final String servData) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        StatisticsMemFragment_.super.parseMessages(servData);
      }
    }
    , 0L);
  }

  @Override
  void loadData() {
    // Runs the superclass loadData on a worker thread under the id "StatisticsActivity_loadData"
    // with no delay; any Throwable is passed to the default uncaught-exception handler instead of
    // ending silently on that thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("StatisticsActivity_loadData", 0L, "") {
      @Override
      public void execute() {
        try {
          StatisticsMemFragment_.super.loadData();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, StatisticsMemFragment> {

    @Override
    public StatisticsMemFragment build() {
      // Builds the subclass so the view binding and thread dispatch above apply, then attaches the
      // builder's argument bundle.
      StatisticsMemFragment_ fragment_ = new StatisticsMemFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
