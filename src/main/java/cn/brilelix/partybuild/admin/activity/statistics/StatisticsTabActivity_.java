/*
 * Subclass of StatisticsTabActivity that supplies injection, view binding and threading through
 * AndroidAnnotations. onCreate makes this instance's notifier current while init_ creates the
 * Prefs_, registers the listener and reads the extras, then sets the activity_statistics_tab
 * layout. Each setContentView overload notifies, so onViewChanged binds the toolbar views,
 * attaches the select click, and calls setToolbar then setViews. setIntent re-reads the extras,
 * and dismissProgressDialog, loadError and showView are posted to the main thread. IntentBuilder_
 * builds the launching Intent with the loginFlag and _title extras and starts it from a support
 * fragment, a platform fragment or a context.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsTabActivity_
    extends StatisticsTabActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by injectExtras_ on reading and IntentBuilder_ on writing, so both sides agree.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String TITLE_EXTRA = "_title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ joins onViewChangedNotifier_ only while it is the current
        // notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored, but setContentView calls this instance's
        // notifier directly, so binding still reaches onViewChanged.
        setContentView(R.layout.activity_statistics_tab);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up in the activity's window; before content is set the result is null.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base classes can use myPrefs during their own
        // onCreate.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate and well before setViews reads _title.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        // The select view is optional; the click handler is attached only when the layout contains
        // it.
        View view_select = hasViews.internalFindViewById(R.id.select);
        if (view_select!= null) {
            view_select.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    select();
                }

            }
            );
        }
        // Toolbar fields and setToolbar come first, then setViews, which sets the bar title and
        // shows the fragment.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field changes only when its key is present, so an intent lacking a key keeps
            // the earlier value.
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                _title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes loginFlag and _title from the new intent; setViews is not rerun, so the shown
        // title and fragment stay as they are.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted to the main looper so callers on background threads can still dismiss the dialog.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatisticsTabActivity_.super.dismissProgressDialog();
            }

        }
        , 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatisticsTabActivity_.super.loadError();
            }

        }
        , 0L);
    }

    @Override
    public void showView(final View v,final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatisticsTabActivity_.super.showView(v, isShow);
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StatisticsTabActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, and the fragment is kept so a result
            // returns to its own onActivityResult.
            super(fragment.getActivity(), StatisticsTabActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), StatisticsTabActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start source priority: support fragment, then platform fragment, then an Activity
            // context; any other context uses plain startActivity, which drops requestCode, so no
            // result comes back.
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
            // PostActivityStarter lets the caller apply transition animations through context
            // after the start.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ loginFlag(String loginFlag) {
            return ((IntentBuilder_) super.extra(LOGIN_FLAG_EXTRA, loginFlag));
        }

        /**
         * Written under TITLE_EXTRA, the key injectExtras_ reads into _title.
         */
        public IntentBuilder_ _title(String _title) {
            return ((IntentBuilder_) super.extra(TITLE_EXTRA, _title));
        }

    }

}
