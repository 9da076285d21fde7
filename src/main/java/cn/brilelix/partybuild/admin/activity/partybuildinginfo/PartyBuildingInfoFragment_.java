/*
 * Subclass of PartyBuildingInfoFragment that binds the fragment's views and moves some superclass
 * calls onto other threads, using the AndroidAnnotations runtime. During onCreate it registers
 * itself on its own view-change notifier. After onViewCreated, that notifier calls onViewChanged,
 * which looks up the recycler, buffer and no-data views in the content view and then runs
 * setUpViews. Loading runs on a background executor, while view updates and message parsing are
 * queued onto the main thread. Instances are made through builder(), which attaches the builder's
 * arguments.
 */
package cn.brilelix.partybuild.admin.activity.partybuildinginfo;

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

public final class PartyBuildingInfoFragment_
        extends PartyBuildingInfoFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Private notifier for this fragment; onCreate makes it the current one so that init_
     * registers this fragment on it rather than on whichever notifier was current before.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping this notifier in and restoring the previous one afterwards limits the
        // registration to this fragment's creation, even when fragments are created inside one
        // another.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so any lookup at those times
        // yields null views.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used when the superclass supplies no view: the xrecycleview layout is inflated
            // without being attached, since the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the content view and every bound view field so the fragment keeps no detached
        // views; onViewChanged binds them again when the next view is created.
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PartyBuildingInfoFragment_.FragmentBuilder_ builder() {
        return new PartyBuildingInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once per view creation, triggered from onViewCreated; all three fields must be set
        // before setUpViews reads them.
        xrecycleview = (XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = (LinearLayout) hasViews.internalFindViewById(R.id.buffer);
        noData = (TextView) hasViews.internalFindViewById(R.id.noData);
        setUpViews();
    }


    public static class FragmentBuilder_
            extends FragmentBuilder<PartyBuildingInfoFragment_.FragmentBuilder_, PartyBuildingInfoFragment> {

        @Override
        public PartyBuildingInfoFragment build() {
            // Builds this subclass so the binding and threading overrides take effect, and hands
            // over the argument bundle the builder has collected.
            PartyBuildingInfoFragment_ fragment_ = new PartyBuildingInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    protected void showView(final View v, final int isShow) {
        // Queues the superclass call onto the main thread with no delay, so code running on a
        // background thread can change visibility.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyBuildingInfoFragment_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // Queues a main-thread task that itself queues the superclass call, so the error handling
        // runs two main-thread turns after this call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        PartyBuildingInfoFragment_.super.loadError();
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
                PartyBuildingInfoFragment_.super.hideBuffer();
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyBuildingInfoFragment_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Hands the server text to the superclass parser on the main thread, whatever thread calls
        // this.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PartyBuildingInfoFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // Runs the superclass load on the background executor under this id; any Throwable is
        // passed to the default uncaught-exception handler rather than being dropped on the worker
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PartyBuildingInfoFragment_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    PartyBuildingInfoFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
