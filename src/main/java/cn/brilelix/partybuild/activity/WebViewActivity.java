/*
 * Opens a web page in a WebviewFragment under a centred title, passing the five intent extras on
 * to the fragment as string arguments.
 */
package cn.brilelix.partybuild.activity;

import android.os.Bundle;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.fragment.WebviewFragment;
import cn.brilelix.partybuild.fragment.WebviewFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * A web page (_url) under its title (_title), shown by WebviewFragment. typeName and typeCode
 * go on to the page's meeting-summary callback.
 */
@EActivity(R.layout.activity_container)
public class WebViewActivity extends ToolBarBaseActivity {

    @Extra
    String _title, _url, _date, typeName, typeCode;

    @AfterViews
    void setViews() {
        setBarTitle(_title, Gravity.CENTER);
        WebviewFragment fragment = new WebviewFragment_();
        // The argument keys match the extra names one for one, so the fragment reads each value
        // under the name the caller used. A missing extra goes in as null.
        Bundle bundle = new Bundle();
        bundle.putString("_title", _title);
        bundle.putString("_url", _url);
        bundle.putString("_date", _date);
        bundle.putString("typeName", typeName);
        bundle.putString("typeCode", typeCode);
        fragment.setArguments(bundle);
        showFragment(R.id.container, fragment, WebviewFragment.TAG);
    }
}
