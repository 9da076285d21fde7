/*
 * Loads the service expertise options from the server into a list, then hands the entries chosen
 * in the adapter back to the caller as an activity result. loadData runs off the main thread.
 * parseMessages refills mServiceExpertises, the same list object the adapter was built on, and
 * refreshView redraws it. The confirm menu item reads the picks from the adapter and finishes with
 * RESULT_OK. onDestroy cancels the load by the id that loadData is tagged with.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.ServiceExpertiseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.ServiceExpertise;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.MyDividerItemDecoration;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_xrecycleview)
@OptionsMenu(R.menu.confirm_menu)
public class ServiceExpertiseActivity extends XrecycleviewActivity {

    ServiceExpertiseAdapter mServiceExpertiseAdapter;
    /**
     * Shared by reference with the adapter made in setBaAdapter, so the shown code only clears and
     * refills it and never reassigns it.
     */
    List<ServiceExpertise> mServiceExpertises = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("选择服务专长", Gravity.CENTER);
        MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(this, 1).setSpace(2).setStepPosition(0).setDividerColor(ContextCompat.getColor(this, R.color.colorEaeaea));
        xrecycleview.addItemDecoration(dividerItemDecoration);
        setNoMoreFooter();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        mServiceExpertiseAdapter = new ServiceExpertiseAdapter(this, mServiceExpertises);
        return mServiceExpertiseAdapter;
    }

    @Background(id = "ServiceExpertiseActivity_loadData")
    @Override
    protected void loadData() {
        String servData = NetHelper.getNoField("https://www.server.example/mobile/volunteer/getServiceCode", getRetrofit());
        // An "interrupted" reply ends the load quietly, while an empty reply shows the error view.
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        // parseMessages and refreshView are both queued to the main thread in this order, so the
        // list is refilled before the redraw.
        parseMessages(servData);
        refreshView();
    }

    @UiThread
    void parseMessages(String servData) {
        // Results are gathered locally first, so a parse error or a status of 0 still ends with an
        // empty list rather than a half-filled one.
        List<ServiceExpertise> resultSE = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(servData);
            int status = json.optInt("status");

            // Status 0 means failure and shows desc; optInt also gives 0 when the key is missing.
            // Any other status parses data, e.g. status 1 with a two-element array gives two
            // entries.
            if (!"0".equals("" + status)) {
                String data = json.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    List<ServiceExpertise> parsed = gson.fromJson(data, new TypeToken<List<ServiceExpertise>>() {
                    }.getType());
                    if (parsed != null) {
                        resultSE.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException | JsonParseException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        mServiceExpertises.clear();
        mServiceExpertises.addAll(resultSE);
    }

    @OptionsItem(R.id.confirm)
    boolean confirm() {
        List<ServiceExpertiseAdapter.Entry> list = mServiceExpertiseAdapter.getIntegerItemsBeanHashMap();
        Intent intent = new Intent(this, ApplyVoluActivity_.class);
        // This cast needs the adapter's list to be an ArrayList of Parcelable entries at runtime,
        // or it throws ClassCastException.
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) list);
        setResult(RESULT_OK, intent);
        finish();
        // The subclass's onOptionsItemSelected returns this value for the confirm item.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Passing true also interrupts a load that is already running.
        BackgroundExecutor.cancelAll("ServiceExpertiseActivity_loadData", true);
        super.onDestroy();
    }
}
