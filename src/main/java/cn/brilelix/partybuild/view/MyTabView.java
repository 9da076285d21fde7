/*
 * Builds a bottom tab bar from an inflated layout that holds two groups of four tabs, a member
 * group and a system group, and showSystem decides which group is visible. A tap goes to onClick,
 * which ignores the tab that is already current, stores the new view id in currentId and calls
 * setClickTabs. setClickTabs maps that id to its tab, and setClickTab clears every tab before
 * selecting that one; the id is then reported to the OnCheckedChangeListener. setOnChecked drives
 * the same path from code, and setCount shows or hides two number badges.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Loger;

public class MyTabView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the resource id of the tab view that became current, such as R.id.homeTab.
     */
    public interface OnCheckedChangeListener{
        void onCheckedChanged(int checkId);
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;

    /*
    党员版
     */
    private LinearLayout homeTab;         //首页tab
    private LinearLayout personalTab;     //我的tab
    private LinearLayout educationTab;    //党员教育tab
    private LinearLayout connectTab;      //群众联系tab
    /*
    系统版
     */
    private LinearLayout sysHomeTab;                    //首页tab
    private LinearLayout sysPoliticalExaminationTab;    //政治体检tab
    private LinearLayout sysRecordTab;                  //记录tab
    private LinearLayout sysAdminCenterTab;             //管理中心tab

    private LinearLayout bottomBarMemberRoot;
    private LinearLayout bottomBarSystemRoot;

    private TextView connectCount;      //通知数
    private TextView educationCount;    //学习数

    /**
     * Resource id of the current tab; onClick compares each tapped view's id against it, and
     * setClickTabs switches on it.
     */
    private int currentId;

    public MyTabView(Context context){
        super(context);
        currentId = R.id.homeTab;
        init(context);
    }

    public MyTabView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // Inflating with a null parent drops the layout params of the layout's own root, so the
        // match-parent width and wrap-content height given to addView are the ones that apply.
        View layout = LayoutInflater.from(context).inflate(R.layout.view_mytab, null);
        this.addView(layout, layoutParams);
        homeTab = (LinearLayout) layout.findViewById(R.id.homeTab);
        personalTab = (LinearLayout) layout.findViewById(R.id.personalTab);
        connectTab = (LinearLayout) layout.findViewById(R.id.connectTab);
        educationTab = (LinearLayout) layout.findViewById(R.id.educationTab);

        sysHomeTab = (LinearLayout) layout.findViewById(R.id.sysHomeTab);
        sysPoliticalExaminationTab = (LinearLayout) layout.findViewById(R.id.sysPoliticalExaminationTab);
        sysRecordTab = (LinearLayout) layout.findViewById(R.id.sysRecordTab);
        sysAdminCenterTab = (LinearLayout) layout.findViewById(R.id.sysAdminCenterTab);

        bottomBarMemberRoot = layout.findViewById(R.id.bottomBarMemberRoot);
        bottomBarSystemRoot = layout.findViewById(R.id.bottomBarSystemRoot);

        connectCount = (TextView) layout.findViewById(R.id.connectCount);
        educationCount = (TextView) layout.findViewById(R.id.educationCount);

        // All eight tabs share this view as their click listener, and onClick tells them apart by
        // view id.
        homeTab.setOnClickListener(this);
        personalTab.setOnClickListener(this);
        educationTab.setOnClickListener(this);
        connectTab.setOnClickListener(this);

        sysHomeTab.setOnClickListener(this);
        sysPoliticalExaminationTab.setOnClickListener(this);
        sysRecordTab.setOnClickListener(this);
        sysAdminCenterTab.setOnClickListener(this);
    }

    /**
     * 设置tab子控件的选中状态
     * @param ll
     * @param isChecked
     */
    private void setSelectedState(LinearLayout ll, boolean isChecked){
        // Sets the selected flag on each direct child rather than on the tab itself, so the
        // children's selected-state styling follows it.
        int count = ll.getChildCount();
        for (int i=0;i<count;i++){
            ll.getChildAt(i).setSelected(isChecked);
        }
    }

    /**
     * 设置选中的tab
     * @param ll
     */
    private void setClickTab(LinearLayout ll){
        // Clearing all eight tabs in both groups first leaves only ll selected, whatever was
        // selected before.
        setSelectedState(homeTab, false);
        setSelectedState(personalTab, false);
        setSelectedState(educationTab, false);
        setSelectedState(connectTab, false);

        setSelectedState(sysHomeTab, false);
        setSelectedState(sysPoliticalExaminationTab, false);
        setSelectedState(sysRecordTab, false);
        setSelectedState(sysAdminCenterTab, false);
        setSelectedState(ll, true);
    }

    @Override
    public void onClick(View v) {
        int newId = v.getId();
        // Tapping the tab that is already current does nothing: there is no restyle and no
        // listener call.
        if (currentId == newId){
            return;
        }
        currentId = newId;
        setClickTabs();
        if (mOnCheckedChangeListener != null){
            mOnCheckedChangeListener.onCheckedChanged(currentId);
        }
    }

    /**
     * An id that matches none of the eight cases leaves every tab's state as it was.
     */
    private void setClickTabs() {
        switch (currentId) {
            case R.id.homeTab:
                setClickTab(homeTab);
                break;
            case R.id.personalTab:
                setClickTab(personalTab);
                break;
            case R.id.connectTab:
                setClickTab(connectTab);
                break;
            case R.id.educationTab:
                setClickTab(educationTab);
                break;
            case R.id.sysHomeTab:
                setClickTab(sysHomeTab);
                break;
            case R.id.sysPoliticalExaminationTab:
                setClickTab(sysPoliticalExaminationTab);
                break;
            case R.id.sysRecordTab:
                setClickTab(sysRecordTab);
                break;
            case R.id.sysAdminCenterTab:
                setClickTab(sysAdminCenterTab);
                break;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener){
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * checkId becomes current even without a listener, but the highlight is refreshed and the
     * listener told only when a listener is registered.
     */
    public void setOnChecked(int checkId){
        currentId = checkId;
        if (mOnCheckedChangeListener != null){
            setClickTabs();
            mOnCheckedChangeListener.onCheckedChanged(checkId);
        }
    }

    /**
     * 根据是否系统登录显示底部菜单栏
     * @param isShowSystem
     */
    public void showSystem(boolean isShowSystem){
        // Shows one tab group and marks its home tab selected. currentId is set to that tab, so a
        // later tap on it is ignored by onClick. The hidden group is INVISIBLE rather than GONE,
        // so it keeps its place in the layout.
        if(isShowSystem){
            Loger.d("System Login");
            setSelectedState(sysHomeTab, true);
            currentId = R.id.sysHomeTab;
            bottomBarSystemRoot.setVisibility(VISIBLE);
            bottomBarMemberRoot.setVisibility(INVISIBLE);
        }else{
            Loger.d("Member Login");
            setSelectedState(homeTab, true);
            currentId = R.id.homeTab;
            bottomBarSystemRoot.setVisibility(View.INVISIBLE);
            bottomBarMemberRoot.setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    /**
     * 设置通知数
     * @param educationNum
     * @param connectNum
     */
    public void setCount(String educationNum, String connectNum) {
        // A badge is hidden for null, empty or exactly "0". Other values are parsed with
        // Integer.valueOf, which throws NumberFormatException for non-numeric text, and anything
        // above 99 is capped: "150" shows "99+" while "42" shows "42".
        if (TextUtils.isEmpty(educationNum) || "0".equals(educationNum)) {
            educationCount.setVisibility(GONE);
        } else {
            educationCount.setVisibility(VISIBLE);
            if (Integer.valueOf(educationNum) > 99) {
                educationCount.setText("99+");
            } else {
                educationCount.setText(educationNum);
            }
        }
        // The connection badge follows the same rules as the education badge above.
        if (TextUtils.isEmpty(connectNum) || "0".equals(connectNum)) {
            connectCount.setVisibility(GONE);
        } else {
            connectCount.setVisibility(VISIBLE);
            if (Integer.valueOf(connectNum) > 99) {
                connectCount.setText("99+");
            } else {
                connectCount.setText(connectNum);
            }
        }
        invalidate();
    }
}
