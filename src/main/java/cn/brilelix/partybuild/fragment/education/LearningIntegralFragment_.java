/*
 * Carries out LearningIntegralFragment's annotations at runtime. During onCreate it reads the _url
 * argument; it then inflates the xrecycleview layout and, once the view exists, binds the list,
 * buffer and noData views by id before calling setUpViews and setViews. Main-thread methods are
 * re-posted through UiThreadExecutor, and loadData runs on BackgroundExecutor under the id that
 * onDestroy cancels. FragmentBuilder_ writes _url into the Bundle that init_ reads back.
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LearningIntegralFragment_
  extends LearningIntegralFragment
  implements HasViews, OnViewChangedListener
{

  public final static String URL_ARG = "_url";

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier current so that init_ registers the listener on it, then
    // restores the previous notifier after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null while no content view exists, which is before onCreateView and after
    // onDestroyView.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view supplied by the base class is used if there is one; otherwise the layout from the
    // class annotation is inflated.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the view references so the destroyed view is not held. These are the same three fields
    // that onViewChanged binds.
    contentView_ = null;
    xrecycleview = null;
    buffer = null;
    noData = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifies after the view is created, so onViewChanged can look up ids in contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static LearningIntegralFragment_.FragmentBuilder_ builder() {
    return new LearningIntegralFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Views are bound before setUpViews and setViews, which both depend on them.
    xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
    buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
    noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
    setUpViews();
    setViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // Without the key, _url keeps its current value, which is null on a new instance.
    if (args_ != null) {
      if (args_.containsKey(URL_ARG)) {
        _url = args_.getString(URL_ARG);
      }
    }
  }

  @Override
  protected void showView(final View v, final int isShow) {
    // Posted to the main thread with no delay, so background code can call it.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LearningIntegralFragment_.super.showView(v, isShow);
      }
    }, 0L);
  }

  @Override
  protected void loadError() {
    // Uses two nested posts, so the base loadError runs only after a second pass through the
    // main-thread queue.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UiThreadExecutor.runTask("", new Runnable() {
          @Override
          public void run() {
            LearningIntegralFragment_.super.loadError();
          }
        }, 0);
      }
    }, 0L);
  }

  @Override
  protected void hideBuffer() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LearningIntegralFragment_.super.hideBuffer();
      }
    }, 0L);
  }

  @Override
  protected void refreshView() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LearningIntegralFragment_.super.refreshView();
      }
    }, 0L);
  }

  @Override
  void parseMessages(final String servData) {
    // Posted to the main thread with an empty id, so the base parsing and list updates happen
    // there.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LearningIntegralFragment_.super.parseMessages(servData);
      }
    }, 0L);
  }

  @Override
  protected void loadData() {
    // Queued under "LearningIntegralFragment_loadData", the id that onDestroy cancels.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("LearningIntegralFragment_loadData", 0L, "") {
      public void execute() {
        try {
          LearningIntegralFragment_.super.loadData();
        } catch (Throwable e) {
          // A failure in the request is passed to the default uncaught handler rather than dropped
          // by the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<LearningIntegralFragment_.FragmentBuilder_, LearningIntegralFragment> {


    @Override
    public LearningIntegralFragment build() {
      // Creates the subclass so the wiring above applies. For example,
      // builder()._url(value).build() stores value under "_url".
      LearningIntegralFragment_ fragment_ = new LearningIntegralFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public LearningIntegralFragment_.FragmentBuilder_ _url(String _url) {
      // Uses the same key that injectFragmentArguments_ reads back into _url.
      args.putString(URL_ARG, _url);
      return this;
    }
  }

}
