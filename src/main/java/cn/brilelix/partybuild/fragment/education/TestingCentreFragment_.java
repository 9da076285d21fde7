/*
 * Extends TestingCentreFragment to hook it into the fragment lifecycle. During onCreate it reads
 * the "_url" argument and registers for view-change callbacks. Once the view exists it looks up
 * the list, buffer and empty-state views and then calls setUpViews. The display methods are
 * re-posted to the main thread and loadData runs on a background executor, so loadData can call
 * the display methods from its worker thread. The nested builder puts the URL into the argument
 * bundle that onCreate later reads.
 */
package cn.brilelix.partybuild.fragment.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestingCentreFragment_ extends TestingCentreFragment
implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key for the URL; the builder's _url method writes the same literal "_url" key.
     */
    public static final String URL_ARG = "_url";
    /**
     * Holds the listeners registered for this instance during onCreate and fires them once the
     * view has been created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and then
     * internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on it, then
        // restores the previous one so later registrations go back to whichever notifier was
        // active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so _url is already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence. Only when it returns null is the
        // xrecycleview layout inflated, unattached, so the fragment manager can add it to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references into the destroyed view hierarchy; onViewChanged binds them again
        // if a new view is created.
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the view fields and then calls setUpViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public static TestingCentreFragment_.FragmentBuilder_ builder() {
        return new TestingCentreFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no view with that id, so these fields can end
        // up null.
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        // setUpViews runs last, so every view field is assigned before it is used.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // _url is overwritten only when the key is present; otherwise it keeps its previous
            // value.
            if (args_.containsKey(URL_ARG)) {
                _url = args_.getString(URL_ARG);
            }
        }
    }

    @Override
    protected void showView(final View v, final int isShow) {
        // Posting with zero delay queues the parent implementation on the main thread, so the
        // background loadData can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestingCentreFragment_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // Runs the parent's error handling on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        TestingCentreFragment_.super.loadError();
                    }
                }
                , 0L);
            }
        }
        , 0L);
    }

    @Override
    protected void hideBuffer() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestingCentreFragment_.super.hideBuffer();
            }
        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestingCentreFragment_.super.refreshView();
            }
        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestingCentreFragment_.super.parseMessages(servData);
            }
        }
        , 0L);
    }

    @Override
    protected void loadData() {
        // The parent's loadData runs off the main thread under the task id
        // "TestingCentreFragment_loadData", which is the id a cancelAll call must use to stop it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("TestingCentreFragment_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    TestingCentreFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any failure is handed to the default uncaught-exception handler, so it is
                    // reported like an uncaught crash instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TestingCentreFragment_.FragmentBuilder_, TestingCentreFragment>
    {


        @Override
        public TestingCentreFragment build() {
            // Creates this subclass so the wiring above is active and attaches the collected
            // argument bundle that onCreate reads.
            TestingCentreFragment_ fragment_ = new TestingCentreFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the URL under the key that injectFragmentArguments_ reads, and returns the
         * builder for chaining.
         */
        public TestingCentreFragment_.FragmentBuilder_ _url(String _url) {
            args.putString("_url", _url);
            return this;
        }
    }

}
