/*
 * Subclass of PartyOrganDetailsActivity that wires the activity up at runtime. onCreate installs
 * this instance's notifier, then runs init_ to create the prefs, register for view callbacks and
 * read the markOrgan and loginFlag extras, all before the parent's onCreate runs. Setting the
 * layout then triggers onViewChanged, which binds the views, routes phone and address clicks and
 * calls setToolbar and setViews. setViews starts loadDetailData, which this class moves to a
 * background executor; parseDetails, dismissProgressDialog and loadError are posted back to the
 * main thread. The nested builder writes the extras that injectExtras_ reads.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.ui.gaode.data.MarkOrgan;
import cn.brilelix.partybuild.util.Prefs_;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartyOrganDetailsActivity_ extends PartyOrganDetailsActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared between the builder setters and injectExtras_; if they differ, the
     * extra is not found and markOrgan stays null.
     */
    public static final String MARK_ORGAN_EXTRA = "markOrgan";
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * This notifier delivers onViewChanged to this activity, and only because init_ registers
     * while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ goes to whichever notifier is current, so this one is swapped
        // in first and the old one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras must be injected before setContentView below, because the onViewChanged it
        // triggers calls setViews, which reads markOrgan.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged through the override below; view binding and the first
        // data load start here.
        setContentView(R.layout.activity_party_organ_details);
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // T comes from the assignment target, so a mismatched id-to-type pairing throws
        // ClassCastException in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // The prefs object is built from this activity's context before super.onCreate, so the
        // parent code can use myPrefs right away.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows inflation, so each setContentView call rebinds every view field
        // and reruns setViews, which opens a dialog and starts a new load.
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
     * Callers chain markOrgan(...) and then a start method; the static overloads differ only in
     * which context or fragment launches the activity.
     */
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
        // Any of these may be null if the layout lacks the id; only phone and address are
        // null-checked, because they receive click listeners.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        name = hasViews.internalFindViewById(R.id.name);
        phone = hasViews.internalFindViewById(R.id.phone);
        address = hasViews.internalFindViewById(R.id.address);
        synopsis = hasViews.internalFindViewById(R.id.synopsis);
        imageView = hasViews.internalFindViewById(R.id.imageView);
        synopsisContainer = hasViews.internalFindViewById(R.id.synopsis_container);
        // The phone and address text views are clickable themselves, so a tap on the text calls
        // phone() or address() on the parent.
        if (phone!= null) {
            phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PartyOrganDetailsActivity_.this.phone();
                }
            });
        }
        if (address!= null) {
            address.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PartyOrganDetailsActivity_.this.address();
                }
            });
        }
        // setToolbar runs before setViews, and setViews then sets the bar title; both rely on the
        // fields assigned above.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(MARK_ORGAN_EXTRA)) {
                // The stored value is cast to MarkOrgan, so a value of another type under this key
                // throws ClassCastException during onCreate.
                markOrgan = ((MarkOrgan) extras_.getSerializable(MARK_ORGAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent refreshes markOrgan and loginFlag, but the views keep what setViews
        // drew from the earlier object.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posting to the main thread lets loadDetailData call this from its background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyOrganDetailsActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // loadError is likewise posted to the main thread, because it is called from the
        // background load when the response is empty.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyOrganDetailsActivity_.super.loadError();
            }
        }, 0L);
    }

    @Override
    public void showView(final View v, final int is_show) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyOrganDetailsActivity_.super.showView(v, is_show);
            }
        }, 0L);
    }

    @Override
    void parseDetails(final String servData) {
        // The parent's parseDetails body runs on the main thread, so it can set the synopsis text
        // and image that arrived from the background load.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyOrganDetailsActivity_.super.parseDetails(servData);
            }
        }, 0L);
    }

    @Override
    void loadDetailData() {
        // The parent's network call runs here under the same task id as its @Background
        // annotation, keeping it off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("AddHelpActivity_loadDetailData", 0L, "") {
            @Override
            public void execute() {
                try {
                    PartyOrganDetailsActivity_.super.loadDetailData();
                } catch (Throwable e) {
                    // A failure in the load goes to the process-wide default handler; the dialog
                    // opened in setViews is not closed on this path.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Only one of fragment_ and fragmentSupport_ is ever set; it decides whether onActivityResult
     * reaches a fragment or the activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PartyOrganDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PartyOrganDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PartyOrganDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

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

        public IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        /**
         * The organ is put into the intent as an extra and read back with getSerializable, so the
         * activity works on the deserialized object rather than the caller's instance.
         */
        public IntentBuilder_ markOrgan(MarkOrgan markOrgan) {
            return super.extra(MARK_ORGAN_EXTRA, markOrgan);
        }

    }

}
