/*
 * Subclass that wires up `UserInfoPwdFragment`. It inflates `fragment_userinfo_pwd`, binds the
 * three password fields, and attaches the submit click to `submit` once the view exists. Only then
 * does it call `setViews`, which reads the stored uid. `subData` runs on `BackgroundExecutor`
 * under the id the base class cancels, and `handleData`, `showView` and `loadError` are posted to
 * the main thread. The nested builder takes no arguments and always returns this subclass.
 */
package cn.brilelix.partybuild.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brilelix.partybuild.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoPwdFragment_
    extends UserInfoPwdFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Notifies this fragment when its view is ready, which triggers the binding in
     * `onViewChanged`.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only when the superclass returned no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_userinfo_pwd, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only for the duration of `init_` and `super.onCreate`, so
        // the listener registration goes to this fragment's notifier and the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // This fragment has no arguments, so only the view-change listener is registered.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All three fields are nulled with the view. A late `checkPWd` call would hit null
        // references.
        contentView_ = null;
        oldPwd = null;
        newPwd = null;
        newPwd2 = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, so the lookups in `onViewChanged` need the view
        // created first.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        oldPwd = ((EditText) hasViews.internalFindViewById(R.id.oldPwd));
        newPwd = ((EditText) hasViews.internalFindViewById(R.id.newPwd));
        newPwd2 = ((EditText) hasViews.internalFindViewById(R.id.newPwd2));
        // The click handler is attached only if the layout has a `submit` view. Tapping it runs
        // `submit`, which runs `checkPWd`.
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoPwdFragment_.this.submit(view);
                }

            });
        }
        // Called after the bindings, so `setViews` runs once per view creation and re-reads the
        // uid each time.
        setViews();
    }

    @Override
    protected void showView(final View v,final int  isShow) {
        // Posted to the main thread with no delay, so background code can toggle views or show the
        // load error.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoPwdFragment_.super.showView(v, isShow);
            }

        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoPwdFragment_.super.loadError();
            }

        }, 0L);
    }

    @Override
    void handleData(final String servData) {
        // `subData` calls this off the main thread; the runnable moves dialog dismissal, toasts
        // and navigation onto it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoPwdFragment_.super.handleData(servData);
            }

        }, 0L);
    }

    @Override
    void subData() {
        // The task id matches `cancelAll` in the base `onDestroy`, so destroying the fragment can
        // stop a pending upload.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UserInfoPwdFragment_subData", 0L, "") {


            @Override
            public void execute() {
                try {
                    UserInfoPwdFragment_.super.subData();
                } catch (Throwable e) {
                    // Throwables escaping the upload are passed to the default uncaught handler
                    // rather than lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserInfoPwdFragment>
    {


        @Override
        public UserInfoPwdFragment build() {
            // `args` is empty unless a caller filled it through inherited builder methods.
            UserInfoPwdFragment_ fragment_ = new UserInfoPwdFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
