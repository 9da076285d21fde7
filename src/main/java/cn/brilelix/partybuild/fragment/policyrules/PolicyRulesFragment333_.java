/*
 * Wires a policy-rules list screen into the AndroidAnnotations runtime. It reads the "_url" and
 * "_title" arguments, inflates the xrecycleview layout when the parent supplies no view, and binds
 * the xrecycleview, buffer and noData views once the view exists. showView, loadError,
 * parseMessages and refreshView are handed to the main-thread executor, and loadData runs on the
 * background executor, so a load started from any thread updates its views on the UI thread.
 * Instances come from builder(), whose FragmentBuilder_ puts the two strings into the arguments
 * bundle that onCreate reads back.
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

public final class PolicyRulesFragment333_
        extends PolicyRulesFragment333
        implements HasViews, OnViewChangedListener {

    /**
     * This fragment's own notifier. onCreate makes it current so that init_ registers this
     * fragment on it, and onViewCreated fires it to start view binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view, non-null only between onCreateView and onDestroyView; internalFindViewById
     * searches inside it.
     */
    private View contentView_;

    /**
     * The Fragment injection specific part
     */
    public static final String URL_ARG = "_url";
    /**
     * These key constants equal the literal strings used by injectFragmentArguments_ and by the
     * builder setters.
     */
    public static final String TITLE_ARG = "_title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current first so that the registration inside init_ attaches to
        // it. Arguments are injected before the parent's onCreate, so _url and _title are already
        // set there, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PolicyRulesFragment333_.FragmentBuilder_ builder() {
        return new PolicyRulesFragment333_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null
        // instead of throwing.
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
            // Inflated with attachToRoot false, because the fragment framework adds the returned
            // view to the container itself.
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets the old hierarchy be collected while the fragment
        // instance itself stays alive, for example on a back stack.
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
        // Fires after the parent's onViewCreated, so onViewChanged sees the finished hierarchy
        // through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns the three parent fields from the current root; any id absent from the layout
        // leaves its field null. This method only binds the views and calls no setup method
        // afterwards.
        xrecycleview = hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = hasViews.internalFindViewById(R.id.buffer);
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // When there are no arguments or a key is absent, the parent's existing field value is
        // kept.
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
        // Handed to the main thread with zero delay, so code on the background load thread can
        // call it directly.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PolicyRulesFragment333_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PolicyRulesFragment333_.super.loadError();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PolicyRulesFragment333_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PolicyRulesFragment333_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void loadData() {
        // Runs the parent's loadData on a background thread, under this class's own task id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PolicyRulesFragment333_loadData", 0L, "") {

            @Override
            public void execute() {
                // Any Throwable from the parent's load goes to the default uncaught handler, so it
                // surfaces like a crash on this worker thread instead of being lost inside the
                // executor.
                try {
                    PolicyRulesFragment333_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<PolicyRulesFragment333_.FragmentBuilder_, PolicyRulesFragment333> {


        @Override
        public PolicyRulesFragment333 build() {

            PolicyRulesFragment333_ fragment_ = new PolicyRulesFragment333_();
            // The builder's args bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }


        public PolicyRulesFragment333_.FragmentBuilder_ _url(String _url) {
            // Each setter returns the builder for chaining, as in
            // builder()._url(u)._title(t).build(); calling it again with the same key overwrites
            // the earlier value.
            args.putString("_url", _url);
            return this;
        }

        public PolicyRulesFragment333_.FragmentBuilder_ _title(String _title) {
            args.putString("_title", _title);
            return this;
        }

    }

}
