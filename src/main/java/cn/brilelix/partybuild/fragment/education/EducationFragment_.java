/*
 * Carries out EducationFragment's annotations at runtime. During onCreate it reads the isShowTitle
 * argument; it then inflates toolbar_xrecycleview and, once the view exists, binds the view fields
 * by id and calls setUpViews and setViews. Methods marked for the main thread are re-posted
 * through UiThreadExecutor, and loadData is submitted to BackgroundExecutor under the id that
 * onDestroy cancels. FragmentBuilder_ packs arguments into the Bundle that these lifecycle steps
 * read back.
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

public final class EducationFragment_
  extends EducationFragment
  implements HasViews, OnViewChangedListener
{

  public final static String IS_SHOW_TITLE_ARG = "isShowTitle";

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The fragment's own notifier is made current so that init_ registers this listener on it. The
    // previous notifier is restored after super.onCreate, so other components keep theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Arguments are injected before super.onCreate, so base code already sees isShowTitle.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view supplied by the base class is used if there is one; otherwise the layout named in the
    // class annotation is inflated.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.toolbar_xrecycleview, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears every bound reference so that nothing holds the old view. This list must match the
    // fields bound in onViewChanged.
    contentView_ = null;
    xrecycleview = null;
    buffer = null;
    noData = null;
    toolbar = null;
    title = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged now that contentView_ is set, so the id lookups can find the views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static EducationFragment_.FragmentBuilder_ builder() {
    return new EducationFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields are bound first because setUpViews and setViews use them; for example, setViews
    // writes title and toolbar.
    xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
    buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
    noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
    toolbar = ((LinearLayout) hasViews.internalFindViewById(R.id.toolbar));
    title = ((TextView) hasViews.internalFindViewById(R.id.title));
    setUpViews();
    setViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // Without the key, isShowTitle keeps its current value, which is false on a new instance.
    if (args_!= null) {
      if (args_.containsKey(IS_SHOW_TITLE_ARG)) {
        isShowTitle = args_.getBoolean(IS_SHOW_TITLE_ARG);
      }
    }
  }

  @Override
  protected void showView(final View v, final int isShow) {
    // Posted to the main thread with no delay, so the background loadData can call it.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        EducationFragment_.super.showView(v, isShow);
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
            EducationFragment_.super.loadError();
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
        EducationFragment_.super.hideBuffer();
      }
    }, 0L);
  }

  @Override
  protected void refreshView() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        EducationFragment_.super.refreshView();
      }
    }, 0L);
  }

  @Override
  void parseMessages(final String servData) {
    // Posted to the main thread under the id "parseMessages", so the base parsing runs there with
    // the reply from loadData.
    UiThreadExecutor.runTask("parseMessages", new Runnable() {
      @Override
      public void run() {
        EducationFragment_.super.parseMessages(servData);
      }
    }, 0L);
  }

  @Override
  protected void loadData() {
    // Queued under "EducationFragment_loadData", the id that onDestroy cancels.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("EducationFragment_loadData", 0L, "") {
      public void execute() {
        try {
          EducationFragment_.super.loadData();
        } catch (Throwable e) {
          // Any failure is passed to the default uncaught handler instead of being lost in the
          // executor thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<EducationFragment_.FragmentBuilder_, EducationFragment> {


    @Override
    public EducationFragment build() {
      // Creates the subclass so that all of the wiring above applies. For example,
      // builder().isShowTitle(true).build() yields a fragment whose toolbar is shown.
      EducationFragment_ fragment_ = new EducationFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public EducationFragment_.FragmentBuilder_ isShowTitle(boolean isShowTitle) {
      // Uses the same key that injectFragmentArguments_ reads.
      args.putBoolean(IS_SHOW_TITLE_ARG, isShowTitle);
      return this;
    }
  }
}
