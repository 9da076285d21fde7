/*
 * Connects a single policy-rules page to the AndroidAnnotations runtime and supplies the pages
 * that PolicyRulesTabFragment places in its tabs. onCreate injects the "_url" and "_title"
 * arguments, and onCreateView falls back to the xrecycleview layout. onViewCreated then binds
 * xrecycleview, buffer and noData and immediately calls setUpViews. loadData runs on the
 * background executor, while showView, loadError, hideBuffer, refreshView and parseMessages are
 * pushed to the main thread, so results from the worker reach the views on the UI thread. The
 * nested FragmentBuilder_ is the way pages are created with their arguments.
 */
package cn.brilelix.partybuild.fragment.policyrules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PolicyRulesFragment_
        extends PolicyRulesFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. It is current only while onCreate runs, and it is fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and cleared in onDestroyView; every view lookup goes through it.
     */
    private View contentView_;

    /**
     * The Fragment injection specific part
     */
    public static final String URL_ARG = "_url";
    /**
     * These keys match the strings that injectFragmentArguments_ and the builder setters use.
     */
    public static final String TITLE_ARG = "_title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters here. This notifier must be current while init_ registers the
        // listener, arguments must be injected before the parent's onCreate uses _url or _title,
        // and then the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No root exists outside the onCreateView to onDestroyView window, so null is returned.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent returns no view; the view is inflated without attaching to
            // container.
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references stops a destroyed view tree from being held by a fragment that
        // still exists.
        contentView_ = null;
        this.xrecycleview = null;
        this.buffer = null;
        this.noData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the bound views come from the finished
        // hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = hasViews.internalFindViewById(R.id.buffer);
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        // setUpViews runs right after binding, so it can use these fields whenever the layout has
        // the matching ids.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Absent arguments or keys leave the current field values unchanged.
        if (args_ != null) {
            if (args_.containsKey("_url")) {
                _url = args_.getString("_url");
            }
            if (args_.containsKey("_title")) {
                _title = args_.getString("_title");
            }
        }
    }

    @Override
    protected void showView(final View v, final int isShow) {
        // Queued on the main thread with zero delay, so the worker thread can call it while
        // loading.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PolicyRulesFragment_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // The outer task runs on the main thread and queues the inner one, so the parent's
        // loadError runs one queue turn after this task is first dequeued.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {

                    @Override
                    public void run() {
                        PolicyRulesFragment_.super.loadError();
                    }
                }, 0L);
            }
        }, 0L);
    }

    @Override
    protected void hideBuffer() {
        // Like the other UI methods, this can be called from the load thread because the parent
        // call runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PolicyRulesFragment_.super.hideBuffer();
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PolicyRulesFragment_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Parsing happens on the main thread, so the parent may touch views and adapters
                // directly while it handles servData.
                PolicyRulesFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // The parent loadData runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PolicyRulesFragment_loadData", 0L, "") {

            @Override
            public void execute() {
                // Any Throwable from the parent's network load is passed to the default uncaught
                // handler instead of staying inside the executor.
                try {
                    PolicyRulesFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PolicyRulesFragment> {


        @Override
        public PolicyRulesFragment build() {

            PolicyRulesFragment_ fragment_ = new PolicyRulesFragment_();
            // The accumulated args bundle becomes the arguments that onCreate injects.
            fragment_.setArguments(args);
            return fragment_;
        }


        public FragmentBuilder_ _url(String _url) {
            // Chainable setter; PolicyRulesTabFragment calls it with each tab's url, and a
            // repeated call replaces the previous value.
            args.putString("_url", _url);
            return this;
        }

        public FragmentBuilder_ _title(String _title) {
            args.putString("_title", _title);
            return this;
        }

    }

}
