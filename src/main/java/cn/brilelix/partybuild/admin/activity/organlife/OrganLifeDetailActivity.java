/*
 * Shows an organisation's detail screen as two swipeable pages under a segment control. After
 * views are bound, setUpViews fills the two tab labels, then builds one fragment per label and
 * attaches them to the ViewPager through a TabPageAdapter. Each fragment gets the same
 * partyOrganId and parentLinkIds taken from the launching intent.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.TabPageAdapter;
import cn.brilelix.partybuild.admin.fragment.organlife.DetailsFragment_;
import cn.brilelix.partybuild.admin.fragment.organlife.OrganStaticsFragment_;
import cn.brilelix.partybuild.view.segment.SegmentControlWithViewPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_organlife_detail)
public class OrganLifeDetailActivity extends ToolBarBaseActivity {

    @Extra
    long partyOrganId;
    @Extra
    String parentLinkIds;
    @ViewById
    SegmentControlWithViewPager segmentControlWithViewPager;
    @ViewById
    ViewPager viewPager;

    /**
     * Tab labels in page order. loadData fills them and initSegmentControl reads them, which needs
     * at least two entries.
     */
    List<String> types = new ArrayList<>();

    @AfterViews
    void setUpViews(){
        setBarTitle("组织详情", Gravity.CENTER);
        // loadData must run before initSegmentControl, which reads types.get(0) and types.get(1).
        // On an empty list those calls throw IndexOutOfBoundsException.
        loadData();
        initSegmentControl();
    }


    private void initSegmentControl() {
        segmentControlWithViewPager.setText(types.get(0),types.get(1));
        segmentControlWithViewPager.setupWithViewPager(viewPager);
        TabPageAdapter adapter = new TabPageAdapter(getSupportFragmentManager());
        if(types.size()>0){
            adapter.clear();
        }
        for (String type : types){
            Fragment fragment;
            // Only the first label matches here, so page 0 is DetailsFragment_ and page 1 is
            // OrganStaticsFragment_.
            if("概貌".equals(type)){
                fragment = new DetailsFragment_();
            }else    {
                fragment = new OrganStaticsFragment_();
            }
            // Each fragment gets its own Bundle carrying the two extras, so both pages are built
            // for the same partyOrganId.
            Bundle bundle = new Bundle();
            bundle.putLong("partyOrganId", partyOrganId);
            bundle.putString("parentLinkIds", parentLinkIds);
            fragment.setArguments(bundle);
            adapter.addFragment(fragment,type);
        }
        viewPager.setAdapter(adapter);
    }

    void loadData(){
        types.add("概貌");
        types.add("组织生活");
    }
}
