/*
 * Subclass of HomeFragment that binds its view fields and moves several of its methods onto fixed
 * threads. onCreate registers this fragment with its own notifier, onCreateView stores the root
 * view, and onViewCreated fires the notifier so that onViewChanged looks up four views by id and
 * then runs setUpViews and setViews. The two loading methods run the parent's work on
 * BackgroundExecutor, while the parse, display and error methods post the parent's work to the UI
 * thread through UiThreadExecutor. Instances come from builder(), which passes on the arguments
 * bundle.
 */
package cn.brilelix.partybuild.fragment.home;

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

public final class HomeFragment_
        extends HomeFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * Root view that internalFindViewById searches; onDestroyView clears it.
     */
    private View contentView_;

    /**
     * Owned by this fragment: it collects the listener registered in init_ and notifies it from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whatever notifier is current, so this one is
        // swapped in first and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView or after onDestroyView, so onViewChanged would then assign
     * null to every bound field.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the parent wins; otherwise fragment_home is inflated with attachToRoot
        // false, leaving the fragment framework to attach it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    /**
     * Clears every view reference so the destroyed hierarchy is not kept alive while the fragment
     * object lives on.
     */
    @Override
    public void onDestroyView() {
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
        // Runs after onCreateView has stored contentView_, which the lookups in onViewChanged
        // depend on.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Fields are assigned before setUpViews and setViews run, so both see the found views; an id
     * missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = hasViews.internalFindViewById(R.id.buffer);
        noData = hasViews.internalFindViewById(R.id.noData);
        title = hasViews.internalFindViewById(R.id.title);
        setUpViews();
        setViews();
    }

    @Override
    protected void showView(final View v, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.showView(v, type);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // Posts a task that posts a second one, so the parent's loadError runs on the UI thread
        // after two hops through the queue.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        HomeFragment_.super.loadError();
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
                HomeFragment_.super.hideBuffer();
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Posts the parent's parsing to the UI thread, so callers on the background loader may
        // call it directly.
        UiThreadExecutor.runTask("parseMessages", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    void parseMenuCountData(final String servData) {
        UiThreadExecutor.runTask("parseMenuCountData", new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.parseMenuCountData(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // Runs the parent's loadData off the UI thread; any Throwable is handed to the default
        // uncaught handler instead of being silently lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HomeFragment_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeFragment_.super.loadData();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void loadMenuCountData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HomeFragment_loadMenuCountData", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeFragment_.super.loadMenuCountData();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {
        /**
         * Builds this subclass rather than HomeFragment, so the view binding and thread routing
         * above apply, and attaches the arguments collected by the builder.
         */
        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
