/*
 * Binds the micro wish list screen's views, reads its arguments and moves work between threads for
 * SysMicroWishAllFragment. onCreate copies the _url and flag arguments into fields before the base
 * onCreate runs. After the view is created, onViewChanged looks up the views, attaches the type
 * and search click handlers and calls setUpViews. loadData runs on a background executor, and the
 * UI methods it calls are posted to the main thread. FragmentBuilder_ stores the arguments that
 * onCreate reads back.
 */
package cn.brilelix.partybuild.admin.fragment.wish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class SysMicroWishAllFragment_
    extends SysMicroWishAllFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match between the builder setters and injectFragmentArguments_.
     */
    public static final String URL_ARG = "_url";
    public static final String FLAG_ARG = "flag";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SysMicroWishAllFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with this fragment's notifier and injects the arguments while it is the
        // current notifier, so flag and _url are set before the base onCreate and before
        // setUpViews reads flag.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Yields null before the view exists or after it is destroyed.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fragment_sys_micro_wish_all layout is inflated only when the base fragment
            // returns no view.
            contentView_ = inflater.inflate(cn.brilelix.partybuild.R.layout.fragment_sys_micro_wish_all, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clears the base list views as well as this screen's own, so no destroyed view stays
        // referenced.
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        name = null;
        type = null;
        blank = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read once, in onCreate; later changes to the bundle are not seen.
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SysMicroWishAllFragment_ .FragmentBuilder_ builder() {
        return new SysMicroWishAllFragment_ .FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.noData));
        name = ((EditText) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.name));
        type = ((TextView) hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.type));
        blank = hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.blank);
        View view_search = hasViews.internalFindViewById(cn.brilelix.partybuild.R.id.search);
        // A listener is attached only when its view exists in the layout, so a missing view just
        // leaves that click unhandled.
        if (type!= null) {
            type.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SysMicroWishAllFragment_.this.type(view);
                }

            });
        }
        if (view_search!= null) {
            view_search.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SysMicroWishAllFragment_.this.search(view);
                }

            });
        }
        // setUpViews runs last because initState inside it writes to type, which must already be
        // bound.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field at its current value, which for a new fragment
        // is null.
        if (args_!= null) {
            if (args_ .containsKey(URL_ARG)) {
                _url = args_ .getString(URL_ARG);
            }
            if (args_ .containsKey(FLAG_ARG)) {
                flag = args_ .getString(FLAG_ARG);
            }
        }
    }

    protected void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SysMicroWishAllFragment_ .super.showView(v, isShow);
            }

        }
        , 0L);
    }

    /**
     * The base loadError runs on the main thread after two posts, one wrapped inside the other.
     */
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    public void run() {
                        SysMicroWishAllFragment_ .super.loadError();
                    }

                }
                , 0L);
            }

        }
        , 0L);
    }

    protected void hideBuffer() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SysMicroWishAllFragment_ .super.hideBuffer();
            }

        }
        , 0L);
    }

    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SysMicroWishAllFragment_ .super.refreshView();
            }

        }
        , 0L);
    }

    /**
     * Parsing and the changes to the list happen on the main thread, so the adapter's data changes
     * only there.
     */
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SysMicroWishAllFragment_ .super.parseMessages(servData);
            }

        }
        , 0L);
    }

    protected void loadData() {
        // This id equals TAG + "_loadData", so the cancelAll in onDestroy finds this task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SysMicroWishAllFragment_loadData", 0L, "") {


            public void execute() {
                try {
                    // The base loadData does the network call on this worker thread.
                    SysMicroWishAllFragment_ .super.loadData();
                } catch (Throwable e) {
                    // Failures go to the default uncaught handler and are not dropped on the
                    // worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SysMicroWishAllFragment_ .FragmentBuilder_, SysMicroWishAllFragment>
    {


        /**
         * Returns the subclass with the collected bundle as its arguments, so onCreate can inject
         * _url and flag.
         */
        public SysMicroWishAllFragment build() {
            SysMicroWishAllFragment_ fragment_ = new SysMicroWishAllFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder, so calls chain before build(): for example
         * builder()._url(u).flag("wishFin").build().
         */
        public SysMicroWishAllFragment_ .FragmentBuilder_ _url(String _url) {
            args.putString(URL_ARG, _url);
            return this;
        }

        public SysMicroWishAllFragment_ .FragmentBuilder_ flag(String flag) {
            args.putString(FLAG_ARG, flag);
            return this;
        }

    }

}
