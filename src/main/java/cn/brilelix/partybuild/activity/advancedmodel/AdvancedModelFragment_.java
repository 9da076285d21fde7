/*
 * Extends the fragment with view binding, thread dispatch and a builder. onCreateView inflates the
 * view, onViewChanged binds it once onViewCreated fires, and onDestroyView releases it, so
 * setUpViews runs only with bound fields. Main-thread methods go to UiThreadExecutor. The two
 * network methods are queued on BackgroundExecutor under the ids that onDestroy cancels.
 */
package cn.brilelix.partybuild.activity.advancedmodel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdvancedModelFragment_ extends AdvancedModelFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration
        // lands on this instance's notifier. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the list layout is inflated instead. attachToRoot
        // is false because the framework adds the view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and the bound fields stops the fragment instance from holding a
        // detached hierarchy while it lives on, for example on the back stack.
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
        // onViewChanged fires only after the base class has handled the view, so binding and
        // setUpViews see the inflated layout.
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
        // setUpViews runs after all three fields are assigned, and any of them may be null if the
        // layout lacks that id.
        setUpViews();
    }

    @Override
    protected void showView(final View v, final int isShow) {
        // The base call is wrapped so it runs on the main thread. hideBuffer, refreshView and both
        // parse methods below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AdvancedModelFragment_.super.showView(v, isShow);
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The base loadError is wrapped twice, so it runs only after a second pass through
                // UiThreadExecutor.
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        AdvancedModelFragment_.super.loadError();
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
                AdvancedModelFragment_.super.hideBuffer();
            }
        }, 0);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AdvancedModelFragment_.super.refreshView();
            }
        }, 0);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AdvancedModelFragment_.super.parseMessages(servData);
            }
        }, 0);
    }

    @Override
    void parseReceiveServ(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AdvancedModelFragment_.super.parseReceiveServ(servData);
            }
        }, 0);
    }

    @Override
    protected void loadData() {
        // This id matches the one cancelled in onDestroy, so leaving the screen interrupts a page
        // load that is still running.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("AdvancedModelFragment_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    AdvancedModelFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable from the base call is handed, with the current thread, to the
                    // process-wide default uncaught handler, so it is not silently lost in the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void receiveServ(final String url, final Map<String, Object> map) {
        // This works the same way as loadData, under the id that onDestroy cancels for status
        // changes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("AdvancedModelFragment_receiveServ", 0L, "") {
            @Override
            public void execute() {
                try {
                    AdvancedModelFragment_.super.receiveServ(url, map);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AdvancedModelFragment> {

        @Override
        public AdvancedModelFragment build() {
            // The builder returns the extended class, not AdvancedModelFragment itself, so the
            // binding and threading above take effect. The arguments collected by the builder
            // become the fragment's arguments.
            AdvancedModelFragment_ fragment_ = new AdvancedModelFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
