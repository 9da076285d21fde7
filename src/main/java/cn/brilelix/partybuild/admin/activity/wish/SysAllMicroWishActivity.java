/*
 * Hosts SysMicroWishAllFragment in the container layout under a fixed title, giving it the
 * micro-wish page address to load.
 */
package cn.brilelix.partybuild.admin.activity.wish;

import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.admin.fragment.wish.SysMicroWishAllFragment;
import cn.brilelix.partybuild.admin.fragment.wish.SysMicroWishAllFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 收到的微心愿 (administrators): every micro wish, searched by title and filtered by state.
 */
@EActivity(R.layout.activity_container)
public class SysAllMicroWishActivity extends ToolBarBaseActivity {

    @AfterViews
    void setViews() {
        setBarTitle("收到的微心愿", Gravity.CENTER);
        // The fragment is added under its TAG and gets only the page url; no wishStatus is passed
        // here, unlike the review list.
        showFragment(R.id.container, SysMicroWishAllFragment_.builder()
                ._url("https://www.partybuild.example/mobile/microWish/getMicroWishPage").build(), SysMicroWishAllFragment.TAG);
    }
}
