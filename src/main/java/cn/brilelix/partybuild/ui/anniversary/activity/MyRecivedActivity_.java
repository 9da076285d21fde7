/*
 * Shows the received-or-sent list screen by extending MyRecivedActivity with setup that runs
 * around the base lifecycle. onCreate first creates the prefs, registers for view callbacks and
 * copies Intent extras into inherited fields, all before super.onCreate. It then inflates the
 * layout, and each setContentView call runs onViewChanged, which looks up the views, wires the
 * header tap and then calls setToolbar and setUpViews. Several base methods are re-routed: UI
 * methods are handed to the main thread and updateRead runs on a background executor.
 * IntentBuilder_ writes the same extra keys that injectExtras_ reads.
 */
package cn.brilelix.partybuild.ui.anniversary.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.ui.anniversary.data.MyGiftItem;
import cn.brilelix.partybuild.util.Prefs_;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyRecivedActivity_
  extends MyRecivedActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * These keys are shared by IntentBuilder_ and injectExtras_. Other classes also put these keys
   * as literal strings, so renaming a key stops their extras from arriving.
   */
  public final static String LOGIN_FLAG_EXTRA = "loginFlag";
  public final static String TITLE_EXTRA = "title";
  public final static String TYPE_EXTRA = "type";
  public final static String READ_EXTRA = "read";
  public final static String UNEAD_EXTRA = "unead";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // While init_ runs, this instance's notifier is the current one, so the listener registration
    // in init_ attaches to it. The previous notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after super.onCreate returns, so the view fields are still null while
    // the base onCreate runs.
    setContentView(R.layout.layout_anniversary_my);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: an id whose view has a different type fails with
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    myPrefs = new Prefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies after inflating, so a second call finds the views
    // again and re-runs setToolbar and setUpViews.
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

  public static MyRecivedActivity_.IntentBuilder_ intent(Context context) {
    return new MyRecivedActivity_.IntentBuilder_(context);
  }

  public static MyRecivedActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new MyRecivedActivity_.IntentBuilder_(fragment);
  }

  public static MyRecivedActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new MyRecivedActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id missing from the layout yields null. Only textView is null-checked before use.
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    barTitle = hasViews.internalFindViewById(R.id.barTitle);
    rightText = hasViews.internalFindViewById(R.id.rightText);
    xrecycleview = hasViews.internalFindViewById(R.id.xrecycleview);
    buffer = hasViews.internalFindViewById(R.id.buffer);
    noData = hasViews.internalFindViewById(R.id.noData);
    textView = hasViews.internalFindViewById(R.id.layout_anniversary_my_header);
    if (textView!= null) {
      textView.setOnClickListener(new View.OnClickListener() {


              @Override
              public void onClick(View view) {


                  showAll();


          }
      });
    }
    // These run only after every view field above is assigned, so they can use those fields.
    setToolbar();
    setUpViews();
  }

  private void injectExtras_() {
    // With no extras at all, every field keeps its current value.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      // Each key is checked first, so a missing key leaves its field unchanged. For example, an
      // absent "type" does not overwrite type with getInt's default of 0.
      if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
        loginFlag = (String) extras_.getString(LOGIN_FLAG_EXTRA);
      }
      if (extras_.containsKey(TITLE_EXTRA)) {
        title = (String) extras_.getString(TITLE_EXTRA);
      }
      if (extras_.containsKey(TYPE_EXTRA)) {
        type = (int) extras_.getInt(TYPE_EXTRA);
      }
      if (extras_.containsKey(READ_EXTRA)) {
        // The element type of the list is not checked at runtime. A list holding other objects
        // fails only when an element is read as MyGiftItem.
        read = (ArrayList<MyGiftItem> ) extras_.getSerializable(READ_EXTRA);
      }
      if (extras_.containsKey(UNEAD_EXTRA)) {
        unead = (ArrayList<MyGiftItem> ) extras_.getSerializable(UNEAD_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // A new Intent overwrites only the fields whose keys it carries. The views are not rebuilt
    // here.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void dismissProgressDialog() {
    // The base method is queued on the main thread, so callers on any thread can use it and return
    // before it runs.
    UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {


            MyRecivedActivity_.super.dismissProgressDialog();


            }
    }, 0L);
  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {


      // The base method runs only after this inner task, which is itself queued from a main-thread
      // task. That takes two passes through the main queue.
      UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {


            MyRecivedActivity_.super.loadError();


            }
      }, 0L);


            }
    }, 0L);
  }

  @Override
  public void showView(final View v, final int isShow) {
    // The parameters are final so that the queued task can capture them.
    UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {


            MyRecivedActivity_.super.showView(v, isShow);


            }
    }, 0L);
  }

  @Override
  protected void refreshView() {
    UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {


            MyRecivedActivity_.super.refreshView();


            }
    }, 0L);
  }

  @Override
  void updateRead(final long id) {
    // The base method runs off the main thread. Any Throwable is passed to the default
    // uncaught-exception handler instead of being lost in the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


                @Override
                public void execute() {


            try {
                MyRecivedActivity_.super.updateRead(id);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }


            }
    });
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<MyRecivedActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, MyRecivedActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity becomes the context, so the fragment must already be attached when
      // the builder is created.
      super(fragment.getActivity(), MyRecivedActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), MyRecivedActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A support fragment is tried first, then a platform fragment, then an Activity context. A
      // context that is not an Activity gets a plain startActivity, and requestCode is ignored.
      // The support-fragment path does not pass lastOptions.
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

    /**
     * Each setter stores one extra under its shared key and returns the builder, so calls can be
     * chained before a start method.
     */
    public MyRecivedActivity_.IntentBuilder_ loginFlag(String loginFlag) {
      return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
    }

    public MyRecivedActivity_.IntentBuilder_ title(String title) {
      return super.extra(TITLE_EXTRA, title);
    }

    public MyRecivedActivity_.IntentBuilder_ type(int type) {
      return super.extra(TYPE_EXTRA, type);
    }

    /**
     * The list is stored as a Serializable and read back in injectExtras_.
     */
    public MyRecivedActivity_.IntentBuilder_ read(ArrayList<MyGiftItem> read) {
      return super.extra(READ_EXTRA, read);
    }

    public MyRecivedActivity_.IntentBuilder_ unead(ArrayList<MyGiftItem> unead) {
      return super.extra(UNEAD_EXTRA, unead);
    }

  }

}
