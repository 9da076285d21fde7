/*
 * Subclass of StatisticsTabFragment that connects it to AndroidAnnotations. onCreate makes this
 * instance's notifier current while init_ registers the listener and copies the _title argument.
 * onCreateView inflates fragment_statistics_tab when the superclass gives no view, and
 * onViewCreated triggers onViewChanged, which finds tabLayout and viewPager and then calls
 * setUpViews to build the tabs. onDestroyView drops those references, showView and loadError are
 * posted to the main thread, and FragmentBuilder_ creates the fragment with its arguments.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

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

public final class StatisticsTabFragment_
        extends StatisticsTabFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Same string that StatisticsTabActivity puts directly into the arguments bundle.
     */
    public static final String TITLE_ARG = "_title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ has already copied the arguments, so _title is set before the base onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null when no view exists, before onCreateView or after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false; the fragment manager attaches the view to container.
            contentView_ = inflater.inflate(R.layout.fragment_statistics_tab, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references after super.onDestroyView keeps the detached view hierarchy from
        // being held by this fragment.
        contentView_ = null;
        tabLayout = null;
        viewPager = null;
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both must be assigned before setUpViews, and search later reads the current page from
        // viewPager.
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabLayout);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments bundle, _title keeps its default.
        if (args != null) {
            if (args.containsKey(TITLE_ARG)) {
                _title = args.getString(TITLE_ARG);
            }
        }
    }

    @Override
    protected void showView(final View v, final int isShow) {
        // Zero-delay post to the main looper, so calls from background threads still touch views
        // on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StatisticsTabFragment_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StatisticsTabFragment_.super.loadError();
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, StatisticsTabFragment> {

        public FragmentBuilder_ _title(String _title) {
            // Stored under TITLE_ARG so injectFragmentArguments_ reads it back into _title.
            args.putString(TITLE_ARG, _title);
            return this;
        }

        @Override
        public StatisticsTabFragment build() {
            // Returns the annotated subclass so argument injection and view binding apply to the
            // built fragment.
            StatisticsTabFragment_ fragment_ = new StatisticsTabFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
