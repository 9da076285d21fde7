/*
 * Lets the member pick which columns appear, in three grids: the selected columns on top, and the
 * unselected ones split into a party-member grid and a party-work grid below. Each tap moves an
 * article between the shared static selected and unselected lists, saves its checked flag and the
 * new order through mArticleServer, and refreshes all three grids. setViews must run before any
 * tap or drag, since it creates the server, the adapters and the touch helper, and onDestroy
 * closes the server again. Edit mode only switches the delete marks the adapters show.
 */
package cn.brilelix.partybuild.fragment.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.helper.OnStartDragListener;
import cn.brilelix.partybuild.adapter.helper.SimpleItemTouchHelperCallback;
import cn.brilelix.partybuild.adapter.home.ColumnChildAdapter;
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

/**
 * 选择频道
 */
@EFragment(R.layout.fragment_column)
public class ColumnFragment extends BaseFragment implements OnStartDragListener {

    public static final String TAG = ColumnFragment.class.getSimpleName();

    @ViewById(R.id.main_column)
    RecyclerView mainColumn;

    @ViewById(R.id.member_column)
    RecyclerView memberColumn;

    @ViewById(R.id.work_column)
    RecyclerView workColumn;

    @ViewById
    TextView edit;

    @ViewById
    TextView remind;


    ColumnChildAdapter mainColumnChildAdapter;
    ColumnChildAdapter memberColumnChildAdapter;
    ColumnChildAdapter workColumnChildAdapter;

    private ItemTouchHelper mItemTouchHelper;

    /**
     * Backing lists of the work and member grids; their adapters keep these exact references, so
     * the lists are only cleared and refilled, never reassigned.
     */
    private List<Article> partyWork = new ArrayList<>();
    private List<Article> partyMember = new ArrayList<>();

    private ArticleServer mArticleServer;

    /**
     * Builds three 4-column grids. The top grid shows the shared static
     * Article.selectedArticleList directly. The other two show the unselected articles, split by
     * type. Both lists are first filled from the member's stored columns.
     */
    @AfterViews
    void setViews() {
        mArticleServer = new ArticleServer();
        mArticleServer.queryArticles(Article.selectedArticleList, Article.unselectedArticleList, 1);

        mainColumn.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        memberColumn.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        workColumn.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        // The top adapter wraps Article.selectedArticleList itself, so any later add or remove on
        // that list needs only notifyDataSetChanged to show up.
        mainColumnChildAdapter = new ColumnChildAdapter(getActivity(),
                Article.selectedArticleList, new OnTabsInteractionListenerImpl(), 1);
        mainColumn.setAdapter(mainColumnChildAdapter);
        // Fills partyMember and partyWork from the unselected list that queryArticles has just
        // filled.
        setUnSelectData();
        memberColumnChildAdapter = new ColumnChildAdapter(getActivity(),
                partyMember, new OnTabsInteractionListenerImpl(), 2);
        memberColumn.setAdapter(memberColumnChildAdapter);
        workColumnChildAdapter = new ColumnChildAdapter(getActivity(),
                partyWork, new OnTabsInteractionListenerImpl(), 3);
        workColumn.setAdapter(workColumnChildAdapter);

        // Only the top grid gets drag support, so only selected columns can be reordered; drags
        // are started through onStartDrag.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mainColumnChildAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mainColumn);
    }

    private void setUnSelectData() {
        partyMember.clear();
        partyWork.clear();
        // Rebuilds both lists from scratch in unselected-list order; any article whose type is not
        // exactly "partyMember", a null type included, lands in the work grid.
        for (Article article : Article.unselectedArticleList) {
            if (("partyMember").equals(article.getType())) {
                partyMember.add(article);
            } else {
                partyWork.add(article);
            }
        }
    }

    @Click
    void edit() {
        // The button's own label is the mode flag: "编辑" means not editing, so a click enters edit
        // mode, shows the hint and turns the delete marks on; any other label leaves edit mode.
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

    //设置标签是否显示删除标志
    private void showDelRefresh(boolean b) {
        // The flag is set on all three adapters before any refresh, so every grid redraws in the
        // same mode.
        mainColumnChildAdapter.setShowDelete(b);
        memberColumnChildAdapter.setShowDelete(b);
        workColumnChildAdapter.setShowDelete(b);
        mainColumnChildAdapter.notifyDataSetChanged();
        memberColumnChildAdapter.notifyDataSetChanged();
        workColumnChildAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper exists only after setViews, so no drag can be started before the views
        // are set up.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that comes before setViews created the server.
        if (mArticleServer != null) {
            mArticleServer.closeRealm();
        }
    }

    //接口监听，根据点击判断是否删除还是添加
    public interface OnTabsInteractionListener {
        /**
         * Gets the tapped article; the fragment decides from list membership whether it is removed
         * or added.
         */
        void onTabInteraction(Article article);

        void onLongClick();
    }

    class OnTabsInteractionListenerImpl implements OnTabsInteractionListener {
        @Override
        public void onTabInteraction(Article article) {
            Loger.d(article);
            // Keeps one to seven selected columns: with one selected, tapping it is refused; with
            // seven, tapping an unselected one is refused, but removing a selected one still
            // works, e.g. 7 becomes 6.
            if (Article.selectedArticleList.size() == 1 && Article.selectedArticleList.contains(article)) {
                showToastInUI(getActivity(), "至少选择一个");
                return;
            }
            if (Article.selectedArticleList.size() == 7 && Article.unselectedArticleList.contains(article)) {
                showToastInUI(getActivity(), "最多选择七个");
                return;
            }
            // The stored row is addressed by title and login type 1, and the same map serves both
            // branches.
            Map<String, Object> map = new HashMap<>();
            map.put("title", article.getTitle());
            map.put("loginType", 1);
            if (Article.selectedArticleList.contains(article)) {
                Article.selectedArticleList.remove(article);
                article.setChecked(false);
                // A removed article goes to the end of the unselected list, and an added one to
                // the end of the selected list, so a newly picked column shows last in the top
                // grid.
                Article.unselectedArticleList.add(article);
                mArticleServer.updateArticle("setChecked", false, boolean.class, map);
                setUnSelectData();
            } else {
                Article.unselectedArticleList.remove(article);
                article.setChecked(true);
                Article.selectedArticleList.add(article);
                mArticleServer.updateArticle("setChecked", true, boolean.class, map);
                setUnSelectData();
            }
            // Saved after every move so the stored order matches both lists, including any drag
            // order already in the selected list.
            mArticleServer.saveOrder(Article.selectedArticleList, Article.unselectedArticleList, 1);
            mainColumnChildAdapter.notifyDataSetChanged();
            memberColumnChildAdapter.notifyDataSetChanged();
            workColumnChildAdapter.notifyDataSetChanged();
        }

        //设置标签显示删除
        @Override
        public void onLongClick() {
            // Unlike edit(), this always enters edit mode, even when it is already on.
            edit.setText("完成");
            remind.setVisibility(View.VISIBLE);
            showDelRefresh(true);
        }
    }
}
