/*
 * Subclasses AboutsActivity to supply what its fields and methods rely on at runtime. onCreate
 * builds the preferences object and reads the "loginFlag" extra before the parent's onCreate runs.
 * setContentView then triggers onViewChanged, which binds the toolbar and text views, hooks the
 * update button and calls setToolbar and setViews. Four parent methods are posted to the UI
 * thread, while checkNew runs on a background executor. The nested IntentBuilder_ starts this
 * screen from a context or from either fragment type, carrying the login flag as an extra.
 */
package cn.brilelix.partybuild.activity.personal;

import android.app.Activity;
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutsActivity_
  extends AboutsActivity
  implements HasViews, OnViewChangedListener
{

  public final static String LOGIN_FLAG_EXTRA = "loginFlag";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installing this activity's own notifier around init_ and super.onCreate means the listener
    // registration inside init_ lands on onViewChangedNotifier_. The previous notifier is put back
    // afterwards so it is not lost.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set last, so views are bound only after the parent's onCreate has finished.
    setContentView(R.layout.activity_about);
  }

  

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * Runs before super.onCreate, so myPrefs and loginFlag are already set when the parent's
   * onCreate executes.
   */
  private void init_(Bundle savedInstanceState) {
    myPrefs = new Prefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies listeners, so the view fields are rebound whenever the
    // content view is replaced.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(android.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A missing id makes findViewById return null, so the field stays null instead of the cast
    // failing.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
    info = ((TextView) hasViews.internalFindViewById(R.id.info));
    version = ((TextView) hasViews.internalFindViewById(R.id.version));
    {
      View view = hasViews.internalFindViewById(R.id.check_update);
      // The click listener is attached only when the layout contains a check_update view.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            AboutsActivity_.this.versUpdate(view);
          }
        }
        );
      }
    }
    // These assignments come after every view field is bound, so setToolbar and setViews see bound
    // views.
    mToolbar = toolbar;
    setToolbar();
    setViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras bundle or no such key, loginFlag keeps its previous value.
    if (extras_!= null) {
      if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
        loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so that loginFlag follows any intent later passed to setIntent.
    injectExtras_();
  }

  @Override
  public void dismissProgressDialog() {
    // Posts the parent's implementation to the UI thread with zero delay, so it can be called from
    // background work such as checkNew. The same pattern is used by the next three overrides.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        AboutsActivity_.super.dismissProgressDialog();
      }
    }, 0);
  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        AboutsActivity_.super.loadError();
      }
    }, 0);
  }

  @Override
  void getNewVersion(final String newSatatus) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        AboutsActivity_.super.getNewVersion(newSatatus);
      }
    }, 0);
  }

  @Override
  void showNewDialog() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        AboutsActivity_.super.showNewDialog();
      }
    }, 0);
  }

  @Override
  void checkNew() {
    // Runs the parent's checkNew on a background thread under the task id "checkNew". Any
    // Throwable is handed to the default uncaught exception handler rather than being swallowed by
    // the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("checkNew", 0, "") {


      @Override
      public void execute() {
        try {
          AboutsActivity_.super.checkNew();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    private android.app.Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, AboutsActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), AboutsActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), AboutsActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Tries the support fragment first, then the platform fragment, then an Activity context, so
     * the result is delivered to whoever built the intent. A non-Activity context cannot receive
     * results, so it falls back to startActivity and the request code is not used.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Stores the value under LOGIN_FLAG_EXTRA, which injectExtras_ reads back in the started
     * activity.
     */
    public IntentBuilder_ loginFlag(String loginFlag) {
      return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
    }

  }

}
