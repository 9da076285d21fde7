/*
 * Runs the policy-rules screen on top of PolicyRulesActivity, adding view binding, extra injection
 * and main-thread dispatch. onCreate reads the loginFlag and _title extras before the parent's
 * onCreate, then sets the container layout, which triggers onViewChanged to bind the toolbar views
 * and call setToolbar and then setViews. As a result, setViews always sees _title as it was when
 * the activity was created. IntentBuilder_ opens the screen and stores both extras under the keys
 * read here.
 */
package cn.brilelix.partybuild.activity.policyrules;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PolicyRulesActivity_
  extends PolicyRulesActivity
  implements HasViews, OnViewChangedListener
{

  public final static String LOGIN_FLAG_EXTRA = "loginFlag";
  /**
   * Same key as the _title extra that the parent's setViews uses to choose the URL.
   */
  public final static String TITLE_EXTRA = "_title";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier current while init_ registers this activity, so onViewChanged later
    // fires on this notifier; the previous one is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating here fires onViewChanged, which builds and shows the fragment through setViews.
    setContentView(R.layout.activity_container);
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
    // Each setContentView overload notifies after inflating, so a new content view rebinds the bar
    // views and calls setViews again, which builds a new fragment.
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

  public static PolicyRulesActivity_.IntentBuilder_ intent(Context context) {
    return new PolicyRulesActivity_.IntentBuilder_(context);
  }

  public static PolicyRulesActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new PolicyRulesActivity_.IntentBuilder_(fragment);
  }

  public static PolicyRulesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new PolicyRulesActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Only the three toolbar views are bound; the container is used by ID inside showFragment.
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    barTitle = hasViews.internalFindViewById(R.id.barTitle);
    rightText = hasViews.internalFindViewById(R.id.rightText);
    setToolbar();
    setViews();
  }

  private void injectExtras_() {
    // Keys that are absent leave loginFlag and _title unchanged, so with no _title extra the
    // parent's URL choice gets null and puts no _url.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("loginFlag")) {
        loginFlag = extras_.getString("loginFlag");
      }
      if (extras_.containsKey(PolicyRulesActivity_.TITLE_EXTRA)) {
        _title = extras_.getString(PolicyRulesActivity_.TITLE_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // A new intent updates _title, but setViews is not called again, so the fragment on screen
    // stays the one built from the earlier title.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void dismissProgressDialog() {
    // These three methods post the parent call to the main thread with no delay, so callers on any
    // thread can update the UI.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        PolicyRulesActivity_.super.dismissProgressDialog();
      }

    }
    , 0);
  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        PolicyRulesActivity_.super.loadError();
      }

    }
    , 0);
  }

  @Override
  public void showView(final View v, final int isShow) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        PolicyRulesActivity_.super.showView(v, isShow);
      }

    }
    , 0);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<PolicyRulesActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, PolicyRulesActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), PolicyRulesActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), PolicyRulesActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Tries the support fragment first, then the platform fragment, then an Activity context, so
      // the result is delivered to whoever built the intent.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // With a context that is not an Activity there is no result target, so the activity is
            // started normally and requestCode is not used.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public PolicyRulesActivity_.IntentBuilder_ loginFlag(String loginFlag) {
      return super.extra("loginFlag", loginFlag);
    }

    public PolicyRulesActivity_.IntentBuilder_ _title(String _title) {
      // Pair this with the screen title; it is read into _title in injectExtras_ and decides which
      // column list loads.
      return super.extra("_title", _title);
    }

  }

}
