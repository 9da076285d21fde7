/*
 * Concrete subclass of LocationPunctuationActivity that binds its views and extras and runs its
 * annotated methods on the right threads. onCreate reads the extras before the parent's onCreate
 * runs. setContentView then fires onViewChanged, which looks up the views, attaches click handlers
 * and only then calls setToolbar and setView. The @UiThread method and a few UI helpers are posted
 * through UiThreadExecutor, while loadData is queued on BackgroundExecutor under the id the parent
 * cancels in onDestroy. IntentBuilder_ builds a launch intent carrying the two extras and starts
 * it from whichever caller it was given.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationPunctuationActivity_
  extends LocationPunctuationActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Keys of the two extras; injectExtras_ reads them and IntentBuilder_ writes them.
   */
  public final static String LOGIN_FLAG_EXTRA = "loginFlag";
  public final static String TITLE_EXTRA = "_title";
  /**
   * Notifier that collects this activity as a listener during onCreate, so that setContentView can
   * notify it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_ and the parent's onCreate, so the registration
    // in init_ lands on this instance's notifier; the previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so myPrefs and the extras are already set when the parent's
    // onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating the layout triggers onViewChanged, which binds the views and then calls setView,
    // so setView sees _title already injected.
    setContentView(R.layout.activity_location_punctuation);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    // Lookup hook that onViewChanged reaches through the HasViews interface.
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
    // Each setContentView variant notifies the listener, so views are bound again after any
    // content change.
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

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields inherited from the parent classes are filled from the layout; findViewById returns
    // null for an id the layout lacks, leaving that field null.
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    barTitle = hasViews.internalFindViewById(R.id.barTitle);
    rightText = hasViews.internalFindViewById(R.id.rightText);
    mapView = hasViews.internalFindViewById(R.id.mapView);
    blank = hasViews.internalFindViewById(R.id.blank);
    locationInfo = hasViews.internalFindViewById(R.id.location_info);
    setting = hasViews.internalFindViewById(R.id.setting);
    locationRoot = hasViews.internalFindViewById(R.id.location_root);
    // These two views have no field, so only their click listeners are set.
    View view_location_setting = hasViews.internalFindViewById(R.id.location_setting);
    View view_update_info = hasViews.internalFindViewById(R.id.update_info);
    // Listeners go only on views present in the layout; setting and update_info both lead to
    // goLocation.
    if (view_location_setting != null) {
      view_location_setting.setOnClickListener(new View.OnClickListener() {


      @Override
      public void onClick(View view) {
        LocationPunctuationActivity_.this.locationSetting();
      }
      });
    }
    if (blank != null) {
      blank.setOnClickListener(new View.OnClickListener() {


      @Override
      public void onClick(View view) {
        LocationPunctuationActivity_.this.blank();
      }
      });
    }
    if (setting != null) {
      setting.setOnClickListener(new View.OnClickListener() {


      @Override
      public void onClick(View view) {
        LocationPunctuationActivity_.this.goLocation();
      }
      });
    }
    if (view_update_info != null) {
      view_update_info.setOnClickListener(new View.OnClickListener() {


      @Override
      public void onClick(View view) {
        LocationPunctuationActivity_.this.goLocation();
      }
      });
    }
    // Runs last so the parent's setup code finds every view already bound.
    setToolbar();
    setView();
  }

  private void injectExtras_() {
    // Only keys present in the extras overwrite the fields; absent keys leave the earlier values.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
        loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
      }
      if (extras_.containsKey(TITLE_EXTRA)) {
        _title = extras_.getString(TITLE_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Reads the extras again whenever the intent is replaced, so the fields follow the new intent.
    injectExtras_();
  }

  @Override
  public void dismissProgressDialog() {
    // Posted to the main thread, which lets background code such as loadData close the dialog.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LocationPunctuationActivity_.super.dismissProgressDialog();
      }
    }, 0L);
  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LocationPunctuationActivity_.super.loadError();
      }
    }, 0L);
  }

  @Override
  public void showView(final View v, final int i) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LocationPunctuationActivity_.super.showView(v, i);
      }
    }, 0L);
  }

  @Override
  void handleData(final String params) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LocationPunctuationActivity_.super.handleData(params);
      }
    }, 0L);
  }

  @Override
  void loadData() {
    // The task id matches the parent's cancelAll call, and the zero delay starts it as soon as the
    // executor can.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("MarkerMapActivity_loadData", 0L, "") {
      @Override
      public void execute() {
        try {
          LocationPunctuationActivity_.super.loadData();
        } catch (Throwable e) {
          // Any throwable from the load is handed to the default uncaught-exception handler
          // instead of staying inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    /**
     * At most one of these two is set, depending on which constructor was used.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, LocationPunctuationActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), LocationPunctuationActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), LocationPunctuationActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Prefers the support fragment, then the platform fragment, so that the fragment receives
      // the result; otherwise an Activity context receives it.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive a result, so the activity is only started and
            // requestCode is not used.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Chainable setters that store each value under the key injectExtras_ reads.
     */
    public IntentBuilder_ loginFlag(String loginFlag) {
      return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
    }

    public IntentBuilder_ _title(String _title) {
      return super.extra(TITLE_EXTRA, _title);
    }

  }

}
