/*
 * Runs a paged list screen on an XRecyclerView. Subclasses supply the adapter through setBaAdapter
 * and fetch a page in loadData, using the page index in mPageManager. refreshView finishes a
 * successful load, and checkListException and loadError handle failures. onResume, pull-to-refresh
 * and reload restart at page 0, and onLoadMore moves the index up until it equals the page count.
 * The buffer view shows while a load runs, and noData shows when the adapter is empty or a load
 * failed.
 */
package cn.brilelix.partybuild.activity.base;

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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class XrecycleviewActivity extends ToolBarBaseActivity implements BaseAdapter.AdapterItemClickListen, XRecyclerView.LoadingListener {
    @ViewById
    protected TextView noData;
    @ViewById
    protected LinearLayout buffer;
    @ViewById
    protected XRecyclerView xrecycleview;
    protected BaseAdapter mBaseAdapter;
    protected PageManager mPageManager;
    /**
     * When true, onResume still rebuilds the adapter but neither shows buffer nor reloads page 0.
     */
    private boolean cancelLoadDataOnResume;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt from setBaAdapter on every resume, and the list loads again from
        // its first page.
        setAdapter();
        if (!cancelLoadDataOnResume) {
            showView(buffer, View.VISIBLE);
            mPageManager.setPageIndex(0);
            loadData();
        }
    }

    private void init() {
        mPageManager = new PageManager(0);
    }

    protected abstract void loadData();

    protected void setAdapter() {
        mBaseAdapter = setBaAdapter();
        xrecycleview.setLoadingListener(this);
        mBaseAdapter.setAdapterItemClickListen(this);
        xrecycleview.setAdapter(mBaseAdapter);
    }

    protected abstract BaseAdapter setBaAdapter();

    @UiThread
    protected void refreshView() {
        // Because it is posted to the main thread, this can run after the activity has gone; the
        // isDestroy check keeps it away from the views then.
        if (isDestroy) return;
        showView(buffer, View.GONE);
        boolean hasData = mBaseAdapter.getItemCount() != 0;
        showView(noData, hasData ? View.GONE : View.VISIBLE);
        noData.setText(R.string.no_more_data);
        if (xrecycleview != null) {
            mBaseAdapter.notifyDataSetChanged();
            // Page 0 means the load came from a refresh, so the pull-to-refresh header is closed;
            // any other page closes the load-more footer.
            if (mPageManager.getPageIndex() == 0) {
                xrecycleview.refreshComplete();
            } else {
                xrecycleview.loadMoreComplete();
            }
        }
    }

    @Override
    @UiThread
    protected void loadError() {
        if (isDestroy) return;
        showView(noData, View.VISIBLE);
        showView(buffer, View.GONE);
    }

    protected void setNoMoreFooter() {
        xrecycleview.setFootView(new View(this), new NoFooterView(true));
    }

    protected void setNoRefresh() {
        xrecycleview.setPullRefreshEnabled(false);
    }

    @Override
    public void onRefresh() {
        mPageManager.setPageIndex(0);
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Stops paging once the index equals the page count. E.g. with count 3, index 2 becomes 3
        // and loadData runs; the next pull sees 3 == 3, shows "no more" and makes no request.
        if (mPageManager.getPageIndex() == mPageManager.getPageCount()) {
            xrecycleview.setNoMore(true);
            return;
        }
        mPageManager.setPageIndex((mPageManager.getPageIndex() + 1));
        loadData();
    }

    protected void reload() {
        mPageManager.setPageIndex(0);
        // reset returns the XRecyclerView to its starting loading state, which onRefresh does not
        // do.
        xrecycleview.reset();
        loadData();
    }

    @Override
    protected void refreshData() {
        // Reloads the current page index without resetting it, unlike reload and onRefresh.
        showView(buffer, View.VISIBLE);
        loadData();
    }

    public void setCancelLoadDataOnResume(boolean cancelLoadDataOnResume) {
        this.cancelLoadDataOnResume = cancelLoadDataOnResume;
    }

    @Override
    public void onAdapterItemClickListen(Object object) {

    }

    /**
     * @param errorCode 错误码
     * @return true 说明是中断或出错，终止代码执行
     */
    protected boolean checkListException(String errorCode) {
        // Always hides buffer first. "interrupted" returns true without showing noData. An empty
        // code counts as an error, shows noData through loadError and returns true. Any other code
        // returns false, so the caller goes on handling the response.
        showView(buffer, View.GONE);
        if ("interrupted".equals(errorCode)) {//中断无返回
            return true;
        }
        if (TextUtils.isEmpty(errorCode)) {
            loadError();
            return true;
        }
        return false;
    }

    /**
     * Empty hook that runs after view injection, for subclasses to override.
     */
    @AfterViews
    protected void setUpViews() {
    }
}
