/*
 * Extends EducationExamResultActivity to inject its eight extras, bind its views and click
 * handlers, and build launch intents for it. onCreate swaps in this instance's
 * OnViewChangedNotifier and runs init_ for prefs, listener registration and extras. It then calls
 * the base onCreate, restores the old notifier and sets activity_education_exam_result, whose
 * setContentView fires onViewChanged. onViewChanged looks up the toolbar and result views, wires
 * the look and again buttons, and calls setToolbar and then setView, so setView reads extras that
 * were injected before any view existed. Three base methods run on the main thread through
 * UiThreadExecutor, and IntentBuilder_ writes extras under the keys injectExtras_ reads.
 */
package cn.brilelix.partybuild.activity.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.view.MoreDynamicCircle;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EducationExamResultActivity_ extends EducationExamResultActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; init_ registers this activity as listener while this notifier is the
     * installed one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key values match the base class field names and are shared by IntentBuilder_ and
     * injectExtras_; renaming one side breaks the round trip.
     */
    public static final String LOGIN_FLAG_EXTRA = "loginFlag";
    public static final String ID_EXTRA = "id";
    public static final String SCORE_EXTRA = "_score";
    public static final String CORRECT_RATE_EXTRA = "_correctRate";
    public static final String SORT_EXTRA = "_sort";
    public static final String INTEGRAL_NUM_EXTRA = "_integralNum";
    public static final String ANALYSIS_URL_EXTRA = "_analysisUrl";
    public static final String AGAIN_EXAM_URL_EXTRA = "_againExamUrl";

    public void onCreate(Bundle savedInstanceState){
        // The swap is needed because registerOnViewChangedListener attaches to whichever notifier
        // is currently installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so myPrefs and every extra field are set before the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged through the overridden setContentView, which ends in setView, so
        // result values appear only after the base onCreate has returned.
        setContentView(R.layout.activity_education_exam_result);
    }

    public <T extends android.view.View> T internalFindViewById(int id){
        // Unchecked cast: asking for the wrong T for an id fails only as a ClassCastException at
        // the caller.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState){
        myPrefs = new cn.brilelix.partybuild.util.Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    public void setContentView(int layoutResID){
        super.setContentView(layoutResID);
        // Each overload notifies after the base call, so the lookups in onViewChanged search the
        // new view hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params){
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view){
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EducationExamResultActivity_.IntentBuilder_ intent(Context context){
        return new EducationExamResultActivity_.IntentBuilder_(context);
    }

    public static EducationExamResultActivity_.IntentBuilder_ intent(android.app.Fragment fragment){
        return new EducationExamResultActivity_.IntentBuilder_(fragment);
    }

    public static EducationExamResultActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment){
        return new EducationExamResultActivity_.IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews){
        // look and again are needed only to attach listeners, so they stay locals rather than
        // fields.
        View look;
        View again;
        toolbar = (androidx.appcompat.widget.Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        barTitle = (TextView) hasViews.internalFindViewById(R.id.barTitle);
        rightText = (TextView) hasViews.internalFindViewById(R.id.rightText);
        // Missing ids leave fields null; setView and loadData call root, topLayout,
        // moreDynamicCircle, sort, correctRate and integral without null checks, so the layout
        // must contain them.
        root = (LinearLayout) hasViews.internalFindViewById(R.id.root);
        topLayout = (LinearLayout) hasViews.internalFindViewById(R.id.top_layout);
        moreDynamicCircle = (MoreDynamicCircle) hasViews.internalFindViewById(R.id.moreDynamicCircle);
        correctRate = (TextView) hasViews.internalFindViewById(R.id.correct_rate);
        integral = (TextView) hasViews.internalFindViewById(R.id.integral);
        sort = (TextView) hasViews.internalFindViewById(R.id.sort);
        look = hasViews.internalFindViewById(R.id.look);
        again = hasViews.internalFindViewById(R.id.again);
        // A listener is attached only when the layout has that button; a missing button is skipped
        // silently.
        if (look!= null) {
            look.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    EducationExamResultActivity_.this.look();
                }
            });
        }
        if (again!= null) {
            again.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    EducationExamResultActivity_.this.again();
                }
            });
        }
        setToolbar();
        // setView runs last, after every field above is assigned, and reads the extras that init_
        // injected before the content view was set.
        setView();
    }

    private void injectExtras_(){
        // Only keys that are present overwrite fields; absent keys leave previous values, which
        // are null strings and an id of 0 on a first launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOGIN_FLAG_EXTRA)) {
                loginFlag = extras_.getString(LOGIN_FLAG_EXTRA);
            }
            if (extras_.containsKey(ID_EXTRA)) {
                // Read with getLong, matching the long that IntentBuilder_.id stores under the
                // same key.
                id = extras_.getLong(ID_EXTRA);
            }
            if (extras_.containsKey(SCORE_EXTRA)) {
                _score = extras_.getString(SCORE_EXTRA);
            }
            if (extras_.containsKey(CORRECT_RATE_EXTRA)) {
                _correctRate = extras_.getString(CORRECT_RATE_EXTRA);
            }
            if (extras_.containsKey(SORT_EXTRA)) {
                _sort = extras_.getString(SORT_EXTRA);
            }
            if (extras_.containsKey(INTEGRAL_NUM_EXTRA)) {
                _integralNum = extras_.getString(INTEGRAL_NUM_EXTRA);
            }
            if (extras_.containsKey(ANALYSIS_URL_EXTRA)) {
                _analysisUrl = extras_.getString(ANALYSIS_URL_EXTRA);
            }
            if (extras_.containsKey(AGAIN_EXAM_URL_EXTRA)) {
                _againExamUrl = extras_.getString(AGAIN_EXAM_URL_EXTRA);
            }
        }
    }

    public void setIntent(Intent newIntent){
        super.setIntent(newIntent);
        // Re-reads extras so a new intent's values replace the fields; the screen is not refilled
        // here, so views keep showing the old values until setView runs again.
        injectExtras_();
    }

    public void dismissProgressDialog(){
        // Empty task id and zero delay; the base method is run by UiThreadExecutor on the main
        // thread, whatever thread calls this.
        UiThreadExecutor.runTask("", new Runnable(){
            public void run() {EducationExamResultActivity_.super.dismissProgressDialog();}
        }, 0L);
    }

    protected void loadError(){
        UiThreadExecutor.runTask("", new Runnable(){
            public void run() {EducationExamResultActivity_.super.loadError();}
        }, 0L);
    }

    public void showView(final View view, final int data){
        UiThreadExecutor.runTask("", new Runnable(){
            public void run() {EducationExamResultActivity_.super.showView(view, data);}
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<EducationExamResultActivity_.IntentBuilder_>{

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context){
            super(context, EducationExamResultActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment){
            // getActivity() supplies the Context, and the fragment is kept so startForResult can
            // deliver the result to it.
            super(fragment.getActivity(), EducationExamResultActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment){
            super(fragment.getActivity(), EducationExamResultActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Precedence: support fragment, then platform fragment, then an Activity context; a plain
         * Context falls back to startActivity, so requestCode is dropped and no result comes back.
         * The support-fragment path passes no options.
         */
        public PostActivityStarter startForResult(int requestCode){
            if (fragmentSupport_ != null) {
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

        public EducationExamResultActivity_.IntentBuilder_ loginFlag(String loginFlag) {
            return ((EducationExamResultActivity_.IntentBuilder_) super.extra(LOGIN_FLAG_EXTRA, loginFlag));
        }

        public EducationExamResultActivity_.IntentBuilder_ id(long id) {
            // Stored as a long so getLong in injectExtras_ finds it; a value of another type under
            // "id" would read back as 0.
            return ((EducationExamResultActivity_.IntentBuilder_) super.extra(ID_EXTRA, id));
        }

        public EducationExamResultActivity_.IntentBuilder_ _score(String _score) {
            // setView parses this with Integer.valueOf, so pass an integer string such as "75".
            return ((EducationExamResultActivity_.IntentBuilder_) super.extra(SCORE_EXTRA, _score));
        }

        public EducationExamResultActivity_.IntentBuilder_ _correctRate(String _correctRate) {
            return ((EducationExamResultActivity_.IntentBuilder_) super.extra(CORRECT_RATE_EXTRA, _correctRate));
        }

        public EducationExamResultActivity_.IntentBuilder_ _sort(String _sort) {
            return ((EducationExamResultActivity_.IntentBuilder_) super.extra(SORT_EXTRA, _sort));
        }

        public EducationExamResultActivity_.IntentBuilder_ _integralNum(String _integralNum) {
            return ((EducationExamResultActivity_.IntentBuilder_) super.extra(INTEGRAL_NUM_EXTRA, _integralNum));
        }

        public EducationExamResultActivity_.IntentBuilder_ _analysisUrl(String _analysisUrl) {
            // look and again put this value as _url when they open WebViewActivity_.
            return ((EducationExamResultActivity_.IntentBuilder_) super.extra(ANALYSIS_URL_EXTRA, _analysisUrl));
        }

        public EducationExamResultActivity_.IntentBuilder_ _againExamUrl(String _againExamUrl) {
            return ((EducationExamResultActivity_.IntentBuilder_) super.extra(AGAIN_EXAM_URL_EXTRA, _againExamUrl));
        }

    }

}
