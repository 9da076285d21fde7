/*
 * Injects the _url argument, keeps the inflated root view, and once the view exists finds the
 * xrecycleview, buffer and noData views, then calls setUpViews. loadData is routed to a background
 * task with a fixed id. showView, loadError, hideBuffer, refreshView and parseMessages are sent to
 * the UI thread, so the fetch in loadData can hand its reply to parseMessages without touching
 * views itself. FragmentBuilder_ creates instances with the URL stored in their arguments.
 */
package cn.brilelix.partybuild.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.partybuild.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PolicyRegulationsFragment_ extends PolicyRegulationsFragment implements HasViews, OnViewChangedListener {

    /**
     * Argument key; it must match what injectFragmentArguments_ reads and what FragmentBuilder_
     * writes.
     */
    public static final String URL_ARG = "_url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in makes the registration inside init_ attach to this fragment;
        // the earlier notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then give null
        // views instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent supplies no view, the xrecycleview layout is inflated without being
        // attached, because the container attaches fragment views itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and view fields after the view is destroyed keeps the fragment from
        // holding the old view tree; the next onViewChanged fills them again.
        contentView_ = null;
        xrecycleview = null;

        buffer = null;
        noData = null;}

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after super.onViewCreated, when contentView_ is already set, so
        // onViewChanged finds the views and then runs setUpViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = hasViews.internalFindViewById(R.id.buffer);
        noData = hasViews.internalFindViewById(R.id.noData);

        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Only an argument that is present sets _url; otherwise the field keeps its value.
            if (args.containsKey(URL_ARG)) {
                _url = args.getString(URL_ARG);
            }
        }
    }

    @Override
    protected void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PolicyRegulationsFragment_.super.showView(v, isShow);
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        PolicyRegulationsFragment_.super.loadError();
                    }
                }, 0);
            }
        }, 0);
    }

    @Override
    protected void hideBuffer() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PolicyRegulationsFragment_.super.hideBuffer();
            }
        }, 0);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PolicyRegulationsFragment_.super.refreshView();
            }
        }, 0);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PolicyRegulationsFragment_.super.parseMessages(servData);
            }
        }, 0);
    }

    @Override
    protected void loadData() {
        // The task id matches the one declared on loadData in the parent, so BackgroundExecutor
        // tracks these tasks under that id; the zero is the delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PolicyRegulationsFragment_loadData", 0, "") {
            @Override
            public void execute() {
                try {
                    PolicyRegulationsFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable from the fetch is passed to the default uncaught-exception
                    // handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PolicyRegulationsFragment>
    {


        /**
         * Each build returns a new fragment carrying the builder's args bundle, so the URL set
         * through _url is injected when that fragment runs onCreate.
         */
        @Override
        public PolicyRegulationsFragment build() {
            PolicyRegulationsFragment_ fragment_ = new PolicyRegulationsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder so calls can chain, as in builder()._url(url).build().
         */
        public PolicyRegulationsFragment_.FragmentBuilder_ _url(String _url) {
            args.putString(URL_ARG, _url);
            return this;
        }

    }

}
