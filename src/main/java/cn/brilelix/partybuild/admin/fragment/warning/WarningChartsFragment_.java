/*
 * Subclass that wires WarningChartsFragment into the annotation runtime. It reads the _title, _url
 * and _flag arguments in onCreate, binds xrecycleview, buffer and noData once the view exists, and
 * then calls setUpViews. Its overrides of loadData and the view-updating methods route each call
 * through BackgroundExecutor or UiThreadExecutor. As a result, the parent's network call runs off
 * the main thread, while parseMessages, refreshView and the rest run on it. FragmentBuilder_ packs
 * arguments into a Bundle under the same keys that injectFragmentArguments_ reads.
 */
package cn.brilelix.partybuild.admin.fragment.warning;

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

public final class WarningChartsFragment_
    extends WarningChartsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys; the builder and injectFragmentArguments_ use the same literal strings.
     */
    public final static String TITLE_ARG = "_title";
    public final static String URL_ARG = "_url";
    public final static String FLAG_ARG = "_flag";
    /**
     * Root view used by internalFindViewById; it is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers with it, then restores the
        // previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before the view exists or after it is destroyed return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating xrecycleview when the base class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops the bound views with the hierarchy; onViewChanged binds them again on the next
        // view creation.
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
        // Triggers onViewChanged, so binding and setUpViews happen after each view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These views must be bound before setUpViews, which reads xrecycleview.
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments leave the fields at their defaults; for example, _flag stays null.
        if (args!= null) {
            if (args.containsKey("_title")) {
                _title = args.getString("_title");
            }
            if (args.containsKey("_url")) {
                _url = args.getString("_url");
            }
            if (args.containsKey("_flag")) {
                // Read back as a Serializable, matching the builder's putSerializable.
                _flag = ((Integer) args.getSerializable("_flag"));
            }
        }
    }

    @Override
    protected void showView(final View view, final int isShow) {
        // Runs the parent method as a main-thread task with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {


                WarningChartsFragment_.super.showView(view, isShow);


            }


        }, 0L);


    }

    @Override
    protected void loadError() {
        // Wrapped twice, so the parent loadError is reached through two nested main-thread tasks.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {


                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {


                        WarningChartsFragment_.super.loadError();


                    }


                }, 0L);


            }


        }
                , 0L);


    }

    @Override
    protected void hideBuffer() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {


                WarningChartsFragment_.super.hideBuffer();


            }


        }, 0L);


    }

    @Override
    protected void refreshView() {
        // Lets the parent call refreshView from parseMessages paths while keeping the work on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {


                WarningChartsFragment_.super.refreshView();


            }


        }, 0L);


    }

    @Override
    void parseMessages(final String servData) {
        // Lets loadData call this from its background thread; the parsing and view updates then
        // run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {


                WarningChartsFragment_.super.parseMessages(servData);


            }


        }, 0L);


    }

    @Override
    protected void loadData() {
        // Runs the parent's network load on a background executor under the task id
        // WarningChartsFragment_loadData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("WarningChartsFragment_loadData", 0L , "") {
            @Override
            public void execute() {
                try {
                    WarningChartsFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable from the load is passed to the default uncaught handler
                    // instead of stopping silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WarningChartsFragment>
    {


        @Override
        public WarningChartsFragment build() {
            // build returns the annotated subclass so that the argument injection and view binding
            // above are in place.
            WarningChartsFragment_ fragment_ = new WarningChartsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ _title(String title) {
            args.putString("_title", title);
            return this;
        }

        public FragmentBuilder_ _url(String url) {
            args.putString("_url", url);
            return this;
        }

        public FragmentBuilder_ _flag(Integer flag) {
            // The Integer is stored as a Serializable; injectFragmentArguments_ reads it back with
            // getSerializable.
            args.putSerializable("_flag", flag);
            return this;
        }

    }

}
