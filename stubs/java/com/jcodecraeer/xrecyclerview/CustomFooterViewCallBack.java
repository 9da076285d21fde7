// Stand-in for XRecyclerView's custom footer callback (see XRecyclerView.java): the view given to
// setFootView shows the load-more states through these calls.
package com.jcodecraeer.xrecyclerview;

import android.view.View;

public interface CustomFooterViewCallBack {
    void onLoadingMore(View yourFooterView);

    void onLoadMoreComplete(View yourFooterView);

    void onSetNoMore(View yourFooterView, boolean noMore);
}
