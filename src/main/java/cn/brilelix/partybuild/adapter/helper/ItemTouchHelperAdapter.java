package cn.brilelix.partybuild.adapter.helper;

/**
 * An adapter whose items can be moved by drag and removed by swipe.
 */
public interface ItemTouchHelperAdapter {

    /**
     * @return true when the item moved
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
