// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served): a RecyclerView that wraps
// the adapter as [refresh header][added header views][items][load-more footer]. The refresh header
// is position 0 and shows a line only while refreshing; the footer is there while loading more is
// enabled. Pulling down at the top starts a refresh (LoadingListener.onRefresh); scrolling until the
// last item shows starts loading more (onLoadMore), unless disabled, already busy or told "no more".
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;
    /** Added header i has view type TYPE_HEADER_BASE - i. */
    private static final int TYPE_HEADER_BASE = -20000;
    /** How far a pull from the top must go to start a refresh, in dp. */
    private static final int PULL_DISTANCE_DP = 48;

    private final List<FrameLayout> headerBoxes = new ArrayList<>();
    private FrameLayout refreshBox;
    private TextView refreshText;
    private FrameLayout footerBox;
    /** The default footer text, or the view given to setFootView. */
    private View footView;
    private TextView defaultFootText;
    private CustomFooterViewCallBack footerCallBack;

    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean noMore;
    private boolean loadingMore;
    private boolean refreshing;

    private float downY;
    private boolean downAtTop;

    public XRecyclerView(Context context) {
        super(context);
        init();
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // In the library the refresh header is an arrow with status text that changes while the
        // list is pulled. Here a single line of text appears only while a refresh runs.
        refreshText = newStatusText("正在刷新...");
        refreshText.setVisibility(GONE);
        refreshBox = newBox();
        refreshBox.addView(refreshText);

        // In the library this footer text sits beside a spinning progress indicator. Here the text
        // is shown alone.
        defaultFootText = newStatusText("正在加载...");
        defaultFootText.setVisibility(GONE);
        footView = defaultFootText;
        footerBox = newBox();
        footerBox.addView(footView);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** Turning it off removes the footer and stops load-more. */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** While true, scrolling to the end does not load more, and the footer says so. */
    public void setNoMore(boolean noMore) {
        this.loadingMore = false;
        this.noMore = noMore;
        if (footerCallBack != null) {
            footerCallBack.onSetNoMore(footView, noMore);
        } else if (noMore) {
            defaultFootText.setText("没有更多了");
            defaultFootText.setVisibility(VISIBLE);
        } else {
            defaultFootText.setVisibility(GONE);
        }
    }

    /** Ends a refresh. The list starts over, so the no-more state ends too. */
    public void refreshComplete() {
        refreshing = false;
        refreshText.setVisibility(GONE);
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        if (footerCallBack != null) {
            footerCallBack.onLoadMoreComplete(footView);
        } else if (!noMore) {
            defaultFootText.setVisibility(GONE);
        }
    }

    /** Clears the load-more and no-more states, so loading more can start again. */
    public void reset() {
        setNoMore(false);
    }

    /** Shown below the refresh header, above the items, in the order added. */
    public void addHeaderView(View view) {
        FrameLayout box = newBox();
        box.addView(view);
        headerBoxes.add(box);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Replaces the footer; its states are then shown by the callback instead of the default text. */
    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        footView = view;
        footerCallBack = callBack;
        footerBox.removeAllViews();
        footerBox.addView(view);
    }

    /** position counts the adapter's own items; the header offset is added here. */
    public void notifyItemChanged(int position, Object payload) {
        if (wrapAdapter != null) {
            wrapAdapter.inner.notifyItemChanged(position, payload);
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.inner.unregisterAdapterDataObserver(wrapAdapter.observer);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        if (wrapAdapter != null) {
            adapter.registerAdapterDataObserver(wrapAdapter.observer);
        }
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Also called from RecyclerView's constructor (layoutManager attribute), before init().
        fullRowsIn(layout);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    /**
     * The library drags the refresh header down with the finger and starts a refresh on release
     * once the header is pulled out far enough. Here nothing moves during the pull. Only the
     * release decides: it must be more than PULL_DISTANCE_DP below the press, and the list must be
     * at the top both at the press and at the release.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean startRefresh = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                downAtTop = atTop();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = event.getRawY() - downY;
                startRefresh = pullRefreshEnabled && loadingListener != null && !refreshing && !loadingMore
                        && downAtTop && atTop()
                        && pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (startRefresh) {
                    // Set before the scroll ends, so the end of the gesture does not also load more.
                    refreshing = true;
                    refreshText.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
        boolean handled = super.dispatchTouchEvent(event);
        if (startRefresh) {
            loadingListener.onRefresh();
        }
        return handled;
    }

    /** The refresh header (position 0) is laid out at the top edge. */
    private boolean atTop() {
        return refreshBox.getParent() == this && refreshBox.getTop() >= getPaddingTop();
    }

    private void checkLoadMore() {
        if (wrapAdapter == null || loadingListener == null || !loadingMoreEnabled
                || loadingMore || noMore || refreshing) {
            return;
        }
        int items = wrapAdapter.inner.getItemCount();
        if (items == 0) {
            return;
        }
        int lastItem = wrapAdapter.offset() + items - 1;
        int lastShown = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            lastShown = Math.max(lastShown, getChildAdapterPosition(getChildAt(i)));
        }
        if (lastShown >= lastItem) {
            loadingMore = true;
            if (footerCallBack != null) {
                footerCallBack.onLoadingMore(footView);
            } else {
                defaultFootText.setText("正在加载...");
                defaultFootText.setVisibility(VISIBLE);
            }
            loadingListener.onLoadMore();
        }
    }

    /** In a grid, headers and the footer take a whole row. */
    private void fullRowsIn(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            if (!(grid.getSpanSizeLookup() instanceof FullRowLookup)) {
                grid.setSpanSizeLookup(new FullRowLookup(grid, grid.getSpanSizeLookup()));
            }
        }
    }

    private FrameLayout newBox() {
        FrameLayout box = new FrameLayout(getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return box;
    }

    private TextView newStatusText(String text) {
        TextView view = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static boolean isReserved(int viewType) {
        return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER || viewType <= TYPE_HEADER_BASE;
    }

    private class FullRowLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup itemLookup;

        FullRowLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup itemLookup) {
            this.grid = grid;
            this.itemLookup = itemLookup;
        }

        @Override
        public int getSpanSize(int position) {
            if (wrapAdapter == null) {
                return 1;
            }
            if (isReserved(wrapAdapter.getItemViewType(position))) {
                return grid.getSpanCount();
            }
            return itemLookup.getSpanSize(position - wrapAdapter.offset());
        }
    }

    private static class BoxHolder extends RecyclerView.ViewHolder {
        BoxHolder(View box) {
            super(box);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final Adapter inner;

        /** Forwards the inner adapter's changes, moved past the headers. */
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + offset(), toPosition + offset());
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
        }

        /** The wrapped position of the adapter's first item. */
        int offset() {
            return 1 + headerBoxes.size();
        }

        @Override
        public int getItemCount() {
            return offset() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER_BASE - (position - 1);
            }
            int itemPosition = position - offset();
            if (itemPosition < inner.getItemCount()) {
                int type = inner.getItemViewType(itemPosition);
                if (isReserved(type)) {
                    throw new IllegalStateException("XRecyclerView reserves view type " + type);
                }
                return type;
            }
            return TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new BoxHolder(refreshBox);
            }
            if (viewType == TYPE_FOOTER) {
                return new BoxHolder(footerBox);
            }
            if (viewType <= TYPE_HEADER_BASE) {
                return new BoxHolder(headerBoxes.get(TYPE_HEADER_BASE - viewType));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof BoxHolder)) {
                inner.onBindViewHolder(holder, position - offset());
            }
        }

        /** As the library does: without payloads the adapter's full bind runs. */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof BoxHolder)) {
                if (payloads.isEmpty()) {
                    inner.onBindViewHolder(holder, position - offset());
                } else {
                    inner.onBindViewHolder(holder, position - offset(), payloads);
                }
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof BoxHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof BoxHolder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof BoxHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
            fullRowsIn(recyclerView.getLayoutManager());
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
