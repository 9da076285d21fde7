/*
 * Concrete subclass of FindPartyMemberFragment. It inflates the layout when the base returns no
 * view, and after onViewCreated it binds the list, buffer, empty-text and search views and then
 * runs setUpViews. loadData is moved onto a background executor, and the UI methods, including
 * parseOrgansMessages, onto the main thread, so the base code can call them from either thread.
 * The builder creates instances that carry an arguments bundle.
 */
package cn.brilelix.partybuild.admin.activity.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class FindPartyMemberFragment_ extends FindPartyMemberFragment implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is current only while init_ and the base onCreate run, so the registration in
    // init_ attaches to this instance; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView, or after onDestroyView, there is no view, so every lookup returns null.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The base view is used when the base supplies one; otherwise the search layout is inflated
    // without attaching it to the container.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_find_party_member, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // References into the old view tree are dropped so they are not kept after it is destroyed; a
    // new view binds them again through onViewChanged.
    contentView_ = null;
    xrecycleview = null;
    buffer = null;
    noData = null;
    mEt_search = null;
    mTv_search = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifying here, after the view exists, drives onViewChanged and through it setUpViews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FindPartyMemberFragment_.FragmentBuilder_ builder() {
    return new FindPartyMemberFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    xrecycleview = (XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview);
    buffer = (LinearLayout) hasViews.internalFindViewById(R.id.buffer);
    noData = (TextView) hasViews.internalFindViewById(R.id.noData);
    mEt_search = (EditText) hasViews.internalFindViewById(R.id.et_search);
    mTv_search = (TextView) hasViews.internalFindViewById(R.id.tv_search);
    setUpViews();
  }

  @Override
  protected void showView(final View v, final int isShow) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        FindPartyMemberFragment_.super.showView(v, isShow);
      }
    }, 0);
  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UiThreadExecutor.runTask("", new Runnable() {
          @Override
          public void run() {
            FindPartyMemberFragment_.super.loadError();
          }
        }, 0);
      }
    }, 0);
  }

  @Override
  protected void hideBuffer() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        FindPartyMemberFragment_.super.hideBuffer();
      }
    }, 0);
  }

  @Override
  protected void refreshView() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        FindPartyMemberFragment_.super.refreshView();
      }
    }, 0);
  }

  @Override
  void parseOrgansMessages(final String servData) {
    // Posting the parse step to the main thread lets loadData call it from its background task.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        FindPartyMemberFragment_.super.parseOrgansMessages(servData);
      }
    }, 0);
  }

  @Override
  protected void loadData() {
    // The task carries the id given to loadData's @Background, so it can be cancelled by that id.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("FindPartyMemberFragment_loadData", 0, "") {
      @Override
      public void execute() {
        try {
          FindPartyMemberFragment_.super.loadData();
        } catch (Throwable e) {
          // Any throwable is handed to the default uncaught-exception handler rather than being
          // lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FindPartyMemberFragment_.FragmentBuilder_, FindPartyMemberFragment> {

    @Override
    public FindPartyMemberFragment build() {
      FindPartyMemberFragment_ fragment_ = new FindPartyMemberFragment_();
      // args holds whatever was set on the builder and becomes the fragment's arguments.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
