/*
 * Concrete subclass of UpdatePasswordActivity that does its wiring by hand. onCreate builds the
 * preferences, reads the "loginFlag" extra and registers for view callbacks before the base
 * onCreate runs, then sets the container layout. That setContentView notifies onViewChanged, which
 * binds the toolbar views and runs setToolbar and setViews. A few base UI methods are re-routed
 * onto the main thread, and the static intent factories return a builder that starts this screen
 * from a context or from either kind of fragment.
 */
package cn.brilelix.partybuild.admin.activity.center;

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

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdatePasswordActivity_ extends UpdatePasswordActivity implements HasViews, OnViewChangedListener {

  public static final String LOGIN_FLAG_EXTRA = "loginFlag";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only while init_ and the base onCreate run, so the registration
    // in init_ lands on this instance's notifier; the previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here fires notifyViewChanged, so views are bound and setViews runs only
    // after the extras have been injected.
    setContentView(R.layout.activity_container);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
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

  public static UpdatePasswordActivity_.IntentBuilder_ intent(Context context) {
    return new UpdatePasswordActivity_.IntentBuilder_(context);
  }

  public static UpdatePasswordActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new UpdatePasswordActivity_.IntentBuilder_(supportFragment);
  }

  public static UpdatePasswordActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new UpdatePasswordActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // All three fields are filled first, then setToolbar, then setViews, so both the base setup
    // and setViews see bound views.
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    barTitle = (TextView) hasViews.internalFindViewById(R.id.barTitle);
    rightText = (TextView) hasViews.internalFindViewById(R.id.rightText);
    setToolbar();
    setViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      // A missing key leaves loginFlag unchanged, so a later intent without this extra keeps the
      // earlier value.
      if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
        loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reading the extras keeps loginFlag in step with the newest intent given to the activity.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void dismissProgressDialog() {
    // The base call is wrapped in a task posted through UiThreadExecutor with no delay, so callers
    // on a background thread still have it run on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UpdatePasswordActivity_.super.dismissProgressDialog();
      }
    }, 0);
  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UpdatePasswordActivity_.super.loadError();
      }
    }, 0);
  }

  @Override
  public void showView(final View v, final int isShow) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UpdatePasswordActivity_.super.showView(v, isShow);
      }
    }, 0);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<UpdatePasswordActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, UpdatePasswordActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity serves as the context, and the fragment is kept so that
      // startForResult can return the result to it.
      super(fragment.getActivity(), UpdatePasswordActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), UpdatePasswordActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The launcher is chosen in this order: support fragment (no options passed), platform
      // fragment, then an Activity context through ActivityCompat; any other context falls back to
      // startActivity, which delivers no result.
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

    public UpdatePasswordActivity_.IntentBuilder_ loginFlag(String loginFlag) {
      // The value is stored under "loginFlag", the same key that injectExtras_ reads back.
      return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
    }
  }
}
