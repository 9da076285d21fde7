/*
 * Concrete subclass of FindPartyMemberActivity that does its wiring by hand. onCreate builds the
 * preferences, reads the "loginFlag" and "_title" extras and registers for view callbacks before
 * the base onCreate, then sets the search layout. That setContentView drives onViewChanged, which
 * binds the toolbar, tab and pager views and then calls setToolbar and setUpViews. Some base UI
 * methods are posted to the main thread, and the intent factories return a builder that can carry
 * both extras.
 */
package cn.brilelix.partybuild.admin.activity.find;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindPartyMemberActivity_ extends FindPartyMemberActivity implements HasViews, OnViewChangedListener {

  public static final String LOGIN_FLAG_EXTRA = "loginFlag";
  public static final String TITLE_EXTRA = "_title";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Only while init_ and the base onCreate run is this instance's notifier current, so the
    // registration in init_ attaches to it; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires onViewChanged, which calls setUpViews; by then both extras have
    // been read.
    setContentView(R.layout.activity_find_party_member);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    // The preferences and extras are ready before the base onCreate runs.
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

  public static FindPartyMemberActivity_.IntentBuilder_ intent(Context context) {
    return new FindPartyMemberActivity_.IntentBuilder_(context);
  }

  public static FindPartyMemberActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new FindPartyMemberActivity_.IntentBuilder_(supportFragment);
  }

  public static FindPartyMemberActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new FindPartyMemberActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    barTitle = (TextView) hasViews.internalFindViewById(R.id.barTitle);
    rightText = (TextView) hasViews.internalFindViewById(R.id.rightText);
    tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabLayout);
    viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
    // Every field is bound before setToolbar and setUpViews run, and setUpViews goes on to use the
    // tab layout and the page adapter.
    segmentation = hasViews.internalFindViewById(R.id.segmentation);
    setToolbar();
    setUpViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
        loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
      }
      // Example: an intent sent with _title(null) still holds the key, so _title becomes null and
      // setUpViews shows the default title; an intent without the key leaves the field as it was.
      if (extras_.containsKey(TITLE_EXTRA)) {
        _title = extras_.getString(TITLE_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Extras are injected again so the fields follow the newest intent.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void dismissProgressDialog() {
    // The base call runs in a task posted to the main thread with no delay, so a background caller
    // is safe to use it.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        FindPartyMemberActivity_.super.dismissProgressDialog();
      }
    }, 0);
  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        FindPartyMemberActivity_.super.loadError();
      }
    }, 0);
  }

  @Override
  public void showView(final View v, final int isShow) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        FindPartyMemberActivity_.super.showView(v, isShow);
      }
    }, 0);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<FindPartyMemberActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, FindPartyMemberActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The host activity is the context, and the fragment is kept so the result goes back to it.
      super(fragment.getActivity(), FindPartyMemberActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), FindPartyMemberActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch order: support fragment (no options passed), platform fragment, then an Activity
      // context through ActivityCompat; any other context uses startActivity and gets no result.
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

    public FindPartyMemberActivity_.IntentBuilder_ loginFlag(String loginFlag) {
      return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
    }

    public FindPartyMemberActivity_.IntentBuilder_ _title(String _title) {
      // The title is stored under "_title", the key injectExtras_ looks for.
      return super.extra(TITLE_EXTRA, _title);
    }
  }
}
