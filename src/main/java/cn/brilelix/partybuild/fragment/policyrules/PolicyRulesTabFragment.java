/*
 * Shows policy rules as a tabbed screen: it fetches a list of columns and turns each one into a
 * PolicyRulesFragment page. setUpViews fills in the title, shows or hides the toolbar from
 * isShowTitle, builds pages from the tabs already held and starts loadData. loadData fetches on a
 * background thread and passes the text to parseMessages on the UI thread. parseMessages replaces
 * mPolicyRulesTabs and calls refreshView, which sets the tab mode and rebuilds the pages.
 * mPolicyRulesTabs is the state these steps share.
 */
package cn.brilelix.partybuild.fragment.policyrules;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.data.policyrules.PolicyRulesTab;
import cn.brilelix.partybuild.fragment.base.BaseTabFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_tab_policy_rules)
public class PolicyRulesTabFragment extends BaseTabFragment {
    public static final String TAG = PolicyRulesTabFragment.class.getSimpleName();

    @ViewById
    TextView title;
    @ViewById
    LinearLayout toolbar;

    @FragmentArg
    String _title, _url;
    @FragmentArg
    boolean isShowTitle;

    /**
     * Written only by parseMessages and read by setTabFragment and refreshView, all of which run
     * on the UI thread.
     */
    List<PolicyRulesTab> mPolicyRulesTabs = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        title.setText(_title);
        toolbar.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        setTabFragment();
        loadData();
    }

    @Background
    void loadData() {
        // When StringUtil.isNotEmpty rejects _url, a fixed default address is stored in the field,
        // so later loads reuse it.
        if (!StringUtil.isNotEmpty(_url)) {
            _url = "https://www.partybuild.example/mobile/cms/special/getChildColumn/TSLM_DWGK";
        }
        BaseActivity mActivity = (BaseActivity) getActivity();
        // A detached fragment has no activity and therefore no Retrofit instance, so the load
        // stops quietly.
        if (mActivity == null) {
            return;
        }
        String serverStr = NetHelper.getNoField(_url, mActivity.getRetrofit());
        // The literal result "interrupted" ends the load with neither an error state nor parsing.
        if ("interrupted".equals(serverStr)) {
            return;
        }
        // An empty response shows the error state, and any other text goes to parseMessages.
        if (TextUtils.isEmpty(serverStr)) {
            loadError();
            return;
        } else {
            parseMessages(serverStr);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 for a missing or non-numeric status, so such replies go to the toast
            // branch; for example, status 1 becomes "1" and the data array is parsed.
            String code = "" + jsonObject.optInt("status");
            if (!"0".equals(code)) {
                String data = jsonObject.optString("data");
                List<PolicyRulesTab> policyRulesTabList = new Gson().fromJson(data, new TypeToken<List<PolicyRulesTab>>() {
                }.getType());
                // A null list leaves the previously held tabs in place.
                if (policyRulesTabList != null) {
                    mPolicyRulesTabs.clear();
                    mPolicyRulesTabs.addAll(policyRulesTabList);
                }
            } else {
                String desc = jsonObject.optString("desc");
                showToastInUI(getActivity(), desc);
            }
        } catch (JSONException je) {
            // Parse failures are only logged; refreshView still runs afterwards with the old tab
            // list.
            Loger.e("json parse error-->>" + je.getMessage());
        } catch (JsonSyntaxException jse) {
            Loger.e("json parse error-->>" + jse.getMessage());
        }

        //刷新
        refreshView();
    }

    private void setTabFragment() {
        // Nothing is built without an adapter. The adapter is cleared only when there are tabs to
        // add, so an empty list keeps the existing pages, which are still notified.
        if (mTabPageAdapter != null) {
            if (mPolicyRulesTabs.size() > 0) {
                //先清空原来的Fragment
                mTabPageAdapter.clear();
            }
            for (PolicyRulesTab tab : mPolicyRulesTabs) {
                // Each page gets its tab's url and name as arguments, and the name is also used as
                // the page title.
                PolicyRulesFragment fragment = PolicyRulesFragment_
                        .builder()
                        ._url(tab.getUrl())._title(tab.getName())
                        .build();
                mTabPageAdapter.addFragment(fragment, tab.getName());
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    @UiThread
    protected void refreshView() {
        // The branch is chosen by tab count, and with exactly four tabs any name longer than four
        // characters sets isShortString to false, as when one of the names has five characters.
        // Every branch sets MODE_SCROLLABLE when tabLayout exists.
        if (mPolicyRulesTabs.size() < 4) {
            if (tabLayout != null) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        } else if (mPolicyRulesTabs.size() == 4) {
            boolean isShortString = true;
            for (PolicyRulesTab textInfo : mPolicyRulesTabs) {
                // getName is dereferenced here without a check, so each tab is expected to have a
                // name.
                if (textInfo.getName().length() > 4) {
                    isShortString = false;
                    break;
                }
            }
            if (tabLayout != null) {
                if (isShortString) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }
        } else {
            if (tabLayout != null) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
        // The pages are rebuilt after the mode is set, so they reflect the list that parseMessages
        // just stored.
        setTabFragment();
    }
}
