/*
 * Shows an exam result screen from values passed in as extras: score, correct rate, rank and
 * points. setView writes the rate, rank and points into their text views, parses the score into an
 * int and calls loadData, which picks the header background from the score band and feeds the
 * score to the circle view. It then sets the title and styles the status bar by Android version.
 * look and again each open WebViewActivity_ with a title and one of the two URL extras.
 */
package cn.brilelix.partybuild.activity.education;

import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.MoreDynamicCircle;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 考试结果
 */
@EActivity(R.layout.activity_education_exam_result)
public class EducationExamResultActivity extends ToolBarBaseActivity {
    @ViewById
    LinearLayout root;
    @ViewById(R.id.top_layout)
    LinearLayout topLayout;
    @ViewById
    MoreDynamicCircle moreDynamicCircle;
    @ViewById(R.id.correct_rate)
    TextView correctRate;
    @ViewById
    TextView integral;
    @ViewById
    TextView sort;

    @Extra
    String _score;
    @Extra
    String _correctRate;
    @Extra
    String _sort;
    @Extra
    String _integralNum;
    @Extra
    String _analysisUrl;
    @Extra
    String _againExamUrl;
    @Extra
    long id;

    /**
     * Score as an int; it stays 0 when _score is null or empty by StringUtil, which falls in the
     * red band.
     */
    private int val;

    /**
     * With these defaults, 5.0 and up get a transparent status bar and the 6.0-and-up light-bar
     * branch is skipped.
     */
    protected boolean useThemestatusBarColor = false;//设置通知栏 ==> 使用拟定的颜色
    protected boolean withoutUseStatusBarColor = true;//设置通知栏 ==> 使用半透明色值

    @AfterViews
    void setView() {
        if (StringUtil.isNotNull(_score)){
            // _score must be a decimal integer string; Integer.valueOf throws
            // NumberFormatException on input such as "87.5".
            val = Integer.valueOf(_score);
        }
        if (StringUtil.isNotNull(_sort)){
            sort.setText(_sort);
        }
        if (StringUtil.isNotNull(_correctRate)){
            correctRate.setText(_correctRate);
        }
        if (StringUtil.isNotNull(_integralNum)){
            integral.setText(_integralNum);
        }
        // loadData, called next, makes root visible again before it sets the header background and
        // the circle value.
        root.setVisibility(View.GONE);
        loadData();
        setBarTitle("考试结果", Gravity.CENTER);
        setStatusBar();
    }


    /**
     * 点击查看解析
     */
    @Click
    void look() {
        // _title, _url and _date go to openActivity for WebViewActivity_; _url is null if no
        // analysis URL extra arrived.
        Map<String, Object> map = new HashMap<>();
        map.put("_title", "查看解析");
        map.put("_url", _analysisUrl);
        map.put("_date", "CancelFavourit");
        openActivity(WebViewActivity_.class, map);
    }

    /**
     * 再考一次
     */
    @Click
    void again() {
        Map<String, Object> map = new HashMap<>();
        map.put("_title", "再考一次");
        map.put("_url", _againExamUrl);
        map.put("_date", "CancelFavourit");
        openActivity(WebViewActivity_.class, map);
    }

    private void loadData() {
        root.setVisibility(View.VISIBLE);
        // Bands: below 60 uses red_bg, 80 and up uses green_bg, and 60 to 79 uses lred_bg; for
        // example, a score of "75" gives val 75 and lred_bg.
        if (val < 60){
            topLayout.setBackground(ContextCompat.getDrawable(EducationExamResultActivity.this, R.drawable.red_bg));
        }else if(val >= 80){
            topLayout.setBackground(ContextCompat.getDrawable(EducationExamResultActivity.this, R.drawable.green_bg));
        }else{
            topLayout.setBackground(ContextCompat.getDrawable(EducationExamResultActivity.this, R.drawable.lred_bg));
        }
        moreDynamicCircle.setEffVal(val);
    }

    protected void setStatusBar() {//状态栏效果设置
        /**
         * 沉浸式状态栏设置
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the content draw under the status bar while keeping layout insets stable.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (useThemestatusBarColor) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.red_color_primary));//需要android版本大于等于5.0才可使用
            } else {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // Before 5.0 no color can be set, so the translucent-status flag is ORed into the
            // existing window flags.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        /**
         * M(6.0)及M以上版本的状态栏字体颜色定制
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!withoutUseStatusBarColor) {
                // Replaces the earlier visibility flags, dropping LAYOUT_STABLE and asking for
                // dark status icons; this runs only when withoutUseStatusBarColor is false.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
