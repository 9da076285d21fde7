/*
 * Hosts OrganWebviewFragment_ in the container layout and passes the launch extras on to it as
 * fragment arguments. The bar title is shown only when _isShowTitle is true, and _date is replaced
 * by the "CancelFavourit" marker for any non-null _url outside the site's own prefix.
 */
package cn.brilelix.partybuild.activity.organlife;

import android.os.Bundle;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.util.Loger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_container)
public class OrganWebViewActivity extends ToolBarBaseActivity {

    @Extra
    String _title, _url, _img, _notice, _date, _id;

    @Extra
    boolean _isShowTitle;

    @AfterViews
    void setViews() {
        // A launch without the _isShowTitle extra keeps the boolean false and gets the untitled
        // bar.
        if (_isShowTitle)
            setBarTitle(_title, Gravity.CENTER);
        else
            setBarTitle();
        // A new fragment is built on each run, and its arguments are complete before showFragment
        // adds it under the fragment's TAG.
        OrganWebviewFragment fragment = new OrganWebviewFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("_title", _title);
        bundle.putString("_url", _url);
        bundle.putString("_img", _img);
        bundle.putString("_notice", _notice);
        bundle.putString("_id", _id);
        Loger.d(bundle);
        // pages from other hosts cannot be favourited
        if (_url != null && !_url.startsWith("https://www.partybuild.example/"))
            bundle.putString("_date", "CancelFavourit");
        else
            bundle.putString("_date", _date);
        fragment.setArguments(bundle);
        showFragment(R.id.container, fragment, OrganWebviewFragment.TAG);
    }
}
