/*
 * Subclass that binds MoreOnlineLecturesActivity to its layout, extras and threads at run time.
 * onCreate injects prefs and the loginFlag, title and url extras, then setContentView triggers
 * onViewChanged, which binds the toolbar and list views before calling setToolbar and setUpViews.
 * loadData is sent to a background executor under the id that onDestroy cancels. parseMessages,
 * refreshView and three other base methods are queued on the main thread, so a page fetched off
 * the main thread is parsed and shown on it. IntentBuilder_ writes the same keys that
 * injectExtras_ reads.
 */
package cn.brilelix.partybuild.activity.education;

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
import cn.brilelix.partybuild.util.Prefs_;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreOnlineLecturesActivity_
        extends MoreOnlineLecturesActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by injectExtras_ and IntentBuilder_; a caller's url and title reach the fields
     * only through them.
     */
    public final static String URL_EXTRA = "url";
    public final static String TITLE_EXTRA = "title";
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers the activity with it, and restores
        // the previous one after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Prefs and extras are set before super.onCreate, so url and title are already filled when
        // setUpViews reads title.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation notifies the listener, which binds the views and calls setUpViews; without
        // this line no view field is bound.
        setContentView(R.layout.activity_xrecycleview);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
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

    public static MoreOnlineLecturesActivity_.IntentBuilder_ intent(Context context) {
        return new MoreOnlineLecturesActivity_.IntentBuilder_(context);
    }

    public static MoreOnlineLecturesActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MoreOnlineLecturesActivity_.IntentBuilder_(fragment);
    }

    public static MoreOnlineLecturesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MoreOnlineLecturesActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        // The list, buffer and noData views are bound by id; an id missing from the layout leaves
        // its field null.
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // Only keys that are present are copied, so a missing url or title leaves the field as it
        // was, which is null on first launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                this.loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                this.title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(URL_EXTRA)) {
                this.url = extras_.getString(URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the Intent re-reads the extras, but this does not reload the list or reset the
        // bar title.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MoreOnlineLecturesActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // The base call goes through two posts to the main thread, so it runs only after both
        // queued hops.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        MoreOnlineLecturesActivity_.super.loadError();
                    }
                }, 0L);
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MoreOnlineLecturesActivity_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        // Queued rather than run in place, so when parseMessages calls it on the main thread the
        // redraw happens on a later turn of the queue.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MoreOnlineLecturesActivity_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // loadData calls this from the background thread; the post moves JSON parsing and the
        // changes to the adapter's list onto the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MoreOnlineLecturesActivity_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // The id matches the cancelAll in onDestroy, so closing the screen can cancel this fetch;
        // the zero delay starts it without waiting.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MoreOnlineLecturesActivity_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    MoreOnlineLecturesActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable from the fetch is handed to the default uncaught handler, as
                    // an exception thrown on this thread would be.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MoreOnlineLecturesActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MoreOnlineLecturesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MoreOnlineLecturesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MoreOnlineLecturesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then platform fragment, then an Activity context;
            // otherwise a plain start that delivers no result.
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

        public MoreOnlineLecturesActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        /**
         * Each setter stores its value under the key injectExtras_ reads; for example, url(s) puts
         * s under "url".
         */
        public MoreOnlineLecturesActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public MoreOnlineLecturesActivity_.IntentBuilder_ url(String url) {
            return super.extra(URL_EXTRA, url);
        }

    }

}
