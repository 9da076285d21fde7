/*
 * Extends OrganStaticsFragment to bind its layout and views, read the parentLinkIds argument, and
 * run its data methods on the right threads. During onCreate the fragment registers itself with
 * its own view-change notifier and copies arguments into fields. onCreateView inflates
 * fragment_organ_statics when the parent returns no view, and onViewCreated then fires
 * onViewChanged, which looks up the three views and calls setUpViews. loadData is pushed onto a
 * background task, while showView, loadError, hideBuffer, refreshView and parseMessages are handed
 * to the main thread, so the parent can call them from either thread.
 */
package cn.brilelix.partybuild.admin.fragment.organlife;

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

public final class OrganStaticsFragment_
        extends OrganStaticsFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's parentLinkIds setter and injectFragmentArguments_, so
     * both sides must use this one name.
     */
    public final static String PARENT_LINK_IDS_ARG = "parentLinkIds";
    /**
     * Root view kept from onCreateView until onDestroyView; every view lookup depends on it being
     * non-null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own notifier so the registration in
        // init_ lands here; it is restored afterward so other objects being built are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so parentLinkIds already holds the argument value when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so a lookup outside that window
        // leaves the bound fields null.
        return ((contentView_ == null) ? null :(T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only when the parent supplied no view; attachToRoot is false because the
        // fragment manager attaches the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_organ_statics, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed hierarchy be released; onViewChanged
        // binds them again if the view is recreated.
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
        // Triggers onViewChanged here, so the view fields are bound and setUpViews runs only once
        // the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrganStaticsFragment_.FragmentBuilder_ builder() {
        return new OrganStaticsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        // Called last so setUpViews sees all three views already assigned.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        final Bundle args = getArguments();
        // With no arguments or no key, parentLinkIds keeps its field default; for example,
        // builder().parentLinkIds("7").build() leaves the field holding "7".
        if (args!= null) {
            if (args.containsKey(PARENT_LINK_IDS_ARG)) {
                parentLinkIds = args.getString(PARENT_LINK_IDS_ARG);
            }
        }
    }

    @Override
    protected void showView(final View v, final int isShow) {
        // Posts the parent's implementation to the main thread with no delay, so background code
        // can change view visibility through it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrganStaticsFragment_ .super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // The outer task posts a second task, so the parent's loadError still ends up running on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        OrganStaticsFragment_ .super.loadError();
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
                OrganStaticsFragment_ .super.hideBuffer();
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrganStaticsFragment_ .super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrganStaticsFragment_ .super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // Runs the parent's network load off the main thread under the id
        // OrganStaticsFragment_loadData, which BackgroundExecutor.cancelAll can use to stop it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("OrganStaticsFragment_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    OrganStaticsFragment_ .super.loadData();
                } catch (Throwable e) {
                    // Any failure is passed to the default uncaught exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fluent builder: each setter fills the argument bundle, and build attaches that bundle to a
     * new instance.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<OrganStaticsFragment_.FragmentBuilder_, OrganStaticsFragment>
    {


        @Override
        public OrganStaticsFragment build() {
            // Instantiates this subclass rather than the parent, so the view binding and threading
            // above apply to the returned fragment.
            OrganStaticsFragment_ fragment_ = new OrganStaticsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OrganStaticsFragment_.FragmentBuilder_ parentLinkIds(String parentLinkIds) {
            args.putString(PARENT_LINK_IDS_ARG, parentLinkIds);
            return this;
        }
    }

}
