/*
 * Subclass of the village-overview activity that carries out what its AndroidAnnotations
 * annotations declare. It injects intent extras into fields, binds views after the layout is set,
 * routes the save menu item, and moves methods onto the main thread or a background executor.
 * onCreate registers this instance for view-change events and injects the extras before the
 * parent's onCreate. The later setContentView then triggers onViewChanged, which binds the views
 * and calls setToolbar and setViews with the fields already filled. The nested IntentBuilder_
 * builds and starts an Intent for this class using the same extra keys.
 */
package cn.brilelix.partybuild.admin.activity.center;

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

public final class AddVillageSituationActivity_
    extends AddVillageSituationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's own notifier; setContentView calls notifyViewChanged on it, which in turn
     * calls onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Each key equals the name of the field it fills, and the IntentBuilder_ setters use the same
     * strings. Changing a key on only one side stops that extra from being injected.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String INFOMATION_EXTRA = "_infomation";
    public final static String INCOME_EXTRA = "_income";
    public final static String CULTURE_EXTRA = "_culture";
    public final static String HISTORY_EXTRA = "_history";
    public final static String ID_EXTRA = "_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's one while init_ runs, so
        // registerOnViewChangedListener attaches this activity to it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what fires onViewChanged and thus setViews.
        // By then the extras and myPrefs are already in place.
        setContentView(R.layout.activity_add_village_situation);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // myPrefs, listener registration and extra injection all happen before the parent's
        // onCreate runs.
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

    public static AddVillageSituationActivity_.IntentBuilder_ intent(Context context) {
        return new AddVillageSituationActivity_.IntentBuilder_(context);
    }

    public static AddVillageSituationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddVillageSituationActivity_.IntentBuilder_(fragment);
    }

    public static AddVillageSituationActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddVillageSituationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        photoRecy = ((RecyclerView) hasViews.internalFindViewById(R.id.photo_recy));
        infomation = ((EditText) hasViews.internalFindViewById(R.id.infomation));
        income = ((EditText) hasViews.internalFindViewById(R.id.income));
        culture = ((EditText) hasViews.internalFindViewById(R.id.culture));
        history = ((EditText) hasViews.internalFindViewById(R.id.history));
        setToolbar();
        setViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save menu is inflated before the parent adds its items.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item goes to save(). Its result, false on every path, is returned as the
        // handled flag. Other items fall through to the parent.
        if (item.getItemId() == R.id.save) {
            return save();
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Only keys present in the bundle overwrite their fields. Absent keys leave the current
        // values, so on first creation _id stays 0 and the strings stay null. With no extras
        // bundle at all, nothing changes.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = ((String) extras_.getString(LOGIN_FLAG_EXTRA));
            }
            if (extras_.containsKey(INFOMATION_EXTRA)) {
                _infomation = ((String) extras_.getString(INFOMATION_EXTRA));
            }
            if (extras_.containsKey(INCOME_EXTRA)) {
                _income = ((String) extras_.getString(INCOME_EXTRA));
            }
            if (extras_.containsKey(CULTURE_EXTRA)) {
                _culture = ((String) extras_.getString(CULTURE_EXTRA));
            }
            if (extras_.containsKey(HISTORY_EXTRA)) {
                _history = ((String) extras_.getString(HISTORY_EXTRA));
            }
            if (extras_.containsKey(ID_EXTRA)) {
                _id = extras_.getLong(ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // The parent method is posted to the main thread with no delay and an empty id, so this
        // can be called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddVillageSituationActivity_.super.dismissProgressDialog();
            }
        }
        , 0L);

    }

    @Override
    protected void loadError() {
        // Same main-thread hand-off as dismissProgressDialog, so loadError can be called from the
        // background post in addOtherData.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddVillageSituationActivity_.super.loadError();
            }
        }
        , 0L);

    }

    @Override
    public void showView(final View view, final int isShow) {
        // The view and flag are final so the posted task can capture them. The parent call runs on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddVillageSituationActivity_.super.showView(view, isShow);
            }
        }
        , 0L);

    }

    @Override
    protected void parseDelMessages(final String servData, final PicItem picItem) {
        // The server response and the picture item are captured and handed to the parent on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddVillageSituationActivity_.super.parseDelMessages(servData, picItem);
            }
        }
        , 0L);

    }

    @Override
    void parseHelpRecord(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddVillageSituationActivity_.super.parseHelpRecord(servData);
            }
        }
        , 0L);

    }

    @Override
    protected void addPicToServer() {
        // Runs the parent's picture upload on the background executor under a fixed id. Any
        // throwable is handed to the default uncaught exception handler on that thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addPicToServer", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddVillageSituationActivity_.super.addPicToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void addFormToServer() {
        // Same background hand-off as addPicToServer, here for the form step.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_addFormToServer", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddVillageSituationActivity_.super.addFormToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void detFromServer(final PicItem picItem) {
        // The picture item is final so the background task can capture it for the parent's delete
        // call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BasePicVideoActivity_detFromServer", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddVillageSituationActivity_.super.detFromServer(picItem);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds an Intent that targets this class. The fragment constructors take their context from
     * fragment.getActivity(), so the fragment must be attached when the builder is made.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddVillageSituationActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddVillageSituationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddVillageSituationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddVillageSituationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, then a platform fragment, then the context. If
            // the context is not an Activity, the intent starts without a result and the request
            // code is unused.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under the key injectExtras_ reads and returns the builder
         * for chaining. For example, intent(ctx)._id(5) leaves _id at 5 after injection.
         */
        public AddVillageSituationActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra("loginFlag", loginFlag);
        }

        public AddVillageSituationActivity_.IntentBuilder_ _infomation(String _infomation) {
            return super.extra("_infomation", _infomation);
        }

        public AddVillageSituationActivity_.IntentBuilder_ _income(String _income) {
            return super.extra("_income", _income);
        }

        public AddVillageSituationActivity_.IntentBuilder_ _culture(String _culture) {
            return super.extra("_culture", _culture);
        }

        public AddVillageSituationActivity_.IntentBuilder_ _history(String _history) {
            return super.extra("_history", _history);
        }

        public AddVillageSituationActivity_.IntentBuilder_ _id(long _id) {
            return super.extra("_id", _id);
        }

    }

}
