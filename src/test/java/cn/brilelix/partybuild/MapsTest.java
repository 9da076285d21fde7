/*
 * Exercises the map screens after logging in, opening each activity with the extras its callers
 * pass and checking the markers on the AMap, the list rows and the records the server stores. The
 * helpers at the end do the driving: open builds and settles an activity, tapMap sends one tap to
 * the MapView, and rowTitles and tapRow read and click rows of the first visible RecyclerView
 * after forcing it to lay out every row. Location permission is granted before every test; the
 * tests that need no fix deny it again in their own body.
 */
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
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.admin.activity.organlife.OrganLifeDetailActivity_;
import cn.brilelix.partybuild.admin.data.warning.Warning;
import cn.brilelix.partybuild.ui.gaode.activity.LocationNearbyActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.LocationPunctuationActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.LocationSearchActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.MarkerMapActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.PartyOrganDetailsActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.TrafficMapActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.WarningListMarkerMapActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.WarningMarkerMapActivity_;
import cn.brilelix.partybuild.ui.gaode.data.LocationData;
import cn.brilelix.partybuild.ui.gaode.data.MarkOrgan;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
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
 * Maps: the organisations on the map and their details, the warning maps, the organisation's own
 * mark and setting it, place search, routes, the nearby picker.
 * The screens are opened the way their menus and callers open them, after logging in.
 */
public class MapsTest extends AppTest {

    /**
     * Runs before each test body, so a test that denies these permissions overrides this grant for
     * itself only.
     */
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
        // The own-organisation marker is loaded asynchronously, so the test waits for exactly one
        // marker before reading its position.
        waitUntil(() -> map(own.get()).getMapScreenMarkers().size() == 1);
        assertEquals(33.859, map(own.get()).getMapScreenMarkers().get(0).getPosition().latitude, 1e-5);
        assertTrue(visibleTexts(own.get()).contains("本组织位置"));

        // setting opens the place search; tapping a result asks for confirmation, and the positive
        // button saves the place and closes the search.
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

        // the organisation's one mark moved
        List<JsonObject> marks = server.store().table("organ_marks").find("organId", 2);
        // Exactly one mark row for organisation 2 shows the save moved the existing mark rather
        // than adding a second one.
        assertEquals(1, marks.size());
        JsonObject mark = marks.get(0);
        // kept as Baidu BD-09, like the seeded marks: the place's GCJ-02 point converted
        assertEquals(33.864412, Double.parseDouble(Json.str(mark, "yPosition")), 2e-6);
        assertEquals(115.78546, Double.parseDouble(Json.str(mark, "xPosition")), 2e-6);

        // Pausing and resuming makes the screen load its mark again. The wait checks the new
        // latitude as well as a marker being present, so the marker shown before the reload cannot
        // satisfy it.
        own.pause().resume();
        waitUntil(() -> !map(own.get()).getMapScreenMarkers().isEmpty()
                && Math.abs(map(own.get()).getMapScreenMarkers().get(0).getPosition().latitude - 33.858250) < 1e-5);
        Marker shown = map(own.get()).getMapScreenMarkers().get(0);
        assertEquals("中共城关区机关工作委员会", shown.getTitle());
        assertEquals(33.858250, shown.getPosition().latitude, 1e-5);
        assertEquals(115.778990, shown.getPosition().longitude, 1e-5);

        // with no answer the wait dialog of the next return closes on the error
        server.stop();
        assertWaitEndsWithTheServerError(() -> own.pause().resume());
    }

    @Test
    public void aNewKeywordListsOnlyItsOwnPlacesInTheCity() {
        login(ADMIN, PASSWORD);
        ActivityController<LocationSearchActivity_> controller = open(LocationSearchActivity_.class, new Intent());
        Activity search = controller.get();
        type(search, R.id.keywords, "医院");
        click(search, R.id.search);
        assertEquals(List.of("亳州市人民医院", "亳州市中医院", "亳州市妇幼保健院"), rowTitles(search));

        // Searching again replaces the rows; the exact-list assertion therefore also proves no row
        // from the previous keyword remains.
        type(search, R.id.keywords, "火车站");
        click(search, R.id.search);
        // 合肥南站 is a station too, but not in 亳州市
        assertEquals(List.of("亳州站", "亳州南站"), rowTitles(search));
    }

    @Test
    public void withoutALocationFixTheCurrentPlaceCannotBeMarked() {
        // Denying here, after the @Before grant, leaves the app without a location fix; the
        // failure toast appears and no confirmation AlertDialog is offered.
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
        // The organisation is built from JSON as the popup would pass it. Its xPosition and
        // yPosition are strings, the same form the test reads back from stored marks.
        MarkOrgan organ = new Gson().fromJson("{\"id\":3,\"organId\":3,\"name\":\"中共城关区财政局机关支部委员会\","
                + "\"address\":\"安徽省亳州市谯城区光明中路88号\",\"xPosition\":\"115.77899\",\"yPosition\":\"33.85825\"}", MarkOrgan.class);
        // as the organisation popup's navigation opens it when no map app is installed
        Activity route = open(TrafficMapActivity_.class, new Intent().putExtra("markOrgan", organ)).get();
        waitUntil(() -> rowTitles(route).contains("1路"));
        assertTrue(visibleTexts(route).toString(), visibleTexts(route).contains("安徽省亳州市谯城区光明中路88号"));

        tapRow(route, "1路");
        // Robolectric records the started intent without launching it, so the bus detail screen is
        // built from that intent by hand.
        Intent detail = shadowOf(route).getNextStartedActivity();
        Activity busDetail = Robolectric.buildActivity(com.example.gaodemap.route.BusRouteDetailActivity.class, detail).setup().get();
        assertTrue(visibleTexts(busDetail).toString(), visibleTexts(busDetail).contains("乘坐1路：亳州市人民政府站 → 谯城区财政局站"));

        // Switching to driving hides the bus list and leaves exactly two markers, whose titles are
        // checked in order as start and end.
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
        // Waiting for more than two rows lets the nearby places arrive, not only the first fixed
        // rows; the first four rows are then compared in order.
        waitUntil(() -> rowTitles(nearby).size() > 2);
        List<String> rows = rowTitles(nearby);
        assertEquals(List.of("不显示位置", "亳州市", "亳州市人民政府", "亳州市图书馆"), rows.subList(0, 4));

        tapRow(nearby, "亳州市图书馆");
        // Tapping a row finishes the picker at once with RESULT_OK and the chosen LocationData
        // under "locationData".
        assertTrue(nearby.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(nearby).getResultCode());
        LocationData chosen = shadowOf(nearby).getResultIntent().getParcelableExtra("locationData");
        assertEquals("希夷大道与光明路交口", chosen.getItem().getSnippet());
    }

    @Test
    public void withoutALocationFixTheNearbyPickerStillOpensItsSearch() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        login(MEMBER, PASSWORD);
        Activity nearby = open(LocationNearbyActivity_.class, new Intent()).get();
        // The menu item is clicked through the shadow; idle lets the click's work run before the
        // search panel's visibility is read.
        shadowOf(nearby).clickMenuItem(R.id.search);
        idle();
        assertEquals(View.VISIBLE, nearby.findViewById(R.id.search_root).getVisibility());
    }

    @Test
    public void theOrganisationMapMarksEveryOrganisationAndItsInfoWindowOpensTheDetails() {
        login(MEMBER, PASSWORD);
        // as the home menu "找组织" opens it
        Activity search = open(MarkerMapActivity_.class, new Intent().putExtra("_title", "找组织")).get();
        // The name filter matches every stored organisation, so the list is awaited until its row
        // count equals the organs table size, and after search the map holds one marker per
        // organisation.
        type(search, R.id.name, "中共");
        int organs = server.store().table("organs").size();
        waitUntil(() -> rowTitles(search).size() == organs);
        click(search, R.id.search);
        List<Marker> markers = map(search).getMapScreenMarkers();
        assertEquals(organs, markers.size());

        Marker branch = null;
        for (Marker m : markers) if ("中共城关区财政局机关支部委员会".equals(m.getTitle())) branch = m;
        assertNotNull(branch);
        // The branch's map position is projected to screen pixels, and the tap lands 4 pixels
        // above that point.
        Point at = map(search).getProjection().toScreenLocation(branch.getPosition());
        tapMap(search, at.x, at.y - 4);
        // The latest popup window's texts must include the branch's name, phone and address; after
        // its blank area is tapped, the marker's info window is still shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> card = new ArrayList<>();
        collect(popup.getContentView(), card);
        assertTrue(card.toString(), card.containsAll(List.of("中共城关区财政局机关支部委员会", "0558-5512003", "安徽省亳州市谯城区光明中路88号")));
        popup.getContentView().findViewById(R.id.blank).performClick();
        assertTrue(branch.isInfoWindowShown());

        // the info window sits above the marker
        tapMap(search, at.x, at.y - Math.round(40 * search.getResources().getDisplayMetrics().density));
        Activity details = next(search);
        assertTrue(details instanceof PartyOrganDetailsActivity_);
        // the introduction from the server, as HTML
        waitUntil(() -> visibleTexts(details).toString().contains("财政局机关支部现有党员23名，设支部委员会，下设两个党小组。"));
        assertTrue(visibleTexts(details).containsAll(List.of("中共城关区财政局机关支部委员会", "0558-5512003")));
    }

    @Test
    public void asAPickerTheOrganisationSearchHandsBackTheChosenOrganisation() {
        login(ADMIN, PASSWORD);
        // as WarningDetailListActivity.search opens it, for a result
        Activity picker = open(MarkerMapActivity_.class, new Intent().putExtra("isSelect", true)).get();
        // In picker mode the map view is GONE and only the list is used.
        assertEquals(View.GONE, picker.findViewById(R.id.mapView).getVisibility());
        type(picker, R.id.name, "教育");
        // Two organisations match the keyword. Tapping one returns at once with its ids joined by
        // commas and its name.
        waitUntil(() -> rowTitles(picker).size() == 2);
        tapRow(picker, "中共城关区教育局总支部委员会");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("1,2,4", shadowOf(picker).getResultIntent().getStringExtra("orgnizationID"));
        assertEquals("中共城关区教育局总支部委员会", shadowOf(picker).getResultIntent().getStringExtra("orgnizationName"));
    }

    @Test
    public void theWarningMapsMarkTheWarnedOrganisationsBelowTheAdministrators() {
        login(ADMIN, PASSWORD);
        // as the "超期预警地图" of the warning chart opens it for an administrator, with the chart's slices
        ArrayList<Warning> warns = new Gson().fromJson("[{\"name\":\"中共城关区财政局机关支部委员会\",\"count\":1},"
                + "{\"name\":\"中共城关区教育局总支部委员会\",\"count\":1},{\"name\":\"中共城关区东关街道工作委员会\",\"count\":0}]",
                new TypeToken<ArrayList<Warning>>() { }.getType());
        // The extras mirror the chart's call. Two markers are awaited, one fewer than the slices
        // passed in.
        Activity chart = open(WarningMarkerMapActivity_.class, new Intent().putExtra("labelName", "超期预警地图")
                .putExtra("isWarn", 3).putParcelableArrayListExtra("warns", warns)).get();
        // the organisations right below the administrator's, with warnings
        waitUntil(() -> map(chart).getMapScreenMarkers().size() == 2);
        Marker branch = null;
        for (Marker m : map(chart).getMapScreenMarkers()) if (m.getTitle().startsWith("中共城关区教育局总支部委员会")) branch = m;
        // Each marker title joins the organisation name with its warning count, so the branch is
        // found by prefix and then its full title is checked.
        assertEquals("中共城关区教育局总支部委员会预警数:1个", branch.getTitle());

        Point at = map(chart).getProjection().toScreenLocation(branch.getPosition());
        tapMap(chart, at.x, at.y - 4);
        Activity below = next(chart);
        assertTrue(below instanceof WarningListMarkerMapActivity_);
        // the organisations under it whose term of office has run out
        List<String> expected = new ArrayList<>();
        // The expected set is computed from the store: an organisation counts when "4" is among
        // its comma-separated parentLinkIds and its leaderElectDate plus changeCycle years is
        // before today. A missing changeCycle defaults to 0, so such an organisation counts once
        // its election date is past.
        for (JsonObject o : server.store().table("organs").all()) {
            List<String> links = List.of(Json.str(o, "parentLinkIds").split(","));
            if (links.contains("4") && LocalDate.parse(Json.str(o, "leaderElectDate"))
                    .plusYears(Json.lng(o, "changeCycle", 0)).isBefore(LocalDate.now())) expected.add(Json.str(o, "name"));
        }
        assertTrue(expected.contains("中共城关区第一中学支部委员会"));
        // The marker count must equal the expected size, and every marker title must be in the
        // expected list.
        waitUntil(() -> map(below).getMapScreenMarkers().size() == expected.size());
        Marker school = null;
        for (Marker m : map(below).getMapScreenMarkers()) {
            assertTrue(m.getTitle(), expected.contains(m.getTitle()));
            if (m.getTitle().equals("中共城关区第一中学支部委员会")) school = m;
        }
        at = map(below).getProjection().toScreenLocation(school.getPosition());
        tapMap(below, at.x, at.y - 4);
        // Tapping the school's marker starts the organisation-life detail screen with that
        // organisation's id as a long extra, 5 here.
        Intent detail = shadowOf(below).getNextStartedActivity();
        assertEquals(OrganLifeDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getLongExtra("partyOrganId", 0));
    }

    // ---- helpers ----

    private static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // setClass fills in the component, so callers can pass a bare Intent that carries only
        // extras.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        // setup() takes the activity through create, start and resume; idle is then called so work
        // posted during those steps runs before the test reads the screen.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    private static void tapMap(Activity activity, int x, int y) {
        MapView view = activity.findViewById(R.id.mapView);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP with the same timestamp and point form a single tap on the MapView;
        // idle then lets the resulting marker or window work run.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static AMap map(Activity activity) {
        // Every marker and projection check goes through the AMap held by the screen's MapView.
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    /** The first text of each row of the screen's list. */
    private static List<String> rowTitles(Activity activity) {
        // A row with no text adds no title, so the result can be shorter than the number of rows.
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) {
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (!texts.isEmpty()) titles.add(texts.get(0));
        }
        return titles;
    }

    private static void tapRow(Activity activity, String title) {
        // The first row whose collected texts include the title exactly is clicked. If no row
        // matches, the error lists the titles that were there.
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
            // Children whose view holder reports a negative view type are left out of the rows.
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() >= 0) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Depth-first search: a view that is not VISIBLE is skipped together with its whole subtree,
     * so a hidden list is never chosen. The first RecyclerView in child order wins, and null means
     * none was found.
     */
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
}
