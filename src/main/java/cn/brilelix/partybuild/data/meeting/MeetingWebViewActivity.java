/*
 * Opens a meeting page by hosting MeetingWebviewFragment_ in the container. It sets the toolbar
 * title, then passes its extras to the fragment as arguments.
 */
package cn.brilelix.partybuild.data.meeting;

import android.os.Bundle;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.util.Loger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_container)
public class MeetingWebViewActivity extends ToolBarBaseActivity {

    @Extra
    String _title, _url, _img, _date, _notice, _id;
    @Extra
    boolean _isShowTitle;

    @AfterViews
    void setViews() {
        // With _isShowTitle false, _title still reaches the fragment, just not the bar.
        if (_isShowTitle)
            setBarTitle(_title, Gravity.CENTER);
        else
            setBarTitle();
        MeetingWebviewFragment fragment = new MeetingWebviewFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("_title", _title);
        bundle.putString("_url", _url);
        bundle.putString("_img", _img);
        bundle.putString("_notice", _notice);
        bundle.putString("_id",_id);
        // typeName and typeCode are read straight from the intent rather than injected, so an
        // absent key gives null.
        bundle.putString("typeName", getIntent().getStringExtra("typeName"));
        bundle.putString("typeCode", getIntent().getStringExtra("typeCode"));
        Loger.d(bundle);

        // A null URL takes the else branch and keeps _date. A URL outside the fixed site prefix
        // replaces _date with a marker meaning favourites are not allowed.
        if(null!=_url && !_url.startsWith("https://www.partybuild.example/")){
            bundle.putString("_date", "CancelFavourit");//不允许收藏
        }else{
            bundle.putString("_date", _date);//允许收藏
        }

        fragment.setArguments(bundle);
        showFragment(R.id.container, fragment, MeetingWebviewFragment.TAG);

    }
}
