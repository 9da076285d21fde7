/*
 * Attaches the tab screen to the AndroidAnnotations runtime. onCreate injects the "_title",
 * "isShowTitle" and "_url" arguments while this instance's notifier is current. onCreateView falls
 * back to the fragment_tab_policy_rules layout, and onViewCreated binds tabLayout, viewPager,
 * title and toolbar and then calls setUpViews. loadData is moved to the background executor, and
 * showView, loadError, parseMessages and refreshView are moved to the main thread, which gives the
 * parent's fetch-parse-refresh chain its thread switches. FragmentBuilder_ creates instances with
 * the three arguments already in place.
 */
package cn.brilelix.partybuild.fragment.policyrules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PolicyRulesTabFragment_
        extends PolicyRulesTabFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Made current during onCreate so that this fragment registers on it, then fired from
     * onViewCreated to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view used for every internalFindViewById lookup; it is null outside the view lifetime.
     */
    private View contentView_;

    /**
     * The Fragment injection specific part
     */
    public static final String TITLE_ARG = "_title";
    /**
     * These keys must stay equal to the strings that injectFragmentArguments_ reads and the
     * builder writes.
     */
    public static final String IS_SHOW_TITLE_ARG = "isShowTitle";
    public static final String URL_ARG = "_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this notifier is current, and arguments are injected
        // before the parent's onCreate. The previous notifier is restored afterwards so that other
        // fragments are unaffected.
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
        // Returns null when no view exists yet or any longer.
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
            // The fallback layout is inflated without attaching it to container.
            contentView_ = inflater.inflate(R.layout.fragment_tab_policy_rules, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the four view fields and the root keeps a destroyed view tree from being
        // retained by this fragment.
        contentView_ = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.title = null;
        this.toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent has finished, so binding and setUpViews see a complete hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four fields are assigned before setUpViews, which writes to title and toolbar and
        // builds pages through the tab widgets.
        tabLayout = hasViews.internalFindViewById(R.id.tabLayout);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        toolbar = ((LinearLayout) hasViews.internalFindViewById(R.id.toolbar));
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments every field keeps its prior value.
        if (args_ != null) {
            if (args_.containsKey("_title")) {
                _title = args_.getString("_title");
            }
            if (args_.containsKey("isShowTitle")) {
                // Copied only when the key is present, so an absent flag keeps the field default
                // of false and setUpViews hides the toolbar.
                isShowTitle = args_.getBoolean("isShowTitle");
            }
            if (args_.containsKey("_url")) {
                _url = args_.getString("_url");
            }
        }
    }

    @Override
    protected void showView(final View v, final int isShow) {
        // Queued on the main thread with zero delay, so it is safe to call from the background
        // load.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PolicyRulesTabFragment_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // This is the path the parent's loadData takes on an empty response, after the
                // switch to the main thread.
                PolicyRulesTabFragment_.super.loadError();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The parent parses, replaces the tab list and calls refreshView, which also goes
                // through the UI-thread override.
                PolicyRulesTabFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PolicyRulesTabFragment_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void loadData() {
        // The parent's blocking network call runs on the background executor, and its follow-up
        // calls come back through the UI-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PolicyRulesTabFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any failure from the parent's load goes to the default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PolicyRulesTabFragment> {


        @Override
        public PolicyRulesTabFragment build() {

            PolicyRulesTabFragment_ fragment_ = new PolicyRulesTabFragment_();
            // The builder's args bundle becomes the fragment's arguments for injection in
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }


        public FragmentBuilder_ _title(String _title) {
            args.putString("_title", _title);
            return this;
        }

        public FragmentBuilder_ isShowTitle(boolean isShowTitle) {
            // Stored as a boolean under "isShowTitle"; if this is never called, the key is absent
            // and the toolbar stays hidden.
            args.putBoolean("isShowTitle", isShowTitle);
            return this;
        }

        public FragmentBuilder_ _url(String _url) {
            args.putString("_url", _url);
            return this;
        }

    }

}
