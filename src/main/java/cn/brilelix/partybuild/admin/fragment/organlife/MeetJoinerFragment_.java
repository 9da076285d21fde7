/*
 * Subclass of MeetJoinerFragment that does the wiring its annotations ask for: it reads the type
 * argument, binds views once the layout exists, attaches click handlers and then calls setUpViews.
 * onCreate makes this instance's view-change notifier current, so init_ registers onViewChanged
 * with it, and onViewCreated fires it. loadData is moved onto a background task, while
 * parseMessages, refreshView, loadError, hideBuffer and showView are posted to the UI thread, so
 * the parent can call them from either thread. builder() creates instances with their arguments
 * set.
 */
package cn.brilelix.partybuild.admin.fragment.organlife;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.pinyinsort.ClearEditText;
import cn.brilelix.partybuild.util.pinyinsort.SideBar;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetJoinerFragment_ extends MeetJoinerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's type setter and injectFragmentArguments_.
     */
    public final static String TYPE_ARG = "type";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current while init_ registers the listener; the previous one is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView; the cast is unchecked, so a wrong
     * view type fails at the caller's cast.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it returns one; only otherwise is the fixed layout
        // inflated, not attached to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_meettype2_joiner, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // View references are dropped after the parent's teardown, so code reaching them while no
        // view exists sees null.
        super.onDestroyView();
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        mClearEditText = null;
        dialog = null;
        lookSel = null;
        sidrbar = null;
        botRoot = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    /**
     * A missing bundle or key leaves type as it was, null by default.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getString(TYPE_ARG);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound only after the parent's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Click handlers go only on views present in the layout, and setUpViews runs last because it
     * uses the bound views.
     */
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout)((View) hasViews.internalFindViewById(R.id.buffer)));
        noData = ((TextView)((View) hasViews.internalFindViewById(R.id.noData)));
        mClearEditText = ((ClearEditText)((View) hasViews.internalFindViewById(R.id.filter_edit)));
        dialog = ((TextView)((View) hasViews.internalFindViewById(R.id.dialog)));
        lookSel = ((TextView)((View) hasViews.internalFindViewById(R.id.lookSel)));
        sidrbar = ((SideBar)((View) hasViews.internalFindViewById(R.id.sidrbar)));
        botRoot = ((LinearLayout)((View) hasViews.internalFindViewById(R.id.bot_root)));
        View view_isAllSelector = (View) hasViews.internalFindViewById(R.id.isAllSelector);
        View view_confirm = (View) hasViews.internalFindViewById(R.id.confirm);
        View view_back = (View) hasViews.internalFindViewById(R.id.back);
        if (view_isAllSelector!= null) {
            view_isAllSelector.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    isAllSelector();
                }
            }
            );
        }
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    confirm();
                }
            }
            );
        }
        if (lookSel!= null) {
            // The tapped view is passed on so lookSel can read and change its label.
            lookSel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    lookSel(view);
                }
            }
            );
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    back();
                }
            }
            );
        }
        setUpViews();
    }

    @Override
    protected void showView(final View v, final int arg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MeetJoinerFragment_.super.showView(v, arg);
            }
        }
        , 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        MeetJoinerFragment_.super.loadError();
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
                MeetJoinerFragment_.super.hideBuffer();
            }
        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MeetJoinerFragment_.super.refreshView();
            }
        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MeetJoinerFragment_.super.parseMessages(servData);
            }
        }
        , 0L);
    }

    @Override
    protected void loadData() {
        // The id matches the one onDestroy cancels; any throwable goes to the default uncaught
        // handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MeetJoinerFragment_loadData", 0L, "") {
            public void execute() {
                try {
                    MeetJoinerFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects arguments in a bundle and sets it on a new instance in build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MeetJoinerFragment_.FragmentBuilder_ , MeetJoinerFragment>
    {


        @Override
        public MeetJoinerFragment build() {
            MeetJoinerFragment_ fragment_ = new MeetJoinerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MeetJoinerFragment_.FragmentBuilder_ type(String type) {
            args.putString("type", type);
            return this;
        }

    }

}
