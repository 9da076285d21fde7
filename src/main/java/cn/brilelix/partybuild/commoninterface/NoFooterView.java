/*
 * Footer callback for XRecyclerView. When it is built with hide true, it sets the footer view to
 * GONE on loading-more, load-complete and no-more events. When hide is false, it leaves the footer
 * untouched.
 */
package cn.brilelix.partybuild.commoninterface;

import android.view.View;

import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;

/**
 * 禁用悬浮底部View
 */
public class NoFooterView implements CustomFooterViewCallBack {
    /**
     * Set once in the constructor; each callback checks it.
     */
    private boolean hide;

    public NoFooterView(boolean hide) {
        this.hide = hide;
    }

    @Override
    public void onLoadingMore(View yourFooterView) {
        if (hide) {
            yourFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreComplete(View yourFooterView) {
        if (hide) {
            yourFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSetNoMore(View yourFooterView, boolean noMore) {
        if (hide) {
            yourFooterView.setVisibility(View.GONE);
        }
    }
}
