/*
 * Instances made through builder() are of this subclass, which reads the arguments bundle into the
 * fields, binds views and click handlers, and moves several base-class calls onto the main thread
 * or a background executor. onCreate registers this instance with its view-change notifier and
 * injects arguments. onCreateView inflates fragment_tool_contact when the base returns no view,
 * and onViewCreated fires onViewChanged to look up every view and finally call setUpViews.
 * onDestroyView drops those references, and FragmentBuilder_ writes arguments under the keys
 * injectFragmentArguments_ reads back.
 */
package cn.brilelix.partybuild.fragment.contact;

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

public final class ToolContactFragment_
    extends ToolContactFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them.
     */
    public final static String TYPE_ARG = "type";
    public final static String TITLE_ARG = "_title";
    public final static String IS_SHOW_TITLE_ARG = "isShowTitle";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration there lands in this
        // instance's notifier and the previous global one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView, which the click binding in
        // onViewChanged checks for.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes precedence; the layout is inflated only when it returns
        // null, without attaching to the container since the framework adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tool_contact, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the fragment does not hold the old view tree after
        // teardown; onViewChanged assigns them again on the next view creation.
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        mClearEditText = null;
        dialog = null;
        lookSel = null;
        sidrbar = null;
        botRoot = null;
        head = null;
        title = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Called once the view exists: looks up each view by id, binds the select-all and toggle
     * clicks when those views are present, and calls setUpViews last because it reads these
     * fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        mClearEditText = ((ClearEditText) hasViews.internalFindViewById(R.id.filter_edit));
        dialog = ((TextView) hasViews.internalFindViewById(R.id.dialog));
        lookSel = ((TextView) hasViews.internalFindViewById(R.id.lookSel));
        sidrbar = ((SideBar) hasViews.internalFindViewById(R.id.sidrbar));
        botRoot = ((LinearLayout) hasViews.internalFindViewById(R.id.bot_root));
        head = ((LinearLayout) hasViews.internalFindViewById(R.id.head));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        toolbar = ((LinearLayout) hasViews.internalFindViewById(R.id.toolbar));
        View view_isAllSelector = hasViews.internalFindViewById(R.id.isAllSelector);
        if (view_isAllSelector!= null) {
            view_isAllSelector.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ToolContactFragment_.this.isAllSelector();
                }

            }
            );
        }
        if (lookSel!= null) {
            lookSel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ToolContactFragment_.this.lookSel(view);
                }

            }
            );
        }
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves its field at the default, null or false, and a missing bundle
        // changes nothing.
        if (args_!= null) {
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getString(TYPE_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                _title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(IS_SHOW_TITLE_ARG)) {
                isShowTitle = args_.getBoolean(IS_SHOW_TITLE_ARG);
            }
        }
    }

    /**
     * This and the following overrides hand the base call to UiThreadExecutor with no delay, so
     * callers on a background thread such as loadData can use them while the base method runs on
     * the main thread.
     */
    @Override
    protected void showView(final View v, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superShowView(v, type);
            }

            private void superShowView(View v, int type) {
                ToolContactFragment_.super.showView(v, type);
            }

        }
        , 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Two nested posts, so the base loadError runs on the main thread only after both
                // hops.
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        superLoadError();
                    }

                }
                , 0);
            }

        }
        , 0);
    }

    private void superLoadError() {
        super.loadError();
    }

    @Override
    protected void hideBuffer() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superHideBuffer();
            }

            private void superHideBuffer() {
                ToolContactFragment_.super.hideBuffer();
            }

        }
        , 0);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superRefreshView();
            }

            private void superRefreshView() {
                ToolContactFragment_.super.refreshView();
            }

        }
        , 0);
    }

    /**
     * loadData calls this from its background thread; the parse and the list updates run inside
     * the posted task.
     */
    @Override
    void parseMessages(final String data) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superParseMessages(data);
            }

            private void superParseMessages(String data) {
                ToolContactFragment_.super.parseMessages(data);
            }

        }
        , 0);
    }

    @Override
    protected void loadData() {
        // The task id is the one onDestroy cancels; anything thrown by the fetch goes to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ToolContactFragment_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    ToolContactFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ToolContactFragment>
    {


        @Override
        public ToolContactFragment build() {
            // Always builds this subclass so the argument injection and view binding above apply,
            // while the return type stays the base fragment.
            ToolContactFragment_ fragment_ = new ToolContactFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ type(String type) {
            // Stored under the same key injectFragmentArguments_ reads; isShowTitle stays false
            // when never set.
            args.putString(TYPE_ARG, type);
            return this;
        }

        public FragmentBuilder_ _title(String _title) {
            args.putString(TITLE_ARG, _title);
            return this;
        }

        public FragmentBuilder_ isShowTitle(boolean isShowTitle) {
            args.putBoolean(IS_SHOW_TITLE_ARG, isShowTitle);
            return this;
        }

    }

}
