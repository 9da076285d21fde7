/*
 * Subclass that wires PolicyRulesFragment222222 into the fragment lifecycle: it injects the _title
 * and _url arguments, inflates and binds the list views, and moves annotated work onto the right
 * threads. During onCreate its own OnViewChangedNotifier is made current so init_ registers this
 * fragment as the view listener; onViewCreated then notifies it, which binds xrecycleview, buffer
 * and noData and calls setUpViews. loadData is queued on BackgroundExecutor under the id that
 * onDestroy cancels, while parseMessages, refreshView, loadError, hideBuffer and showView are
 * posted to the main thread. FragmentBuilder_ creates instances with the arguments in a Bundle.
 */
package cn.brilelix.partybuild.fragment.policyrules;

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

public final class PolicyRulesFragment222222_
    extends PolicyRulesFragment222222
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys written by FragmentBuilder_ and read back in injectFragmentArguments_.
     */
    public static final String TITLE_ARG = "_title";
    public static final String URL_ARG = "_url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the registration in init_
        // lands on this instance's notifier and any outer notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in those windows
        // leave the view fields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from the base class wins; the xrecycleview layout is inflated only when the
        // base returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The references are dropped after the base teardown so the views can be freed while the
        // fragment lives on; they are bound again on the next onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before super.onCreate, so the parent's onCreate already sees
        // _title and _url.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here, once the view exists, is what fills the view fields; until then they are
        // null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        // setUpViews runs only after all three fields are set, since it uses xrecycleview.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing Bundle or key leaves the field unchanged, which is null on a fresh instance.
        if (args_!= null) {
            if (args_.containsKey(URL_ARG)) {
                _url = args_.getString(URL_ARG) ;
            }
            if (args_.containsKey(TITLE_ARG)) {
                _title = args_.getString(TITLE_ARG) ;
            }
        }
    }

    @Override
    protected void showView(final View view, final int visibility) {
        // With delay 0 the call is posted to the main thread, so it runs later even when made from
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PolicyRulesFragment222222_.super.showView(view, visibility);
            }

        }
        , 0L);
    }

    @Override
    protected void loadError() {
        // The parent call is posted to the main thread from inside another main-thread post, so it
        // runs after two passes of the queue.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        PolicyRulesFragment222222_.super.loadError();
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
                PolicyRulesFragment222222_.super.hideBuffer();
            }

        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PolicyRulesFragment222222_.super.refreshView();
            }

        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Posting makes parseMessages run on the main thread no matter which background thread
        // delivered the result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PolicyRulesFragment222222_.super.parseMessages(servData);
            }

        }
        , 0L);
    }

    @Override
    protected void loadData() {
        // The id matches the cancelAll call in onDestroy; any exception from the load is handed to
        // the default uncaught exception handler instead of staying inside the executor.
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("PolicyRulesFragment222222_loadData", 0L, "") {
                @Override
                public void execute() {
                    try {
                        PolicyRulesFragment222222_.super.loadData();
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PolicyRulesFragment222222>
    {


        @Override
        public PolicyRulesFragment222222 build() {
            // Each build makes a new instance and attaches the builder's Bundle as its arguments,
            // which init_ reads back during onCreate.
            PolicyRulesFragment222222_ fragment_ = new PolicyRulesFragment222222_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ _url(String _url_) {
            // Setters chain by returning the builder; setting the same key twice keeps the last
            // value.
            args.putString(URL_ARG, _url_);
            return this;
        }

        public FragmentBuilder_ _title(String _title_) {
            args.putString(TITLE_ARG, _title_);
            return this;
        }

    }

}
