/*
 * Connects SuggestionFragment to its layout and threads. onCreate registers it with its own
 * view-change notifier, onCreateView keeps the inflated root, and onViewCreated fires the notifier
 * so onViewChanged can look up every field, attach click handlers to the three action views and
 * then call setUpViews. The overrides of loadData and sentLove run the parent bodies on
 * BackgroundExecutor under the ids that onDestroy cancels, while showView, loadError, hideBuffer,
 * refreshView, parseMessages and parseLove post the parent bodies to the main thread so background
 * code may call them. builder() returns a builder that creates this subclass with arguments
 * attached.
 */
package cn.brilelix.partybuild.ui.suggestion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SuggestionFragment_
        extends SuggestionFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; the listener registered during onCreate is attached to it, not to
     * whatever notifier was active before.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the parent onCreate, then the previous
        // one is restored, so registrations from other components are not mixed with this
        // fragment's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so onViewChanged leaves fields
        // null in those windows.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the parent returns no view, the fragment_suggestion layout is inflated without
        // attaching to the container, which the fragment manager does itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_suggestion, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference after the view is destroyed so the fragment does not hold a
        // dead hierarchy; they are bound again on the next onViewChanged.
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        headPic = null;
        userName = null;
        claimState = null;
        keyword = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so onViewChanged and then setUpViews run once
        // the view exists.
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
        headPic = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.head_pic));
        userName = ((TextView) hasViews.internalFindViewById(R.id.userName));
        claimState = ((TextView) hasViews.internalFindViewById(R.id.claimState));
        keyword = ((EditText) hasViews.internalFindViewById(R.id.keyword));
        // Clickable views are looked up locally; a missing one just gets no listener.
        View view_publishWish = hasViews.internalFindViewById(R.id.publishWish);
        View view_claimWish = hasViews.internalFindViewById(R.id.claimWish);
        View view_search = hasViews.internalFindViewById(R.id.search);

        if (view_publishWish != null) {
            view_publishWish.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SuggestionFragment_.this.publishWish();
                }

            }
            );
        }
        if (view_claimWish != null) {
            view_claimWish.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SuggestionFragment_.this.claimWish();
                }

            }
            );
        }
        if (view_search != null) {
            view_search.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SuggestionFragment_.this.search();
                }

            }
            );
        }
        // Runs last so setUpViews can use claimState, headPic, userName and xrecycleview, all
        // bound above.
        setUpViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SuggestionFragment>
    {


        @Override
        public SuggestionFragment build() {
            // Creates this subclass rather than the parent so the view and thread wiring above is
            // present.
            SuggestionFragment_ fragment_ = new SuggestionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    protected void showView(final View v, final int isShow) {
        // Posts the parent body to the main thread, so the call returns at once and the work runs
        // later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SuggestionFragment_.super.showView(v, isShow);
            }

        }
                , 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The task posts a second task, so the parent loadError runs two main-thread
                // passes after the call.
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        SuggestionFragment_.super.loadError();
                    }

                }
                        , 0);
            }

        }
                , 0);
    }

    @Override
    protected void hideBuffer() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SuggestionFragment_.super.hideBuffer();
            }

        }
                , 0);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SuggestionFragment_.super.refreshView();
            }

        }
                , 0);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SuggestionFragment_.super.parseMessages(servData);
            }

        }
                , 0);
    }

    @Override
    protected void parseLove(final String servData, final int position, final int oldIsLove) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SuggestionFragment_.super.parseLove(servData, position, oldIsLove);
            }

        }
                , 0);
    }

    @Override
    protected void loadData() {
        // The id matches the one cancelled in onDestroy; a delay of 0 starts it as soon as the
        // executor allows.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SuggestionFragment_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    SuggestionFragment_.super.loadData();
                } catch (Throwable e) {
                    // Exceptions are passed to the default uncaught-exception handler instead of
                    // vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void sentLove(final long suggestId, final int oldIsLove, final int position) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SuggestionFragment_sentLove", 0, "") {


            @Override
            public void execute() {
                try {
                    SuggestionFragment_.super.sentLove(suggestId, oldIsLove, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
