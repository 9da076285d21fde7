/*
 * Subclass of YkypyjActivity that connects the annotated parts at run time: it reads intent extras
 * into the fields, finds the views once the layout is set, and moves the marked methods onto the
 * right threads. onCreate sets the layout, which fires onViewChanged; that binds every view field
 * and only then calls setToolbar, setUpViews and setViews, so setViews sees bound views. Overrides
 * of the main-thread methods hand each call to UiThreadExecutor. Overrides of loadData and
 * getTopData run the base method as a BackgroundExecutor task under an id that reload can cancel.
 * IntentBuilder_ builds the intent that starts this screen with its extras.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public final class YkypyjActivity_
        extends YkypyjActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys that both injectExtras_ and the matching IntentBuilder_ setters use; renaming one
     * side alone would leave the field at its default.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String ORGAN_ID_EXTRA = "organId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_, so that registerOnViewChangedListener there
        // attaches this activity to its own notifier; the previous notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so prefs and extras are in place before the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the notifier, and that is where setViews
        // and the first two requests start.
        setContentView(R.layout.activity_ykypyj);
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
        // Each setContentView form notifies, so the views are bound whichever form is used.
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

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view field is bound before setToolbar, setUpViews and setViews run, because
        // setViews reads mSp_type through initSpinner.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        mTv_organ = ((TextView) hasViews.internalFindViewById(R.id.tv_organ));
        mTv_neighborhood = ((TextView) hasViews.internalFindViewById(R.id.tv_neighborhood));
        mSp_type = ((Spinner) hasViews.internalFindViewById(R.id.sp_type));
        setToolbar();
        setUpViews();
        setViews();
    }

    private void injectExtras_() {
        // A field is overwritten only when its key is present. With the key missing, organId keeps
        // 0 and loginFlag keeps its prior value, and when there are no extras at all both are left
        // as they were.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(ORGAN_ID_EXTRA)) {
                organId = extras_.getLong(ORGAN_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A later intent has its extras read again, but data that is already loaded is not fetched
        // again here.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // getTopData calls this from a background thread, so the base dismiss is posted to the
        // main thread instead of run in place.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                YkypyjActivity_.super.dismissProgressDialog();
            }

        }, 0L);
    }

    @Override
    protected void loadError() {
        // Passes through UiThreadExecutor twice before the base loadError runs on the main thread;
        // loadData and getTopData both call it from background threads.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        YkypyjActivity_.super.loadError();
                    }

                }, 0L);
            }

        }, 0L);
    }

    @Override
    public void showView(final View view, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                YkypyjActivity_.super.showView(view, isShow);
            }

        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                YkypyjActivity_.super.refreshView();
            }

        }, 0L);
    }

    @Override
    void parseMessages(final String servData, final int reload) {
        // Running on the main thread puts the check against reloads and the list changes on the
        // same thread that reload, called from the spinner listener, uses.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                YkypyjActivity_.super.parseMessages(servData, reload);
            }

        }, 0L);
    }

    @Override
    void parseTopMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                YkypyjActivity_.super.parseTopMessages(servData);
            }

        }, 0L);
    }

    @Override
    protected void loadData() {
        // The task id is the one that reload cancels; a delay of 0 starts the task at once, and
        // the empty serial puts it in no serial queue.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("YkypyjActivity_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    YkypyjActivity_.super.loadData();
                } catch (Throwable e) {
                    // Anything thrown by the base load goes to the default uncaught-exception
                    // handler instead of staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getTopData() {
        // This task has its own id, so reload, which cancels only the loadData id, leaves the
        // header request running.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("YkypyjActivity_getTopData", 0, "") {


            @Override
            public void execute() {
                try {
                    YkypyjActivity_.super.getTopData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, YkypyjActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), YkypyjActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), YkypyjActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment comes first, then a platform fragment, then an Activity context,
            // so the result returns to whichever started the screen; any other context starts it
            // with no request code and gets no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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

        public IntentBuilder_ loginFlag(String loginFlag) {
            // Stored under the key that injectExtras_ reads back.
            return super.extra("loginFlag", loginFlag);
        }

        public IntentBuilder_ organId(long organId) {
            return super.extra("organId", organId);
        }

    }

}
