/*
 * Wraps AddNoticeActivity so its views, extras and threading are set up at runtime. In onCreate it
 * installs its own view-change notifier, creates the preferences helper and reads the loginFlag
 * extra, then sets the layout; that triggers onViewChanged, which binds the view fields, attaches
 * click handlers and calls setToolbar and setViews. Overridden callbacks are rerouted: display
 * work such as spinner setup, error display and returning goes to the main thread through
 * UiThreadExecutor, and server calls for pictures, the form, deletion, meeting types and release
 * run on BackgroundExecutor. The nested IntentBuilder_ builds the Intent that opens this activity,
 * with an optional loginFlag extra.
 */
package cn.brilelix.partybuild.data.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Prefs_;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddNoticeActivity_
  extends AddNoticeActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Extra key read by injectExtras_ and written by IntentBuilder_.loginFlag, so both sides agree
   * on the same string.
   */
  public final static String LOGIN_FLAG_EXTRA = "loginFlag";
  /**
   * Notifier owned by this activity; every setContentView variant fires it, which is what drives
   * onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this activity's notifier makes the registerOnViewChangedListener call inside
    // init_ land on it; the previous notifier is restored right after super.onCreate so the swap
    // does not leak to other components.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here fires onViewChangedNotifier_, so view fields are only bound from
    // this point on, after super.onCreate has returned.
    setContentView(R.layout.activity_add_notice);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the caller's expected view type must match the view with that id, otherwise
    // a ClassCastException appears at the caller's assignment.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    // init_ runs before super.onCreate, so myPrefs and loginFlag are already set when the parent's
    // onCreate runs.
    myPrefs = new Prefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload re-notifies, so setting content again rebinds every field,
    // reattaches the listeners and reruns setToolbar and setViews.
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

  public static AddNoticeActivity_.IntentBuilder_ intent(Context context) {
    return new AddNoticeActivity_.IntentBuilder_(context);
  }

  public static AddNoticeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new AddNoticeActivity_.IntentBuilder_(fragment);
  }

  public static AddNoticeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new AddNoticeActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id missing from the layout yields null here, which is why each listener below is attached
    // only behind a null check.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
    rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
    photoRecy = ((RecyclerView) hasViews.internalFindViewById(R.id.photo_recy));
    mEt_title = ((EditText) hasViews.internalFindViewById(R.id.et_title));
    mSp_type = ((Spinner) hasViews.internalFindViewById(R.id.sp_type));
    mEt_place = ((EditText) hasViews.internalFindViewById(R.id.et_place));
    mTv_start = ((TextView) hasViews.internalFindViewById(R.id.tv_start));
    mtv_end = ((TextView) hasViews.internalFindViewById(R.id.tv_end));
    mTv_people = ((TextView) hasViews.internalFindViewById(R.id.tv_people));
    container = ((FrameLayout) hasViews.internalFindViewById(R.id.container));
    // The release button has no field; it is looked up only so a click can trigger postNotice.
    View view_tv_release = hasViews.internalFindViewById(R.id.tv_release);
    if (mTv_start!= null) {
      mTv_start.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          AddNoticeActivity_.this.  getStartTime();
        }

      }
      );
    }
    if (mtv_end!= null) {
      mtv_end.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          AddNoticeActivity_.this.  getEndTime();
        }

      }
      );
    }
    if (mTv_people!= null) {
      mTv_people.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          // Unlike the time pickers, getPeople receives the clicked view itself.
          AddNoticeActivity_.this.  getPeople(view);
        }

      }
      );
    }
    if (view_tv_release!= null) {
      view_tv_release.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          AddNoticeActivity_.this.  postNotice();
        }

      }
      );
    }

    // These run after every field is assigned, so they can rely on the bound views.
    setToolbar();
    setViews();
  }

  private void injectExtras_() {
    // Only loginFlag is copied; when the extra is absent the field keeps its current value instead
    // of being reset.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
        loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reading extras keeps loginFlag in step with the newest intent delivered to the activity.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void dismissProgressDialog() {
    // The super call is handed to the main-thread executor, so it may be invoked from any thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        AddNoticeActivity_.super.dismissProgressDialog();
      }

    }
    , 0);

  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        AddNoticeActivity_.super.loadError();
      }

    }
    , 0);

  }

  @Override
  public void showView(final View v, final int isShow) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        AddNoticeActivity_.super.showView(v, isShow);
      }

    }
    , 0);

  }

  @Override
  protected void parseDelMessages(final String servData, final PicItem picItem) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        AddNoticeActivity_.super.parseDelMessages(servData, picItem);
      }

    }
    , 0);

  }

  @Override
  void initSpinner(final String servData) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        AddNoticeActivity_.super.initSpinner(servData);
      }

    }
    , 0);

  }

  @Override
  void returnToLast(final String servData) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        AddNoticeActivity_.super.returnToLast(servData);
      }

    }
    , 0);

  }

  @Override
  protected void addPicToServer() {
    // The id string names the task inside BackgroundExecutor; delay 0 starts it without waiting,
    // and the parent's upload logic runs off the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addPicToServer", 0, ""){


      @Override
      public void execute() {
        try {
          AddNoticeActivity_.super.addPicToServer();
        } catch (Throwable e) {
          // A failure on the worker thread is passed to the process's default uncaught-exception
          // handler rather than disappearing inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  protected void addFormToServer() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addFormToServer", 0, ""){


      @Override
      public void execute() {
        try {
          AddNoticeActivity_.super.addFormToServer();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  protected void detFromServer(final PicItem picItem) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_detFromServer", 0, ""){


      @Override
      public void execute() {
        try {
          AddNoticeActivity_.super.detFromServer(picItem);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void getMeetingType() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getMeetingType", 0, ""){


      @Override
      public void execute() {
        try {
          AddNoticeActivity_.super.getMeetingType();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void releaseNotice(final Map<String, Object> map) {
    // The map is captured unchanged by the task and handed to the parent's releaseNotice on a
    // worker thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("AddNoticeActivity_releaseNotice", 0, ""){


      @Override
      public void execute() {
        try {
          AddNoticeActivity_.super.releaseNotice(map);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Builds and launches the Intent for this activity; extras are added through chained calls such
   * as loginFlag before starting.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<AddNoticeActivity_.IntentBuilder_ >
  {

    private android.app.Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, AddNoticeActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The builder's context is the fragment's host activity, so the fragment should be attached
      // when the builder is created.
      super(fragment.getActivity(), AddNoticeActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), AddNoticeActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch preference is support fragment, then platform fragment, then an Activity context; a
      // plain Context cannot receive results, so it just starts the activity and the requestCode
      // is dropped.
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
      // The returned starter wraps the same context used for launching.
      return new PostActivityStarter(context);
    }

    /**
     * Returns this builder so further extras or a start call can be chained.
     */
    public AddNoticeActivity_.IntentBuilder_ loginFlag(String loginFlag) {
      return super.extra("loginFlag", loginFlag);
    }

  }

}
