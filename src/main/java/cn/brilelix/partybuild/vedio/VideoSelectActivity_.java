/*
 * Subclass that IntentBuilder_ starts in place of VideoSelectActivity, and it wires what the base
 * class declares. It reads the "singleSelect" and "loginFlag" extras, sets the layout, looks up
 * the toolbar, title, right-hand text and list views, then runs setToolbar and setUpViews.
 * onCreate registers this object with an OnViewChangedNotifier, so the setContentView overrides
 * trigger onViewChanged. It also inflates the options menu, keeps the confirm item, sends its
 * clicks to confirm, and routes four base methods through UiThreadExecutor.
 */
package cn.brilelix.partybuild.vedio;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoSelectActivity_
    extends VideoSelectActivity
    implements HasViews, OnViewChangedListener
{

    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String SINGLE_SELECT_EXTRA = "singleSelect";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ must target this activity's notifier, so that notifier is
        // swapped in around init_ and super.onCreate, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // singleSelect is set here, before the layout exists, so setUpViews and later taps see the
        // caller's mode.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the overridden setContentView, so onViewChanged runs here, and with it
        // setUpViews and the first loadData.
        setContentView(R.layout.activity_xrecycleview);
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

    public static VideoSelectActivity_ .IntentBuilder_ intent(Context context) {
        return new VideoSelectActivity_ .IntentBuilder_(context);
    }

    public static VideoSelectActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new VideoSelectActivity_ .IntentBuilder_(fragment);
    }

    public static VideoSelectActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new VideoSelectActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        // All view fields are assigned before setToolbar and setUpViews run; setUpViews uses
        // xrecycleview right away.
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        setToolbar();
        setUpViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.picture_menu, menu);
        // The base class's confirm field is set only here, when the options menu is created.
        confirm = menu.findItem(R.id.confirm);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.confirm:
                // The click result is whatever confirm returns, which is false on every path of
                // the base method.
                return confirm();
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Missing keys leave fields unchanged, so singleSelect stays false unless the caller set
        // it.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(SINGLE_SELECT_EXTRA)) {
                singleSelect = extras_.getBoolean(SINGLE_SELECT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent refreshes the extras; a changed singleSelect applies to the next check
        // taps, while the loaded list stays as it is.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Dismisses the progress dialog through UiThreadExecutor, so the base method runs on the
        // main thread whichever thread the query callback calls it from.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoSelectActivity_ .super.dismissProgressDialog();
            }

        }
        , 0L);
    }

    @Override
    protected void loadError() {
        // loadError takes the same route to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoSelectActivity_ .super.loadError();
            }

        }
        , 0L);
    }

    @Override
    public void showView(final View v, final int isShow) {
        // The arguments are captured as finals, and the base showView then runs on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoSelectActivity_ .super.showView(v, isShow);
            }

        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        // refreshView changes the adapter's flags and calls notifyDataSetChanged, so it is sent to
        // the main thread here.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoSelectActivity_ .super.refreshView();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VideoSelectActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VideoSelectActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VideoSelectActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), VideoSelectActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same order as in the other builder: support fragment, then framework fragment, then
            // Activity via ActivityCompat; a plain Context starts the activity without a result.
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

        public VideoSelectActivity_ .IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        /**
         * Pass true to limit the picker to one video; injectExtras_ reads the value under
         * SINGLE_SELECT_EXTRA.
         */
        public VideoSelectActivity_ .IntentBuilder_ singleSelect(boolean singleSelect) {
            return super.extra(SINGLE_SELECT_EXTRA, singleSelect);
        }

    }

}
