/*
 * Extends EducationActivity to read its launch extras, bind its toolbar views and build launch
 * intents for it. onCreate installs this instance's OnViewChangedNotifier and runs init_, which
 * creates myPrefs, registers this object as listener and copies extras into fields. It then calls
 * the base onCreate, restores the previous notifier and sets activity_container as content. Each
 * setContentView overload fires the notifier, so onViewChanged looks up the toolbar views and then
 * calls setToolbar and setViews. dismissProgressDialog, loadError and showView are handed to
 * UiThreadExecutor, and IntentBuilder_ writes extras under the same keys injectExtras_ reads back.
 */
package cn.brilelix.partybuild.activity.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EducationActivity_ extends EducationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it reaches this activity only because init_ registers the listener
     * while this notifier is the installed one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
     * changing a value on one side breaks the round trip.
     */
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    public static final String TITLE_EXTRA = "_title";

    public void onCreate(Bundle savedInstanceState)
    {
        // registerOnViewChangedListener attaches to whichever notifier is installed, so this one
        // is swapped in before init_ and the prior one restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so myPrefs, loginFlag and _title are already set when the
        // base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, but the overridden setContentView fires
        // onViewChangedNotifier_ directly, so the views are bound only after the base onCreate has
        // returned.
        setContentView(R.layout.activity_container);
    }

    public <T extends android.view.View> T internalFindViewById(int id)
    {
        // Unchecked cast: asking for the wrong T for an id fails only as a ClassCastException at
        // the caller.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        myPrefs = new cn.brilelix.partybuild.util.Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each overload notifies after the base call, so the lookups in onViewChanged search the
        // new view hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EducationActivity_.IntentBuilder_ intent(Context context)
    {
        return new EducationActivity_.IntentBuilder_(context);
    }

    public static EducationActivity_.IntentBuilder_ intent(android.app.Fragment fragment)
    {
        return new EducationActivity_.IntentBuilder_(fragment);
    }

    public static EducationActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment)
    {
        return new EducationActivity_.IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // An id missing from the layout leaves its field null; setToolbar and setViews still run
        // with whatever was found.
        toolbar = ((androidx.appcompat.widget.Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        setToolbar();
        setViews();
    }

    private void injectExtras_()
    {
        // Only keys that are present overwrite fields; with no extras at all, loginFlag and _title
        // keep their previous values, which are null on a first launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                _title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Re-reads extras so a new intent's values replace the fields; keys absent from the new
        // intent leave the old values in place.
        injectExtras_();
    }

    public void dismissProgressDialog()
    {
        // Empty task id and zero delay; the base method is run by UiThreadExecutor on the main
        // thread, whatever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                EducationActivity_.super.dismissProgressDialog();
            }

        }, 0L);
    }

    protected void loadError()
    {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                EducationActivity_.super.loadError();
            }

        }, 0L);
    }

    public void showView(final View view, final int data)
    {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                EducationActivity_.super.showView(view, data);
            }

        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EducationActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EducationActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // getActivity() supplies the Context, and the fragment is kept so startForResult can
            // deliver the result to it.
            super(fragment.getActivity(), EducationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EducationActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Precedence: support fragment, then platform fragment, then an Activity context; a plain
         * Context falls back to startActivity, so requestCode is dropped and no result comes back.
         * The support-fragment path passes no options.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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

        public EducationActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            // Stored under LOGIN_FLAG_EXTRA, which injectExtras_ reads back into loginFlag.
            return ((EducationActivity_.IntentBuilder_) super.extra(LOGIN_FLAG_EXTRA, loginFlag));
        }

        public EducationActivity_.IntentBuilder_ _title(String _title) {
            return ((EducationActivity_.IntentBuilder_) super.extra(TITLE_EXTRA, _title));
        }

    }

}
