/*
 * Binds exam rows with title, date range and score, and decides where a single exam leads. Exams
 * whose status equals HAS_JOIN open the result screen, and others open the exam page in a web
 * view. Each row's button hands its exam to the listener passed in. The static openExam is shared
 * with other lists, such as the learning centre home page.
 */
package cn.brilelix.partybuild.adapter.education;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.education.EducationExamResultActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.education.TestingCentre;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试列表：标题、考试时间、成绩，参加过的考试按钮为"查看结果"，没参加的为"参加考试"，按钮把考试交给监听者。
 */
public class TestingCentreAdapter extends BaseAdapter {
    /**
     * Status value marking an exam the user has taken; any other status, including null, counts as
     * not taken.
     */
    public static final String HAS_JOIN = "HasJoin";

    /**
     * May be null, in which case the button does nothing.
     */
    private HandleClickListener mHandleClickListener;

    public interface HandleClickListener {
        void onHandleClickListener(TestingCentre testingCentre);
    }

    public TestingCentreAdapter(Context cxt, List list, HandleClickListener mHandleClickListener) {
        super(cxt, list);
        this.mHandleClickListener = mHandleClickListener;
    }

    /**
     * 参加过的考试打开考试结果，没参加的打开考试页。
     */
    public static void openExam(BaseActivity activity, TestingCentre testingCentre) {
        Map<String, Object> map = new HashMap<>();
        // A taken exam sends the result screen its score fields, the analysis and retake URLs, and
        // the exam id.
        if (HAS_JOIN.equals(testingCentre.getStatus())) {
            map.put("_score", testingCentre.getScore());
            map.put("_correctRate", testingCentre.getCorrectRate());
            map.put("_sort", testingCentre.getSort());
            map.put("_integralNum", testingCentre.getIntegralNum());
            map.put("_analysisUrl", testingCentre.getAnalysisUrl());
            map.put("_againExamUrl", testingCentre.getAgainExamUrl());
            map.put("id", testingCentre.getId());
            activity.openActivity(EducationExamResultActivity_.class, map);
        } else {
            map.put("_title", testingCentre.getTitle());
            map.put("_url", testingCentre.getExamUrl());
            activity.openActivity(WebViewActivity_.class, map);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_testing_centre));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TestingCentre data = (TestingCentre) mList.get(position);
        ViewHolder hd = (ViewHolder) holder;
        hd.title.setText(data.getTitle());
        // The range, e.g. "start 至 end", is shown only when a start date exists; otherwise the
        // time line is left blank.
        hd.time.setText(StringUtil.isNotNull(data.getStartDate()) ? data.getStartDate() + " 至 " + data.getEndDate() : "");
        if (HAS_JOIN.equals(data.getStatus())) {
            hd.score.setText("成绩：" + data.getScore() + "分");
            hd.handle.setText("查看结果");
        } else {
            hd.score.setText("未参加");
            hd.handle.setText("参加考试");
        }
        // The listener is set on each bind, so a recycled row's button always refers to the exam
        // now bound to it.
        hd.handle.setOnClickListener(view -> {
            if (mHandleClickListener != null) {
                mHandleClickListener.onHandleClickListener(data);
            }
        });
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, time, score, handle;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            score = view.findViewById(R.id.score);
            handle = view.findViewById(R.id.handle);
        }
    }
}
