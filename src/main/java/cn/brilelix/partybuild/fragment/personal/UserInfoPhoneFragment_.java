/*
 * Subclass that wires up `UserInfoPhoneFragment`. It inflates `fragment_userinfo_phone` and copies
 * the string arguments into the base fields during `onCreate`. Once the view exists it binds the
 * `value` field and calls `setViews`. `subData` is rerouted onto `BackgroundExecutor` under a
 * fixed id, and `handleData`, `showView` and `loadError` onto the main thread. The nested builder
 * packs arguments into a bundle and always returns this subclass, so the wiring applies to every
 * instance it makes.
 */
package cn.brilelix.partybuild.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brilelix.partybuild.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoPhoneFragment_
    extends UserInfoPhoneFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys match the bundle keys written by the builder setters and read by
     * `injectFragmentArguments_`.
     */
    public final static String PHONE_ARG = "_phone";
    public final static String OCCUPATION_ARG = "_occupation";
    public final static String PHOTO_URI_ARG = "_photoUri";
    private View contentView_;
    /**
     * Holds the listeners registered while `onCreate` runs and calls them once `onViewCreated`
     * fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only if the superclass did not already supply a view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_userinfo_phone, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers `onViewChanged`, so `value` is bound and prefilled only after the view
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // `replaceNotifier` swaps the static current notifier, so the registration inside `init_`
        // goes to this fragment's own notifier. The previous notifier is put back afterwards so
        // other components keep theirs. `init_` runs before `super.onCreate`, so arguments are
        // already injected when the base class starts.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are dropped with the view hierarchy. Any code touching `value` after this point
        // sees null until the view is rebuilt.
        contentView_ = null;
        value = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists yet, so a lookup before `onCreateView` does not throw.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // `setViews` is called right after the binding so the prefill sees a non-null `value`.
        value = ((EditText) hasViews.internalFindViewById(R.id.value));
        setViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field unchanged, which is null unless something else
        // set it.
        if (args_!= null) {
            if (args_.containsKey("_phone")) {
                _phone = args_.getString("_phone");
            }
            if (args_.containsKey("_occupation")) {
                _occupation = args_.getString("_occupation");
            }
            if (args_.containsKey("_photoUri")) {
                _photoUri = args_.getString("_photoUri");
            }
        }
    }

    @Override
    protected void showView(final View v,final int  isShow) {
        // Posted to the main thread with zero delay, so callers on any thread can change
        // visibility.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoPhoneFragment_.super.showView(v, isShow);
            }

        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoPhoneFragment_.super.loadError();
            }

        }, 0L);
    }

    @Override
    void handleData(final String servData) {
        // `subData` calls this from a background thread; the runnable moves the dialog, toast and
        // navigation work onto the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoPhoneFragment_.super.handleData(servData);
            }

        }, 0L);
    }

    @Override
    void subData() {
        // This id is the one `onDestroy` passes to `cancelAll`. Zero delay starts the task as soon
        // as the executor allows.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UserInfoPhoneFragment_subData", 0L, "") {


            @Override
            public void execute() {
                try {
                    UserInfoPhoneFragment_.super.subData();
                } catch (Throwable e) {
                    // Any throwable from the network call is handed to the default uncaught
                    // handler instead of staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserInfoPhoneFragment>
    {


        @Override
        public UserInfoPhoneFragment build() {
            UserInfoPhoneFragment_ fragment_ = new UserInfoPhoneFragment_();
            // The bundle filled by the setters below becomes the fragment's arguments, read back
            // in `injectFragmentArguments_`.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores under the same key the injector reads and returns the builder for
         * chaining.
         */
        public FragmentBuilder_ _phone(String phone) {
            args.putString("_phone", phone);
            return this;
        }

        public FragmentBuilder_ _occupation(String occupation) {
            args.putString("_occupation", occupation);
            return this;
        }

        public FragmentBuilder_ _photoUri(String photoUri) {
            args.putString("_photoUri", photoUri);
            return this;
        }

    }

}
