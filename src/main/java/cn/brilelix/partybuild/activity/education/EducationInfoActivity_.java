/*
 * Extends EducationInfoActivity with view binding, injection of the loginFlag extra, a static
 * launch builder and thread dispatch for several base methods. onCreate installs its own notifier,
 * injects extras, runs the base onCreate and then sets the layout. Setting the layout fires
 * onViewChanged, which looks up six views by id and then calls setToolbar and setUpViews. loadData
 * runs on a BackgroundExecutor worker, while dismissProgressDialog, loadError, showView,
 * refreshView and parseMessages are posted to the main thread, so any of them may be called from
 * that worker.
 */
package cn.brilelix.partybuild.activity.education;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EducationInfoActivity_
  extends EducationInfoActivity
  implements HasViews, OnViewChangedListener
{

  public final static String LOGIN_FLAG_EXTRA = "loginFlag";
  /**
   * Notifier owned by this instance; each setContentView overload fires it, so the view fields are
   * looked up again whenever the layout changes.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public EducationInfoActivity_() {
    super();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier before init_ so the listener registration there lands on
    // it, and restores the previous notifier once the base onCreate has run.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last fires onViewChanged, so setUpViews runs with views bound and
    // loginFlag already injected.
    setContentView(R.layout.activity_xrecycleview);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a missing id yields null, and a view of another type fails with
    // ClassCastException where the result is assigned.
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

  public static EducationInfoActivity_.IntentBuilder_ intent(Context context) {
    return new EducationInfoActivity_.IntentBuilder_(context);
  }

  public static EducationInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new EducationInfoActivity_.IntentBuilder_(fragment);
  }

  public static EducationInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new EducationInfoActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
    rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
    xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
    buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
    noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
    // Called only after all six view fields are assigned.
    setToolbar();
    setUpViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras, or with no loginFlag key, loginFlag keeps the value it already had.
    if (extras_!= null) {
      if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
        loginFlag = ((String) extras_.getString(LOGIN_FLAG_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras from the replacement Intent; keys it lacks leave the earlier values in
    // place.
    injectExtras_();
  }

  @Override
  public void dismissProgressDialog() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        EducationInfoActivity_.super.dismissProgressDialog();
      }

    }
    , 0);
  }

  @Override
  protected void loadError() {
    // The base call is posted to the main thread from within a task already posted there, so it
    // runs after two queued hops rather than one.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        UiThreadExecutor.runTask("", new Runnable() {


          @Override
          public void run() {
            EducationInfoActivity_.super.loadError();
          }

        }
        , 0);
      }

    }
    , 0);
  }

  @Override
  public void showView(final View v, final int isShow) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        EducationInfoActivity_.super.showView(v, isShow);
      }

    }
    , 0);
  }

  @Override
  protected void refreshView() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        EducationInfoActivity_.super.refreshView();
      }

    }
    , 0);
  }

  @Override
  void parseMessages(final String servData) {
    // servData is captured as final and handed to the base parser on the main thread, so a
    // response read on the loadData worker can be passed straight in.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        EducationInfoActivity_.super.parseMessages(servData);
      }

    }
    , 0);
  }

  @Override
  protected void loadData() {
    // Runs the base loadData on a BackgroundExecutor worker with no delay; the caller returns at
    // once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("EducationInfoActivity_loadData", 0, "") {


      @Override
      public void execute() {
        try {
          EducationInfoActivity_.super.loadData();
        } catch (Throwable e) {
          // A Throwable from the worker goes to the default uncaught-exception handler along with
          // the worker thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<EducationInfoActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, EducationInfoActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), EducationInfoActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), EducationInfoActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Support fragment is tried first, then platform fragment, then an Activity context. For
     * example, a builder made from an Activity with request code 5 goes through ActivityCompat,
     * and the result returns to that Activity. The support-fragment path does not pass
     * lastOptions.
     */
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity Context cannot receive a result, so requestCode goes unused and the
            // activity starts as a plain launch.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public EducationInfoActivity_.IntentBuilder_ loginFlag(String loginFlag) {
      // Stores the value under LOGIN_FLAG_EXTRA, the key injectExtras_ checks on the receiving
      // side.
      return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
    }
  }

}
