/*
 * Subclass that carries out what AddTaskRecordActivity's annotations ask for. onCreate injects the
 * intent extras into fields and then sets the layout, which makes onViewChanged bind the views and
 * click handlers and then call setToolbar and setViews. Methods meant for the UI thread or the
 * background are overridden to hand the base call to the main thread or to BackgroundExecutor.
 * IntentBuilder_ starts the screen with id, taskName and loginFlag stored under the same keys
 * injectExtras_ reads.
 */
package cn.brilelix.partybuild.activity.taskrecord;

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

public final class AddTaskRecordActivity_
    extends AddTaskRecordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys; they must match the strings used in injectExtras_ and IntentBuilder_.
     */
    public static final String ID_EXTRA = "id";
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    public static final String TASK_NAME_EXTRA = "taskName";
    /**
     * Notifier owned by this activity; each setContentView call fires it, and it calls
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier while init_ runs makes
        // registerOnViewChangedListener attach this activity to it; the previous notifier is put
        // back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so base onCreate already sees id, taskName
        // and loginFlag.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which runs onViewChanged; the view fields
        // are bound from this call.
        setContentView(R.layout.activity_add_task_record);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // myPrefs is created before super.onCreate, so it is ready during base setup.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies after the layout changes, so the fields are rebound to
     * the new views whichever variant is called.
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
     * Entry points for opening the screen; each overload picks what the builder starts from.
     */
    public static AddTaskRecordActivity_ .IntentBuilder_ intent(Context context) {
        return new AddTaskRecordActivity_ .IntentBuilder_(context);
    }

    public static AddTaskRecordActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AddTaskRecordActivity_ .IntentBuilder_(fragment);
    }

    public static AddTaskRecordActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddTaskRecordActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields of the base classes are bound together with this class's fields; a view missing
        // from the layout leaves its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        photoRecy = ((RecyclerView) hasViews.internalFindViewById(R.id.photo_recy));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        person = ((EditText) hasViews.internalFindViewById(R.id.person));
        time = ((TextView) hasViews.internalFindViewById(R.id.time));
        text = ((EditText) hasViews.internalFindViewById(R.id.text));
        {
            // The submit button is looked up but not kept in a field; the null check skips the
            // listener if the layout lacks it.
            View view = hasViews.internalFindViewById(R.id.submit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddTaskRecordActivity_.this.submit();
                    }

                });
            }
        }
        if (time!= null) {
            time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddTaskRecordActivity_.this.time();
                }

            });
        }
        // These run after all fields above are bound, so setViews can use name, person and time.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite fields; a missing key keeps the field's
        // current value, such as 0 for id.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("loginFlag")) {
                loginFlag = extras_.getString("loginFlag");
            }
            if (extras_.containsKey("id")) {
                // Bundle.getLong returns 0 when the "id" value was stored as another type;
                // IntentBuilder_.id stores a long, which matches this read.
                id = extras_.getLong("id");
            }
            if (extras_.containsKey("taskName")) {
                taskName = extras_.getString("taskName");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras into the fields, but views already showing taskName are
        // not refreshed here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Overridden so that a call from a background thread still runs the base method on the
        // main thread; the four methods below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddTaskRecordActivity_.super.dismissProgressDialog();
            }

        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddTaskRecordActivity_.super.loadError();
            }

        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddTaskRecordActivity_.super.showView(v, isShow);
            }

        }, 0L);
    }

    @Override
    protected void parseDelMessages(final String data, final PicItem picItem) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddTaskRecordActivity_.super.parseDelMessages(data, picItem);
            }

        }, 0L);
    }

    @Override
    void parseHelpRecord(final String data) {
        // The reply passed in by addOtherData is handed to the main thread before the base method
        // parses it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddTaskRecordActivity_.super.parseHelpRecord(data);
            }

        }, 0L);
    }

    @Override
    protected void addPicToServer() {
        // The base method runs on a BackgroundExecutor worker under this task id, which a
        // cancelAll with the same id would stop. Any Throwable goes to the default uncaught
        // handler so a failure is not lost on the worker; addFormToServer and detFromServer below
        // do the same.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addPicToServer", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddTaskRecordActivity_.super.addPicToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void addFormToServer() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addFormToServer", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddTaskRecordActivity_.super.addFormToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void detFromServer(final PicItem picItem) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_detFromServer", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddTaskRecordActivity_.super.detFromServer(picItem);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the intent for this screen and starts it from a context, a platform fragment or a
     * support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddTaskRecordActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, AddTaskRecordActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, so the fragment must be attached when the
         * builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddTaskRecordActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddTaskRecordActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, then platform fragment, then an Activity context; the
            // support fragment path does not pass lastOptions.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot get a result back, so
                        // requestCode is dropped and the screen is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under the key injectExtras_ reads and returns the builder
         * for chaining.
         */
        public AddTaskRecordActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return ((AddTaskRecordActivity_.IntentBuilder_) super.extra("loginFlag", loginFlag));
        }

        public AddTaskRecordActivity_.IntentBuilder_ id(long id) {
            return ((AddTaskRecordActivity_.IntentBuilder_) super.extra("id", id));
        }

        public AddTaskRecordActivity_.IntentBuilder_ taskName(String taskName) {
            return ((AddTaskRecordActivity_.IntentBuilder_) super.extra("taskName", taskName));
        }

    }

}
