/*
 * Subclass that runs in place of BaseTabFragment: after the view is created it looks up tabLayout
 * and viewPager by id and then calls setUpViews. It registers itself as a view-changed listener
 * during onCreate, is notified from onViewCreated, and clears its cached view and view fields in
 * onDestroyView. showView and loadError are sent to the main thread, and builder() creates this
 * subclass with the builder's arguments.
 */
package cn.brilelix.partybuild.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.R;

import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseTabFragment_
        extends BaseTabFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ runs, so the listener registered
        // there attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, that is before onCreateView or after onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the root that the superclass builds; onViewChanged looks up the tab views inside
        // it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The view fields are cleared along with the cached root, so no destroyed views are held
        // between onDestroyView and the next onCreateView.
        tabLayout = null;
        viewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which the swap in onCreate makes this
        // instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which binds the views and runs setUpViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout has no view with that id; setUpViews must run
        // after both fields are assigned because it uses them at once.
        tabLayout = hasViews.internalFindViewById(R.id.tabLayout);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        setUpViews();
    }

    @Override
    protected void showView(final View view, final int hidden) {
        // Queues the base showView on the main thread with an empty id and no delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BaseTabFragment_.super.showView(view, hidden);
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        // Same main-thread hand-off for the base loadError.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BaseTabFragment_.super.loadError();
            }
        }, 0);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BaseTabFragment> {


        @Override
        public BaseTabFragment build() {
            BaseTabFragment_ fragment_ = new BaseTabFragment_();
            // Arguments collected by the builder become this fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
