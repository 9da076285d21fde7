/*
 * Holds the warning screen's two pie charts, two recycler lists and two titles, and moves work
 * between threads for the base fragment. onCreate registers the fragment with its own view-change
 * notifier; once the view exists, onViewCreated fires onViewChanged, which looks up every view
 * field and then calls setViews. loadData and loadData2 run the base methods on a background
 * executor. showView, loadError, parseMessages and parseMessages2 run the base methods on the main
 * thread. onDestroyView clears the view fields, so they are only usable between onViewChanged and
 * onDestroyView.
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

public final class WarningMembershipFragment_
    extends WarningMembershipFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, so view-change callbacks reach only this fragment and
     * not another one being created at the same time.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the fragment, used for all view lookups; it is null before onCreateView and
     * after onDestroyView.
     */
    private View contentView_;

    public WarningMembershipFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in so that the registration in init_ attaches to
        // this fragment's notifier; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null whenever no root view exists, so a lookup made outside the view lifecycle
        // yields null rather than throwing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment may supply its own view; the fragment_warning layout is inflated only
        // when it returns null, with attachToRoot false because the fragment manager adds the
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(cn.brilelix.partybuild.R.layout.fragment_warning, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The root and each bound view are dropped so the fragment keeps no destroyed views while
        // it sits on the back stack.
        contentView_ = null;
        timePiechart = null;
        moneyPiechart = null;
        timeRecy = null;
        moneyRecy = null;
        titleTop = null;
        titleBottom = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated, so onViewChanged sees the finished view tree.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WarningMembershipFragment_ .FragmentBuilder_ builder() {
        return new WarningMembershipFragment_ .FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        timePiechart = ((WarningPieChartView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.time_piechart));
        moneyPiechart = ((WarningPieChartView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.money_piechart));
        timeRecy = ((RecyclerView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.time_recy));
        moneyRecy = ((RecyclerView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.money_recy));
        titleTop = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.title_top));
        titleBottom = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.title_bottom));
        // setViews is called only after all six fields are assigned, so it may use any of them; a
        // view missing from the layout leaves its field null.
        setViews();
    }

    protected void showView(final View v, final int isShow) {
        // The base showView is posted to the main thread, so a background task can call it safely.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                WarningMembershipFragment_ .super.showView(v, isShow);
            }

        }
        , 0L);
    }

    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                WarningMembershipFragment_ .super.loadError();
            }

        }
        , 0L);
    }

    /**
     * The base parseMessages runs on the main thread, whichever thread hands over the server text.
     */
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                WarningMembershipFragment_ .super.parseMessages(servData);
            }

        }
        , 0L);
    }

    void parseMessages2(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                WarningMembershipFragment_ .super.parseMessages2(servData);
            }

        }
        , 0L);
    }

    void loadData() {
        // The base loadData runs off the main thread under this task id, which a cancel by id can
        // target.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("WarningMembershipFragment_loadData", 0L, "") {


            public void execute() {
                try {
                    WarningMembershipFragment_ .super.loadData();
                } catch (Throwable e) {
                    // A failure in the background load is sent to the default uncaught handler,
                    // the same path as an uncaught crash, instead of dying silently with the
                    // worker.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    void loadData2() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("WarningMembershipFragment_loadData2", 0L, "") {


            public void execute() {
                try {
                    WarningMembershipFragment_ .super.loadData2();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WarningMembershipFragment_ .FragmentBuilder_, WarningMembershipFragment>
    {


        /**
         * Builds the subclass, so the thread routing and view binding apply, and attaches the
         * builder's argument bundle.
         */
        public WarningMembershipFragment build() {
            WarningMembershipFragment_ fragment_ = new WarningMembershipFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
