/*
 * Extends LearningTasksActivity with view binding, injection of the loginFlag and _title extras, a
 * static launch builder and main-thread dispatch of dismissProgressDialog, loadError and showView.
 * onCreate swaps in its own notifier, injects extras, runs the base onCreate, restores the
 * notifier and sets the tab layout. That fires onViewChanged, which binds toolbar, title, tab and
 * pager views before calling setToolbar and setUpViews. The extras are therefore in place before
 * the tabs are built. loadData has no override here and runs on whichever thread calls it.
 */
package cn.brilelix.partybuild.activity.education;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public final class LearningTasksActivity_
  extends LearningTasksActivity
  implements HasViews, OnViewChangedListener
{

  public final static String LOGIN_FLAG_EXTRA = "loginFlag";
  /**
   * Shares its key with the _title field; the builder's _title method writes it.
   */
  public final static String TITLE_EXTRA = "_title";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public LearningTasksActivity_() {
    super();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Listener registration in init_ goes to this instance's notifier, and the previous notifier
    // returns once the base onCreate finishes.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This layout change triggers onViewChanged, so setUpViews runs only after tabLayout and
    // viewPager are set.
    setContentView(R.layout.activity_tab_layout);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: an absent id returns null, and a mismatched view type throws
    // ClassCastException where it is assigned.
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
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static LearningTasksActivity_.IntentBuilder_ intent(Context context) {
    return new LearningTasksActivity_.IntentBuilder_(context);
  }

  public static LearningTasksActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new LearningTasksActivity_.IntentBuilder_(fragment);
  }

  public static LearningTasksActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new LearningTasksActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
    rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
    tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
    viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
    segmentation = ((View) hasViews.internalFindViewById(R.id.segmentation));
    setToolbar();
    setUpViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
        loginFlag = ((String) extras_.getString(LOGIN_FLAG_EXTRA));
      }
      // A missing key leaves _title null, so setUpViews substitutes its default; a key stored with
      // null does the same.
      if (extras_.containsKey(TITLE_EXTRA)) {
        _title = ((String) extras_.getString(TITLE_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Picks up extras from the new Intent; keys it does not carry keep their previous values.
    injectExtras_();
  }

  @Override
  public void dismissProgressDialog() {
    // Zero-delay post to the main thread, so a caller on another thread can use it.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LearningTasksActivity_.super.dismissProgressDialog();
      }

    }
    , 0);
  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LearningTasksActivity_.super.loadError();
      }

    }
    , 0);
  }

  @Override
  public void showView(final View v, final int isShow) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LearningTasksActivity_.super.showView(v, isShow);
      }

    }
    , 0);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<LearningTasksActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, LearningTasksActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), LearningTasksActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), LearningTasksActivity_.class);
      fragmentSupport_ = fragment;
    }

    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment is tried first and gets no options; then the platform fragment, then
      // an Activity context through ActivityCompat. For example, a builder from a support Fragment
      // with request code 7 delivers the result to that fragment.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A Context that is not an Activity cannot take a result, so requestCode is dropped
            // here.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public LearningTasksActivity_.IntentBuilder_ loginFlag(String loginFlag) {
      return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
    }

    public LearningTasksActivity_.IntentBuilder_ _title(String _title) {
      // Stores the title under TITLE_EXTRA, read back by injectExtras_ when the activity starts.
      return super.extra(TITLE_EXTRA, _title);
    }
  }

}
