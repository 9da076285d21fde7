/*
 * Full-screen pager over a list of pictures passed in as extras. The pager's adapter reads
 * miniPicItem directly, so a removal from that list, followed by notifyDataSetChanged, rebuilds
 * the pages. The title tracks the current page through the page-change listener. onBackPressed
 * always returns the list, edited or not, so the delete path also ends there.
 */
package cn.brilelix.partybuild.picture.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.picture.data.PicItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the pictures one at a time, starting at "index". Unless "authority" is "readable", the
 * shown picture can be removed; leaving the screen returns what is left as "miniPicItem" with
 * RESULT_OK.
 */
@EActivity(R.layout.activity_select_preview)
public class SelectPreviewActivity extends ToolBarBaseActivity {
    private static final String READABLE = "readable";

    @Extra
    ArrayList<PicItem> miniPicItem;
    @Extra
    int index;
    @Extra
    String authority;
    @ViewById
    ViewPager viewPager;

    private PreviewAdapter mPreviewAdapter;

    @AfterViews
    void setViews() {
        // A missing extra becomes an empty list, so the adapter and the title never see null.
        if (miniPicItem == null) miniPicItem = new ArrayList<>();
        mPreviewAdapter = new PreviewAdapter();
        viewPager.setAdapter(mPreviewAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition();
            }
        });
        // Index 0 is already the pager's start; an index outside the list is ignored and the first
        // picture shows.
        if (index > 0 && index < miniPicItem.size()) viewPager.setCurrentItem(index, false);
        // In read-only mode no delete text is set.
        setRightText(READABLE.equals(authority) ? null : "删除");
        showPosition();
    }

    private void showPosition() {
        // The title is the 1-based page over the total, so the second of five reads "2/5"; with no
        // pictures it is blank.
        setBarTitle(miniPicItem.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + miniPicItem.size(), Gravity.CENTER);
    }

    /**
     * Removes the shown picture; with none left the screen closes.
     */
    @Click(R.id.rightText)
    void delete() {
        // The same read-only check as the bar text guards the click too.
        if (READABLE.equals(authority) || miniPicItem.isEmpty()) return;
        int position = viewPager.getCurrentItem();
        // Removing from miniPicItem changes the list that onBackPressed returns.
        miniPicItem.remove(position);
        if (miniPicItem.isEmpty()) {
            // Closing through onBackPressed still returns RESULT_OK, now with an empty list.
            onBackPressed();
            return;
        }
        mPreviewAdapter.notifyDataSetChanged();
        // Keeps the same slot unless the last page was removed: deleting position 2 of 3 leaves
        // two pictures and moves to position 1.
        viewPager.setCurrentItem(Math.min(position, miniPicItem.size() - 1), false);
        showPosition();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("miniPicItem", miniPicItem);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return miniPicItem.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            SimpleDraweeView view = new SimpleDraweeView(SelectPreviewActivity.this);
            String path = miniPicItem.get(position).getPath();
            // Server addresses starting with "http" are used as they are; any other path is
            // treated as a local file.
            view.setImageURI(Uri.parse(path != null && path.startsWith("http") ? path : "file://" + path));
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Pages are rebuilt after a removal, so each shows the picture now at its position.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
