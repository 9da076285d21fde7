/*
 * Extends the activity with the wiring its annotations ask for. onCreate registers the activity
 * for view-change notices and reads the loginFlag extra. Once the layout is set, it binds every
 * view field and calls setToolbar and setViews. It inflates the options menu, routes the save
 * item, queues the parent's main-thread methods through UiThreadExecutor and runs its network
 * methods on BackgroundExecutor under fixed ids. IntentBuilder_ starts the screen from a context
 * or from a fragment of either kind, optionally with a loginFlag.
 */
package cn.brilelix.partybuild.admin.activity.center;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecognizeInfoNewActivity_
        extends RecognizeInfoNewActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra key read by injectExtras_ and written by IntentBuilder_.loginFlag.
     */
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * This instance's notifier; setContentView fires it so onViewChanged binds the views once the
     * layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The static notifier is swapped in around init_ and super.onCreate so the registration in
     * init_ lands on this activity's notifier, then the previous one is restored; setContentView
     * comes last, so binding happens only after that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_new_recognize_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so myPrefs and loginFlag are in place before the parent's
     * onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies after setting the layout, so any way of setting it
     * triggers view binding.
     */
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

    /**
     * Entry points that build an intent for this class; the returned builder then starts the
     * screen.
     */
    public static RecognizeInfoNewActivity_.IntentBuilder_ intent(Context context) {
        return new RecognizeInfoNewActivity_.IntentBuilder_(context);
    }

    public static RecognizeInfoNewActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RecognizeInfoNewActivity_.IntentBuilder_(fragment);
    }

    public static RecognizeInfoNewActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RecognizeInfoNewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id and assigned before setToolbar and setViews, which rely on
        // them; an id absent from the layout leaves its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        headPic = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.head_pic));
        organName = ((TextView) hasViews.internalFindViewById(R.id.organ_name));
        superiorBranchLy = ((LinearLayout) hasViews.internalFindViewById(R.id.superior_branch_ly));
        superiorBranch = ((TextView) hasViews.internalFindViewById(R.id.superior_branch));
        fullName = ((TextView) hasViews.internalFindViewById(R.id.full_name));
        abbreviation = ((TextView) hasViews.internalFindViewById(R.id.abbreviation));
        category = ((TextView) hasViews.internalFindViewById(R.id.category));
        type = ((TextView) hasViews.internalFindViewById(R.id.type));
        approveCreateDate = ((TextView) hasViews.internalFindViewById(R.id.approveCreateDate));
        leaderElectDate = ((TextView) hasViews.internalFindViewById(R.id.leaderElectDate));
        changeCycle = ((TextView) hasViews.internalFindViewById(R.id.changeCycle));
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
        phone = ((TextView) hasViews.internalFindViewById(R.id.phone));
        workFunds = ((TextView) hasViews.internalFindViewById(R.id.workFunds));
        workFieldSize = ((TextView) hasViews.internalFindViewById(R.id.workFieldSize));
        dependRelation = ((TextView) hasViews.internalFindViewById(R.id.dependRelation));
        state = ((TextView) hasViews.internalFindViewById(R.id.state));
        setToolbar();
        setViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // saveMenu is assigned before super.onCreateOptionsMenu, where the parent hides it.
        this.getMenuInflater().inflate(R.menu.user_menu, menu);
        this.saveMenu = menu.findItem(R.id.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item is consumed here; other items fall through to the parent.
        if (item.getItemId() == R.id.save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * loginFlag changes only when the extra is present; otherwise it keeps its earlier value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    /**
     * Extras are read again whenever the intent is replaced.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The call is queued on the main thread with no delay, so background code such as loadData and
     * subData can call it.
     */
    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecognizeInfoNewActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecognizeInfoNewActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecognizeInfoNewActivity_.super.showView(v, type);
            }
        }, 0L);
    }

    /**
     * Queues the parent's parsing on the main thread, since loadData calls it from a background
     * thread; handleData and parseDictMessages below follow the same scheme.
     */
    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecognizeInfoNewActivity_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    void handleData(final String servData, final Object keyName, final int resId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecognizeInfoNewActivity_.super.handleData(servData, keyName, resId);
            }
        }, 0L);
    }

    @Override
    void parseDictMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecognizeInfoNewActivity_.super.parseDictMessages(servData);
            }
        }, 0L);
    }

    /**
     * Runs the parent's request on the background executor under the id that onDestroy cancels;
     * any throwable goes to the default uncaught-exception handler.
     */
    @Override
    void loadData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("RecognizeInfoActivity_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    RecognizeInfoNewActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same scheme under the subData id, which onDestroy also cancels.
     */
    @Override
    void subData(final Object keyName, final int id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("RecognizeInfoNewActivity_subData", 0L, "") {
            @Override
            public void execute() {
                try {
                    RecognizeInfoNewActivity_.super.subData(keyName, id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same scheme under its own id.
     */
    @Override
    void loadDictData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UserInfoActivity_loadDictData", 0L, "") {
            @Override
            public void execute() {
                try {
                    RecognizeInfoNewActivity_.super.loadDictData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds the fragment it was built from, if any, so startForResult can send the result there.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<RecognizeInfoNewActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecognizeInfoNewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RecognizeInfoNewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RecognizeInfoNewActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The start goes through the support fragment first, then the platform fragment, then an
         * Activity context; any other context starts the screen without a request code, so no
         * result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
         * Adds the extra that injectExtras_ reads into loginFlag.
         */
        public RecognizeInfoNewActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

    }

}
