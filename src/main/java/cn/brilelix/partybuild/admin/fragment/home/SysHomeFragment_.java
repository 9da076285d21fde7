/*
 * Concrete subclass that is instantiated at runtime. It inflates fragment_home, binds the view
 * fields by id once the view exists, and reroutes the annotated methods to their threads. loadData
 * goes to BackgroundExecutor under the id that onDestroy cancels. parseMessages, refreshView,
 * hideBuffer, loadError and showView are posted to the main thread, so the background load can
 * call them directly. builder() returns a builder whose build creates this subclass.
 */
package cn.brilelix.partybuild.admin.fragment.home;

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

public final class SysHomeFragment_
        extends SysHomeFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that onCreate makes current just long enough for init_ to register
     * this fragment with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier around init_ and super.onCreate, then restores
        // whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside that window
        // give null fields.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it returns one; otherwise it inflates the layout without
        // attaching it to the container.
        contentView_ = ((View) super.onCreateView(inflater, container, savedInstanceState));
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After teardown every bound view reference is dropped, so code running later sees null
        // fields rather than the destroyed views.
        super.onDestroyView();
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding is triggered only after the parent's onViewCreated, once per created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the shared base fields and title first; setUpViews then runs before setViews, and
        // setViews needs title and xrecycleview already set.
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        setUpViews();
        setViews();
    }

    @Override
    protected void showView(final View view, final int isShow) {
        // Each of these wrappers queues the parent call on the main thread, even when it is called
        // from the main thread, so it runs after the current call returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SysHomeFragment_.super.showView(view, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // Queued twice, so the parent's error handling runs two main-thread posts after the call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        SysHomeFragment_.super.loadError();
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
                SysHomeFragment_.super.hideBuffer();
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SysHomeFragment_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Posted under the "parseMessages" task id from the annotation; the other posts use an
        // empty id.
        UiThreadExecutor.runTask("parseMessages", new Runnable() {
            @Override
            public void run() {
                SysHomeFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // Runs the parent's blocking load under the id that onDestroy cancels; any throwable is
        // handed to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HomeFragment_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    SysHomeFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SysHomeFragment> {


        /**
         * Always creates this subclass and attaches the builder's arguments; this builder adds no
         * typed argument setters.
         */
        @Override
        public SysHomeFragment build() {
            SysHomeFragment_ fragment_ = new SysHomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
