/*
 * Concrete subclass of DetailsFragment that is instantiated at runtime. In onCreate it copies
 * partyOrganId from the arguments. It then inflates the xrecycleview layout, binds the list,
 * buffer and empty views by id, and moves each annotated call to its thread. loadData runs on
 * BackgroundExecutor under the id that onDestroy cancels; parseMessages and the base view-state
 * methods are posted to the main thread. builder() creates the fragment with the organisation id
 * already in its arguments.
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

public final class DetailsFragment_
        extends DetailsFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by the builder setter and injectFragmentArguments_; both must use it for
     * the id to arrive.
     */
    public static final String PARTY_ORGAN_ID_ARG = "partyOrganId";
    /**
     * Per-instance notifier, current only while init_ and super.onCreate run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers with it, then restores whatever was
        // current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout unattached when the parent returns no view.
        contentView_ = ((View) super.onCreateView(inflater, container, savedInstanceState));
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the bound view references after teardown, so later calls see null fields.
        super.onDestroyView();
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied into fields before super.onCreate, so partyOrganId is set for every
        // later lifecycle step.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding is triggered only after the parent's onViewCreated.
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
        // Only setUpViews runs after binding, because DetailsFragment declares no separate
        // after-views method.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or without the key, partyOrganId keeps its field value, which is 0 on
        // a new instance.
        if (args != null) {
            if (args.containsKey(PARTY_ORGAN_ID_ARG)) {
                partyOrganId = args.getLong(PARTY_ORGAN_ID_ARG);
            }
        }
    }

    @Override
    protected void showView(final View view, final int isShow) {
        // Queued on the main thread even when called from it, so the parent call runs after the
        // current call returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailsFragment_.super.showView(view, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        // Queued twice, so the parent's error handling runs two main-thread posts later.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        DetailsFragment_.super.loadError();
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
                DetailsFragment_.super.hideBuffer();
            }
        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailsFragment_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Posted with an empty task id, so the background load can call it directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailsFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // Runs the parent's blocking load under the id that onDestroy cancels; any throwable is
        // passed to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("DetailsFragment_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    DetailsFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DetailsFragment> {


        @Override
        public DetailsFragment build() {
            // Always creates this subclass and attaches the accumulated arguments.
            DetailsFragment_ fragment_ = new DetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the id under PARTY_ORGAN_ID_ARG; builder().partyOrganId(42).build() gives a
         * fragment whose partyOrganId reads 42 after onCreate.
         */
        public FragmentBuilder_ partyOrganId(long partyOrganId) {
            args.putLong(PARTY_ORGAN_ID_ARG, partyOrganId);
            return this;
        }

    }

}
