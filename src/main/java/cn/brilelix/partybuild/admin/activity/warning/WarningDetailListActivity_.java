/*
 * Subclass that fills the annotated fields and click handlers of WarningDetailListActivity.
 * onCreate reads the intent extras into fields, then setContentView triggers onViewChanged, which
 * looks up views, attaches the select and search listeners, and calls setToolbar and then
 * setUpViews. IntentBuilder_ writes extras under the same keys that injectExtras_ reads, so
 * callers can build a launch intent without naming keys. A few base-class methods are overridden
 * to hand their work to the main thread.
 */
package cn.brilelix.partybuild.admin.activity.warning;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class WarningDetailListActivity_ extends WarningDetailListActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Extra keys; they must match both the builder methods below and the keys read in injectExtras_.
   */
  public static final String SELECTED_TAB_NAME_EXTRA = "_selectedTabName";
  public static final String IS_SHOW_TITLE_EXTRA = "isShowTitle";
  public static final String URL_EXTRA = "_url";
  public static final String ORGANIZATION_CHART_EXTRA = "organizationChart";
  public static final String CUR_SELECT_NAME_EXTRA = "curSelectName";
  /**
   * Fills loginFlag, a field this class inherits.
   */
  public static final String LOGIN_FLAG_EXTRA = "loginFlag";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier the current one, so the listener registration in init_
    // attaches to it; the previous notifier is put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after super.onCreate, so view lookup and setUpViews only run once the base setup has
    // finished.
    setContentView(R.layout.activity_warning_detail_list);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast; a view of the wrong type fails with ClassCastException where the result is
    // assigned.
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
    // Each setContentView variant notifies, so every call repeats the view lookup and runs
    // setUpViews again.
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
    // Any id missing from the layout yields null; only select and search are checked before use.
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    barTitle = (TextView) hasViews.internalFindViewById(R.id.barTitle);
    rightText = (TextView) hasViews.internalFindViewById(R.id.rightText);
    tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabLayout);
    viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
    segmentation = (View) hasViews.internalFindViewById(R.id.segmentation);
    title = (TextView) hasViews.internalFindViewById(R.id.title);
    selectOrganization = (TextView) hasViews.internalFindViewById(R.id.selectOrganization);
    select = (ImageView) hasViews.internalFindViewById(R.id.select);
    search = (ImageView) hasViews.internalFindViewById(R.id.search);
    if (select != null) {
      select.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WarningDetailListActivity_.this.select();
        }
      });
    }
    if (search != null) {
      search.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WarningDetailListActivity_.this.search();
        }
      });
    }
    // The toolbar is set up before setUpViews, which sets the bar title.
    setToolbar();
    setUpViews();
  }

  private void injectExtras_() {
    // Only keys present in the extras overwrite fields; absent keys leave the field defaults, null
    // or false.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
        loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
      }
      if (extras_.containsKey(SELECTED_TAB_NAME_EXTRA)) {
        _selectedTabName = extras_.getString(SELECTED_TAB_NAME_EXTRA);
      }
      if (extras_.containsKey(IS_SHOW_TITLE_EXTRA)) {
        isShowTitle = extras_.getBoolean(IS_SHOW_TITLE_EXTRA);
      }
      if (extras_.containsKey(URL_EXTRA)) {
        _url = extras_.getString(URL_EXTRA);
      }
      if (extras_.containsKey(ORGANIZATION_CHART_EXTRA)) {
        organizationChart = extras_.getString(ORGANIZATION_CHART_EXTRA);
      }
      if (extras_.containsKey(CUR_SELECT_NAME_EXTRA)) {
        curSelectName = extras_.getString(CUR_SELECT_NAME_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads extras from the new intent but does not rerun setUpViews, so views keep showing the
    // old values.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void dismissProgressDialog() {
    // Passes the base call to UiThreadExecutor with an empty id and zero delay, so it runs on the
    // main thread whichever thread calls this.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        WarningDetailListActivity_.super.dismissProgressDialog();
      }
    }, 0);
  }

  @Override
  protected void loadError() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        WarningDetailListActivity_.super.loadError();
      }
    }, 0);
  }

  @Override
  public void showView(View v, int visibility) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        WarningDetailListActivity_.super.showView(v, visibility);
      }
    }, 0);
  }

  /**
   * Builds a launch intent for WarningDetailListActivity_ and remembers which fragment, if any,
   * should receive the result.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, WarningDetailListActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The fragment's activity serves as the context, while the fragment is kept so the result
      // goes back to it.
      super(fragment.getActivity(), WarningDetailListActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), WarningDetailListActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Picks the result target in this order: support fragment, platform fragment, activity
      // context.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot receive a result, so the request code is
            // dropped and a plain start is used.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Each setter stores its value under the same key as the matching constant above and returns
     * this builder for chaining.
     */
    public IntentBuilder_ loginFlag(String loginFlag) {
      return super.extra("loginFlag", loginFlag);
    }

    public IntentBuilder_ _selectedTabName(String _selectedTabName) {
      return super.extra("_selectedTabName", _selectedTabName);
    }

    public IntentBuilder_ isShowTitle(boolean isShowTitle) {
      return super.extra("isShowTitle", isShowTitle);
    }

    public IntentBuilder_ _url(String _url) {
      return super.extra("_url", _url);
    }

    public IntentBuilder_ organizationChart(String organizationChart) {
      return super.extra("organizationChart", organizationChart);
    }

    public IntentBuilder_ curSelectName(String curSelectName) {
      return super.extra("curSelectName", curSelectName);
    }

  }

}
