package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.ui.gaode.activity.LocationNearbyActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.LocationPunctuationActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.LocationSearchActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.TrafficMapActivity_;
import cn.brilelix.partybuild.ui.gaode.data.LocationData;
import cn.brilelix.partybuild.ui.gaode.data.MarkOrgan;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;

/**
 * Maps: the organisation's own mark and setting it, place search, routes, the nearby picker.
 * The screens are opened the way their menus and callers open them, after logging in.
 */
public class MapsTest extends AppTest {

    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void anAdministratorSetsTheOrganisationsPositionFromAPlaceSearch() {
        login(ADMIN, PASSWORD);
        // as AdminCenterFragment.mapBD opens it: no extras, the own organisation
        ActivityController<LocationPunctuationActivity_> own = open(LocationPunctuationActivity_.class, new Intent());
        waitUntil(() -> map(own.get()).getCameraPosition().zoom == 17);
        assertTrue(map(own.get()).getMapScreenMarkers().isEmpty());
        assertTrue(visibleTexts(own.get()).contains("本组织位置"));

        click(own.get(), R.id.setting);
        Activity search = next(own.get());
        type(search, R.id.keywords, "财政");
        click(search, R.id.search);
        tapRow(search, "谯城区财政局");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否修改原位置为谯城区？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(search::isFinishing);
        assertEquals("操作成功！", lastToast());

        JsonObject mark = server.store().table("organ_marks").findOne("organId", 2);
        assertNotNull(mark);
        // kept as Baidu BD-09, like the seeded marks: the place's GCJ-02 point converted
        assertEquals(33.864412, Double.parseDouble(Json.str(mark, "yPosition")), 2e-6);
        assertEquals(115.78546, Double.parseDouble(Json.str(mark, "xPosition")), 2e-6);

        own.pause().resume();
        waitUntil(() -> map(own.get()).getMapScreenMarkers().size() == 1);
        Marker shown = map(own.get()).getMapScreenMarkers().get(0);
        assertEquals("中共城关区机关工作委员会", shown.getTitle());
        assertEquals(33.858250, shown.getPosition().latitude, 1e-5);
        assertEquals(115.778990, shown.getPosition().longitude, 1e-5);
    }

    @Test
    public void aNewKeywordListsOnlyItsOwnPlacesInTheCity() {
        login(ADMIN, PASSWORD);
        ActivityController<LocationSearchActivity_> controller = open(LocationSearchActivity_.class, new Intent());
        Activity search = controller.get();
        type(search, R.id.keywords, "医院");
        click(search, R.id.search);
        assertEquals(List.of("亳州市人民医院", "亳州市中医院", "亳州市妇幼保健院"), rowTitles(search));

        type(search, R.id.keywords, "火车站");
        click(search, R.id.search);
        // 合肥南站 is a station too, but not in 亳州市
        assertEquals(List.of("亳州站", "亳州南站"), rowTitles(search));
    }

    @Test
    public void withoutALocationFixTheCurrentPlaceCannotBeMarked() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        login(ADMIN, PASSWORD);
        Activity search = open(LocationSearchActivity_.class, new Intent()).get();
        click(search, R.id.location_punctuation);
        assertEquals("获取当前位置失败！", lastToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void theRouteToAnOrganisationListsBusRidesAndDrawsTheDrive() {
        login(MEMBER, PASSWORD);
        MarkOrgan organ = new Gson().fromJson("{\"id\":3,\"organId\":3,\"name\":\"中共城关区财政局机关支部委员会\","
                + "\"address\":\"安徽省亳州市谯城区光明中路88号\",\"xPosition\":\"115.77899\",\"yPosition\":\"33.85825\"}", MarkOrgan.class);
        // as the organisation popup's navigation opens it when no map app is installed
        Activity route = open(TrafficMapActivity_.class, new Intent().putExtra("markOrgan", organ)).get();
        waitUntil(() -> rowTitles(route).contains("1路"));
        assertTrue(visibleTexts(route).toString(), visibleTexts(route).contains("安徽省亳州市谯城区光明中路88号"));

        tapRow(route, "1路");
        Intent detail = shadowOf(route).getNextStartedActivity();
        Activity busDetail = Robolectric.buildActivity(com.example.gaodemap.route.BusRouteDetailActivity.class, detail).setup().get();
        assertTrue(visibleTexts(busDetail).toString(), visibleTexts(busDetail).contains("乘坐1路：亳州市人民政府站 → 谯城区财政局站"));

        click(route, R.id.drive);
        waitUntil(() -> map(route).getMapScreenMarkers().size() == 2);
        assertEquals(View.GONE, route.findViewById(R.id.recy).getVisibility());
        List<String> ends = new ArrayList<>();
        for (Marker m : map(route).getMapScreenMarkers()) ends.add(m.getTitle());
        assertEquals(List.of("起点", "终点"), ends);
    }

    @Test
    public void theNearbyPickerHandsBackTheChosenPlace() {
        login(MEMBER, PASSWORD);
        // as a post screen opens it for "所在位置": for a result, with no previous choice
        Activity nearby = open(LocationNearbyActivity_.class, new Intent()).get();
        waitUntil(() -> rowTitles(nearby).size() > 2);
        List<String> rows = rowTitles(nearby);
        assertEquals(List.of("不显示位置", "亳州市", "亳州市人民政府", "亳州市图书馆"), rows.subList(0, 4));

        tapRow(nearby, "亳州市图书馆");
        assertTrue(nearby.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(nearby).getResultCode());
        LocationData chosen = shadowOf(nearby).getResultIntent().getParcelableExtra("locationData");
        assertEquals("希夷大道与光明路交口", chosen.getItem().getSnippet());
    }

    // ---- helpers ----

    private static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    private static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    /** The first text of each row of the screen's list. */
    private static List<String> rowTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) {
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (!texts.isEmpty()) titles.add(texts.get(0));
        }
        return titles;
    }

    private static void tapRow(Activity activity, String title) {
        for (View row : rows(activity)) {
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(title)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + rowTitles(activity));
    }

    private static List<View> rows(Activity activity) {
        RecyclerView list = findList(activity.getWindow().getDecorView());
        assertNotNull("no list", list);
        // tall enough for every row to be laid out
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 10000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() >= 0) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static RecyclerView findList(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
