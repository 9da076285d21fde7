/*
 * Extends SysVoluServFragment to inflate toolbar_xrecycleview, bind its five views, read the
 * isHide argument and put each data method on its proper thread. onCreate registers this fragment
 * with its own view-change notifier and reads the arguments. After onViewCreated, the notifier
 * calls onViewChanged, which assigns the view fields and then runs setUpViews. loadData becomes a
 * background task under the id that the parent's onDestroy cancels, and the methods it calls back,
 * such as parseMessages, refreshView and loadError, are posted to the main thread. onDestroyView
 * clears every bound view, so a recreated view is bound again from scratch.
 */
package cn.brilelix.partybuild.admin.fragment.volun;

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

public final class SysVoluServFragment_
        extends SysVoluServFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Key written by the builder's isHide setter and read in injectFragmentArguments_.
     */
    public final static String IS_HIDE_ARG = "isHide";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the static target so the listener registration in
        // init_ attaches to it; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs ahead of super.onCreate so isHide already carries the argument value during the
        // parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only inside the stored root and yields null whenever no view currently exists.
        return ((contentView_ == null) ? null :(T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout itself only if the parent produced no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.toolbar_xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        // toolbar and title are cleared too, because this subclass binds them in addition to the
        // three shared views.
        toolbar = null;
        title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged now that contentView_ is set, so the findViewById calls there can
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SysVoluServFragment_.FragmentBuilder_ builder() {
        return new SysVoluServFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        toolbar = ((LinearLayout) hasViews.internalFindViewById(R.id.toolbar));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        // setUpViews dereferences title, toolbar and xrecycleview, so it must follow these
        // assignments.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        final Bundle args = getArguments();
        if (args!= null) {
            // A missing key leaves isHide at its boolean default of false, so the toolbar is
            // shown; builder().isHide(true).build() hides it.
            if (args.containsKey(IS_HIDE_ARG)) {
                isHide = args.getBoolean(IS_HIDE_ARG);
            }
        }
    }

    @Override
    protected void showView(final View v, final int isShow) {
        // Handed to the main thread so background callers can change view visibility safely
        // through the parent's logic.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysVoluServFragment_ .super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Nested post: the outer task posts again, so the parent's loadError still runs on
                // the main thread.
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        SysVoluServFragment_ .super.loadError();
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
                SysVoluServFragment_ .super.hideBuffer();
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysVoluServFragment_ .super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Lets the background loadData pass its reply straight to parseMessages; the JSON work and
        // list updates then happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysVoluServFragment_ .super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // The task id must match the string cancelled in the parent's onDestroy; otherwise leaving
        // the screen would not stop the request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SysVoluServFragment_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    SysVoluServFragment_ .super.loadData();
                } catch (Throwable e) {
                    // Failures are passed to the thread's default handler so they are not
                    // swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SysVoluServFragment_.FragmentBuilder_, SysVoluServFragment>
    {


        @Override
        public SysVoluServFragment build() {
            // Builds the subclass so callers get the wiring above, while the declared return type
            // stays the parent.
            SysVoluServFragment_ fragment_ = new SysVoluServFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SysVoluServFragment_.FragmentBuilder_ isHide(boolean isHide) {
            args.putBoolean(IS_HIDE_ARG, isHide);
            return this;
        }
    }

}
