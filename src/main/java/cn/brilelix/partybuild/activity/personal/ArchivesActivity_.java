/*
 * Subclass of ArchivesActivity that does the wiring its annotations ask for. On create it builds
 * the preferences helper, reads the loginFlag extra and inflates activity_archives. Once the
 * content view is set, it looks up the toolbar and every profile TextView, attaches the click
 * handlers, then calls setToolbar and setUpView. The loadData override moves the parent's body
 * onto a background thread, and the view-updating overrides move theirs onto the main thread. The
 * nested IntentBuilder_ starts this activity from a Context, a platform Fragment or an AndroidX
 * Fragment, optionally carrying loginFlag.
 */
package cn.brilelix.partybuild.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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

public final class ArchivesActivity_ extends ArchivesActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra key read by injectExtras_; IntentBuilder_.loginFlag writes the same literal, so the
     * two must stay identical.
     */
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * Notifier owned by this activity. Listeners registered during init_ land here and are told
     * each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ and the parent's onCreate
        // run, so registerOnViewChangedListener attaches here. The earlier notifier is put back
        // right afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so myPrefs and loginFlag are already set when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which runs onViewChanged below; every view
        // field is null until this line.
        setContentView(R.layout.activity_archives);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so T is decided by the caller; a view of the wrong type for an id fails
        // at the caller's cast with ClassCastException.
        return (T) findViewById(id);
    }

    /**
     * Registration must happen while onCreate's notifier swap is in effect. Extras are read from
     * the launching intent before any view exists.
     */
    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies after the view tree exists. Calling any of them again
     * re-runs onViewChanged, which rebinds all fields and listeners and repeats setToolbar and
     * setUpView.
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

    public static ArchivesActivity_.IntentBuilder_ intent(Context context) {
        return new ArchivesActivity_.IntentBuilder_(context);
    }

    public static ArchivesActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ArchivesActivity_.IntentBuilder_(fragment);
    }

    public static ArchivesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ArchivesActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id. Fields are assigned regardless, and
        // only the two click targets below are null-checked.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        barTitle = (TextView) hasViews.internalFindViewById(R.id.barTitle);
        rightText = (TextView) hasViews.internalFindViewById(R.id.rightText);
        name = (TextView) hasViews.internalFindViewById(R.id.name);
        sex = (TextView) hasViews.internalFindViewById(R.id.sex);
        nation = (TextView) hasViews.internalFindViewById(R.id.nation);
        nativePlace = (TextView) hasViews.internalFindViewById(R.id.native_place);
        maritalStatus = (TextView) hasViews.internalFindViewById(R.id.marital_status);
        telephone = (TextView) hasViews.internalFindViewById(R.id.telephone);
        idNumber = (TextView) hasViews.internalFindViewById(R.id.id_number);
        birthday = (TextView) hasViews.internalFindViewById(R.id.birthday);
        postalAddress = (TextView) hasViews.internalFindViewById(R.id.postal_address);
        presentAddress = (TextView) hasViews.internalFindViewById(R.id.present_address);
        graduationSchool = (TextView) hasViews.internalFindViewById(R.id.graduation_school);
        educationName = (TextView) hasViews.internalFindViewById(R.id.education_name);
        degreeName = (TextView) hasViews.internalFindViewById(R.id.degree_name);
        professionalName = (TextView) hasViews.internalFindViewById(R.id.professional_name);
        graduationTime = (TextView) hasViews.internalFindViewById(R.id.graduation_time);
        occupation = (TextView) hasViews.internalFindViewById(R.id.occupation);
        post = (TextView) hasViews.internalFindViewById(R.id.post);
        workingHours = (TextView) hasViews.internalFindViewById(R.id.working_hours);
        workingUnit = (TextView) hasViews.internalFindViewById(R.id.working_unit);
        operatingPost = (TextView) hasViews.internalFindViewById(R.id.operating_post);
        partyBranch = (TextView) hasViews.internalFindViewById(R.id.party_branch);
        partyMembershipTime = (TextView) hasViews.internalFindViewById(R.id.party_membership_time);
        partyClassification = (TextView) hasViews.internalFindViewById(R.id.party_classification);
        mobilePartyMembers = (TextView) hasViews.internalFindViewById(R.id.mobile_party_members);
        partyMembership = (TextView) hasViews.internalFindViewById(R.id.party_membership);
        membersType = (TextView) hasViews.internalFindViewById(R.id.members_type);
        partyInstructor = (TextView) hasViews.internalFindViewById(R.id.party_instructor);
        reportingCommunity = (TextView) hasViews.internalFindViewById(R.id.reporting_community);
        partyRepresentative = (TextView) hasViews.internalFindViewById(R.id.party_representative);
        difficultMember = (TextView) hasViews.internalFindViewById(R.id.difficult_member);
        if (telephone != null) {
            // A tap on the telephone row is routed to the parent's telephone(View) handler with
            // the tapped view.
            telephone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArchivesActivity_.this.telephone(view);
                }
            });
        }
        if (presentAddress != null) {
            // The present-address row also dispatches to telephone(View), passing the address view
            // as the argument.
            presentAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArchivesActivity_.this.telephone(view);
                }
            });
        }
        // Toolbar setup runs first, so the parent's setUpView sees toolbar and barTitle already
        // bound.
        setToolbar();
        setUpView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the save menu and keeps a reference to the save item in saveMenu for the parent
        // class.
        inflater.inflate(R.menu.save_menu, menu);
        saveMenu = menu.findItem(R.id.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled here; any other id falls through to the parent.
        switch (item.getItemId()) {
            case R.id.save:
                save();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Leaves loginFlag unchanged when the intent has no extras or no loginFlag key. A present key
     * holding null sets loginFlag to null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so loginFlag follows the intent that replaced the launching one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted to the main thread with delay 0, so callers on a background thread, such as
        // loadData, can close the dialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArchivesActivity_.super.dismissProgressDialog();
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        // Same main-thread hop, so the parent's error handling can touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArchivesActivity_.super.loadError();
            }
        }, 0);
    }

    @Override
    public void showView(View v, int gone) {
        // The visibility change is handed to the main thread with the same v and gone arguments.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArchivesActivity_.super.showView(v, gone);
            }
        }, 0);
    }

    @Override
    void parseMessages(String response) {
        // Lets the parent's parser update views even when it is called from the background
        // loadData task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArchivesActivity_.super.parseMessages(response);
            }
        }, 0);
    }

    @Override
    void loadData() {
        // Runs the parent's loadData on a background thread under the id
        // "ArchivesActivity_loadData", the key a cancelAll call would need. Any throwable is
        // passed to the default uncaught-exception handler instead of being swallowed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ArchivesActivity_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    ArchivesActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Used as ArchivesActivity_.intent(x).loginFlag(value) followed by a start call. The Fragment
     * constructors remember the fragment so that a result goes back to it rather than to its host
     * activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ArchivesActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ArchivesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() becomes the context, and it is null for a detached fragment,
            // so build only while the fragment is attached.
            super(fragment.getActivity(), ArchivesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ArchivesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: AndroidX fragment, platform fragment, Activity
            // context, any other context. The AndroidX call passes no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive results, so requestCode has no effect on
                        // this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ArchivesActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            // Stores the value under the key injectExtras_ reads. For example, loginFlag(null)
            // stores the key with a null value, and the activity then sets loginFlag to null.
            return super.extra("loginFlag", loginFlag);
        }

    }

}
