/*
 * Shows the interaction tab as a fixed screen: once its views are bound, it sets the toolbar title
 * and makes the no-data notice visible, and it loads no list content.
 */
package cn.brilelix.partybuild.fragment.interaction;

import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.fragment.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.toolbar_xrecycleview)
public class InteractionFragment extends BaseFragment {
    public static final String TAG = InteractionFragment.class.getName();

    @ViewById
    TextView title;
    @ViewById
    TextView noData;

    @AfterViews
    void setViews(){
        title.setText("互动");
        noData.setVisibility(View.VISIBLE);
    }
}
