/*
 * Concrete subclass, created through builder(), that injects the "_url" argument, binds the three
 * views and moves work between threads for MissionEffectiveFragment. onCreate installs this
 * instance's OnViewChangedNotifier while init_ registers the fragment and reads the arguments;
 * after onViewCreated the notifier calls onViewChanged, which looks up the views and runs
 * setViews. loadData queues the parent body on BackgroundExecutor under the id cancelled in
 * onDestroy, and parseMessages, loadError and showView post the parent bodies to the main thread.
 */
package cn.brilelix.partybuild.fragment.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.view.WishAchievementRateView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MissionEffectiveFragment_ extends MissionEffectiveFragment implements HasViews, OnViewChangedListener {

  /**
   * Bundle key used by both FragmentBuilder_._url and injectFragmentArguments_.
   */
  public final static String URL_ARG = "_url";

  /**
   * Root view that internalFindViewById searches; null before onCreateView and after
   * onDestroyView.
   */
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is replaced only while init_ registers this fragment, then restored, so
    // the listener lands on this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (contentView_ == null)?null:((T)contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflates fragment_mission_effective when the parent returns no view, without attaching it
      // to the container.
      contentView_ = inflater.inflate(R.layout.fragment_mission_effective, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the views makes the restCount null check in parseMessages skip replies that arrive
    // after the view is destroyed.
    contentView_ = null;
    mWishAchievementRateView = null;
    restCount = null;
    finishCount = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are read before super.onCreate runs.
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // onViewChanged fires only after contentView_ is set, so the lookups find the views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static MissionEffectiveFragment_.FragmentBuilder_ builder() {
    return new MissionEffectiveFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mWishAchievementRateView = ((WishAchievementRateView) hasViews.internalFindViewById(R.id.rate));
    restCount = ((TextView) hasViews.internalFindViewById(R.id.rest_count));
    finishCount = ((TextView) hasViews.internalFindViewById(R.id.finish_count));
    // setViews must follow the lookups, since it writes to the rate view and then starts loadData.
    setViews();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    // Without arguments or the key, _url stays null.
    if (args != null) {
      if (args.containsKey(URL_ARG)) {
        _url = args.getString(URL_ARG);
      }
    }
  }

  @Override
  protected void showView(final View v, final int isShow) {
    // Runs the parent showView on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MissionEffectiveFragment_.super.showView(v, isShow);
      }
    }, 0L);
  }

  @Override
  protected void loadError() {
    // Runs the parent loadError on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MissionEffectiveFragment_.super.loadError();
      }
    }, 0L);
  }

  @Override
  void parseMessages(final String servData) {
    // loadData calls this from the background thread; posting makes the parent update the text
    // views on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MissionEffectiveFragment_.super.parseMessages(servData);
      }
    }, 0L);
  }

  @Override
  void loadData() {
    // This task id is the one onDestroy cancels; a repeated call from the empty-reply branch
    // queues a new task under the same id.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("MissionEffectiveFragment_loadData", 0L, "") {
      @Override
      public void execute() {
        try {
          MissionEffectiveFragment_.super.loadData();
        } catch (Throwable e) {
          // A throwable from the parent body goes to the default uncaught-exception handler.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Collects "_url" in its Bundle; build creates MissionEffectiveFragment_ and attaches it for
   * injection in onCreate.
   */
  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MissionEffectiveFragment> {

    @Override
    public MissionEffectiveFragment build() {
      MissionEffectiveFragment_ fragment_ = new MissionEffectiveFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public MissionEffectiveFragment_.FragmentBuilder_ _url(String _url) {
      args.putString(URL_ARG, _url);
      return this;
    }
  }
}
