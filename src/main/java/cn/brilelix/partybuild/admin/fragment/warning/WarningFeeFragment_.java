/*
 * Extends WarningFeeFragment with AndroidAnnotations plumbing: it binds the layout's views, runs
 * the display and parse methods on the main thread, and runs the two load methods on a background
 * executor. onCreate registers this fragment with its own notifier, onCreateView keeps the root
 * view, and onViewCreated fires the notifier so onViewChanged can look up six views by id and then
 * call setViews. onDestroyView drops the root and every bound view, and builder() yields a
 * FragmentBuilder_ whose build() creates this subclass with the collected arguments.
 */
package cn.brilelix.partybuild.admin.fragment.warning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.view.WarningPieChartView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WarningFeeFragment_ extends WarningFeeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WarningFeeFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The notifier is swapped in only around init_, so the registration in init_ lands on
        // onViewChangedNotifier_ rather than on whatever notifier was current; the previous one is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView, so lookups in those windows
        // yield null views.
        if(contentView_ == null)
            return null;
        else
            return (T)contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_warning when the parent supplies no view; attachToRoot
        // is false because the fragment manager adds the view to the container itself.
        if(contentView_ == null)
            contentView_ = inflater.inflate(R.layout.fragment_warning, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the root and the bound views lets the old view tree be released; the next
        // onViewCreated binds fresh ones.
        contentView_ = null;
        timePiechart = null;
        moneyPiechart = null;
        timeRecy = null;
        moneyRecy = null;
        titleTop = null;
        titleBottom = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, when contentView_ is already set, so the id
        // lookups in onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews)
    {
        timePiechart = (WarningPieChartView)hasViews.internalFindViewById(R.id.time_piechart);
        moneyPiechart = (WarningPieChartView)hasViews.internalFindViewById(R.id.money_piechart);
        timeRecy = (RecyclerView)hasViews.internalFindViewById(R.id.time_recy);
        moneyRecy = (RecyclerView)hasViews.internalFindViewById(R.id.money_recy);
        titleTop = (TextView)hasViews.internalFindViewById(R.id.title_top);
        titleBottom = (TextView)hasViews.internalFindViewById(R.id.title_bottom);
        // setViews runs only after all six fields are assigned; an id missing from the layout
        // leaves its field null.
        setViews();
    }

    protected void showView(final View v, final int isShow)
    {
        // Posts the parent's showView to the main thread, so callers on any thread can use it.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                WarningFeeFragment_.super.showView(v, isShow);
            }

        }
, 0L);
    }

    protected void loadError()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                WarningFeeFragment_.super.loadError();
            }

        }
, 0L);
    }

    void parseMessages(final String servData)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                WarningFeeFragment_.super.parseMessages(servData);
            }

        }
, 0L);
    }

    void parseMessages2(final String servData)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                WarningFeeFragment_.super.parseMessages2(servData);
            }

        }
, 0L);
    }

    void loadData()
    {
        // The task id lets BackgroundExecutor.cancelAll target this load, and delay 0 queues it at
        // once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("WarningFeeFragment_loadData", 0L, "") {

            public void execute()
            {
                try
                {
                    WarningFeeFragment_.super.loadData();
                }
                catch(Throwable e)
                {
                    // Throwables from the parent's loadData are handed to the default
                    // uncaught-exception handler, so they are not silently lost on the worker
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    void loadData2()
    {
        // Same pattern as loadData but under its own id, so the two loads can be cancelled
        // separately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("WarningFeeFragment_loadData2", 0L, "") {

            public void execute()
            {
                try
                {
                    WarningFeeFragment_.super.loadData2();
                }
                catch(Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    /**
     * Builder for this fragment; it adds no argument setters of its own.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WarningFeeFragment>
    {

        public WarningFeeFragment build()
        {
            WarningFeeFragment_ fragment_ = new WarningFeeFragment_();
            // args is the bundle filled through the FragmentBuilder methods, set as the fragment's
            // arguments before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_()
        {
        }
    }

}
