/*
 * Adds view lookup and lifecycle wiring to InteractionFragment. onCreate registers this object
 * with its own notifier and onCreateView keeps the inflated root. onViewCreated then fires that
 * notifier, so onViewChanged can find title and noData in the root and call setViews.
 * onDestroyView drops the view references, and showView and loadError are handed to the
 * main-thread executor.
 */
package cn.brilelix.partybuild.fragment.interaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class InteractionFragment_
        extends InteractionFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_ and super.onCreate, so the
        // registration lands on this fragment's notifier; the previous one is put back afterwards,
        // leaving the global current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView stores a root, and again after onDestroyView clears it.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates toolbar_xrecycleview itself when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.toolbar_xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound views keeps the fragment from holding an old view tree
        // after its view is destroyed.
        contentView_ = null;
        title = null;
        noData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once per created view, so the fields and setViews are refreshed each time the view
        // is rebuilt.
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        setViews();
    }

    @Override
    protected void showView(final View v, final int isShow){
        // The base showView is run through UiThreadExecutor with zero delay, so background code
        // may call it; loadError below works the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() { InteractionFragment_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError(){
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() { InteractionFragment_.super.loadError();
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, InteractionFragment> {


        @Override
        public InteractionFragment build() {
            // Returns the subclass rather than the plain class, so the wiring above applies, and
            // passes on the builder's arguments.
            InteractionFragment_ fragment_ = new InteractionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
