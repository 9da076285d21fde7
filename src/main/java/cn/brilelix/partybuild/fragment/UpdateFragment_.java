/*
 * Adds argument injection, view lookup, click wiring and thread dispatch to UpdateFragment.
 * onCreate registers the fragment with a per-instance notifier and reads updateBean from the
 * arguments before the parent's onCreate runs. onViewCreated fires the notifier, and onViewChanged
 * then finds updateDesc, attaches the confirm and cancel click handlers and calls setViews.
 * dismisss is queued on the main thread, and startDownLoadAPK runs on BackgroundExecutor.
 * FragmentBuilder_ stores the bean in the arguments under UPDATE_BEAN_ARG.
 */
package cn.brilelix.partybuild.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.UpdateBean;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateFragment_
    extends UpdateFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder, which writes it, and injectFragmentArguments_, which reads
     * it.
     */
    public final static String UPDATE_BEAN_ARG = "updateBean";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UpdateFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ go to it; the
        // previous notifier is restored so other fragments register with their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No fallback inflation here: UpdateFragment.onCreateView always inflates fragment_update.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases the destroyed hierarchy; onViewChanged assigns updateDesc again for a new view.
        updateDesc = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs in onCreate, so updateBean is set before setViews reads it after the view is
        // created.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UpdateFragment_ .FragmentBuilder_ builder() {
        return new UpdateFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        updateDesc = (TextView) hasViews.internalFindViewById(R.id.updateDesc);
        View view_confirm = hasViews.internalFindViewById(R.id.confirm);
        View view_cancel = hasViews.internalFindViewById(R.id.cancel);
        // A click handler is attached only when the layout has a view with that id; confirm then
        // opens the progress dialog and cancel closes the update dialog.
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateFragment_.this.confirm(view);
                }

            }
            );
        }
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdateFragment_.this.cancel(view);
                }

            }
            );
        }
        // Runs last, after updateDesc and the click handlers are in place.
        setViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, updateBean keeps its current value, null for a fresh instance.
            if (args_.containsKey(UPDATE_BEAN_ARG)) {
                updateBean = args_.getParcelable(UPDATE_BEAN_ARG);
            }
        }
    }

    @Override
    void dismisss() {
        // Queues the inherited dismissal on the main thread, since the download error callback and
        // the permission flow may call it from elsewhere.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UpdateFragment_.super.dismisss();
            }
        }, 0L);
    }

    @Override
    void startDownLoadAPK() {
        // The id matches the one cancelled in onDestroy, so destroying the fragment cancels a
        // queued or running download start; delay 0 starts it at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UpdateFragment_startDownLoadAPK", 0L, "") {


            public void execute() {
                try {
                    UpdateFragment_.super.startDownLoadAPK();
                } catch (Throwable e) {
                    // A throwable from the permission check or download setup goes to the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UpdateFragment_ .FragmentBuilder_, UpdateFragment>
    {


        @Override
        public UpdateFragment build() {
            // Builds the subclass so the arguments are injected and the views wired when the
            // fragment is created.
            UpdateFragment_ fragment_ = new UpdateFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public UpdateFragment_ .FragmentBuilder_ updateBean(UpdateBean updateBean) {
            // Stored as a Parcelable, so the bean survives the fragment being recreated from its
            // arguments; for example, builder().updateBean(bean).build() yields a fragment whose
            // updateBean equals bean after onCreate.
            args.putParcelable(UPDATE_BEAN_ARG, updateBean);
            return this;
        }

    }

}
