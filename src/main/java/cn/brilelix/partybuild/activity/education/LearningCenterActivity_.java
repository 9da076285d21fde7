/*
 * Extends LearningCenterActivity with view binding, injection of the loginFlag and _title extras,
 * a static launch builder and main-thread dispatch of dismissProgressDialog, loadError and
 * showView. onCreate installs its own notifier, injects extras, runs the base onCreate, restores
 * the previous notifier and sets the tab layout. That layout change fires onViewChanged, which
 * binds the toolbar, title, tab and pager views and then calls setToolbar and setUpViews. Because
 * injection comes first, setUpViews sees _title as the caller sent it. loadData is not overridden
 * here, so it runs on the calling thread.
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

public final class LearningCenterActivity_
  extends LearningCenterActivity
  implements HasViews, OnViewChangedListener
{

  public final static String LOGIN_FLAG_EXTRA = "loginFlag";
  /**
   * Same key as the _title field; the builder's _title method writes it.
   */
  public final static String TITLE_EXTRA = "_title";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public LearningCenterActivity_() {
    super();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier so init_ registers on it, and puts the previous notifier
    // back after the base onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Fires onViewChanged; tabLayout and viewPager are assigned before setUpViews builds the tabs
    // from them.
    setContentView(R.layout.activity_tab_layout);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a missing id yields null, and a view of another type fails with
    // ClassCastException at the assignment.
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

  public static LearningCenterActivity_.IntentBuilder_ intent(Context context) {
    return new LearningCenterActivity_.IntentBuilder_(context);
  }

  public static LearningCenterActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new LearningCenterActivity_.IntentBuilder_(fragment);
  }

  public static LearningCenterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new LearningCenterActivity_.IntentBuilder_(fragment);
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
      // Only a present key overwrites _title. For example, an Intent without it leaves _title
      // null, and setUpViews falls back to its default.
      if (extras_.containsKey(TITLE_EXTRA)) {
        _title = ((String) extras_.getString(TITLE_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-injects from the replacement Intent; absent keys keep their earlier values.
    injectExtras_();
  }

  @Override
  public void dismissProgressDialog() {
    // Posted to the main thread with zero delay, so any thread may call it.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LearningCenterActivity_.super.dismissProgressDialog();
      }

    }
    , 0);
  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LearningCenterActivity_.super.loadError();
      }

    }
    , 0);
  }

  @Override
  public void showView(final View v, final int isShow) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LearningCenterActivity_.super.showView(v, isShow);
      }

    }
    , 0);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<LearningCenterActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, LearningCenterActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), LearningCenterActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), LearningCenterActivity_.class);
      fragmentSupport_ = fragment;
    }

    public PostActivityStarter startForResult(int requestCode) {
      // Order of preference is support fragment, then platform fragment, then Activity context.
      // The support-fragment branch omits lastOptions. For example, from an Activity with request
      // code 3, ActivityCompat starts the activity and the result returns to that Activity.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A plain Context cannot receive results, so requestCode is ignored on this path.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public LearningCenterActivity_.IntentBuilder_ loginFlag(String loginFlag) {
      return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
    }

    public LearningCenterActivity_.IntentBuilder_ _title(String _title) {
      // Writes TITLE_EXTRA; passing null still stores the key, so injectExtras_ sets _title to
      // null and the default title is shown.
      return super.extra(TITLE_EXTRA, _title);
    }
  }

}
