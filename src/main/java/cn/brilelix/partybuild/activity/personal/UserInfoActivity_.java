/*
 * Runs the user-profile screen on top of UserInfoActivity, adding the view binding, intent extras,
 * menu handling and thread dispatch that the parent relies on. onCreate reads extras, then
 * setContentView fires onViewChanged, which looks up every profile view, attaches the rightText
 * click handler and then calls setToolbar and setViews. Data and upload methods are pushed onto
 * background tasks, while parsing, dialog and view-state methods are posted to the main thread.
 * IntentBuilder_ is the way callers open this screen and pass the loginFlag extra.
 */
package cn.brilelix.partybuild.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Prefs_;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass the system should launch in place of UserInfoActivity, since only this class binds
 * views and injects extras.
 */
public final class UserInfoActivity_
  extends UserInfoActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Same key as the literal used in injectExtras_ and in IntentBuilder_.loginFlag, so a value put
   * by the builder is read back here.
   */
  public final static String LOGIN_FLAG_EXTRA = "loginFlag";
  /**
   * Per-instance notifier; onViewChanged runs only if this activity was registered on it during
   * onCreate.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier the current one so the register call inside init_ attaches this activity
    // to it; the previous one is put back right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so myPrefs and loginFlag are already set by the time the
    // parent's onCreate code runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating the layout triggers notifyViewChanged, so views are bound and setViews runs at
    // this point, after the notifier has been restored.
    setContentView(R.layout.activity_userinfo);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    // Lets the notifier look up views through this activity; a missing ID yields null.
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
    // Each setContentView overload notifies after inflating, so replacing the content view binds
    // the fields and runs setToolbar and setViews again.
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

  public static UserInfoActivity_.IntentBuilder_ intent(Context context) {
    return new UserInfoActivity_.IntentBuilder_(context);
  }

  public static UserInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new UserInfoActivity_.IntentBuilder_(fragment);
  }

  public static UserInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new UserInfoActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields are assigned by ID from the current content view; an ID missing from the layout
    // leaves that field null.
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    barTitle = hasViews.internalFindViewById(R.id.barTitle);
    rightText = hasViews.internalFindViewById(R.id.rightText);
    headPic = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.head_pic));
    headOperateLayout = hasViews.internalFindViewById(R.id.head_operate_layout);
    idcard = hasViews.internalFindViewById(R.id.idcard);
    birthday = hasViews.internalFindViewById(R.id.birthday);
    nation = hasViews.internalFindViewById(R.id.nation);
    sex = hasViews.internalFindViewById(R.id.sex);
    education = hasViews.internalFindViewById(R.id.education);
    job = hasViews.internalFindViewById(R.id.job);
    phone = hasViews.internalFindViewById(R.id.phone);
    workUnit = hasViews.internalFindViewById(R.id.workUnit);
    workPost = hasViews.internalFindViewById(R.id.workPost);
    postalAddress = hasViews.internalFindViewById(R.id.postalAddress);
    placeOfOrigin = hasViews.internalFindViewById(R.id.placeOfOrigin);
    floatingMember = hasViews.internalFindViewById(R.id.floatingMember);
    residence = hasViews.internalFindViewById(R.id.residence);
    state = hasViews.internalFindViewById(R.id.state);
    {
      View view = hasViews.internalFindViewById(R.id.rightText);
      // The null check lets a layout without rightText skip the click handler instead of failing.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            UserInfoActivity_.this.rightText();
          }

        }
        );
      }
    }
    // Toolbar setup comes before setViews, so setViews runs after the bar views are bound and set
    // up.
    setToolbar();
    setViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.user_menu, menu);
    // Keeps the inflated save item in saveMenu, which is only set once the options menu has been
    // created.
    saveMenu = menu.findItem(R.id.save);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The save item is handled here and consumed by returning true; any other item goes to the
    // parent.
    if (item.getItemId() == R.id.save) {
      this.save();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void injectExtras_() {
    // With no extras, or no loginFlag key, loginFlag keeps whatever value it already had.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("loginFlag")) {
        loginFlag = extras_.getString("loginFlag");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Replacing the intent re-reads loginFlag, but views are not rebound and setViews does not run
    // again.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void dismissProgressDialog() {
    // dismissProgressDialog, loadError, showView, parseDetails, parseDictMessages and handleData
    // each wrap the parent call in a Runnable passed to the main-thread executor with no delay, so
    // calls from any thread end up on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        UserInfoActivity_.super.dismissProgressDialog();
      }

    }
    , 0);
  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        UserInfoActivity_.super.loadError();
      }

    }
    , 0);
  }

  @Override
  public void showView(final View v, final int isShow) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        UserInfoActivity_.super.showView(v, isShow);
      }

    }
    , 0);
  }

  @Override
  void parseDetails(final String servData) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        UserInfoActivity_.super.parseDetails(servData);
      }

    }
    , 0);
  }

  @Override
  void parseDictMessages(final String servData) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        UserInfoActivity_.super.parseDictMessages(servData);
      }

    }
    , 0);
  }

  @Override
  void handleData(final String servData, final String occupationName, final Object occupationCode) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        UserInfoActivity_.super.handleData(servData, occupationName, occupationCode);
      }

    }
    , 0);
  }

  @Override
  void loadDetailData() {
    // loadDetailData, addPicToServer, loadDictData and subData run the parent method as a
    // background task with no delay, so they return at once and network or disk work stays off the
    // main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("UserInfoActivity_loadDetailData", 0, "") {


      @Override
      public void execute() {
        try {
          UserInfoActivity_.super.loadDetailData();
        } catch (Throwable e) {
          // Any error thrown in the task goes to the default uncaught-exception handler rather
          // than being dropped silently by the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void addPicToServer(final PicItem item) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("UserInfoActivity_addPicToServer", 0, "") {


      @Override
      public void execute() {
        try {
          UserInfoActivity_.super.addPicToServer(item);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void loadDictData() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("UserInfoActivity_loadDictData", 0, "") {


      @Override
      public void execute() {
        try {
          UserInfoActivity_.super.loadDictData();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void subData(final Map<String, Object> params, final String occupationName) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("UserInfoActivity_subData", 0, "") {


      @Override
      public void execute() {
        try {
          UserInfoActivity_.super.subData(params, occupationName);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Builds the launch Intent for UserInfoActivity_, remembering which kind of caller created it so
   * results come back to that caller.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<UserInfoActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, UserInfoActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The intent's context is the fragment's host activity, so the fragment must already be
      // attached.
      super(fragment.getActivity(), UserInfoActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), UserInfoActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Prefers the support fragment, then the platform fragment, then an Activity context, so
      // onActivityResult arrives at whichever caller built the intent.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot get a result, so it falls back to a plain start and
            // requestCode goes unused.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public UserInfoActivity_.IntentBuilder_ loginFlag(String loginFlag) {
      // Stored under the key that injectExtras_ reads into loginFlag.
      return super.extra("loginFlag", loginFlag);
    }

  }

}
