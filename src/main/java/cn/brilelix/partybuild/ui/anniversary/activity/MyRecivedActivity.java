package cn.brilelix.partybuild.ui.anniversary.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.anniversary.adapter.MyRecivedAdapter;
import cn.brilelix.partybuild.ui.anniversary.data.MyGiftItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The blessings of one kind (type 0 received, otherwise sent), passed in as extras. Received ones
 * open with the unread blessings, which are marked read on the server; the header then offers the
 * read ones too.
 */
@EActivity(R.layout.layout_anniversary_my)
public class MyRecivedActivity extends XrecycleviewActivity {
    @ViewById(R.id.layout_anniversary_my_header)
    TextView textView;

    @Extra
    String title;
    @Extra
    int type;
    /** Received and read ones for type 0; the sent ones otherwise. */
    @Extra
    ArrayList<MyGiftItem> read;
    /** Received and not yet read; only for type 0. */
    @Extra
    ArrayList<MyGiftItem> unead;

    private List<MyGiftItem> list = new ArrayList<>();
    private boolean showAll;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle(title, Gravity.CENTER);
        xrecycleview.setPullRefreshEnabled(false);
        xrecycleview.setLoadingMoreEnabled(false);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new MyRecivedAdapter(this, list, type);
    }

    /**
     * Fills the list from the extras: the unread ones first (each reported read), then the read
     * ones when there are no unread or the header was tapped.
     */
    @Override
    protected void loadData() {
        list.clear();
        boolean hasUnread = unead != null && !unead.isEmpty();
        boolean hasRead = read != null && !read.isEmpty();
        if (hasUnread) {
            list.addAll(unead);
            for (MyGiftItem item : unead) updateRead(item.getId());
        }
        if (hasRead && (showAll || !hasUnread)) list.addAll(read);
        mBaseAdapter.notifyDataSetChanged();
        boolean more = hasUnread && hasRead && !showAll;
        textView.setVisibility(more ? View.VISIBLE : View.GONE);
        if (more) textView.setText("查看全部（另有已读" + read.size() + "条）");
        refreshView();
    }

    void showAll() {
        showAll = true;
        loadData();
    }

    @Background
    void updateRead(long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        NetHelper.getByFieldMap(Constants.RDJN_READ_URL, getRetrofit(), params);
    }
}
