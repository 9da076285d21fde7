/*
 * Subclass that runs in place of BaseFragment: it keeps the inflated root view for id lookups,
 * sends view-changed notices to listeners registered during onCreate, and runs showView and
 * loadError on the main thread. Instances come from builder(), whose build() creates this subclass
 * and attaches the builder's arguments. This class has no view fields to bind, so init_ registers
 * nothing and the view-changed notice reaches no listener.
 */
package cn.brilelix.partybuild.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseFragment_
        extends BaseFragment
        implements HasViews {

    /**
     * Per-instance notifier; listeners registered while onCreate runs are attached to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ runs, so any registrations
        // land here, then restores the previous one so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null while no view exists, that is before onCreateView or after
        // onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches whatever root the superclass builds so internalFindViewById can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached root makes later lookups return null and lets the destroyed view
        // hierarchy be released.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the superclass so any listeners see a fully created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {}

    @Override
    protected void showView(final View view, final int hidden) {
        // Queues the base showView on the main thread with an empty id and no delay, so callers on
        // background threads can change visibility.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Qualified super reaches the BaseFragment body and avoids calling this override
                // again.
                BaseFragment_.super.showView(view, hidden);
            }
        }, 0);
    }

    @Override
    protected void loadError() {
        // Same main-thread hand-off as showView, for the base loadError.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BaseFragment_.super.loadError();
            }
        }, 0);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BaseFragment> {


        @Override
        public BaseFragment build() {
            BaseFragment_ fragment_ = new BaseFragment_();
            // Arguments collected by the builder become this fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
