/*
 * Wires SysMeetingSummaryActivity to its layout, launch intent and threads. onCreate injects the
 * seven extras before the base onCreate. Inflating the layout then fires onViewChanged, which
 * binds views, hooks the submit button and runs setToolbar and setViews. Five overrides hand UI
 * work to the main thread through UiThreadExecutor, and three upload and delete overrides run
 * their base code on BackgroundExecutor. IntentBuilder_ sets the extras under the keys
 * injectExtras_ reads and starts the screen from a context or either kind of fragment.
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

public final class SysMeetingSummaryActivity_ extends SysMeetingSummaryActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys. Each equals the literal used by the matching IntentBuilder_ setter, so renaming
     * one side breaks injection.
     */
    public final static String IDS_EXTRA = "ids";
    public final static String TYPE_NAME_EXTRA = "typeName";
    public final static String TYPE_CODE_EXTRA = "typeCode";
    public final static String MEETING_CONTENT_EXTRA = "meetingContent";
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String FILE_PATH_EXTRA = "filePath";
    public final static String MEETING_ID_EXTRA = "meetingId";
    /**
     * Per-activity notifier. Only listeners registered while it is current get onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so init_ registers with it, and restores the previous
        // notifier after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation triggers onViewChanged, so setViews sees the extras that init_ already
        // injected.
        setContentView(R.layout.activity_meeting_summary);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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

    public static SysMeetingSummaryActivity_.IntentBuilder_ intent(Context context) {
        return new SysMeetingSummaryActivity_.IntentBuilder_(context);
    }

    public static SysMeetingSummaryActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SysMeetingSummaryActivity_.IntentBuilder_(fragment);
    }

    public static SysMeetingSummaryActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SysMeetingSummaryActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Toolbar fields belong to a base class. A missing id leaves the field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        // photoRecy and content are bound here before setViews runs, so setViews can fill content
        // and the base setViews can use photoRecy.
        photoRecy = ((RecyclerView) hasViews.internalFindViewById(R.id.photo_recy));
        content = ((EditText) hasViews.internalFindViewById(R.id.content));
        // The click is wired only when the layout has a view with this id. Otherwise submit is
        // never reached from a click.
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        if (view_submit != null) {
            view_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SysMeetingSummaryActivity_.this.submit();
                }
            });
        }
        setToolbar();
        // setViews is the parent's @AfterViews method and runs only after every binding above.
        setViews();
    }

    private void injectExtras_() {
        // Only keys present overwrite fields. On first launch absent strings stay null: a null
        // filePath skips the picture list, and a null meetingContent leaves the editor empty.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(MEETING_ID_EXTRA)) {
                meetingId = extras_.getString(MEETING_ID_EXTRA);
            }
            if (extras_.containsKey(MEETING_CONTENT_EXTRA)) {
                meetingContent = extras_.getString(MEETING_CONTENT_EXTRA);
            }
            if (extras_.containsKey(FILE_PATH_EXTRA)) {
                filePath = extras_.getString(FILE_PATH_EXTRA);
            }
            if (extras_.containsKey(IDS_EXTRA)) {
                ids = extras_.getString(IDS_EXTRA);
            }
            if (extras_.containsKey(TYPE_NAME_EXTRA)) {
                typeName = extras_.getString(TYPE_NAME_EXTRA);
            }
            if (extras_.containsKey(TYPE_CODE_EXTRA)) {
                typeCode = extras_.getString(TYPE_CODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads all extras from the new intent. The views and picture list filled by setViews
        // are not refreshed.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Runs the base dismissal on the main thread, so a background upload can call it directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SysMeetingSummaryActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }


    @Override
    protected void loadError() {
        // Same main-thread routing, so error handling that touches views can be called from a
        // worker.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SysMeetingSummaryActivity_.super.loadError();
            }
        }, 0L);
    }


    @Override
    public void showView(final View v, final int isShow) {
        // Same main-thread routing. v and isShow are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SysMeetingSummaryActivity_.super.showView(v, isShow);
            }
        }, 0L);
    }


    @Override
    protected void parseDelMessages(final String delStr, final PicItem item) {
        // The delete reply is handled on the main thread. delStr and item are captured for the
        // posted Runnable.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SysMeetingSummaryActivity_.super.parseDelMessages(delStr, item);
            }
        }, 0L);
    }


    @Override
    void parseVisitRecord(final String servData) {
        // Makes the @UiThread parseVisitRecord callable from any thread, for example a background
        // upload, while the parsing, toasts and finish run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SysMeetingSummaryActivity_.super.parseVisitRecord(servData);
            }
        }, 0L);
    }


    @Override
    protected void addPicToServer() {
        // Runs the base upload as a BackgroundExecutor task. Any Throwable is forwarded to the
        // default uncaught exception handler from inside the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addPicToServer", 0L, "") {
            @Override
            public void execute() {
                try {
                    SysMeetingSummaryActivity_.super.addPicToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void addFormToServer() {
        // Same background pattern for the form upload. The task id names the base class method it
        // wraps.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addFormToServer", 0L, "") {
            @Override
            public void execute() {
                try {
                    SysMeetingSummaryActivity_.super.addFormToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void detFromServer(final PicItem item) {
        // Server deletion of one attachment runs in the background. item is final so the task can
        // capture it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_detFromServer", 0L, "") {
            @Override
            public void execute() {
                try {
                    SysMeetingSummaryActivity_.super.detFromServer(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent. The constructor used decides which fragment field, if any, is set.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<SysMeetingSummaryActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SysMeetingSummaryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SysMeetingSummaryActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // A support fragment gives its activity as the context and is kept so the result
            // returns to it.
            super(fragment.getActivity(), SysMeetingSummaryActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in this order: support fragment, platform fragment, Activity context,
         * and otherwise a plain startActivity. The last path drops requestCode, and the support
         * fragment path passes no options bundle.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!=null) {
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

        public SysMeetingSummaryActivity_.IntentBuilder_ meetingId(String meetingId) {
            return super.extra("meetingId", meetingId);
        }

        /**
         * filePath and ids are comma-separated lists that setViews splits in step, so entry i of
         * ids belongs to entry i of filePath.
         */
        public SysMeetingSummaryActivity_.IntentBuilder_ filePath(String filePath) {
            return super.extra("filePath", filePath);
        }

        public SysMeetingSummaryActivity_.IntentBuilder_ typeName(String typeName) {
            return super.extra("typeName", typeName);
        }

        /**
         * typeCode is the value posted under the key type. typeName is only stored.
         */
        public SysMeetingSummaryActivity_.IntentBuilder_ typeCode(String typeCode) {
            return super.extra("typeCode", typeCode);
        }

        public SysMeetingSummaryActivity_.IntentBuilder_ ids(String ids) {
            return super.extra("ids", ids);
        }

        public SysMeetingSummaryActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            // loginFlag fills a field declared above SysMeetingSummaryActivity, since
            // injectExtras_ assigns it without a declaration here.
            return super.extra("loginFlag", loginFlag);
        }

        public SysMeetingSummaryActivity_.IntentBuilder_ meetingContent(String meetingContent) {
            return super.extra("meetingContent", meetingContent);
        }
    }
}
