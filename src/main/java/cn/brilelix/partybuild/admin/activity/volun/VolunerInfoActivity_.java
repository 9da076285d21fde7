/*
 * Subclass that gives VolunerInfoActivity's annotations their effect: view binding, intent extras
 * and thread dispatch. onCreate swaps in this instance's notifier so init_ can register it as the
 * view listener. setContentView then fires onViewChanged, which binds all profile TextViews and
 * calls setUpView. injectExtras_ copies volId and loginFlag from the intent, both at creation and
 * on setIntent. parseMessages, dismissProgressDialog, loadError and showView are posted to the
 * main thread. loadData runs on the background executor under the id that onDestroy cancels, and
 * IntentBuilder_ puts volId and loginFlag into the launch intent.
 */
package cn.brilelix.partybuild.admin.activity.volun;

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

public final class VolunerInfoActivity_ extends VolunerInfoActivity
    implements HasViews, OnViewChangedListener
{

    public final static String VOL_ID_EXTRA = "volId";
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPrefs and the extras are in place before any
        // superclass code sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so the swap stays confined to this
        // creation step.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, which calls setUpView and so starts the
        // network load.
        setContentView(R.layout.activity_voluner_info);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // This cast is unchecked. An id that resolves to a view of another class throws
        // ClassCastException at the field assignment in onViewChanged.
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
        // Every layout change notifies, so onViewChanged and setUpView run again, with a new
        // dialog and request, whenever the content is replaced.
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

    public static VolunerInfoActivity_.IntentBuilder_ intent(Context context) {
        return new VolunerInfoActivity_.IntentBuilder_(context);
    }

    public static VolunerInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VolunerInfoActivity_.IntentBuilder_(fragment);
    }

    public static VolunerInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new VolunerInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        name = hasViews.internalFindViewById(R.id.name);
        sex = hasViews.internalFindViewById(R.id.sex);
        nation = hasViews.internalFindViewById(R.id.nation);
        nativePlace = hasViews.internalFindViewById(R.id.native_place);
        maritalStatus = hasViews.internalFindViewById(R.id.marital_status);
        telephone = hasViews.internalFindViewById(R.id.telephone);
        idNumber = hasViews.internalFindViewById(R.id.id_number);
        birthday = hasViews.internalFindViewById(R.id.birthday);
        postalAddress = hasViews.internalFindViewById(R.id.postal_address);
        presentAddress = hasViews.internalFindViewById(R.id.present_address);
        occupation = hasViews.internalFindViewById(R.id.occupation);
        workingUnit = hasViews.internalFindViewById(R.id.working_unit);
        partyBranch = hasViews.internalFindViewById(R.id.party_branch);
        partyMembershipTime = hasViews.internalFindViewById(R.id.party_membership_time);
        politicalVisage = hasViews.internalFindViewById(R.id.political_visage);
        partyMemberStatus = hasViews.internalFindViewById(R.id.party_member_status);
        becomeVolunteers = hasViews.internalFindViewById(R.id.become_volunteers);
        serviceTime = hasViews.internalFindViewById(R.id.service_time);
        serviceExpertise = hasViews.internalFindViewById(R.id.service_expertise);
        // Called only after every field above is bound, since setUpView starts a load whose result
        // is written into these views.
        setToolbar();
        setUpView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is copied only when present, so a missing key leaves the field at its
            // previous value.
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            // getLong returns 0 if this key holds a value of another type.
            if (extras_.containsKey(VOL_ID_EXTRA)) {
                volId = extras_.getLong(VOL_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates volId, but the profile is not reloaded until a load is started
        // again.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted to the main thread with no delay. When loadData calls this and then loadError,
        // they run in that order.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VolunerInfoActivity_.super.dismissProgressDialog();
            }

        }
        , 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VolunerInfoActivity_.super.loadError();
            }

        }
        , 0);
    }

    @Override
    public void showView(final View v, final int which) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VolunerInfoActivity_.super.showView(v, which);
            }

        }
        , 0);
    }

    @Override
    void parseMessages(final String servData) {
        // Because of this post, the background loadData returns without waiting for parsing. The
        // dismissProgressDialog call inside parseMessages is posted again, so the dialog closes
        // just after parsing finishes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VolunerInfoActivity_.super.parseMessages(servData);
            }

        }
        , 0);
    }

    @Override
    void loadData() {
        // The task id matches the cancelAll call in onDestroy. The empty serial lets it run
        // alongside other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("VolunerInfoActivity_loadData", 0, "") {
 
            @Override
            public void execute() {
                try {
                    VolunerInfoActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable, including one from the network call, is handed to the default
                    // uncaught handler rather than dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VolunerInfoActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, VolunerInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VolunerInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached to
            // an activity.
            super(fragment.getActivity(), VolunerInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragments get no launch options. Platform fragments and Activity contexts
            // pass lastOptions. A plain context starts the activity without a result and ignores
            // requestCode.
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

        public VolunerInfoActivity_.IntentBuilder_ volId(long volId) {
            // Stored as a long under the key that injectExtras_ reads with getLong.
            return super.extra(VolunerInfoActivity_.VOL_ID_EXTRA, volId);
        }

        public VolunerInfoActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(VolunerInfoActivity_.LOGIN_FLAG_EXTRA, loginFlag);
        }

    }

}
