/*
 * Wires MeetingWebViewActivity to the AndroidAnnotations runtime: it copies intent extras into the
 * parent's fields, looks up the toolbar views once the content view is set, and then calls
 * setViews. onCreate swaps in this instance's notifier so that the registration in init_ lands on
 * it, and injects extras and preferences before super.onCreate. It then restores the old notifier
 * and only afterwards sets the layout, whose notification runs onViewChanged, so setViews sees the
 * injected extras. IntentBuilder_ starts the screen, writing each extra under the same key
 * constants that injectExtras_ reads.
 */
package cn.brilelix.partybuild.data.meeting;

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

public final class MeetingWebViewActivity_ extends MeetingWebViewActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Key constants shared by the IntentBuilder_ setters and injectExtras_; renaming one without
     * the other drops that extra.
     */
    public static final String DATE_EXTRA = "_date";
    public static final String ID_EXTRA = "_id";
    public static final String IMG_EXTRA = "_img";
    public static final String IS_SHOW_TITLE_EXTRA = "_isShowTitle";
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    public static final String NOTICE_EXTRA = "_notice";
    public static final String TITLE_EXTRA = "_title";
    public static final String URL_EXTRA = "_url";
    /**
     * Owned by this instance; listeners registered while it is the current notifier receive its
     * notifyViewChanged calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before init_, whose registerOnViewChangedListener call attaches to whichever
        // notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView; notifying uses the instance field directly, so the swap
        // only matters for registration.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_container);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so myPrefs and the extras are set before any parent code in
        // onCreate runs.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each of the three overloads notifies, so onViewChanged runs whichever way content is set,
     * and again each time content is set anew.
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

    public static MeetingWebViewActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingWebViewActivity_.IntentBuilder_(context);
    }

    public static MeetingWebViewActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MeetingWebViewActivity_.IntentBuilder_(fragment);
    }

    public static MeetingWebViewActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new MeetingWebViewActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are looked up in the content set just before; setToolbar runs before setViews,
        // which sets the bar title.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        setToolbar();
        setViews();
    }

    /**
     * Each key is copied only when present, so a missing key leaves the field at its current
     * value, which is null or false on first launch. typeName and typeCode are not handled here.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                _title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(IS_SHOW_TITLE_EXTRA)) {
                _isShowTitle = extras_.getBoolean(IS_SHOW_TITLE_EXTRA);
            }
            if (extras_.containsKey(URL_EXTRA)) {
                _url = extras_.getString(URL_EXTRA);
            }
            if (extras_.containsKey(IMG_EXTRA)) {
                _img = extras_.getString(IMG_EXTRA);
            }
            if (extras_.containsKey(DATE_EXTRA)) {
                _date = extras_.getString(DATE_EXTRA);
            }
            if (extras_.containsKey(NOTICE_EXTRA)) {
                _notice = extras_.getString(NOTICE_EXTRA);
            }
            if (extras_.containsKey(ID_EXTRA)) {
                _id = extras_.getString(ID_EXTRA);
            }
        }
    }

    /**
     * Re-injecting on setIntent means a new intent overwrites only the extras it carries; setViews
     * is not run again here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Posts the parent's call to the UI thread with delay 0, so it can be called from any thread;
     * the same pattern wraps loadError and showView.
     */
    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingWebViewActivity_.super.dismissProgressDialog();
            }

        }
        , 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingWebViewActivity_.super.loadError();
            }

        }
        , 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingWebViewActivity_.super.showView(v, isShow);
            }

        }
        , 0L);
    }

    /**
     * Builds the launch intent; each setter returns the builder, so calls chain before the screen
     * is started.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingWebViewActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, MeetingWebViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MeetingWebViewActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MeetingWebViewActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * loginFlag is copied into a field that MeetingWebViewActivity inherits, not into one of
         * its own extras.
         */
        public MeetingWebViewActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        public MeetingWebViewActivity_.IntentBuilder_ _title(String _title) {
            return super.extra(TITLE_EXTRA, _title);
        }

        public MeetingWebViewActivity_.IntentBuilder_ _isShowTitle(boolean _isShowTitle) {
            return super.extra(IS_SHOW_TITLE_EXTRA, _isShowTitle);
        }

        public MeetingWebViewActivity_.IntentBuilder_ _url(String _url) {
            return super.extra(URL_EXTRA, _url);
        }

        public MeetingWebViewActivity_.IntentBuilder_ _img(String _img) {
            return super.extra(IMG_EXTRA, _img);
        }

        public MeetingWebViewActivity_.IntentBuilder_ _date(String _date) {
            return super.extra(DATE_EXTRA, _date);
        }

        public MeetingWebViewActivity_.IntentBuilder_ _notice(String _notice) {
            return super.extra(NOTICE_EXTRA, _notice);
        }

        public MeetingWebViewActivity_.IntentBuilder_ _id(String _id) {
            return super.extra(ID_EXTRA, _id);
        }

    }

}
