/*
 * Extends WarningListFragment to bind its views, copy its fragment arguments into fields, post UI
 * methods to the main thread and run loadData on a background executor. In onCreate, init_
 * registers this fragment with its own notifier and injects the arguments before the parent's
 * onCreate runs; onViewCreated then fires the notifier so onViewChanged looks up the list, buffer
 * and empty-state views and calls setUpViews. onDestroyView drops those references, and
 * FragmentBuilder_ collects the six arguments under the keys that the injection step reads.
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

public final class WarningListFragment_ extends WarningListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Argument keys; their values match the literal keys used by injectFragmentArguments_ and the
     * builder setters.
     */
    public static final String URL_ARG = "_url";
    public static final String TITLE_ARG = "_title";
    public static final String NAME_ARG = "name";
    public static final String ORGANIZATION_CHART_ARG = "organizationChart";
    public static final String PARENT_LINK_IDS_ARG = "parentLinkIds";
    public static final String FLAG_ARG = "flag";

    public WarningListFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Swapping the notifier only around init_ makes the registration land on this fragment's
        // notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView.
        if(contentView_ == null)
            return null;
        else
            return (T)contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the xrecycleview layout when the parent supplies no view; attachToRoot is false
        // because the fragment manager attaches it.
        if(contentView_ == null)
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so the destroyed view tree can be released; onViewChanged binds new ones the
        // next time the view is created.
        xrecycleview = null;
        buffer = null;
        noData = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injecting here, before the parent's onCreate, means _url, _title and the other fields
        // are set before anything in the parent's lifecycle can start loadData.
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires after contentView_ is set, so the id lookups in onViewChanged succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews)
    {
        xrecycleview = (XRecyclerView)hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = (LinearLayout)hasViews.internalFindViewById(R.id.buffer);
        noData = (TextView)hasViews.internalFindViewById(R.id.noData);
        // setUpViews runs only after all three views are assigned.
        setUpViews();
    }

    private void injectFragmentArguments_()
    {
        Bundle args_ = getArguments();
        // With no arguments bundle every field keeps its default: null for the strings and 0 for
        // flag.
        if(args_ != null)
        {
            // Only keys present in the bundle overwrite a field; a missing key leaves its current
            // value.
            if(args_.containsKey("_url"))
                _url = args_.getString("_url");
            if(args_.containsKey("_title"))
                _title = args_.getString("_title");
            if(args_.containsKey("name"))
                name = args_.getString("name");
            if(args_.containsKey("organizationChart"))
                organizationChart = args_.getString("organizationChart");
            if(args_.containsKey("parentLinkIds"))
                parentLinkIds = args_.getString("parentLinkIds");
            if(args_.containsKey("flag"))
                flag = args_.getInt("flag");
        }
    }

    protected void showView(final View v, final int isShow)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                WarningListFragment_.super.showView(v, isShow);
            }

        }
, 0L);
    }

    protected void loadError()
    {
        // The base loadError is posted twice, so it runs one main-thread turn after other calls
        // posted at the same moment; in parseMessages it runs after the refreshView queued just
        // before it.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                UiThreadExecutor.runTask("", new Runnable() {

                    public void run()
                    {
                        WarningListFragment_.super.loadError();
                    }

                }
, 0L);
            }

        }
, 0L);
    }

    protected void hideBuffer()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                WarningListFragment_.super.hideBuffer();
            }

        }
, 0L);
    }

    protected void refreshView()
    {
        // Because this is posted, a refreshView call made inside parseMessages runs only after
        // parseMessages has finished changing datas.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                WarningListFragment_.super.refreshView();
            }

        }
, 0L);
    }

    void parseMessages(final String servData)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                WarningListFragment_.super.parseMessages(servData);
            }

        }
, 0L);
    }

    protected void loadData()
    {
        // The task id matches the id in the parent's @Background annotation, so cancelAll with
        // that id reaches this load.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PolicyRulesFragment_loadData", 0L, "") {

            public void execute()
            {
                try
                {
                    WarningListFragment_.super.loadData();
                }
                catch(Throwable e)
                {
                    // Throwables go to the default uncaught-exception handler instead of being
                    // lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WarningListFragment>
    {

        /**
         * Creates this subclass, not the parent, so the view binding and thread handling above
         * apply to the built fragment.
         */
        public WarningListFragment build()
        {
            WarningListFragment_ fragment_ = new WarningListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores one value under the key that injectFragmentArguments_ reads and
         * returns the builder for chaining.
         */
        public FragmentBuilder_ _url(String _url)
        {
            args.putString("_url", _url);
            return this;
        }

        public FragmentBuilder_ _title(String _title)
        {
            args.putString("_title", _title);
            return this;
        }

        public FragmentBuilder_ name(String name)
        {
            args.putString("name", name);
            return this;
        }

        public FragmentBuilder_ organizationChart(String organizationChart)
        {
            args.putString("organizationChart", organizationChart);
            return this;
        }

        public FragmentBuilder_ parentLinkIds(String parentLinkIds)
        {
            args.putString("parentLinkIds", parentLinkIds);
            return this;
        }

        public FragmentBuilder_ flag(int flag)
        {
            // Stored as an int so the injection step's getInt reads it; if this setter is never
            // called, flag stays 0.
            args.putInt("flag", flag);
            return this;
        }

        public FragmentBuilder_()
        {
        }
    }

}
