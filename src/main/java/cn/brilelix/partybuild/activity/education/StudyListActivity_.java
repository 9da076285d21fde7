/*
 * Wires up the study-list tab screen at run time. It reads the loginFlag extra, preferences and
 * views into the parent's fields, and routes three parent calls through the main-thread executor.
 * In onCreate, preferences and extras are set before the parent's onCreate runs. The
 * activity_tab_layout layout is set afterwards, and its notification binds the toolbar, tab and
 * pager views and then calls setToolbar followed by setUpViews. The nested builder lets activities
 * and both kinds of fragment start the screen, optionally for a result.
 */
package cn.brilelix.partybuild.activity.education;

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

public final class StudyListActivity_
  extends StudyListActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * This key is shared by the builder's loginFlag method and injectExtras_, so both always agree.
   */
  public final static String LOGIN_FLAG_EXTRA = "loginFlag";
  /**
   * The per-instance notifier; all three setContentView overloads fire it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap makes the registration in init_ attach to this instance's notifier. The earlier
    // notifier is restored once the parent's onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Running init_ first means the parent's onCreate already sees myPrefs and loginFlag.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The views are bound only when this call fires onViewChanged, so code in the parent's
    // onCreate cannot use them yet.
    setContentView(R.layout.activity_tab_layout);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    myPrefs = new Prefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Any later call to setContentView binds the views again and reruns setToolbar and setUpViews.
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

  public static StudyListActivity_.IntentBuilder_ intent(Context context) {
    return new StudyListActivity_.IntentBuilder_(context);
  }

  public static StudyListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new StudyListActivity_.IntentBuilder_(fragment);
  }

  public static StudyListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new StudyListActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
    rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
    tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
    viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
    // segmentation is kept as a plain View, so no cast is applied.
    segmentation = hasViews.internalFindViewById(R.id.segmentation);
    setToolbar();
    setUpViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // When extras are missing, or lack the key, loginFlag keeps its earlier value instead of
    // becoming null.
    if (extras_!= null) {
      if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
        loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Extras are injected again after the intent is replaced, so loginFlag reflects the new
    // intent.
    injectExtras_();
  }

  @Override
  public void dismissProgressDialog() {
    // The parent's method is posted through the executor with an empty id and no delay, so a
    // background caller does not touch views off the main thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // The outer-class super call skips this override; an unqualified call would recurse.
        StudyListActivity_.super.dismissProgressDialog();
      }
    }, 0L);
  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        StudyListActivity_.super.loadError();
      }
    }, 0L);
  }

  @Override
  public void showView(final View v, final int isShow) {
    // The captured arguments are final because the anonymous Runnable reads them later.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        StudyListActivity_.super.showView(v, isShow);
      }
    }, 0L);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<StudyListActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, StudyListActivity_.class);
    }

    /**
     * fragment.getActivity() supplies the context, and the fragment is kept so results go back to
     * it.
     */
    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), StudyListActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), StudyListActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A result can be routed to three targets, tried in this order: the androidx fragment, the
      // platform fragment, or an Activity context through ActivityCompat. Only the androidx path
      // omits lastOptions.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ == null) {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context can only start the screen, so the request code is ignored
            // there.
            context.startActivity(intent, lastOptions);
          }
        } else {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        }
      }
      // The returned starter wraps the context so the caller can chain further steps.
      return new PostActivityStarter(context);
    }

    public StudyListActivity_.IntentBuilder_ loginFlag(String loginFlag) {
      // Writes the value under LOGIN_FLAG_EXTRA, which the started screen reads back in
      // injectExtras_.
      return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
    }

  }
}
