/*
 * Wires the base web-view fragment into the AndroidAnnotations runtime and carries its start-up
 * data. onCreate builds the preferences, registers this instance as a view listener and copies the
 * Bundle arguments into fields. Once the view exists, onViewCreated fires the notifier, and
 * onViewChanged looks up the widgets and then calls setViews. Four of the overridden methods hand
 * their base call to the main thread, and updataStatus hands its base call to a background thread.
 * FragmentBuilder_ writes the arguments under the same keys that the injection step reads.
 */
package cn.brilelix.partybuild.activity.organlife;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.libs.tbswebview.X5WebView;
import cn.brilelix.partybuild.util.Prefs_;

import com.daimajia.numberprogressbar.NumberProgressBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrganWebviewFragment_
    extends OrganWebviewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys for the injected fields; the builder setters write the same literal strings, so
     * a key changed here must also be changed there.
     */
    public final static String DATE_ARG = "_date";
    public final static String ID_ARG = "_id";
    public final static String IMG_ARG = "_img";
    public final static String NOTICE_ARG = "_notice";
    public final static String TITLE_ARG = "_title";
    public final static String TYPE_CODE_ARG = "typeCode";
    public final static String TYPE_NAME_ARG = "typeName";
    public final static String URL_ARG = "_url";
    /**
     * Root view: null before onCreateView and again after onDestroyView, and internalFindViewById
     * depends on that.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Returns null while no view is attached, so onViewChanged would then assign null to every
     * widget field; the cast to T is unchecked.
     */
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registerOnViewChangedListener call inside
        // init_ attaches to it; the previous notifier is put back afterwards. init_ runs before
        // super.onCreate, so the base onCreate already sees the prefs and the argument fields.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; only when it returns null is fragment_webview
        // inflated, unattached, because the fragment manager adds the root itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference so a fragment kept on the back stack does not hold on to the
        // old view tree.
        super.onDestroyView();
        contentView_ = null;
        mWebView = null;
        progressbar = null;
        mLl_btns = null;
        mTv_leave = null;
        mTv_join = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs getArguments, which is set by FragmentBuilder_.build before the fragment is
        // created.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, which triggers onViewChanged and so fills the widget
        // fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrganWebviewFragment_.FragmentBuilder_ builder() {
        return new OrganWebviewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All five widgets are assigned before setViews, so setViews can use any of them.
        mWebView = ((X5WebView) hasViews.internalFindViewById(R.id.mWebView));
        progressbar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.progressbar));
        mLl_btns = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_btns));
        mTv_leave = ((TextView) hasViews.internalFindViewById(R.id.tv_leave));
        mTv_join = ((TextView) hasViews.internalFindViewById(R.id.tv_join));
        setViews();
    }

    private void injectFragmentArguments_() {
        // A field is set only when its key is present; a missing key, or no Bundle at all, leaves
        // the field's earlier value.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(TITLE_ARG)) {
                _title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(URL_ARG)) {
                _url = args.getString(URL_ARG);
            }
            if (args.containsKey(IMG_ARG)) {
                _img = args.getString(IMG_ARG);
            }
            if (args.containsKey(DATE_ARG)) {
                _date = args.getString(DATE_ARG);
            }
            if (args.containsKey(NOTICE_ARG)) {
                _notice = args.getString(NOTICE_ARG);
            }
            if (args.containsKey(ID_ARG)) {
                _id = args.getString(ID_ARG);
            }
            if (args.containsKey(TYPE_NAME_ARG)) {
                typeName = args.getString(TYPE_NAME_ARG);
            }
            if (args.containsKey(TYPE_CODE_ARG)) {
                typeCode = args.getString(TYPE_CODE_ARG);
            }
        }
    }

    @Override
    protected void showView(final View v, final int isShow) {
        // Posts the base call to the main thread with no delay, so a caller on a background thread
        // can still update views this way.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrganWebviewFragment_.super.showView(v, isShow);
            }

        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrganWebviewFragment_.super.loadError();
            }

        }, 0L);
    }

    void parseOrgansMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrganWebviewFragment_.super.parseOrgansMessages(servData);
            }

        }, 0L);
    }

    void refreshWebView(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrganWebviewFragment_.super.refreshWebView(servData);
            }

        }, 0L);
    }

    void updataStatus(final String status, final String msg) {
        // Runs the base call as a background task with the id "updataStatus". Any Throwable it
        // throws is passed to the default uncaught-exception handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("updataStatus", 0L, "") {


            @Override
            public void execute() {
                try {
                    OrganWebviewFragment_.super.updataStatus(status, msg);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Collects string arguments in the inherited Bundle. For example,
     * builder()._url(u)._title(t).build() stores {_url:u, _title:t}; onCreate then sets _url and
     * _title, and the other fields keep their defaults.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<OrganWebviewFragment_.FragmentBuilder_, OrganWebviewFragment>
    {


        @Override
        public OrganWebviewFragment build() {
            OrganWebviewFragment_ fragment_ = new OrganWebviewFragment_();
            // The arguments are attached before the fragment is added, so injectFragmentArguments_
            // finds them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public OrganWebviewFragment_.FragmentBuilder_ _title(String _title) {
            args.putString("_title", _title);
            return this;
        }

        public OrganWebviewFragment_.FragmentBuilder_ _url(String _url) {
            args.putString("_url", _url);
            return this;
        }

        public OrganWebviewFragment_.FragmentBuilder_ _img(String _img) {
            args.putString("_img", _img);
            return this;
        }

        public OrganWebviewFragment_.FragmentBuilder_ _date(String _date) {
            args.putString("_date", _date);
            return this;
        }

        public OrganWebviewFragment_.FragmentBuilder_ _notice(String _notice) {
            args.putString("_notice", _notice);
            return this;
        }

        public OrganWebviewFragment_.FragmentBuilder_ _id(String _id) {
            args.putString("_id", _id);
            return this;
        }

        public OrganWebviewFragment_.FragmentBuilder_ typeName(String typeName) {
            args.putString("typeName", typeName);
            return this;
        }

        public OrganWebviewFragment_.FragmentBuilder_ typeCode(String typeCode) {
            args.putString("typeCode", typeCode);
            return this;
        }

    }

}
