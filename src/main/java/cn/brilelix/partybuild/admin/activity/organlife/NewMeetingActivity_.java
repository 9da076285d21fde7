/*
 * Subclass of NewMeetingActivity that binds its views, reads its intent extras and runs its
 * annotated methods on the right thread. onCreate injects the extras before the parent's onCreate
 * runs. setContentView then triggers onViewChanged, which looks up every view, attaches the click
 * handlers and calls setToolbar and then setViews. Methods meant for the UI thread are posted
 * through UiThreadExecutor, and background ones go through BackgroundExecutor under fixed ids.
 * IntentBuilder_ builds the launch intent with the same extra keys that injectExtras_ reads.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Prefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewMeetingActivity_
    extends NewMeetingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys; each must equal the string the builder methods below pass to extra, or values a
     * caller sets would not be found.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String ORGAN_ID_EXTRA = "organId";
    public final static String TYPE_NAME_EXTRA = "typeName";
    public final static String TYPE_CODE_EXTRA = "typeCode";
    /**
     * Holds the view-changed listener registered during init_ and fires it whenever a content view
     * is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_ and the parent's onCreate, so
        // listeners registered then, this activity included, land on onViewChangedNotifier_. The
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so views are bound and setViews runs at the
        // end of onCreate.
        setContentView(R.layout.activity_new_meeting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Casts to whatever view type the caller assigns to; a mismatched id or type shows up as a
        // ClassCastException at that assignment.
        return ((T) findViewById(id));
    }

    /**
     * myPrefs and the extras are set before the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies listeners, so views are rebound however the layout is
     * set.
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
     * Entry points for launching this screen from a context, a platform fragment or an androidx
     * fragment.
     */
    public static NewMeetingActivity_.IntentBuilder_ intent(Context context) {
        return new NewMeetingActivity_.IntentBuilder_(context);
    }

    public static NewMeetingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NewMeetingActivity_.IntentBuilder_(fragment);
    }

    public static NewMeetingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new NewMeetingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up the base class's toolbar and picture list as well as this form's views. A
        // lookup returns null when the layout lacks that id, which the listener blocks below check
        // for.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        photoRecy = hasViews.internalFindViewById(R.id.photo_recy);
        meetType = hasViews.internalFindViewById(R.id.meetType);
        meetTheme = hasViews.internalFindViewById(R.id.meetTheme);
        meetType2 = hasViews.internalFindViewById(R.id.meetType2);
        meetType2Root = hasViews.internalFindViewById(R.id.meetType2Root);
        addTime = hasViews.internalFindViewById(R.id.addTime);
        address = hasViews.internalFindViewById(R.id.address);
        emcee = hasViews.internalFindViewById(R.id.emcee);
        lecturers = hasViews.internalFindViewById(R.id.lecturers);
        joiner = hasViews.internalFindViewById(R.id.joiner);
        container = hasViews.internalFindViewById(R.id.container);
        peoples = hasViews.internalFindViewById(R.id.peoples);
        realPersons = hasViews.internalFindViewById(R.id.real_persons);
        missReason = hasViews.internalFindViewById(R.id.miss_reason);
        meetContent = hasViews.internalFindViewById(R.id.meetContent);
        meetType2Recy = hasViews.internalFindViewById(R.id.meetType2Recy);
        // The submit button is needed only for its click handler, so it stays a local variable.
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        if (meetType2Root!= null) {
            meetType2Root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewMeetingActivity_.this.meetType2Root();
                }
            });
        }
        if (addTime!= null) {
            addTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewMeetingActivity_.this.addTime();
                }
            });
        }
        if (joiner!= null) {
            joiner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewMeetingActivity_.this.joiner(view);
                }
            });
        }
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewMeetingActivity_.this.submit();
                }
            });
        }
        // Runs last so that setViews, which reads addTime, meetType and other views directly,
        // finds every view and handler in place.
        setToolbar();
        setViews();
    }

    /**
     * Only keys actually present overwrite a field, so a missing extra leaves its default: null
     * for the strings and 0 for organId.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(TYPE_NAME_EXTRA)) {
                typeName = extras_.getString(TYPE_NAME_EXTRA);
            }
            if (extras_.containsKey(TYPE_CODE_EXTRA)) {
                typeCode = extras_.getString(TYPE_CODE_EXTRA);
            }
            if (extras_.containsKey(ORGAN_ID_EXTRA)) {
                organId = extras_.getLong(ORGAN_ID_EXTRA);
            }
        }
    }

    /**
     * A new intent replaces the extras read at creation.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * UI-thread methods: each wraps the parent call in a Runnable for UiThreadExecutor with no
     * delay and an empty id. This lets callers such as loadDictData and addOtherData reach them
     * from a background thread.
     */
    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NewMeetingActivity_.super.dismissProgressDialog();
            }
        }
        , 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NewMeetingActivity_.super.loadError();
            }
        }
        , 0);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NewMeetingActivity_.super.showView(v, isShow);
            }
        }
        , 0);
    }

    @Override
    protected void parseDelMessages(final String servData, final PicItem picItem) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NewMeetingActivity_.super.parseDelMessages(servData, picItem);
            }
        }
        , 0);
    }

    /**
     * The reply string is taken as final so the posted Runnable can use it.
     */
    @Override
    void parseDictData(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NewMeetingActivity_.super.parseDictData(servData);
            }
        }
        , 0);
    }

    @Override
    void parseVisitRecord(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NewMeetingActivity_.super.parseVisitRecord(servData);
            }
        }
        , 0);
    }

    /**
     * Background methods: each runs the parent code on BackgroundExecutor under its own id. Any
     * Throwable goes to the default uncaught-exception handler rather than being lost on the
     * worker thread.
     */
    @Override
    protected void addPicToServer() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addPicToServer", 0, "") {

            @Override
            public void execute() {
                try {
                    NewMeetingActivity_.super.addPicToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void addFormToServer() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addFormToServer", 0, "") {

            @Override
            public void execute() {
                try {
                    NewMeetingActivity_.super.addFormToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void detFromServer(final PicItem picItem) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_detFromServer", 0, "") {

            @Override
            public void execute() {
                try {
                    NewMeetingActivity_.super.detFromServer(picItem);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadDictData() {
        // NewMeetingActivity.onDestroy cancels this same id, so changing either one breaks that
        // cancellation.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("NewMeetingActivity_loadDictData", 0, "") {

            @Override
            public void execute() {
                try {
                    NewMeetingActivity_.super.loadDictData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent for NewMeetingActivity_ and remembers a source fragment so results
     * go back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewMeetingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewMeetingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewMeetingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NewMeetingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts from the most specific source: an androidx fragment, then a platform fragment,
         * then an Activity context. Any other context starts the activity without a result, so
         * requestCode is not used there, and the androidx fragment path does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
         * Each setter stores its value under the key injectExtras_ reads and returns the builder
         * for chaining.
         */
        public NewMeetingActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra("loginFlag", loginFlag);
        }

        public NewMeetingActivity_.IntentBuilder_ typeName(String typeName) {
            return super.extra("typeName", typeName);
        }

        public NewMeetingActivity_.IntentBuilder_ typeCode(String typeCode) {
            return super.extra("typeCode", typeCode);
        }

        public NewMeetingActivity_.IntentBuilder_ organId(long organId) {
            return super.extra("organId", organId);
        }

    }

}
