/*
 * Concrete subclass, created through builder(), that adds argument injection, view binding and
 * thread dispatch on top of LearningTasksFragment. onCreate installs this instance's
 * OnViewChangedNotifier while init_ registers the fragment and copies "_url" and "isReadOnly" from
 * the arguments. After onViewCreated the notifier calls onViewChanged, which looks up the three
 * views and runs setUpViews. The loadData and receiveServ overrides queue the parent bodies on
 * BackgroundExecutor under the ids that onDestroy cancels, while the UI-facing overrides hand the
 * parent bodies to the main thread through UiThreadExecutor.
 */
package cn.brilelix.partybuild.fragment.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LearningTasksFragment_ extends LearningTasksFragment implements HasViews, OnViewChangedListener {

  /**
   * Bundle key shared by FragmentBuilder_._url and injectFragmentArguments_.
   */
  public final static String URL_ARG = "_url";

  public final static String IS_READ_ONLY_ARG = "isReadOnly";

  /**
   * Root view from onCreateView; internalFindViewById searches under it and returns null once
   * onDestroyView clears it.
   */
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped for this instance's one only while init_ runs, so
    // registerOnViewChangedListener attaches to it; the previous notifier is put back afterwards.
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
    // Uses the parent's view when it returns one; otherwise it inflates the xrecycleview layout
    // without attaching it to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Drops the root and bound views once the view is destroyed, so the instance does not hold the
    // dead hierarchy; onViewChanged binds them again for a new view.
    super.onDestroyView();
    contentView_ = null;
    xrecycleview = null;
    buffer = null;
    noData = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Runs inside onCreate before super.onCreate, so _url and isReadOnly are set before any parent
    // code reads them.
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged with this fragment as HasViews only after contentView_ exists, so the
    // lookups find the new views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static LearningTasksFragment_.FragmentBuilder_ builder() {
    return new LearningTasksFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // These lookups must come before setUpViews, which uses xrecycleview.
    xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
    buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
    noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
    setUpViews();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    // When the Bundle or a key is missing, the fields keep their defaults, null and false.
    if (args != null) {
      if (args.containsKey(URL_ARG)) {
        _url = args.getString(URL_ARG);
      }
      if (args.containsKey(IS_READ_ONLY_ARG)) {
        isReadOnly = args.getBoolean(IS_READ_ONLY_ARG);
      }
    }
  }

  @Override
  protected void showView(final View v, final int isShow) {
    // Sends the parent body to the main thread, so callers on the background thread can use it.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LearningTasksFragment_.super.showView(v, isShow);
      }
    }, 0L);
  }

  @Override
  protected void loadError() {
    // Posts a task that itself posts the parent loadError, so it runs on the main thread two hops
    // later.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UiThreadExecutor.runTask("", new Runnable() {
          @Override
          public void run() {
            LearningTasksFragment_.super.loadError();
          }
        }, 0L);
      }
    }, 0L);
  }

  @Override
  protected void hideBuffer() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LearningTasksFragment_.super.hideBuffer();
      }
    }, 0L);
  }

  @Override
  protected void refreshView() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LearningTasksFragment_.super.refreshView();
      }
    }, 0L);
  }

  @Override
  void parseMessages(final String servData) {
    // loadData calls this from its background thread; posting keeps the parent's parsing and the
    // list changes on the main thread only.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LearningTasksFragment_.super.parseMessages(servData);
      }
    }, 0L);
  }

  @Override
  void parseReceiveServ(final String servData) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LearningTasksFragment_.super.parseReceiveServ(servData);
      }
    }, 0L);
  }

  @Override
  protected void loadData() {
    // The task id is the string that onDestroy cancels.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("LearningTasksFragment_loadData", 0L, "") {
      @Override
      public void execute() {
        try {
          LearningTasksFragment_.super.loadData();
        } catch (Throwable e) {
          // A throwable from the parent body goes to the default uncaught-exception handler
          // instead of staying inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void receiveServ(final String url, final Map<String, Object> fieldMap) {
    // Same pattern for receiveServ; url and fieldMap are final so the task can capture them.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("LearningTasksFragment_receiveServ", 0L, "") {
      @Override
      public void execute() {
        try {
          LearningTasksFragment_.super.receiveServ(url, fieldMap);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Collects arguments in its Bundle; build creates LearningTasksFragment_ and attaches that
   * Bundle, which injectFragmentArguments_ reads in onCreate.
   */
  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LearningTasksFragment> {

    @Override
    public LearningTasksFragment build() {
      LearningTasksFragment_ fragment_ = new LearningTasksFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public LearningTasksFragment_.FragmentBuilder_ _url(String _url) {
      // Returns this, so calls can be chained before build.
      args.putString(URL_ARG, _url);
      return this;
    }

    public LearningTasksFragment_.FragmentBuilder_ isReadOnly(boolean isReadOnly) {
      args.putBoolean(IS_READ_ONLY_ARG, isReadOnly);
      return this;
    }
  }
}
