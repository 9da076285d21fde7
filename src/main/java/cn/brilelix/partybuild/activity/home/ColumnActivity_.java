/*
 * Run-time subclass of ColumnActivity built on AndroidAnnotations. It injects preferences and the
 * loginFlag extra, sets the container layout, binds the toolbar views and then calls setViews. An
 * OnViewChangedNotifier drives the binding: onCreate installs this instance's notifier and
 * registers the activity as its listener, and each setContentView overload fires it so that
 * onViewChanged runs. Three base methods are rerouted to the main thread. IntentBuilder_ builds
 * the Intent that opens this class from a context or from either kind of fragment.
 */
package cn.brilelix.partybuild.activity.home;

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

public final class ColumnActivity_
        extends ColumnActivity
        implements HasViews, OnViewChangedListener
{

    public static final String LOGIN_FLAG_EXTRA = "loginFlag";

    /**
     * This notifier belongs to this instance alone, and only listeners registered while it is the
     * current notifier hear about this activity's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ so that the static registration in init_ goes to this
        // instance's notifier. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the old notifier is restored still fires onViewChanged, because
        // setContentView notifies this instance's own field directly.
        setContentView(R.layout.activity_container);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id) ;
    }

    /**
     * This runs before super.onCreate, so the inherited preference and loginFlag fields are filled
     * before the base onCreate runs.
     */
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

    public static ColumnActivity_.IntentBuilder_ intent(Context context) {
        return new ColumnActivity_.IntentBuilder_(context);
    }

    public static ColumnActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ColumnActivity_.IntentBuilder_(fragment);
    }

    public static ColumnActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ColumnActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds the toolbar views from the layout and then calls setToolbar before setViews, so the
     * bar is ready when setViews sets its title.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        barTitle = (TextView) hasViews.internalFindViewById(R.id.barTitle);
        rightText = (TextView) hasViews.internalFindViewById(R.id.rightText);
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // loginFlag is overwritten only when the key is present. A missing extras bundle or a
            // missing key leaves the field unchanged.
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again keeps loginFlag in step with the newest Intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // The call goes through UiThreadExecutor with no delay, so a caller on any thread can
        // dismiss the dialog while the work itself runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ColumnActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // Uses the same main-thread rerouting as dismissProgressDialog.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ColumnActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ColumnActivity_.super.showView(v, isShow);
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ColumnActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, by the matching constructor. Both stay
         * null when the Context constructor is used.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ColumnActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ColumnActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ColumnActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first (its call takes no options bundle), then the
            // platform fragment, then an Activity context. Any other context gets a plain
            // startActivity, which carries no request code, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ColumnActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            // Stores the value under the same key that injectExtras_ reads.
            return super.extra("loginFlag", loginFlag);
        }

    }

}
