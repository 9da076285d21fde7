/*
 * Shows a tabbed list of warning categories for one organization, with each tab backed by a
 * WarningListFragment_ whose arguments Bundle carries an endpoint, an optional flag and the
 * organization id. setUpViews fills the title list, builds the tabs from it, selects the tab named
 * by the extra and shows the current organization name. Both the select and search pickers come
 * back through onActivityResult under one request code, which stores the returned id and rebuilds
 * every tab. Tabs are only built once the base class has created mTabPageAdapter.
 */
package cn.brilelix.partybuild.admin.activity.warning;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.admin.fragment.warning.WarningListFragment_;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.ui.gaode.activity.MarkerMapActivity_;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_warning_detail_list)
public class WarningDetailListActivity extends BaseTabActivity {
    /**
     * Matched against the titles in types to choose the tab that is first shown.
     */
    @Extra
    String _selectedTabName;
    @Extra
    boolean isShowTitle;
    @Extra
    String _url;
    /**
     * Organization id handed to every tab, under "organizationChart" for the first two titles and
     * "parentLinkIds" for the last two.
     */
    @Extra
    String organizationChart;
    @Extra
    String curSelectName;

    /**
     * Tab titles in display order; a title's index here is its tab index.
     */
    List<String> types = new ArrayList<>();
    @ViewById
    ImageView search,select;
    @ViewById
    TextView selectOrganization,title;

    /**
     * Both pickers share this code, so both must return the same "orgnizationID" and
     * "orgnizationName" extras.
     */
    private int REQ = 1005;
    UserServer mUserServer=new UserServer();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("预警分析", Gravity.CENTER);
        // loadData must run before setTabFragment and the index lookup, or no tabs are built and
        // no tab is selected; for example, the third title yields index 2.
        loadData();
        setTabFragment();
        if (_selectedTabName != null && types.contains(_selectedTabName)) {
            setSelectTabIndex(types.indexOf(_selectedTabName));
        }
        selectOrganization.setText(curSelectName);
    }
    @Click
    void select(){
        startActivityForResult(new Intent(this,OrganizationSelectActivity_.class),REQ);

    }
    @Click
    void search(){
        Intent intent=new Intent(this,MarkerMapActivity_.class);
        intent.putExtra("isSelect",true);
        startActivityForResult(intent,REQ);

    }

    void loadData(){
        // Cleared first so that rebuilding after a new selection does not repeat titles.
        types.clear();
        types.add("换届提醒");
        types.add("超期预警");
        types.add("党费未按时");
        types.add("党费未足额");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==REQ&&resultCode==RESULT_OK) {
            // String.valueOf turns a missing id into the text "null" rather than a null reference.
            organizationChart=String.valueOf(data.getStringExtra("orgnizationID"));
            Loger.d("getParentLinkIds: "+organizationChart);
            // Tabs are rebuilt only when a non-empty name came back; otherwise the new id is
            // stored but the current fragments keep their old arguments.
            if (StringUtil.isNotNull(data.getStringExtra("orgnizationName"))){

                curSelectName=data.getStringExtra("orgnizationName");
                loadData();
                setTabFragment();
                selectOrganization.setText(data.getStringExtra("orgnizationName"));
            }

        }
    }

    private void setTabFragment() {
        // Does nothing until the base class has created the adapter.
        if (mTabPageAdapter != null) {
            if (types.size() > 0) {
                mTabPageAdapter.clear();
            }
            for (String title : types) {
                Bundle bundle = new Bundle();
                bundle.putString("_title", title);
                Fragment fragment=null;
                // The first two titles use the same endpoint and differ only by flag 0 or 1; the
                // last two use separate endpoints and send no flag.
                switch (title) {
                    case "换届提醒":
                        bundle.putString("_url", "https://www.partybuild.example/mobile/statis/getCycleWarnPage");
                        bundle.putString("organizationChart",organizationChart);
                        bundle.putInt("flag",0);
                        fragment=new WarningListFragment_();
                        break;
                    case "超期预警":
                        bundle.putInt("flag",1);
                        bundle.putString("_url", "https://www.partybuild.example/mobile/statis/getCycleWarnPage");
                        bundle.putString("organizationChart",organizationChart);
                        fragment=new WarningListFragment_();
                        break;
                    case "党费未按时":
                        bundle.putString("_url", "https://www.partybuild.example/mobile/statis/getUnPayTimeOrganPage");
                        bundle.putString("parentLinkIds",organizationChart);
                        fragment=new WarningListFragment_();
                        break;
                    case "党费未足额":
                        bundle.putString("_url", "https://www.partybuild.example/mobile/statis/getUnMoneyOrganPage");
                        bundle.putString("parentLinkIds",organizationChart);
                        fragment=new WarningListFragment_();
                        break;
                        default:
                }

                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, title);
            }
            // Tells the pager to redraw after the fragments have been replaced.
            mTabPageAdapter.notifyDataSetChanged();
        }
    }
}
