/*
 * Wires the annotated fragment at runtime. It reads the arguments into fields, inflates the
 * layout, looks up the views and runs setViews, and it reroutes handleData, showView and loadError
 * to the main thread and subData to the background executor. onCreate registers this object with
 * its own notifier and injects the arguments before the parent's onCreate runs. onViewCreated then
 * fires that notifier, which calls onViewChanged. Instances come from builder(), which stores both
 * arguments in a Bundle.
 */
package cn.brilelix.partybuild.admin.fragment.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecognizeInfoNewFragment_ extends RecognizeInfoNewFragment implements HasViews, OnViewChangedListener
{
    /**
     * The builder setters and injectFragmentArguments_ both use these keys, so the two sides must
     * agree.
     */
    public final static String RES_ID_ARG = "_resId";
    public final static String VALUE_ARG = "_value";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside init_ land on it. The
        // previous notifier is restored afterwards so that an outer owner's notifier is left
        // unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, because contentView_ is cleared
     * there.
     */
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the layout named in @EFragment when the parent supplies no view.
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_userinfo_phone, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, for example on the back stack, so the view references
        // are dropped here.
        contentView_ = null;
        value = null;
        label = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A missing key leaves its field at the default, which is _resId 0 or _value null.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing here, once the view exists, means onViewChanged finds non-null views through
        // internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        value = ((EditText) hasViews.internalFindViewById(R.id.value));
        label = ((TextView) hasViews.internalFindViewById(R.id.label));
        // This runs each time a view is created, so a view rebuilt from the back stack is refilled
        // from _value rather than from what the user had typed.
        setViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(VALUE_ARG)) {
                _value = args.getString(VALUE_ARG);
            }
            if (args.containsKey(RES_ID_ARG)) {
                _resId = args.getInt(RES_ID_ARG);
            }
        }
    }

    @Override
    protected void showView(final View v, final int outDuration) {
        // Posts the parent call to the main thread with no delay, so callers on any thread can use
        // it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RecognizeInfoNewFragment_.super.showView(v, outDuration);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RecognizeInfoNewFragment_.super.loadError();
            }
        }, 0L);
    }

    @Override
    void handleData(final String result) {
        // subData calls this from a background thread, and this wrapper makes the parent's view
        // and dialog work run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RecognizeInfoNewFragment_.super.handleData(result);
            }
        }, 0L);
    }

    @Override
    void subData(final String sex1) {
        // The task id is the one that onDestroy cancels.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("UserInfoInfoFragment_subData", 0L, "") {

            @Override
            public void execute() {
                try {
                    RecognizeInfoNewFragment_.super.subData(sex1);
                } catch (Throwable e) {
                    // Errors from the post go to the default uncaught handler instead of being
                    // swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        BackgroundExecutor.execute(task_);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, RecognizeInfoNewFragment> {


        @Override
        public RecognizeInfoNewFragment build() {
            // Building the subclass is what makes the argument injection, view lookup and thread
            // routing apply; a plain RecognizeInfoNewFragment would get none of it.
            RecognizeInfoNewFragment_ fragment_ = new RecognizeInfoNewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ _value(String _value) {
            args.putString(VALUE_ARG, _value);
            return this;
        }

        public FragmentBuilder_ _resId(int _resId) {
            args.putInt(RES_ID_ARG, _resId);
            return this;
        }
    }
}
