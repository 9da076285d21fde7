package cn.brilelix.partybuild.commoninterface;

import cn.brilelix.partybuild.data.home.Article;

/**
 * Taps on the column tiles of the column chooser: a long press enters edit mode, a tap in edit
 * mode adds or removes the column.
 */
public interface OnTabsInteractionListener {
    void onTabInteraction(Article article);

    void onLongClick();
}
