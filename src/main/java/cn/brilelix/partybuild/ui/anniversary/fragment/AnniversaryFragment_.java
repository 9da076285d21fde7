/*
 * Extends AnniversaryFragment with the wiring its annotations ask for. onCreate temporarily
 * installs its own OnViewChangedNotifier while init_ registers this fragment and injects the
 * status argument. After onViewCreated, the notifier calls onViewChanged, which binds the three
 * views and then calls setUpViews. UI-thread methods are posted through UiThreadExecutor, and
 * loadData runs through BackgroundExecutor. FragmentBuilder_ creates instances that carry the
 * status argument.
 */
package cn.brilelix.partybuild.ui.anniversary.fragment;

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

public final class AnniversaryFragment_
        extends AnniversaryFragment
        implements HasViews, OnViewChangedListener
{

    public final static String STATUS_ARG = "status";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this fragment's notifier is current, so the swap wraps
        // init_ and super.onCreate, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent builds no view, the xrecycleview layout is inflated here without attaching
        // it to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references keeps no views of a destroyed hierarchy; onViewChanged binds
        // them again when a new view is created.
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AnniversaryFragment_.FragmentBuilder_ builder() {
        return new AnniversaryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        // setUpViews comes last because it uses xrecycleview, which must already be bound.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no status key, status keeps its default of 0.
        if (args!= null) {
            if (args.containsKey(STATUS_ARG)) {
                status = (args.getInt(STATUS_ARG));
            }
        }
    }

    @Override
    protected void showView(final View view, final int isShow) {
        // The base showView runs on the main thread through UiThreadExecutor, whichever thread
        // called this.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AnniversaryFragment_.super.showView(view, isShow);
            }

        }, 0L);
    }

    @Override
    protected void loadError() {
        // Posts a task that posts again, so the base loadError runs on the main thread after two
        // hand-offs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        AnniversaryFragment_.super.loadError();
                    }

                }, 0L);
            }

        }, 0L);
    }

    @Override
    protected void hideBuffer() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AnniversaryFragment_.super.hideBuffer();
            }

        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AnniversaryFragment_.super.refreshView();
            }

        }, 0L);
    }

    @Override
    void parseMessages(final String result) {
        // Lets loadData, running on a background thread, call parseMessages while the parsing and
        // list update happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AnniversaryFragment_.super.parseMessages(result);
            }

        }, 0L);
    }

    @Override
    protected void loadData() {
        // The base loadData and its blocking network call run on a BackgroundExecutor thread; any
        // Throwable is passed to the default uncaught exception handler with the current thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AnniversaryFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, AnniversaryFragment>
    {


        /**
         * Returns the AnniversaryFragment_ subclass, typed as AnniversaryFragment, so the wiring
         * above is active.
         */
        @Override
        public AnniversaryFragment build() {
            AnniversaryFragment_ fragment_ = new AnniversaryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores status under the same key that injectFragmentArguments_ reads, and returns this
         * so calls can be chained before build.
         */
        public AnniversaryFragment_.FragmentBuilder_ status(int status) {
            args.putInt(STATUS_ARG, status);
            return this;
        }

    }

}
