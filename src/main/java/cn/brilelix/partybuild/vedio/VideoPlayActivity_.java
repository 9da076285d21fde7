/*
 * Subclass that IntentBuilder_ starts in place of VideoPlayActivity. It reads the "path" and
 * "loginFlag" intent extras into inherited fields, sets the layout, looks up the VideoView and
 * then calls setView. OnViewChangedNotifier links these steps: onCreate registers this object, and
 * each setContentView overload notifies it, which runs onViewChanged. The nested IntentBuilder_
 * writes extras under the same keys that injectExtras_ reads, and it chooses how to start the
 * activity. Two base methods are rerouted through UiThreadExecutor.
 */
package cn.brilelix.partybuild.vedio;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoPlayActivity_
    extends VideoPlayActivity
    implements HasViews, OnViewChangedListener
{

    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String PATH_EXTRA = "path";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on this activity's own notifier; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the layout is set, so path already holds its value when
        // onViewChanged calls setView.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the overridden setContentView, which fires onViewChanged, so the view
        // lookup and setView run here at the end of onCreate.
        setContentView(R.layout.activity_video_play);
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

    public static VideoPlayActivity_ .IntentBuilder_ intent(Context context) {
        return new VideoPlayActivity_ .IntentBuilder_(context);
    }

    public static VideoPlayActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new VideoPlayActivity_ .IntentBuilder_(fragment);
    }

    public static VideoPlayActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new VideoPlayActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mVideoView must be assigned before setView, which uses it.
        mVideoView = ((VideoView) hasViews.internalFindViewById(R.id.videoView));
        setView();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite a field; a missing key leaves the previous value,
        // e.g. null for path on a first launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(PATH_EXTRA)) {
                path = extras_.getString(PATH_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the fields follow the new intent; setView is not run again, so an
        // already loaded video is not replaced.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Hands the base dismissProgressDialog to UiThreadExecutor with no delay, so it runs on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoPlayActivity_ .super.dismissProgressDialog();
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
                VideoPlayActivity_ .super.loadError();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VideoPlayActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VideoPlayActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VideoPlayActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), VideoPlayActivity_ .class);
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

        public VideoPlayActivity_ .IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

        /**
         * Stores the path under PATH_EXTRA, the key that injectExtras_ reads into the path field.
         */
        public VideoPlayActivity_ .IntentBuilder_ path(String path) {
            return super.extra(PATH_EXTRA, path);
        }

    }

}
