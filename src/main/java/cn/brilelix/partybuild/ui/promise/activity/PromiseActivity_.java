/*
 * Subclass that runs the screen's wiring: it binds every view once content is set, attaches the
 * click handlers, and reads the loginFlag extra. It also moves work onto the right threads,
 * sending loadData to a named background task and running parseMessages, refreshView, loadError,
 * showView and dismissProgressDialog on the UI thread. In onCreate, registration with the notifier
 * comes first, then the parent's onCreate, then setContentView. That order makes onViewChanged,
 * and therefore setUpViews, run after the user has been loaded and after the views exist.
 * IntentBuilder_ starts this screen from a context or a fragment.
 */
package cn.brilelix.partybuild.ui.promise.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromiseActivity_
    extends PromiseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key read by injectExtras_ and written by IntentBuilder_.loginFlag, so both must keep
     * the same string.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    /**
     * Per-instance notifier that is swapped in during creation so listeners register with this
     * activity rather than with any outer one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back after creation, so registrations made while
        // creating this activity go only to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds views and then calls setUpViews.
        setContentView(R.layout.activity_promise);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; it searches the activity's whole view hierarchy.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        // Registers with the notifier swapped in by onCreate, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after inflation, so fields are rebound whenever
        // content is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout yields null; the click targets below are checked and
        // skipped in that case, but the fields are assigned without a check.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        blank = hasViews.internalFindViewById(R.id.blank);
        bar = ((RelativeLayout) hasViews.internalFindViewById(R.id.bar));
        head_pic = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.head_pic));
        userName = ((TextView) hasViews.internalFindViewById(R.id.userName));
        userJoinTime = ((TextView) hasViews.internalFindViewById(R.id.userJoinTime));
        partyName = ((TextView) hasViews.internalFindViewById(R.id.partyName));
        partyPromise = ((TextView) hasViews.internalFindViewById(R.id.partyPromise));
        edit = ((EditText) hasViews.internalFindViewById(R.id.edit));
        layoutParty = hasViews.internalFindViewById(R.id.layoutParty);
        topView = ((RelativeLayout) hasViews.internalFindViewById(R.id.topView));
        View view_add = hasViews.internalFindViewById(R.id.add);
        View view_search = hasViews.internalFindViewById(R.id.search);
        View view_layoutPersonal = hasViews.internalFindViewById(R.id.layoutPersonal);
        View view_back = hasViews.internalFindViewById(R.id.back);
        if (view_add!= null) {
            view_add.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PromiseActivity_.this.add();
                }


            });
        }
        if (view_search!= null) {
            view_search.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PromiseActivity_.this.search();
                }


            });
        }
        // layoutParty is both a bound field and a click target, so its handler is attached through
        // the field itself.
        if (layoutParty!= null) {
            layoutParty.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PromiseActivity_.this.layoutParty();
                }


            });
        }
        if (view_layoutPersonal!= null) {
            view_layoutPersonal.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PromiseActivity_.this.layoutPersonal();
                }


            });
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PromiseActivity_.this.back();
                }


            });
        }
        // The toolbar is set before setUpViews, and both run only after every field above is
        // bound.
        setToolbar();
        setUpViews();
    }

    private void injectExtras_() {
        // loginFlag changes only when the extra is present; otherwise its earlier value stays.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is read again, so loginFlag follows the newest intent.
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromiseActivity_.super.dismissProgressDialog();
            }


        }, 0);
    }

    @Override
    protected void loadError() {
        // The base loadError is reached through two nested UI-thread tasks, so it runs on the UI
        // thread even when called from the background load.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        PromiseActivity_.super.loadError();
                    }


                }, 0);
            }


        }, 0);
    }

    @Override
    public void showView(final View view, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromiseActivity_.super.showView(view, isShow);
            }


        }, 0);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromiseActivity_.super.refreshView();
            }


        }, 0);
    }

    @Override
    void parseMessages(final String servData) {
        // The response string is handed over to the UI thread, where the list, counts and header
        // sizes change.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PromiseActivity_.super.parseMessages(servData);
            }


        }, 0);
    }

    @Override
    protected void loadData() {
        // Runs the load under the id that onDestroy cancels; the empty serial string places no
        // ordering on this task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PromiseActivity_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    PromiseActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught-exception handler rather
                    // than ending quietly inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    /**
     * Builds the intent that starts this screen; the fragment constructors use the fragment's
     * activity as the context and keep the fragment so results return to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PromiseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PromiseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PromiseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of precedence: support fragment, then platform fragment, then an Activity
            // context; any other context starts the screen with no result and ignores requestCode.
            if (fragmentSupport_!= null) {
                // The support fragment call passes no options, unlike the two branches below,
                // which forward lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the flag under the key that injectExtras_ reads when the screen starts.
         */
        public PromiseActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return ((PromiseActivity_.IntentBuilder_) super.extra("loginFlag", loginFlag));
        }

    }

}
