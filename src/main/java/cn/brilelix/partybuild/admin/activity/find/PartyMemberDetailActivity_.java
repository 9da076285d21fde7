/*
 * Subclass that carries out the annotations on PartyMemberDetailActivity: onCreate sets the prefs
 * and the Id and loginFlag extras, and setting the content triggers onViewChanged, which binds
 * every view field and then calls setToolbar and setUpView. loadData is wrapped to run on the
 * BackgroundExecutor, while parseMessages, dismissProgressDialog, loadError and showView are
 * posted to the main thread, so the background load can reach the parent's UI code safely from its
 * worker thread. IntentBuilder_ builds the intent that starts this class with the two extras.
 */
package cn.brilelix.partybuild.admin.activity.find;

import android.app.Activity;
import android.app.Fragment;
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

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartyMemberDetailActivity_
        extends PartyMemberDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys must equal what IntentBuilder_ writes and injectExtras_ reads; "Id" matches the
     * parent's field name.
     */
    public static final String ID_EXTRA = "Id";
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * Holds the listeners registered during init_ and notifies them each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier around init_ and super.onCreate so listener
        // registration lands on it, then restores the previous one; setContentView comes last, so
        // onViewChanged and setUpView run after the extras are in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_party_member_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view found, or a
        // ClassCastException follows at the assignment.
        return ((T) findViewById(id));
    }

    /**
     * myPrefs and the extras are set before super.onCreate, so the parent's onCreate can already
     * read them.
     */
    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies the listeners, so replacing the content rebinds the
        // views and calls setUpView again, which starts another load.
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

    public static PartyMemberDetailActivity_.IntentBuilder_ intent(Context context) {
        return new PartyMemberDetailActivity_.IntentBuilder_(context);
    }

    public static PartyMemberDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PartyMemberDetailActivity_.IntentBuilder_(supportFragment);
    }

    public static PartyMemberDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PartyMemberDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the base class's toolbar views along with this screen's fields; setToolbar and
        // setUpView run only after all are assigned, since setUpView attaches a listener to
        // mTv_call.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        mSdv_head = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.sdv_head));
        mTv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        mTv_sex = ((TextView) hasViews.internalFindViewById(R.id.tv_sex));
        mTv_nationality = ((TextView) hasViews.internalFindViewById(R.id.tv_nationality));
        mTv_branch = ((TextView) hasViews.internalFindViewById(R.id.tv_branch));
        mTv_education = ((TextView) hasViews.internalFindViewById(R.id.tv_education));
        mTv_job = ((TextView) hasViews.internalFindViewById(R.id.tv_job));
        mTv_mobile = ((TextView) hasViews.internalFindViewById(R.id.tv_mobile));
        mTv_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        mTv_birthplace = ((TextView) hasViews.internalFindViewById(R.id.tv_birthplace));
        mTv_mail = ((TextView) hasViews.internalFindViewById(R.id.tv_mail));
        mTv_address = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        mTv_unit = ((TextView) hasViews.internalFindViewById(R.id.tv_unit));
        mTv_post = ((TextView) hasViews.internalFindViewById(R.id.tv_post));
        mTv_call = ((TextView) hasViews.internalFindViewById(R.id.tv_call));
        setToolbar();
        setUpView();
    }

    private void injectExtras_() {
        // Each extra is copied only when its key is present, so a missing Id keeps the field's
        // current value, 0 on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(ID_EXTRA)) {
                Id = extras_.getLong(ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras when the intent is replaced; views already shown are not reloaded.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Hands the parent's call to the main thread with no delay, so loadData can invoke it from
        // its background thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PartyMemberDetailActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PartyMemberDetailActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PartyMemberDetailActivity_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Same main-thread hand-off as above; servData is captured as final for the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PartyMemberDetailActivity_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    void loadData() {
        // Queues the parent's loadData under the same id onDestroy cancels, with no delay and an
        // empty serial key.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("VolunerInfoActivity_loadData", 0L, "") {

            @Override
            public void execute() {
                try {
                    PartyMemberDetailActivity_.super.loadData();
                } catch (final Throwable e) {
                    // Throwables are passed to the default uncaught handler rather than being
                    // swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fluent builder: Id and loginFlag put extras, and startForResult launches from the most
     * specific origin it was given.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<PartyMemberDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PartyMemberDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), PartyMemberDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PartyMemberDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers an androidx fragment, then a framework fragment, then an Activity context; a
            // plain Context cannot receive results, so it starts the activity normally and
            // requestCode is unused.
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

        public PartyMemberDetailActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public PartyMemberDetailActivity_.IntentBuilder_ Id(long id) {
            return super.extra(ID_EXTRA, id);
        }

    }

}
