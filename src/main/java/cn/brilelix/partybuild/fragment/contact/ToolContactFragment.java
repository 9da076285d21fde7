/*
 * Shows a contact list fetched from the server, sorted by the first letter of each name's pinyin
 * spelling, with a search box, a letter side bar and three click modes set by choiseType: open
 * details, pick one, or pick many. loadData fetches JSON off the main thread and hands it to
 * parseMessages, which fills mAllSourceDateList and copies it into mToolContactList, the list the
 * adapter draws. Every rebuild of mToolContactList, whether by load, filter or the selected-only
 * view, ends with ininOldSelState, which puts a placeholder row at index 0 and recomputes per-row
 * selection flags from selList. confirm passes selList to the listener set by
 * setSleJoinerListener.
 */
package cn.brilelix.partybuild.fragment.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.contact.ContactDetailActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.contact.ToolContactAdapter;
import cn.brilelix.partybuild.data.contact.ToolContact;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.pinyinsort.CharacterParser;
import cn.brilelix.partybuild.util.pinyinsort.ClearEditText;
import cn.brilelix.partybuild.util.pinyinsort.IComparator;
import cn.brilelix.partybuild.util.pinyinsort.SideBar;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

/**
 * 类描述：工具 -> 通讯录
 */
@EFragment(R.layout.fragment_tool_contact)
public class ToolContactFragment extends BaseRecycleFragment implements ToolContactAdapter.INotifyListener {
    public final static String TAG = "ToolContactFragment";

    @FragmentArg
    String type;
    /**
     * Filled from the fragment arguments before views are set up; _title goes into the title view
     * and isShowTitle decides whether the toolbar is shown.
     */
    @FragmentArg
    String _title;
    @FragmentArg
    boolean isShowTitle;

    /**
     * Shown only once the list is scrolled past its first two rows; see the scroll listener in
     * setUpViews.
     */
    @ViewById
    LinearLayout head;
    @ViewById
    TextView title;
    @ViewById
    LinearLayout toolbar;

    @ViewById(R.id.filter_edit)
    ClearEditText mClearEditText;

    /**
     * Its label text doubles as the state of the all/selected toggle handled in lookSel(View).
     */
    @ViewById
    TextView lookSel;
    private ToolContactAdapter mToolContactAdapter;

    @ViewById
    SideBar sidrbar;
    @ViewById
    TextView dialog;
    @ViewById(R.id.bot_root)
    LinearLayout botRoot;

    private CharacterParser characterParser;
    private IComparator contactorComparator;

    /**
     * Every contact from the last load, with sort letters set; filtering and the toggle rebuild
     * the display list from it and never change it.
     */
    private List<ToolContact> mAllSourceDateList = new ArrayList<>();
    /**
     * The list handed to the adapter in setBaAdapter; it is only cleared and refilled in place,
     * never reassigned, so the adapter keeps seeing the current rows. Index 0 is the placeholder
     * row once ininOldSelState has run.
     */
    private List<ToolContact> mToolContactList = new ArrayList<>();

    /**
     * Chosen contacts, matched against rows by id; it survives filtering and reloads and can be
     * preset through setSelToolContact.
     */
    List<ToolContact> selList = new ArrayList<>();   //选择人员

    /**
     * Must be set with setSleJoinerListener before confirm is called.
     */
    private SleJoinerListener mSleJoinerListener;

    /**
     * Read once when the adapter is built in setBaAdapter, where 0 hides the choice controls, so
     * setSingleChoise has to be called before the adapter is created.
     */
    private int choiseType;   //0是可以查看, 1是单选, 其他是复选


    /**
     * Runs once the views are bound. The parser and comparator are created before super.setUpViews
     * so they exist before the base setup runs.
     */
    @Override
    protected void setUpViews() {
        title.setText(_title);
        toolbar.setVisibility(isShowTitle?View.VISIBLE:View.GONE);

        setNoMoreFooter();
        characterParser = CharacterParser.getInstance();
        contactorComparator = new IComparator();
        super.setUpViews();

        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mToolContactAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with the touched letter, so nothing scrolls.
                if (position != -1) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) xrecycleview.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(position+1, 0);
                }
            }
        });
        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            // Every edit, including clearing the box, refilters the full list at once.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        xrecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    int firstItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // Positions 0 and 1 count as the top of the list; from position 2 on the head
                    // bar is shown, and scrolling back near the top hides it again.
                    if (firstItemPosition < 2){
                        head.setVisibility(View.GONE);
                    }else {
                        head.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter gets the same list object that the fragment later clears and refills.
        mToolContactAdapter = new ToolContactAdapter(getActivity(), mToolContactList, this);
        mToolContactAdapter.setHideChoise(choiseType==0? true:false);
        return mToolContactAdapter;
    }

    /**
     * Runs on a background thread as the executor task with id ToolContactFragment_loadData, the
     * same id onDestroy cancels. The literal result "interrupted" ends quietly with no error view;
     * an empty or null body shows the load error instead.
     */
    @Override
    @Background(id = "ToolContactFragment_loadData")
    protected void loadData() {
        String data = NetHelper.getNoField("https://partybuild.example/mobile/partyMember/getPagination?Myself=true", ((BaseActivity)getActivity()).getRetrofit());
        if ("interrupted".equals(data)) {
            return;
        }

        if (TextUtils.isEmpty(data)) {
            loadError();
            return;
        }

        // parseMessages runs on the main thread, so the lists and views are only touched there.
        parseMessages(data);
    }

    /**
     * A non-zero status is the success case and its data array is parsed into contacts. Status 0,
     * or a missing status since optInt then yields 0, shows the desc text as a toast. On a JSON or
     * Gson error the error is logged and the list stays empty, so the old rows are cleared rather
     * than kept.
     */
    @UiThread
    void parseMessages(String data) {
        List<ToolContact> contactList = new ArrayList<>();
        try {
            JSONObject resultObj = new JSONObject(data);

            if (!"0".equals(resultObj.optInt("status") + "")) {
                String jsonResult = resultObj.optString("data");
                if (jsonResult != null) {
                    // 创建Gson对象
                    Gson gson = new Gson();
                    List<ToolContact> newsList = gson.fromJson(jsonResult,
                            new TypeToken<List<ToolContact>>() {
                            }.getType());
                    if (newsList != null) {
                        contactList.addAll(newsList);
                    }
                }
            } else {
                showToastInUI(getActivity(), resultObj.optString("desc"));
            }
        } catch (JSONException | JsonParseException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }


        //=======填充数据===========
        mAllSourceDateList.clear();
        mAllSourceDateList.addAll(contactList);
        // Each contact gets a sort letter from the first character of its pinyin spelling,
        // uppercased: a spelling starting with "w" gives "W", while one starting with a digit or
        // symbol gives "#".
        for (ToolContact contactor : mAllSourceDateList) {
            String pinyin = characterParser.getSelling(contactor.getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                contactor.setSortLetters(sortString.toUpperCase());
            } else {
                contactor.setSortLetters("#");
            }

        }

        //=======开始显示填充的数据===========
        mToolContactList.clear();
        mToolContactList.addAll(mAllSourceDateList);
        // Sorting happens before ininOldSelState inserts the placeholder, so the placeholder stays
        // at index 0.
        Collections.sort(mToolContactList, contactorComparator);

        ininOldSelState();
        refreshView();
        // A fresh load always returns the toggle to full-list mode.
        lookSel.setText("查看已选");
    }


    /**
     * Inserts the placeholder row (id -110) at index 0, then builds one flag per row, keyed by its
     * index in mToolContactList, true when a contact with the same id is in selList. Because flags
     * follow indices, this must run after every change to the list's contents or order. Example:
     * with selList holding id 7 and the list [placeholder, id 3, id 7], the flags become 0=false,
     * 1=false, 2=true.
     */
    private void ininOldSelState() {
        //选中的table也需要初始化，首项为占位项
        mToolContactList.add(0, new ToolContact(-110, "", "123456"));
        SparseBooleanArray isSelected = new SparseBooleanArray();
        for (int i=0;i<mToolContactList.size();i++) {
            boolean isContained = false;
            for (ToolContact toolContact : selList) {
                if (toolContact.getId() == mToolContactList.get(i).getId()) {
                    isContained = true;
                    break;
                }
            }
            isSelected.put(i, isContained);
        }
        mToolContactAdapter.setIsSelected(isSelected);
    }


    /**
     * Whitespace-only text restores the full list. Otherwise a contact matches if its name
     * contains the text or its pinyin spelling starts with it; both tests use the text untrimmed
     * and are case-sensitive.
     */
    private void filterData(String vural) {
        List<ToolContact> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(vural.trim())) {
            filterDateList.addAll(mAllSourceDateList);
        } else {

            Loger.d(vural);

            filterDateList.clear();

            for (ToolContact sortModel : mAllSourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(vural.toString()) != -1 || characterParser.getSelling(name).startsWith(vural.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        mToolContactList.clear();
        mToolContactList.addAll(filterDateList);
        Collections.sort(mToolContactList, contactorComparator);

        /**重点**/
        ininOldSelState();
        // A full refresh is needed because rows and their selection indices have all moved.
        mToolContactAdapter.notifyDataSetChanged();
    }

    /**
     * Mode 0 opens the detail screen with phone, name, organ and id. Mode 1 makes the clicked
     * contact the only entry in selList and marks only its row. Any other mode toggles the clicked
     * row's flag and adds or removes the contact from selList by id, so clicking the same contact
     * twice leaves selList as it was.
     */
    @Override
    public void onAdapterItemClickListen(Object source) {
        ToolContact toolContact = (ToolContact) source;

        if (choiseType == 0) {

            //详情
            Map<String, Object> map = new HashMap<>();
            map.put("phone", toolContact.getPhone());
            map.put("name", toolContact.getName());
            map.put("organ", toolContact.getOrganName());
            map.put("id" , toolContact.getId());

            openActivity(ContactDetailActivity_.class, getActivity(), map);
        } else if (choiseType == 1) {

            selList.clear();
            selList.add(toolContact);

            SparseBooleanArray isSelected = mToolContactAdapter.getIsSelected();
            for (int i=0;i<mToolContactList.size();i++) {
                // Rows are matched by reference, not id, since source is the very object held in
                // mToolContactList.
                isSelected.put(i, mToolContactList.get(i) == source?true:false);
            }
            mToolContactAdapter.setIsSelected(isSelected);
            mToolContactAdapter.notifyDataSetChanged();
        } else {

            //选择操作
            SparseBooleanArray isSelected = mToolContactAdapter.getIsSelected();
            for (int i=0;i<mToolContactList.size();i++) {
                if (mToolContactList.get(i) == source) {
                    isSelected.put(i, !isSelected.get(i));
                    break;
                }
            }


            mToolContactAdapter.setIsSelected(isSelected);
            mToolContactAdapter.notifyDataSetChanged();

            boolean isContained = false;

            for (ToolContact the : selList) {
                if (the.getId() == toolContact.getId()) {
                    isContained = true;
                }
            }

            // Only the first entry with a matching id is removed, and the break ends the loop
            // right after the removal.
            if (isContained) {   //如果已经包含了 删掉
                for (ToolContact the : selList) {
                    if (the.getId() == toolContact.getId()) {
                        selList.remove(the);
                        break;
                    }
                }
            } else {
                selList.add(toolContact);
            }
        }

    }


    /**
     * Flag 0 belongs to the placeholder row and serves as the select-all marker: if it is set,
     * every flag is cleared and every listed contact is removed from selList; otherwise every
     * flag, placeholder included, is set and each listed contact not yet chosen is added. Only
     * rows in the current, possibly filtered, list are affected, so chosen contacts hidden by a
     * filter stay in selList when clearing.
     */
    @Click
    void isAllSelector() {
        //全选或反选

        SparseBooleanArray isSelected = mToolContactAdapter.getIsSelected();


        boolean _selAll = false;
        if (isSelected.size() > 0 && isSelected.get(0)) {   //如果第一项被选择那么反过来，选择全部或不选择
            _selAll = true;
        }

        for (int i=0;i<mToolContactList.size();i++) {
            isSelected.put(i, !_selAll);
        }
        mToolContactAdapter.setIsSelected(isSelected);
        mToolContactAdapter.notifyDataSetChanged();


        if (!_selAll) {
            for (ToolContact toolContact : mToolContactList) {
                // The placeholder is skipped so its id never enters selList, which also keeps its
                // flag false the next time ininOldSelState runs.
                if (toolContact.getId() == -110)
                    continue;
                boolean isContained = false;
                for (ToolContact the : selList) {
                    if (the.getId() == toolContact.getId()) {
                        isContained = true;
                    }
                }
                if (!isContained) {   //如果还没有包含 加入
                    selList.add(toolContact);
                }
            }
        } else {
            for (ToolContact toolContact : mToolContactList) {
                boolean isContained = false;
                for (ToolContact the : selList) {
                    if (the.getId() == toolContact.getId()) {
                        isContained = true;
                    }
                }
                if (isContained) {   //如果已经包含了 删掉
                    for (ToolContact the : selList) {
                        if (the.getId() == toolContact.getId()) {
                            selList.remove(the);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the whole selList to the listener and then leaves the screen through back navigation;
     * with nothing chosen it only shows a toast.
     */
    public void confirm() {

        if (selList.isEmpty()) {
            showToastInUI(getActivity(), "您没有任何选项！");
            return;
        }

        mSleJoinerListener.OnSleJoinerListener(selList);

        getActivity().onBackPressed();
    }

    /**
     * The label decides the mode: "查看已选" switches to showing only selList and relabels to "查看全部",
     * while any other label restores the full list. In the selected-only view every row except the
     * placeholder comes out flagged, since each row comes from selList itself.
     */
    @Click
    void lookSel(View v) {

        mToolContactList.clear();
        TextView _tv = (TextView) v;
        if ("查看已选".equals(_tv.getText().toString().trim())) {
            _tv.setText("查看全部");
            mToolContactList.addAll(selList);
        } else {
            _tv.setText("查看已选");
            mToolContactList.addAll(mAllSourceDateList);
        }
        Collections.sort(mToolContactList, contactorComparator);

        /**重点**/
        ininOldSelState();
        mToolContactAdapter.notifyDataSetChanged();
    }


    /**
     * Adapter notifications carry a filter string and rerun filterData with it.
     */
    @Override
    public void onNotifyListener(String msg) {
        filterData(msg);
    }

    public interface SleJoinerListener{
        void OnSleJoinerListener(List<ToolContact> selList);
    }

    public void setSleJoinerListener(SleJoinerListener sleJoinerListener) {
        mSleJoinerListener = sleJoinerListener;
    }

    /**
     * Replaces the chosen contacts; rows pick up these flags the next time ininOldSelState runs.
     */
    public void setSelToolContact(List<ToolContact> oldList) {
        selList.clear();
        selList.addAll(oldList);
    }

    @Override
    public void onDestroy() {
        // The id must match the one on loadData so a running or queued fetch is cancelled, with
        // interruption allowed.
        BackgroundExecutor.cancelAll("ToolContactFragment_loadData", true);
        super.onDestroy();
    }

    public void setSingleChoise(int choiseType) {
        this.choiseType = choiseType;
    }
}
