/*
 * Base for list screens that load pages into an XRecyclerView. Each resume attaches a new adapter
 * from setBaAdapter and, unless setCancelLoadDataOnResume(true) was called, shows the buffer view
 * and loads page 0 through loadData. Pull-to-refresh restarts at page 0, while load-more moves the
 * PageManager index up one page until it reaches the page count. After a load, subclasses call
 * refreshView, or loadError or checkListException on failure; these hide the buffer, end the
 * refresh or load-more state and toggle the noData view.
 */
package cn.brilelix.partybuild.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.commoninterface.NoFooterView;
import cn.brilelix.partybuild.net.PageManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class BaseRecycleFragment extends BaseFragment implements XRecyclerView.LoadingListener, BaseAdapter.AdapterItemClickListen {


    /**
     * Bound by view id, so the layout must contain views named buffer, noData and xrecycleview.
     */
    @ViewById
    protected LinearLayout buffer;
    @ViewById
    protected TextView noData;
    @ViewById
    protected XRecyclerView xrecycleview;


    protected BaseAdapter mBaseAdapter;

    protected PageManager mPageManager;

    /**
     * False by default, so every resume reloads page 0 until a subclass turns it off.
     */
    private boolean cancelLoadDataOnResume;


    @AfterViews
    protected void setUpViews() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The PageManager is built here so it exists before onResume first uses it.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so setBaAdapter is called each time and must return a non-null
        // adapter, since setAdapter calls methods on it.
        setAdapter();
        // setCancelLoadDataOnResume(true) stops the automatic load on each resume, which starts
        // again from the first page.
        if (!cancelLoadDataOnResume) {
            showView(buffer, View.VISIBLE);
            mPageManager.setPageIndex(0);
            loadData();
        }
    }

    private void init() {
        mPageManager = new PageManager(0);
    }

    protected void setAdapter() {
        mBaseAdapter = setBaAdapter();
        xrecycleview.setLoadingListener(this);
        mBaseAdapter.setAdapterItemClickListen(this);
        xrecycleview.setAdapter(mBaseAdapter);
    }

    @Override
    public void onRefresh() {
        mPageManager.setPageIndex(0);
        loadData();
    }


    @Override
    public void onLoadMore() {
        // Stops when the index already equals the page count: with index 3 and count 3 the list is
        // marked as having no more; with index 2 the index becomes 3 and that page is loaded.
        if (mPageManager.getPageIndex() == mPageManager.getPageCount()) {
            xrecycleview.setNoMore(true);
        } else {
            mPageManager.setPageIndex(mPageManager.getPageIndex() + 1);
            loadData();
        }
    }

    protected void setNoMoreFooter() {
        // Replaces the footer with an empty view; skipped while the fragment is not attached,
        // because the view needs a context.
        if (getActivity() != null)
            xrecycleview.setFootView(new View(getActivity()), new NoFooterView(true));
    }

    protected void setNoRefresh() {
        xrecycleview.setPullRefreshEnabled(false);
    }

    @UiThread
    @Override
    protected void loadError() {
        // Shows the error text in the noData view instead of a toast, and hides the buffer;
        // nothing happens after onDestroy.
        if (!isDestroy) {
            showView(noData, View.VISIBLE);
            showView(buffer, View.GONE);
            noData.setText(R.string.serverdata_error);
        }
    }

    @UiThread
    protected void hideBuffer() {
        if (!isDestroy) {
            showView(buffer, View.GONE);
        }
    }

    @UiThread
    protected void refreshView() {
        showView(buffer, View.GONE);
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
            // Page index 0 means the load came from a refresh or resume, so the pull-to-refresh
            // state ends; any other index ends the load-more state.
            if (mPageManager.getPageIndex() == 0) {
                if (xrecycleview != null) xrecycleview.refreshComplete();
            } else {
                if (xrecycleview != null) xrecycleview.loadMoreComplete();
            }
            // An empty adapter, for example 0 items after page 0, shows noData; one or more items
            // hides it.
            int visibility = (mBaseAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE;
            showView(noData, visibility);
            // A load error before left its text there.
            noData.setText(R.string.no_more_data);
        }
    }

    protected void reload() {
        mPageManager.setPageIndex(0);
        // Resets the list widget's loading state before page 0 is loaded again.
        xrecycleview.reset();
        loadData();
    }

    protected abstract BaseAdapter setBaAdapter();

    protected abstract void loadData();

    @Override
    public void onAdapterItemClickListen(Object obj) {

    }


    public void setCancelLoadDataOnResume(boolean cancelLoadDataOnResume) {
        this.cancelLoadDataOnResume = cancelLoadDataOnResume;
    }

    /**
     * Always hides the buffer first. "interrupted" returns true with no message shown; a null or
     * empty message shows the load error and returns true; any other message returns false,
     * leaving it to the caller.
     */
    protected boolean checkListException(String message) {
        showView(buffer,View.GONE);
        if("interrupted".equals(message)){
            return true;
        }else if(TextUtils.isEmpty(message)){
            loadError();
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy; refreshView runs later on the main thread and skips its
        // adapter work when this is null.
        mBaseAdapter = null;
        super.onDestroy();
    }

}
