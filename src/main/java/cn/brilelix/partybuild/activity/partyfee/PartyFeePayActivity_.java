/*
 * Subclass of PartyFeePayActivity that wires up the party-fee payment screen at runtime. It fills
 * the loginFlag and id fields from the launching Intent, binds the layout's views and click
 * handlers, and moves selected base methods onto the right thread. Loading, searching, order
 * creation and result queries run on BackgroundExecutor threads. The parse, payment hand-off and
 * view helpers they feed are posted to the main thread through UiThreadExecutor. onCreate must run
 * first: it injects extras, then its setContentView fires onViewChanged, which binds the views and
 * only then calls setToolbar and setViews.
 */
package cn.brilelix.partybuild.activity.partyfee;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

//党费支付
public final class PartyFeePayActivity_
    extends PartyFeePayActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by injectExtras_ and IntentBuilder_; the builder writes LOGIN_FLAG_EXTRA
     * and injectExtras_ reads both, so a caller and the screen only agree while these constants
     * match.
     */
    public final static String LOGIN_FLAG_EXTRA = "loginFlag";
    public final static String ID_EXTRA = "id";
    /**
     * Per-activity notifier: onCreate installs it as the current notifier so the registration in
     * init_ lands here, and every setContentView overload fires it to rebind the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier before init_ so registerOnViewChangedListener attaches
        // to it; the previous notifier is restored right after super.onCreate so other screens are
        // not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and prefs are filled before super.onCreate, so base-class code run during
        // onCreate already sees loginFlag, id and myPrefs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here triggers notifyViewChanged and so onViewChanged; every view
        // field stays null until this line has run.
        setContentView(R.layout.activity_partyfee_pay);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the target type at the call site must match the view class in the
        // layout, or a ClassCastException surfaces at the assignment in onViewChanged.
        return((T) findViewById(id));
    }

    /**
     * Setup that must come before super.onCreate: it creates the prefs wrapper, registers this
     * activity for view-change callbacks and copies Intent extras into fields.
     */
    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after inflating, so onViewChanged rebinds all view fields to the
        // new hierarchy. A later call rebinds them, reattaches the listeners and runs setToolbar
        // and setViews again.
        super.setContentView(layoutResID);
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

    /**
     * Launch entry points for a Context, a platform Fragment or an AndroidX Fragment; each returns
     * a builder on which extras are set before starting.
     */
    public static PartyFeePayActivity_.IntentBuilder_ intent(Context context) {
        return new PartyFeePayActivity_.IntentBuilder_(context);
    }

    public static PartyFeePayActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PartyFeePayActivity_.IntentBuilder_(fragment);
    }

    public static PartyFeePayActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PartyFeePayActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        rightText = hasViews.internalFindViewById(R.id.rightText);
        layoutSelectTime = hasViews.internalFindViewById(R.id.layoutSelectTime);
        txtTimeStart = hasViews.internalFindViewById(R.id.txtTimeStart);
        txtTimeEnd = hasViews.internalFindViewById(R.id.txtTimeEnd);
        editMonth = hasViews.internalFindViewById(R.id.editMonth);
        txtName = hasViews.internalFindViewById(R.id.txtName);
        txtUnit = hasViews.internalFindViewById(R.id.txtUnit);
        txtMoney = hasViews.internalFindViewById(R.id.txtMoney);
        checkboxCard = hasViews.internalFindViewById(R.id.checkboxCard);
        checkboxAlipay = hasViews.internalFindViewById(R.id.checkboxAlipay);
        checkboxWx = hasViews.internalFindViewById(R.id.checkboxWx);
        payButton = hasViews.internalFindViewById(R.id.payButton);
        txtDetail = hasViews.internalFindViewById(R.id.txtDetail);
        // Without this check, a layout missing the id would crash here; instead the click is
        // simply left unwired.
        if (layoutSelectTime!= null) {
            layoutSelectTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PartyFeePayActivity_.this.layoutSelectTime();
                }

            }
            );
        }
        if (payButton!= null) {
            payButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PartyFeePayActivity_.this.payButton();
                }

            }
            );
        }
        if (txtDetail!= null) {
            txtDetail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PartyFeePayActivity_.this.txtDetail();
                }

            }
            );
        }
        setToolbar();
        setViews();
    }

    /**
     * Overwrites a field only when its key is present, so a missing key keeps the field's current
     * value rather than resetting it.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(ID_EXTRA)) {
                // Bundle.getLong returns 0 when the stored value under this key is not a long.
                id = extras_.getLong(ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras here lets a replacement Intent update loginFlag and id; keys absent
        // from the new Intent leave the old values in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posts the base call to the main-thread handler with no delay, so background code can
        // call it. Even a call made on the main thread runs on a later loop turn.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyFeePayActivity_.super.dismissProgressDialog();
            }

        }
        , 0);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyFeePayActivity_.super.loadError();
            }

        }
        , 0);
    }

    @Override
    public void showView(final View v, final int isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyFeePayActivity_.super.showView(v, isShow);
            }

        }
        , 0);
    }

    /**
     * These parse wrappers are what the background tasks call, so the parsing and whatever it
     * updates move onto the main thread.
     */
    @Override
    void parseSearchMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyFeePayActivity_.super.parseSearchMessages(servData);
            }

        }
        , 0);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyFeePayActivity_.super.parseMessages(servData);
            }

        }
        , 0);
    }

    @Override
    void parsePayResult(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyFeePayActivity_.super.parsePayResult(servData);
            }

        }
        , 0);
    }

    @Override
    void parsePayMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyFeePayActivity_.super.parsePayMessages(servData);
            }

        }
        , 0);
    }

    /**
     * The payment hand-off is queued on the main thread; orderInfo is captured as final so the
     * Runnable sees the value that was passed in.
     */
    @Override
    public void goYLPay(final String orderInfo) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyFeePayActivity_.super.goYLPay(orderInfo);
            }

        }
        , 0);
    }

    @Override
    public void goAliPay(final String orderInfo) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartyFeePayActivity_.super.goAliPay(orderInfo);
            }

        }
        , 0);
    }

    @Override
    void loadData() {
        // Runs the base loadData on a BackgroundExecutor thread under the id
        // PartyFeePayActivity_loadData, and the call returns at once. Any Throwable goes to the
        // default uncaught handler instead of being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PartyFeePayActivity_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    PartyFeePayActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void searchData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PartyFeePayActivity_searchData", 0, "") {


            @Override
            public void execute() {
                try {
                    PartyFeePayActivity_.super.searchData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void createOrderInfoDH(final String payWay) {
        // Shares its task id with createOrderInfo, so cancelling
        // PartyFeePayActivity_createOrderInfo affects both order paths.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PartyFeePayActivity_createOrderInfo", 0, "") {


            @Override
            public void execute() {
                try {
                    PartyFeePayActivity_.super.createOrderInfoDH(payWay);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void createOrderInfo(final String payWay) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PartyFeePayActivity_createOrderInfo", 0, "") {


            @Override
            public void execute() {
                try {
                    PartyFeePayActivity_.super.createOrderInfo(payWay);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Like the other work methods, it runs in the background; the argument is captured as a final
     * for the task.
     */
    @Override
    void getPayResult(final String no) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PartyFeePayActivity_getPayResult", 0, "") {


            @Override
            public void execute() {
                try {
                    PartyFeePayActivity_.super.getPayResult(no);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent that targets PartyFeePayActivity_ and starts it from whichever caller the
     * builder was created with.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PartyFeePayActivity_.IntentBuilder_>
    {

        /**
         * The constructor used sets at most one of these; both null means the builder was made
         * from a plain Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PartyFeePayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The Context comes from the fragment's host activity, so the fragment has to be
            // attached when the builder is made.
            super(fragment.getActivity(), PartyFeePayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PartyFeePayActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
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
         * Stores loginFlag under the same key injectExtras_ reads back.
         */
        public PartyFeePayActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return super.extra(LOGIN_FLAG_EXTRA, loginFlag);
        }

    }

}
