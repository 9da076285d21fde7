/*
 * Renders the learning centre home page as a list of containers, each either a header or a titled
 * section holding its own nested list. The container's type picks the layout: HEADER gets the
 * profile header, and every other type gets a section whose nested RecyclerView receives a fresh
 * adapter on each bind. Taps open other screens through cxt, the hosting activity. This covers the
 * header's ranking and reminder, each section's more link and the nested rows.
 */
package cn.brilelix.partybuild.adapter.education.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.education.EducationInfoActivity_;
import cn.brilelix.partybuild.activity.education.MoreOnlineLecturesActivity_;
import cn.brilelix.partybuild.activity.education.StudyListActivity_;
import cn.brilelix.partybuild.activity.education.TestingCentreActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.education.LearningTasksReadOnlyAdapter;
import cn.brilelix.partybuild.adapter.education.TestingCentreAdapter;
import cn.brilelix.partybuild.data.education.EducationContainer;
import cn.brilelix.partybuild.data.education.EducationHeader;
import cn.brilelix.partybuild.data.education.LearningTasks;
import cn.brilelix.partybuild.data.education.TestingCentre;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习中心首页：1 头部（头像、姓名、单位、积分和排名，点积分排名看学习排行，另有任务提醒），
 * 2 最近学习的党课，3 最近的考试；2、3 各有"更多"。
 */
public class EducationAdapter extends BaseAdapter {
    /**
     * Type values come from EducationContainer.getType. HEADER selects the header layout and TASKS
     * the learning section; any other value is treated as the exam section.
     */
    private static final int HEADER = 1;
    private static final int TASKS = 2;

    public EducationAdapter(Context cxt, List<EducationContainer> list) {
        super(cxt, list);
    }

    @Override
    public int getItemViewType(int position) {
        return ((EducationContainer) mList.get(position)).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            return new HeaderHolder(inflateViewLayout(parent, R.layout.adapter_education_header));
        }
        return new SectionHolder(inflateViewLayout(parent, R.layout.adapter_education_section));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EducationContainer data = (EducationContainer) mList.get(position);
        // The holder class, chosen by onCreateViewHolder from the same type, decides which branch
        // binds.
        if (holder instanceof HeaderHolder) {
            HeaderHolder hd = (HeaderHolder) holder;
            EducationHeader header = data.getEducationHeader();
            showPic(header.getImgUrl(), hd.headPic);
            hd.name.setText(header.getUserName());
            hd.organ.setText(header.getOrganName());
            hd.point.setText(header.getPoint());
            hd.sort.setText(header.getSort());
            // Ranking opens the study list and the reminder opens the education info screen; both
            // listeners are set again whenever the header is bound.
            hd.ranking.setOnClickListener(v -> cxt.openActivity(StudyListActivity_.class));
            hd.remind.setOnClickListener(v -> cxt.openActivity(EducationInfoActivity_.class));
            return;
        }
        SectionHolder hd = (SectionHolder) holder;
        // The layout manager and nested adapter are created on every bind, so a recycled section
        // shows only the current container's items.
        hd.recy.setLayoutManager(new LinearLayoutManager(cxt));
        if (data.getType() == TASKS) {
            hd.title.setText("最近学习");
            // This link passes title and url keys without the underscore prefix used by the web
            // view calls.
            hd.moree.setOnClickListener(v -> {
                Map<String, Object> map = new HashMap<>();
                map.put("title", "在线党课");
                map.put("url", "https://www.partybuild.example/mobile/onlineClass/getPage");
                cxt.openActivity(MoreOnlineLecturesActivity_.class, map);
            });
            // Read-only task list with a null third argument; a tapped task opens its url in a web
            // view.
            LearningTasksReadOnlyAdapter adapter = new LearningTasksReadOnlyAdapter(cxt, data.getLearningTaskss(), null);
            adapter.setAdapterItemClickListen(item -> {
                LearningTasks task = (LearningTasks) item;
                Map<String, Object> map = new HashMap<>();
                map.put("_title", task.getTitle());
                map.put("_url", task.getUrl());
                cxt.openActivity(WebViewActivity_.class, map);
            });
            hd.recy.setAdapter(adapter);
        } else {
            hd.title.setText("最近考试");
            hd.moree.setOnClickListener(v -> cxt.openActivity(TestingCentreActivity_.class));
            // The exam button and the whole row both go through openExam, so for one exam both
            // open the same screen.
            TestingCentreAdapter adapter = new TestingCentreAdapter(cxt, data.getTestingCentres(),
                    exam -> TestingCentreAdapter.openExam(cxt, exam));
            adapter.setAdapterItemClickListen(item -> TestingCentreAdapter.openExam(cxt, (TestingCentre) item));
            hd.recy.setAdapter(adapter);
        }
    }

    protected class HeaderHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headPic;
        TextView name, organ, point, sort, remind;
        View ranking;

        public HeaderHolder(View view) {
            super(view);
            headPic = view.findViewById(R.id.head_pic);
            name = view.findViewById(R.id.name);
            organ = view.findViewById(R.id.organ);
            point = view.findViewById(R.id.point);
            sort = view.findViewById(R.id.sort);
            ranking = view.findViewById(R.id.ranking);
            remind = view.findViewById(R.id.remind);
        }
    }

    protected class SectionHolder extends RecyclerView.ViewHolder {
        TextView title, moree;
        RecyclerView recy;

        public SectionHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            moree = view.findViewById(R.id.moree);
            recy = view.findViewById(R.id.recy);
        }
    }
}
