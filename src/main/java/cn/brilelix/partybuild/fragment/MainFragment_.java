/*
 * Adds view lookup and thread dispatch to MainFragment. onCreate briefly installs this instance's
 * notifier so that init_ registers the fragment as a view listener. onCreateView keeps the root
 * view, and onViewCreated fires the notifier. Its callback, onViewChanged, fills tabview and
 * content from that root and then calls setViews. Five overrides queue their inherited call on the
 * main thread, two run theirs on BackgroundExecutor, and FragmentBuilder_ creates instances that
 * carry an arguments bundle.
 */
package cn.brilelix.partybuild.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.view.MyTabView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainFragment_
    extends MainFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view kept from onCreateView, and the only place internalFindViewById searches; it is
     * null before that call and after onDestroyView, when every lookup returns null.
     */
    private View contentView_;
    /**
     * Per-instance notifier that collects the listeners registered while onCreate runs and fires
     * them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MainFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier so the registration in init_ lands on
        // this instance's notifier; restoring the previous one afterwards keeps later fragments
        // registering with their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type for an id only fails at the caller's
        // cast in onViewChanged.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to fragment_main when MainFragment supplies no view; attachToRoot is false
        // because the fragment manager adds the returned view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the injected views lets the old hierarchy be freed while the
        // fragment instance lives on, for example on the back stack; onViewChanged fills them
        // again for the next view.
        contentView_ = null;
        tabview = null;
        content = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only once the view exists and contentView_ is set, so the lookups in onViewChanged
        // can find tabview and content.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainFragment_ .FragmentBuilder_ builder() {
        return new MainFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabview = (MyTabView) hasViews.internalFindViewById(R.id.tabview);
        content = (FrameLayout) hasViews.internalFindViewById(R.id.content);
        // setViews runs after both fields are assigned; either may still be null if the layout
        // lacks that id.
        setViews();
    }

    @Override
    protected void showView(final View v, final int isShow) {
        // Queues the inherited call on the main thread with a zero delay, so it may be invoked
        // from a background task such as the server fetch; v and isShow are final so the runnable
        // can carry them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.loadError();
            }
        }, 0L);
    }

    @Override
    void parseDetails(final String servData) {
        // servData is captured by the queued runnable and handed unchanged to the inherited method
        // on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.parseDetails(servData);
            }
        }, 0L);
    }

    @Override
    void getNewVersion(final String versionInfo) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.getNewVersion(versionInfo);
            }
        }, 0L);
    }

    @Override
    void showNewDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.showNewDialog();
            }
        }, 0L);
    }

    @Override
    void getStaticDataFromServer() {
        // Runs the inherited fetch on BackgroundExecutor with no delay, under an id that names the
        // task for cancelling by id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MainFragment_getStaticDataFromServer", 0L, "") {


            public void execute() {
                try {
                    MainFragment_.super.getStaticDataFromServer();
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught-exception handler, the same
                    // handler a crash on an ordinary thread would reach.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void checkNew() {
        // Same background dispatch as getStaticDataFromServer, under the id checkNew.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("checkNew", 0L, "") {


            public void execute() {
                try {
                    MainFragment_.super.checkNew();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder whose inherited args bundle becomes the new fragment's arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MainFragment_ .FragmentBuilder_, MainFragment>
    {


        @Override
        public MainFragment build() {
            // Creates the subclass rather than MainFragment, so the returned fragment has the view
            // wiring and thread dispatch above.
            MainFragment_ fragment_ = new MainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
