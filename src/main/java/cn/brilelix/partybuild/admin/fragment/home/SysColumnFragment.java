/*
 * Administrator screen for choosing home columns. The top grid shows the selected columns and can
 * be reordered by dragging. Two lower grids show the unselected columns, split into partyMember
 * ones and all others. The state lives in the static lists Article.selectedArticleListSys and
 * Article.unselectedArticleListSys, which ArticleServer loads and saves under login type 2.
 * Tapping a tab moves it between the lists within limits of one to seven selected, and the edit
 * button toggles delete markers on all three grids. setViews must run before any click or drag
 * callback, since it creates the adapters and the touch helper.
 */
package cn.brilelix.partybuild.admin.fragment.home;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.helper.OnStartDragListener;
import cn.brilelix.partybuild.adapter.helper.SimpleItemTouchHelperCallback;
import cn.brilelix.partybuild.admin.adapter.home.SysColumnChildAdapter;
import cn.brilelix.partybuild.commoninterface.OnTabsInteractionListener;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.server.ArticleServer;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.util.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_column)
public class SysColumnFragment extends BaseFragment implements OnStartDragListener {

    public final static String TAG = SysColumnFragment.class.getSimpleName();

    @ViewById
    TextView edit;
    @ViewById
    TextView remind;
    @ViewById(R.id.main_column)
    RecyclerView mainColumn;
    @ViewById(R.id.member_column)
    RecyclerView memberColumn;
    @ViewById(R.id.work_column)
    RecyclerView workColumn;
    /**
     * The trailing 1, 2 and 3 passed to these adapters' constructors mark the main, member and
     * work grids.
     */
    SysColumnChildAdapter mainSysColumnChildAdapter;
    SysColumnChildAdapter memberSysColumnChildAdapter;
    SysColumnChildAdapter workSysColumnChildAdapter;

    /**
     * These lists are built from the unselected list by setUnSelectData and hold no state of their
     * own; they are cleared and refilled after every change.
     */
    private List<Article> partyWork = new ArrayList<>();
    private List<Article> partyMember = new ArrayList<>();
    private ItemTouchHelper mItemTouchHelper;
    private ArticleServer mArticleServer;

    @AfterViews
    void setViews() {
        // When the view is rebuilt, the earlier ArticleServer is closed before a new one replaces
        // it.
        if (mArticleServer != null) {
            mArticleServer.closeRealm();
        }
        mArticleServer = new ArticleServer();
        // Fills the two static lists from the administrator's stored columns.
        mArticleServer.queryArticles(Article.selectedArticleListSys, Article.unselectedArticleListSys, 2);
        // All three grids are four columns wide.
        mainColumn.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        memberColumn.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        workColumn.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mainSysColumnChildAdapter = new SysColumnChildAdapter(getActivity(),
                Article.selectedArticleListSys,
                new OnTabsInteractionListenerImpl(),1);
        mainColumn.setAdapter(mainSysColumnChildAdapter);
        Log.d("TAG", TAG);
        Log.d("TAG", Article.selectedArticleListSys.toString());
        setUnSelectData();
        memberSysColumnChildAdapter = new SysColumnChildAdapter(getActivity(),
                partyMember, new OnTabsInteractionListenerImpl(),2);
        memberColumn.setAdapter(memberSysColumnChildAdapter);
        workSysColumnChildAdapter = new SysColumnChildAdapter(getActivity(),
                partyWork, new OnTabsInteractionListenerImpl(),3);
        workColumn.setAdapter(workSysColumnChildAdapter);

        // Only the selected grid supports dragging; the callback works on the main adapter, and
        // onStartDrag passes holders to this helper.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(
                mainSysColumnChildAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mainColumn);
    }

    private void setUnSelectData() {
        partyMember.clear();
        partyWork.clear();
        // An article whose type is "partyMember" goes to the member grid, and every other type,
        // including null, goes to the work grid.
        for (Article article : Article.unselectedArticleListSys) {
            if ("partyMember".equals(article.getType())) {
                partyMember.add(article);
            } else {
                partyWork.add(article);
            }
        }
    }

    @Click
    void edit() {
        // The toggle is decided by the button's current label, so the label text doubles as the
        // edit-mode flag.
        if (edit.getText().equals("编辑")) {
            edit.setText("完成");
            remind.setVisibility(View.VISIBLE);
            showDelRefresh(true);
        } else {
            edit.setText("编辑");
            remind.setVisibility(View.INVISIBLE);
            showDelRefresh(false);
        }
    }

    /**
     * The delete flag goes to all three adapters before each one is fully redrawn.
     */
    private void showDelRefresh(boolean isShowDelete) {
        // 切换各栏目的删除按钮显示
        mainSysColumnChildAdapter.setShowDelete(isShowDelete);
        memberSysColumnChildAdapter.setShowDelete(isShowDelete);
        workSysColumnChildAdapter.setShowDelete(isShowDelete);
        mainSysColumnChildAdapter.notifyDataSetChanged();
        memberSysColumnChildAdapter.notifyDataSetChanged();
        workSysColumnChildAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper is null until setViews has run.
        mItemTouchHelper.startDrag(viewHolder);
    }

    class OnTabsInteractionListenerImpl implements OnTabsInteractionListener {

        @Override
        public void onLongClick() {
            // 刷新编辑按钮
            edit.setText("完成");
            remind.setVisibility(View.VISIBLE);
            showDelRefresh(true);
        }

        @Override
        public void onTabInteraction(Article partyArticle) {
            Loger.d(partyArticle);
            // For example, with one selected column, tapping it is refused. With seven selected,
            // tapping an unselected one is refused, but tapping a selected one still removes it.
            if (Article.selectedArticleListSys.size() == 1
                    && Article.selectedArticleListSys.contains(partyArticle)) {
                showToastInUI(getActivity(), "至少选择一个");
                return;
            } else if (Article.selectedArticleListSys.size() == 7
                    && Article.unselectedArticleListSys.contains(partyArticle)) {
                showToastInUI(getActivity(), "最多选择七个");
                return;
            }
            // The stored article is identified by its title plus loginType 2, the same type that
            // queryArticles and saveOrder use.
            Map<String, Object> params = new HashMap<>();
            params.put("title",partyArticle.getTitle());
            params.put("loginType",2);
            if (Article.selectedArticleListSys.contains(partyArticle)) {
                // A moved article is appended to the end of the other list, so its grid position
                // changes.
                Article.selectedArticleListSys.remove(partyArticle);
                partyArticle.setChecked(false);
                Article.unselectedArticleListSys.add(partyArticle);
                mArticleServer.updateArticle("setChecked",false,boolean.class,params);
                setUnSelectData();
            } else {
                Article.unselectedArticleListSys.remove(partyArticle);
                partyArticle.setChecked(true);
                Article.selectedArticleListSys.add(partyArticle);
                mArticleServer.updateArticle("setChecked",true,boolean.class,params);
                setUnSelectData();
            }
            // Both lists are saved in order after every move, and all three grids are refreshed
            // because one move can change any of them.
            mArticleServer.saveOrder(Article.selectedArticleListSys, Article.unselectedArticleListSys, 2);
            mainSysColumnChildAdapter.notifyDataSetChanged();
            memberSysColumnChildAdapter.notifyDataSetChanged();
            workSysColumnChildAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The server is closed only here and when setViews replaces it, so the one created by the
        // last setViews stays open until the fragment is destroyed.
        if (mArticleServer != null) {
            mArticleServer.closeRealm();
        }
    }
}
