/*
 * Extends ForumFragment to hook it into the fragment lifecycle. onCreate reads the isHide
 * argument, enables the options menu and registers for view-change callbacks. onViewCreated then
 * binds the list, buffer, empty-state, toolbar and title views, attaches the add button's click
 * handler and calls setUpViews. The forum menu is inflated here and its add item is routed to
 * confirm. Display methods are re-posted to the main thread, and loadData runs on a background
 * executor under the id "loadData", which ForumFragment's onDestroy cancels.
 */
package cn.brilelix.partybuild.fragment.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

public final class ForumFragment_ extends ForumFragment
implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key for isHide; the builder writes under this same constant.
     */
    public static final String IS_HIDE_ARG = "isHide";
    /**
     * Holds the listeners registered for this instance during onCreate and fires them once the
     * view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on it, then
        // restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so isHide is set and the options menu is enabled
        // before the parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Searches only inside this fragment's root view, and returns null when no view exists
        // yet.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; otherwise fragment_forum is inflated,
        // unattached, for the fragment manager to add.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_forum, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field, toolbar and title included, so none outlives the
        // destroyed hierarchy.
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        toolbar = null;
        title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Without this, the fragment's onCreateOptionsMenu is not called and the forum menu does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs setUpViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public static ForumFragment_.FragmentBuilder_ builder() {
        return new ForumFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        View view_add = hasViews.internalFindViewById(R.id.add);
        // The add button may be missing from the layout, so its click listener is set only when
        // the view is found.
        if (view_add!= null) {
            view_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ForumFragment_.this.add();
                }
            });
        }
        // Called last because setUpViews writes to title and toolbar, which must be bound first.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // isHide is overwritten only when the key is present, so without it the field stays
            // false.
            if (args_.containsKey(IS_HIDE_ARG)) {
                isHide = args_.getBoolean(IS_HIDE_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Adds the forum menu's items before the parent gets the menu.
        menuInflater.inflate(R.menu.forum_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId_ = item.getItemId();
        // The add item is handled by confirm and its return value becomes the result; any other
        // item falls through to super.
        if (itemId_ == R.id.add_forum) {
            return confirm();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void showView(final View v, final int isShow) {
        // Queues the parent implementation on the main thread so background code can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ForumFragment_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        ForumFragment_.super.loadError();
                    }
                }
                , 0L);
            }
        }
        , 0L);
    }

    @Override
    protected void hideBuffer() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ForumFragment_.super.hideBuffer();
            }
        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ForumFragment_.super.refreshView();
            }
        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Posting means the parseMessages called from the background loadData runs on the main
        // thread, where it changes mForums and may show a toast.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ForumFragment_.super.parseMessages(servData);
            }
        }
        , 0L);
    }

    @Override
    protected void loadData() {
        // The task id "loadData" matches the id cancelled in ForumFragment.onDestroy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    ForumFragment_.super.loadData();
                } catch (Throwable e) {
                    // Failures go to the default uncaught-exception handler instead of staying
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ForumFragment_.FragmentBuilder_, ForumFragment>
    {


        @Override
        public ForumFragment build() {
            // Creates this subclass so the view wiring and menu handling are active, then attaches
            // the argument bundle that onCreate reads.
            ForumFragment_ fragment_ = new ForumFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores isHide under IS_HIDE_ARG and returns the builder for chaining.
         */
        public ForumFragment_.FragmentBuilder_ isHide(boolean isHide) {
            args.putBoolean(IS_HIDE_ARG, isHide);
            return this;
        }
    }

}
