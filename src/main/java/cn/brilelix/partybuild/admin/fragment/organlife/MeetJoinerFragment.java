/*
 * Lets a user pick meeting participants from a party-member list fetched from the server, keeping
 * the picks in selList across searches, pages and view switches and handing them to a
 * SleJoinerListener on confirm. setUpViews reads the stored user's parentLinkIds, loadData builds
 * the query on a background thread, and parseMessages applies the response on the UI thread.
 * mAllSourceDateList holds every loaded row while mMeetingJoinerList is what the adapter shows.
 * Whenever parseMessages, filterData or lookSel refill the shown list, ininOldSelState rebuilds
 * the adapter's position-keyed flags from selList by id, so setSelMeetingJoiner should be called
 * before data arrives for earlier picks to show.
 */
package cn.brilelix.partybuild.admin.fragment.organlife;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.organlife.MeetingJoinerAdapter;
import cn.brilelix.partybuild.admin.data.MeetingJoiner;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.util.pinyinsort.CharacterParser;
import cn.brilelix.partybuild.util.pinyinsort.ClearEditText;
import cn.brilelix.partybuild.util.pinyinsort.IComparator;
import cn.brilelix.partybuild.util.pinyinsort.SideBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_meettype2_joiner)
public class MeetJoinerFragment extends BaseRecycleFragment {

    public static final String TAG = "MeetJoinerFragment";

    /**
     * Callback run by confirm; it receives selList itself, not a copy.
     */
    public interface SleJoinerListener {
        void OnSleJoinerListener(List<MeetingJoiner> selList);
    }

    /**
     * Sent unchanged as the type query parameter on every request.
     */
    @FragmentArg
    String type;

    /**
     * With paging, the keyboard search action reloads from the server by name; without paging,
     * each keystroke filters the loaded rows locally.
     */
    @ViewById(R.id.filter_edit)       ClearEditText mClearEditText;//根据拼音来检索
    /**
     * Toggle whose current label decides, in lookSel(View), whether only selected rows or all
     * loaded rows are shown.
     */
    @ViewById                         TextView      lookSel;
    @ViewById                         SideBar       sidrbar;
    @ViewById(R.id.dialog)            TextView      dialog;
    @ViewById(R.id.bot_root)          LinearLayout  botRoot;



    /**
     * Every row loaded so far across pages; the source for local filtering and for leaving the
     * selected-only view.
     */
    private List<MeetingJoiner>           mAllSourceDateList = new ArrayList<>();
    /**
     * The adapter holds this same list, so it is only cleared and refilled, never reassigned.
     */
    private List<MeetingJoiner>           mMeetingJoinerList = new ArrayList<>();
    private MeetingJoinerAdapter          mMeetingJoinerAdapter;


    /**
     * Chosen joiners, matched against rows by id rather than by reference.
     */
    List<MeetingJoiner>                       selList = new ArrayList<>();
    private SleJoinerListener                 mSleJoinerListener;
    UserServer mUserServer = new UserServer();
    private long organId;
    private String parentLinkIds;

    /**
     * True selects server paging with name search; false selects one full load that is
     * pinyin-sorted and filtered locally, and makes setUpViews create the pinyin helpers.
     */
    private boolean isUsePage = true;
    /**
     * Search text captured on reload or refresh and read later by loadData on the background
     * thread.
     */
    private String keywords;

    @Override
    protected void setUpViews() {
        // A stored user must exist here; its parentLinkIds goes into every list request.
        User user = mUserServer.queryUserFromRealm();
        organId = user.getOrganId();
        parentLinkIds = user.getParentLinkIds();

        // The helpers must exist before the first parse in local mode, since parseMessages and
        // filterData use them; with paging they stay null.
        if(!isUsePage){
            characterParser = CharacterParser.getInstance();
            contactorComparator = new IComparator();
        }

        super.setUpViews();
        xrecycleview.setBackgroundColor(Color.WHITE);

        sidrbar.setVisibility(View.GONE);
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection gives -1 when no row has that letter, and then nothing
                // scrolls.
                int position = mMeetingJoinerAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // The list's layout position runs one ahead of the adapter position, so a
                    // section at adapter position 4 scrolls to row 5, placed at the top with
                    // offset 0.
                    int target = position + 1;
                    ((LinearLayoutManager) xrecycleview.getLayoutManager()).scrollToPositionWithOffset(target, 0);
                }
            }
        });

        if(isUsePage){
            mClearEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only non-empty text reloads; pressing search on an empty box keeps the
                    // current results.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if(StringUtil.isNotEmpty(mClearEditText.getText().toString())){
                            reload();
                        }
                        // The search action is consumed even when nothing reloads; other actions
                        // fall through to default handling.
                        return true;
                    }
                    return false;
                }
            });
        }else {
            // Deleting down to empty text also filters, which restores all loaded rows.
            mClearEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,int before, int count) {
                    filterData(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }


    }

    /**
     * The keyword is captured before the base reload starts a new load, so loadData sends the
     * current text; onRefresh does the same for pull-to-refresh.
     */
    @Override
    protected void reload() {
        keywords = mClearEditText.getText().toString();
        super.reload();
    }

    @Override
    public void onRefresh() {
        keywords = mClearEditText.getText().toString();
        super.onRefresh();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter gets mMeetingJoinerList itself, so later changes to that list appear after
        // notifyDataSetChanged or refreshView.
        mMeetingJoinerAdapter = new MeetingJoinerAdapter(getActivity(), mMeetingJoinerList);
        return mMeetingJoinerAdapter;
    }

    /**
     * Runs under an id that onDestroy cancels.
     */
    @Background(id = "MeetJoinerFragment_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> args = new HashMap<>();

        args.put("type",type);
        args.put("parentLinkIds",parentLinkIds);

        // Paged mode asks for 30 rows at the page manager's current index and adds name only for
        // non-empty keywords; local mode requests the whole list in one call.
        if(isUsePage){
            if (StringUtil.isNotEmpty(keywords))
                args.put("name", keywords);

            args.put("isQueryPage", 1);   //是否分页
            args.put("pageSize", 30);
            args.put("pageIndex", mPageManager.getPageIndex());
        }

        String json = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/organLife/getPartyMemberList", ((BaseActivity) getActivity()).getRetrofit(), args);

        // The interrupted marker ends the load without an error; an empty response reports a load
        // error instead.
        if ("interrupted".equals(json))
            return;

        if (TextUtils.isEmpty(json)) {
            loadError();
            return;
        }

        // Handed to the UI thread, since parsing updates views and the shared lists.
        parseMessages(json);
    }

    @UiThread
    void parseMessages(String json) {
        List<MeetingJoiner> meetingJoiners = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(json);
            // Any status other than 0 is parsed: the page count is stored and the inner data array
            // is read with Gson; status 0 shows the server's desc as a toast and adds no rows.
            if(!"0".equals("" + obj.optInt("status"))){
                JSONObject data = obj.getJSONObject("data");
                mPageManager.setPageCount(data.optInt("pageCount"));

                String list = data.optString("data");
                if (list != null) {
                    Gson gson = new Gson();
                    List<MeetingJoiner> parsed = gson.fromJson(list, new TypeToken<List<MeetingJoiner>>() {}.getType());
                    if (parsed != null)
                        meetingJoiners.addAll(parsed);
                }
            }else{
                showToastInUI(getActivity(),obj.optString("desc"));
            }
        }catch (JSONException e){
            Loger.e("json parse error-->>" + e.getMessage());
            refreshView();
            loadError();
            return;
        }

        // Page index 0 is a first load or refresh, so both lists are emptied before appending;
        // later pages append to what is there.
        if(mPageManager.getPageIndex()==0){
            mAllSourceDateList.clear();
            mMeetingJoinerList.clear();
        }
        mAllSourceDateList.addAll(meetingJoiners);
        mMeetingJoinerList.addAll(meetingJoiners);

        if(!isUsePage){
            // Each row's section key is the uppercase first letter of its pinyin, or # when that
            // letter is not A to Z; the shown list is then rebuilt from all rows and sorted by
            // contactorComparator.
            for(MeetingJoiner meetingJoiner : mAllSourceDateList){
                String pinyin = characterParser.getSelling(meetingJoiner.getName());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    meetingJoiner.setSortLetters(sortString.toUpperCase());
                } else {
                    meetingJoiner.setSortLetters("#");
                }
            }
            mMeetingJoinerList.clear();
            mMeetingJoinerList.addAll(mAllSourceDateList);
            Collections.sort(mMeetingJoinerList, contactorComparator);
        }

        // Flags are rebuilt only after the list is final, because they are keyed by position and
        // appending or sorting moves rows.
        ininOldSelState();
        refreshView();

        // The label is reset because the full list is now shown.
        lookSel.setText("查看已选");
        if(!isUsePage)//现在是不分页
            MeetJoinerFragment.this.showView(botRoot,View.VISIBLE);//提供底部的√按钮
    }

    /**
     * Builds a new map in which row i is true when any joiner in selList has the same id; 30 rows
     * and 5 picks take up to 150 id checks.
     */
    private void ininOldSelState() {
        SparseBooleanArray isSelected = new SparseBooleanArray();
        boolean isIn = false;

        for (int i = 0; i < mMeetingJoinerList.size(); i++) {
            for(MeetingJoiner meetingJoiner : selList){
                if(meetingJoiner.getId() == mMeetingJoinerList.get(i).getId()){
                    isIn = true;
                    break;
                }else{
                    isIn = false;
                }
            }
            isSelected.put(i, isIn);
            // Reset so the next row starts unselected even when selList is empty and the inner
            // loop does not run.
            isIn = false;
        }

        mMeetingJoinerAdapter.setIsSelected(isSelected);
    }


    /**
     * Pinyin helpers used only in local mode, created in setUpViews.
     */
    private IComparator contactorComparator;
    private CharacterParser characterParser;

    /**
     * A row matches when the text occurs anywhere in its name or its full pinyin spelling starts
     * with the text; both checks are case-sensitive.
     */
    private void filterData(String filterStr) {
        List<MeetingJoiner> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // Shares mAllSourceDateList without copying; it is only read before the shown list is
            // refilled.
            filterDateList = mAllSourceDateList;
        } else {
            filterDateList.clear();
            for (MeetingJoiner sortModel : mAllSourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        mMeetingJoinerList.clear();
        mMeetingJoinerList.addAll(filterDateList);
        // Results are re-sorted and their flags rebuilt for the new positions before the adapter
        // is notified.
        Collections.sort(mMeetingJoinerList, contactorComparator);

        ininOldSelState();
        mMeetingJoinerAdapter.notifyDataSetChanged();
    }

    /**
     * A tap flips the flag of the row found by reference in the shown list, then mirrors the
     * change into selList by id: the entry is removed if its id is already there, otherwise the
     * row is added.
     */
    @Override
    public void onAdapterItemClickListen(Object obj) {
        MeetingJoiner tmpJoiner = (MeetingJoiner)obj;

        SparseBooleanArray isSelected = mMeetingJoinerAdapter.getIsSelected();
        for (int i = 0; i < mMeetingJoinerList.size(); i++) {
            if (mMeetingJoinerList.get(i) == obj) {
                boolean preState = isSelected.get(i);
                isSelected.put(i, !preState);//取反设置
                break;
            }
        }
        mMeetingJoinerAdapter.setIsSelected(isSelected);
        mMeetingJoinerAdapter.notifyDataSetChanged();

        boolean isIn = false;
        for(MeetingJoiner meetingJoiner : selList){
            if(meetingJoiner.getId() == tmpJoiner.getId()){
                isIn = true;
                break;
            }
        }
        if(isIn){
            for(MeetingJoiner meetingJoiner : selList){
                if(meetingJoiner.getId() == tmpJoiner.getId()){
                    // Breaking right after remove stops the for-each over a list that was just
                    // changed, which would otherwise throw ConcurrentModificationException.
                    selList.remove(meetingJoiner);
                    break;
                }
            }
        }else{
            selList.add(tmpJoiner);
        }
    }

    @Click
    void isAllSelector() {
        SparseBooleanArray isSelected = mMeetingJoinerAdapter.getIsSelected();

        boolean isall = false;
        // An empty flag map counts as not all selected, so the tap selects.
        if(isSelected.size()>0 && isSelected.get(0))
            isall = true;
        else
            isall = false;
        for (int i = 0; i < mMeetingJoinerList.size(); i++) {
            isSelected.put(i, !isall);//取反设置
        }
        mMeetingJoinerAdapter.setIsSelected(isSelected);
        mMeetingJoinerAdapter.notifyDataSetChanged();

        boolean isIn = false;
        if(!isall){//显示状态，且为未选中
            for(MeetingJoiner joiner:mMeetingJoinerList){
                for(MeetingJoiner meetingJoiner : selList){
                    if(meetingJoiner.getId() == joiner.getId()){
                        isIn = true;
                        break;
                    }else{
                        isIn = false;
                    }
                }
                if(!isIn)
                    selList.add(joiner);
            }
        }else{
            //显示状态，且为选中
            for(MeetingJoiner joiner:mMeetingJoinerList){
                for(MeetingJoiner joiner_sel:selList){//单项相同的就删除
                    if(joiner_sel.getId() == joiner.getId()){
                        // Each shown row removes at most one matching entry, and the break leaves
                        // the loop as soon as selList changes.
                        selList.remove(joiner_sel);
                        break;
                    }
                }
            }
        }
    }

    @Click
    void confirm() {
        if(selList.isEmpty()){
            showToastInUI(getActivity(),"您没有任何选项！");
            return;
        }
        mSleJoinerListener.OnSleJoinerListener(selList);
        back();
    }

    @Click
    void lookSel(View view){
        mMeetingJoinerList.clear();
        TextView button = (TextView) view;
        if("查看已选".equals(button.getText().toString().trim())){
            button.setText("查看全部");
            mMeetingJoinerList.addAll(selList);
        }else{
            button.setText("查看已选");
            mMeetingJoinerList.addAll(mAllSourceDateList);
        }
        // Sorted only in local mode, where rows carry section letters.
        if(!isUsePage)
            Collections.sort(mMeetingJoinerList, contactorComparator);

        ininOldSelState();
        mMeetingJoinerAdapter.notifyDataSetChanged();
    }

    @Click
    void back() {
        getActivity().onBackPressed();
    }

    /*********************************接口**************************************/

    public void setSleJoinerListener(SleJoinerListener sleJoinerListener) {
        mSleJoinerListener = sleJoinerListener;
    }

    /**
     * Copies the items into selList; the caller's list itself is not kept.
     */
    public void setSelMeetingJoiner(List<MeetingJoiner> list) {
        selList.clear();
        selList.addAll(list);
    }

    @Override
    public void onDestroy() {
        // Cancels and interrupts any pending or running load before the base teardown.
        BackgroundExecutor.cancelAll("MeetJoinerFragment_loadData", true);
        super.onDestroy();
    }
}
