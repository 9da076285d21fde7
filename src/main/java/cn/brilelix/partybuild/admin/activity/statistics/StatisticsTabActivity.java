/*
 * Screen that hosts a StatisticsTabFragment and feeds it an organization choice. setViews, run
 * once views are bound, sets a centered title from the _title extra and shows the fragment with
 * that title as an argument. The select click opens OrganizationSelectActivity_ for a result, and
 * onActivityResult forwards the chosen name and id to the fragment's search.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.admin.activity.warning.OrganizationSelectActivity_;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_statistics_tab)
public class StatisticsTabActivity extends ToolBarBaseActivity {

    @Extra
    String _title;
    private StatisticsTabFragment statisticsTabFragment;
    /**
     * Request code that onActivityResult matches to recognise the result started by select.
     */
    private int REQ = 2005;

    @AfterViews
    void setViews() {
        setBarTitle(_title, Gravity.CENTER);
        // The annotated StatisticsTabFragment_ is created so its view binding runs and it reads
        // back the "_title" argument put below.
        statisticsTabFragment = new StatisticsTabFragment_();
        Bundle args = new Bundle();
        args.putString("_title", _title);
        statisticsTabFragment.setArguments(args);
        showFragment(R.id.container, statisticsTabFragment, StatisticsTabFragment.TAG);

    }

    @Click
    void select() {
        startActivityForResult(new Intent(this, OrganizationSelectActivity_.class), REQ);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ) {
            if (resultCode == RESULT_OK) {
                // String.valueOf turns a missing extra into the text "null" rather than a null
                // reference.
                String chooseLinkId = String.valueOf(data.getStringExtra("orgnizationID"));

                Loger.d("getParentLinkIds: " + chooseLinkId);
                // Search runs only when a name came back; a result without one changes nothing.
                if (StringUtil.isNotNull(data.getStringExtra("orgnizationName"))) {
                    String orgName = data.getStringExtra("orgnizationName");
                    long orgId = data.getLongExtra("id", 0);
                    // The fragment passes the choice on to whichever tab is currently showing.
                    statisticsTabFragment.search(orgName, chooseLinkId);
                }
            }
        }
    }

}
