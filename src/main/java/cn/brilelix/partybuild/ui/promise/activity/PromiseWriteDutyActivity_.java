/*
 * Wires up PromiseWriteDutyActivity. onCreate injects the strTitle, resultCode and loginFlag
 * extras, runs the base onCreate and then sets the layout. Setting the layout fires onViewChanged,
 * which finds the toolbar, title and value views, attaches the save handler to rightText, and
 * calls setToolbar and setViews. dismissProgressDialog, loadError and showView are posted to the
 * main thread. IntentBuilder_ builds the launch intent with these extras and starts it from a
 * Context or a fragment.
 */
package cn.brilelix.partybuild.ui.promise.activity;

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

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromiseWriteDutyActivity_ extends PromiseWriteDutyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys that injectExtras_ looks up. The builder setters write the same strings as literals.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String STR_TITLE_EXTRA = "strTitle";
    public final static String RESULT_CODE_EXTRA = "resultCode";
    /**
     * Notifier owned by this activity. It fires onViewChanged each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ registers the listener, then restores the
        // previous one after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the base onCreate, so strTitle and resultCode are ready
        // before setViews or rightText read them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, and through it setViews.
        setContentView(cn.brilelix.partybuild.R.layout.activity_promise_write_duty);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Casts to whatever type the caller expects, without a check. Returns null when the id is
        // not in the current layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies after the content changes, so views are rebound and setViews
        // runs again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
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

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.toolbar);
        barTitle = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.rightText));
        // title and value must be found here, because setViews writes strTitle into title and
        // rightText() later reads value.
        title = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.title));
        value = ((EditText) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.value));
        // The rightText view and the rightText() method share a name. The save handler is attached
        // only if the view exists.
        if (rightText!= null) {
            rightText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PromiseWriteDutyActivity_.this.rightText();
                    }
                }
            );
        }
        // setViews runs after the lookups because it writes to title and sets the right-hand
        // toolbar text.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite fields. A missing resultCode leaves 0, and a
        // missing strTitle leaves null, which setViews passes to setText.
        android.os.Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(STR_TITLE_EXTRA)) {
                strTitle = extras_.getString(STR_TITLE_EXTRA);
            }
            if (extras_.containsKey(RESULT_CODE_EXTRA)) {
                resultCode = extras_.getInt(RESULT_CODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras, so a replacement intent updates strTitle and resultCode.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posts the base method to the main thread's queue, so callers on other threads still
        // reach it on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PromiseWriteDutyActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PromiseWriteDutyActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PromiseWriteDutyActivity_.super.showView(v, isShow);
            }
        }, 0L);
    }

    /**
     * Launch helper that records its Context or fragment, so startForResult starts the screen from
     * that component.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PromiseWriteDutyActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PromiseWriteDutyActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), PromiseWriteDutyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PromiseWriteDutyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an Activity
            // context. A plain Context can only start the screen, so the saved value cannot come
            // back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        public PromiseWriteDutyActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return ((PromiseWriteDutyActivity_.IntentBuilder_) super.extra("loginFlag", loginFlag));
        }

        /**
         * Stored under the key injectExtras_ reads, and then shown as the label above the edit
         * field.
         */
        public PromiseWriteDutyActivity_.IntentBuilder_ strTitle(String strTitle) {
            return ((PromiseWriteDutyActivity_.IntentBuilder_) super.extra("strTitle", strTitle));
        }

        public PromiseWriteDutyActivity_.IntentBuilder_ resultCode(int resultCode) {
            // Stored as an int extra and later handed to setResult as the result code, so the
            // caller receives this number together with the value.
            return ((PromiseWriteDutyActivity_.IntentBuilder_) super.extra("resultCode", resultCode));
        }

    }

}
