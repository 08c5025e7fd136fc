/*
 * Robolectric tests for the parking screens, driven against the stubbed backend that the shared
 * test base starts. Each test builds a screen from an Intent, either one captured from an earlier
 * screen's launch or one assembled by hand with a location fix and flags. It then waits on the
 * screen's own state: the MapActivity coordinate list, RecyclerView row counts or a toolbar text.
 * Favourites are set and checked through direct API calls as well as the UI. The map helpers move
 * the AMap camera before reading or tapping markers, because only markers on screen can be found
 * or hit.
 */
package com.fentenex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.Marker;
import com.app.commonlibs.utils.SPUtil;
import com.fentenex.parking.ui.activity.SearchActivity;
import com.fentenex.parking.ui.activity.map.MapActivity;
import com.fentenex.parking.ui.activity.mycollection.MyCollectionActivity;
import com.fentenex.parking.ui.activity.parkindetails.ParkinDetailsActivity;
import com.fentenex.parking.ui.activity.parkindetails.ParkinDetailsActivity1;
import com.fentenex.parking.ui.activity.parkinlist.ParkinListActivity;
import com.fentenex.parking.ui.home.HomeActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13-16: the parking map with place search, the parking list, lot details and favourites. */
public class ParkingTest extends AppTest {

    /** Home after the location fix, its parking dialog opened and one of its two ways chosen. */
    private static Intent fromHome(int way) throws Exception {
        // Home needs a signed-in user and a location fix before its parking entry can open a
        // screen for the current city.
        loggedIn();
        located();
        HomeActivity home = start(HomeActivity.class);
        // The parking dialog is opened only after Home has stored a city, so the screen it
        // launches starts from a located state.
        waitUntil(() -> !SPUtil.INSTANCE.getString(context(), "city").isEmpty());
        click(home, R.id.tv_zcw);
        // The caller passes a view id from the dialog, and that id picks the map entry or the list
        // entry.
        ShadowDialog.getLatestDialog().findViewById(way).performClick();
        return next(home);
    }

    /** The fix Home stores for the screens below it. */
    private static void storedFix() {
        SPUtil.INSTANCE.put(context(), "latitude", "22.543");
        SPUtil.INSTANCE.put(context(), "longitude", "114.058");
    }

    /**
     * Reads one TextView inside a row of the screen's RecyclerView with id recyclerview, so the
     * same helper works for the search, list, details and favourites screens.
     */
    private static String rowText(Activity a, int position, int id) {
        return ((TextView) row(a, R.id.recyclerview, position, id)).getText().toString();
    }

    /** The markers on the map once the user has zoomed out to see the whole city. */
    private static List<Marker> markers(MapActivity map) {
        // getMapScreenMarkers returns only markers inside the visible area, so the camera zooms
        // out to city scale first; at the 10 used here, all ten test lots fit on screen.
        map.getAMap().moveCamera(CameraUpdateFactory.zoomTo(10f));
        idle();
        return map.getAMap().getMapScreenMarkers();
    }

    /** A finger tap on the marker's icon (drawn just above its point), the map centred on it. */
    private static void tap(MapActivity map, Marker marker) {
        map.getAMap().moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 17f));
        idle();
        // The point is projected only after centring at zoom 17, so the screen position matches
        // the camera the touch will be dispatched against.
        Point p = map.getAMap().getProjection().toScreenLocation(marker.getPosition());
        View view = map.findViewById(R.id.mMapView);
        long t = SystemClock.uptimeMillis();
        // The touch lands 10 px above the projected point because the icon sits above its anchor;
        // a tap exactly on the point could miss it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
        later();
        idle();
    }

    private static List<String> favourites() throws Exception {
        List<String> names = new java.util.ArrayList<>();
        // Collects the lot names from data.list of the favourites API, keeping the server's order,
        // so the tests can compare them with a plain List.
        api("GET", "api/getfavouritepark", null).getAsJsonObject("data").getAsJsonArray("list")
                .forEach(e -> names.add(e.getAsJsonObject().get("name").getAsString()));
        return names;
    }

    @Test
    public void mapShowsParksAsMarkersWithFilterPanelFavouritesAndPlaceSearch() throws Exception {
        MapActivity map = start(MapActivity.class, fromHome(R.id.tv_dtcz));
        // The unfiltered map holds ten lots, and every one of them must become a marker.
        waitUntil(() -> map.getMCoordinate().size() == 10);
        assertEquals(10, markers(map).size());

        // The tv_lb filter narrows the map to the two roadside lots, and both the coordinate list
        // and the marker count must follow.
        click(map, R.id.tv_lb);
        waitUntil(() -> map.getMCoordinate().size() == 2);
        List<Marker> roadside = markers(map);
        assertEquals(2, roadside.size());
        tap(map, roadside.get(0));
        // Each marker carries its index into getMCoordinate as its object, which ties the tapped
        // marker back to the lot shown in the hint panel.
        MapActivity.CodeBean lot = map.getMCoordinate().get((Integer) roadside.get(0).getObject());
        assertEquals(View.VISIBLE, map.findViewById(R.id.hint_layout).getVisibility());
        assertEquals(lot.getTitle(), text(map, R.id.tv_name));
        assertTrue(lot.getTitle().contains("路侧停车位"));
        click(map, R.id.hint_layout);
        // Tapping the hint panel launches a screen whose "id" extra is the lot's pid.
        assertEquals(lot.getPid(), next(map).getStringExtra("id"));

        click(map, R.id.toolbar_rigth_iv);
        assertEquals(MyCollectionActivity.class.getName(), next(map).getComponent().getClassName());
        click(map, R.id.ss_btn);
        Intent request = next(map);
        // The search screen is started from the exact Intent the map sent, so returnTo can send
        // its result back as the answer to that request.
        SearchActivity search = start(SearchActivity.class, request);
        fill(search, R.id.et_connects_search, "会展");
        waitUntil(() -> rows(search, R.id.recyclerview) == 2);
        assertEquals("会展中心停车场", rowText(search, 0, R.id.tv_name));
        assertEquals("深圳市福田区福华三路会展中心", rowText(search, 0, R.id.tv_dz));
        row(search, R.id.recyclerview, 0).performClick();
        assertTrue(search.isFinishing());
        returnTo(map, request, search);
        waitUntil(() -> !map.getMCoordinate().isEmpty());
        // Picking a place recentres the camera on that place's latitude and reloads the lots
        // around it, with the chosen car park at index 0.
        assertEquals(22.532781, map.getAMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals("会展中心停车场", map.getMCoordinate().get(0).getTitle());
        assertEquals(map.getMCoordinate().size(), markers(map).size());
    }

    @Test
    public void parkingListIsNearestFirstWithDistanceAndFilter() throws Exception {
        ParkinListActivity list = start(ParkinListActivity.class, fromHome(R.id.tv_lbcz));
        // Six lots are listed nearest first: 17 m for the first row and 12 km for the sixth.
        waitUntil(() -> rows(list, R.id.recyclerview) == 6);
        assertEquals("市民中心地下停车场", rowText(list, 0, R.id.name));
        assertEquals("距我17m", rowText(list, 0, R.id.tv_juli));
        assertEquals("319", rowText(list, 0, R.id.tv_js));
        assertEquals("中心书城停车场", rowText(list, 1, R.id.name));
        assertEquals("海岸城停车场", rowText(list, 5, R.id.name));
        assertEquals("距我12km", rowText(list, 5, R.id.tv_juli));

        // The tv_tc filter keeps four of the six lots, and the third of those has id "2".
        click(list, R.id.tv_tc);
        waitUntil(() -> rows(list, R.id.recyclerview) == 4);
        assertEquals("会展中心停车场", rowText(list, 2, R.id.name));
        row(list, R.id.recyclerview, 2).performClick();
        assertEquals("2", follow(list, ParkinDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void lotDetailsShowPricesAndSpacesFavouriteAndNavigation() throws Exception {
        ParkinListActivity list = start(ParkinListActivity.class, fromHome(R.id.tv_lbcz));
        waitUntil(() -> rows(list, R.id.recyclerview) == 6);
        row(list, R.id.recyclerview, 0).performClick();
        ParkinDetailsActivity lot = follow(list, ParkinDetailsActivity.class);
        // The details screen lists two price rows, one per charge period.
        waitUntil(() -> rows(lot, R.id.recyclerview) == 2);
        assertEquals("市民中心地下停车场", text(lot, R.id.toolbar_title));
        assertEquals("距我17m", text(lot, R.id.distance_from_me));
        assertEquals("320", text(lot, R.id.parking_spaces_num));
        assertEquals("319", text(lot, R.id.unused_space_count));
        assertEquals("08:00-20:00", rowText(lot, 0, R.id.tv_charge_time));
        assertEquals("6", rowText(lot, 0, R.id.money));
        assertEquals("2", rowText(lot, 1, R.id.money));

        // A favourite toggles twice: on shows the toast and appears in the API list, and off
        // empties that list again.
        click(lot, R.id.tv_sc);
        waitUntil(() -> text(lot, R.id.tv_sc).equals("已收藏"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("市民中心地下停车场"), favourites());
        later();
        click(lot, R.id.tv_sc);
        waitUntil(() -> text(lot, R.id.tv_sc).equals("收藏"));
        assertEquals(List.of(), favourites());

        click(lot, R.id.tv_dh);
        // With no Amap app installed, picking it as the navigation app gives only a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gd).performClick();
        assertEquals("未安装高德地图", ShadowToast.getTextOfLatestToast());

        // ParkinDetailsActivity1 is built purely from its extras, namely name, address and a
        // coordinate, with no lot id.
        Intent place = new Intent(context(), ParkinDetailsActivity1.class);
        place.putExtra("name", "天河城停车场");
        place.putExtra("dz", "广州市天河区天河路208号");
        place.putExtra("latitude", "23.1325");
        place.putExtra("longitude", "113.3245");
        ParkinDetailsActivity1 details = start(ParkinDetailsActivity1.class, place);
        assertEquals("停车场详情", text(details, R.id.toolbar_title));
        assertEquals("天河城停车场", text(details, R.id.tv_car_name));
        // Guangzhou lies far from the Shenzhen fix, so only a whole-kilometre distance pattern is
        // checked.
        assertTrue(text(details, R.id.distance_from_me).matches("距我\\d+km"));
    }

    @Test
    public void favouriteLotsListedUntilUnfavourited() throws Exception {
        loggedIn();
        // The fix is stored directly, without starting Home, so the list screen can work out
        // distances.
        storedFix();
        for (String id : new String[] {"2", "3"}) {
            // Two lots are made favourites through the API; the screen must then list them in the
            // order the server returns.
            api("POST", "api/myfavouritepark", "{\"park_id\":\"" + id + "\",\"type\":\"1\"}");
        }
        Intent charging = new Intent(context(), ParkinListActivity.class).putExtra("iscd", "1");
        ParkinListActivity list = start(ParkinListActivity.class, charging.putExtra("latitude", "22.543").putExtra("longitude", "114.058"));
        click(list, R.id.toolbar_rigth_iv);
        // The controller is kept so the test can pause and resume the screen, which makes it
        // reload its list.
        ActivityController<MyCollectionActivity> screen = Robolectric.buildActivity(MyCollectionActivity.class, next(list)).setup();
        MyCollectionActivity mine = screen.get();
        waitUntil(() -> rows(mine, R.id.recyclerview) == 2);
        assertEquals("我的收藏", text(mine, R.id.toolbar_title));
        assertEquals("中心书城停车场", rowText(mine, 0, R.id.name));
        assertEquals("会展中心停车场", rowText(mine, 1, R.id.name));
        assertEquals(View.GONE, mine.findViewById(R.id.ll_hint).getVisibility());

        for (int i = 0; i < 2; i++) {
            row(mine, R.id.recyclerview, 0).performClick();
            ParkinDetailsActivity lot = follow(mine, ParkinDetailsActivity.class);
            waitUntil(() -> text(lot, R.id.tv_sc).equals("已收藏"));
            click(lot, R.id.tv_sc);
            waitUntil(() -> text(lot, R.id.tv_sc).equals("收藏"));
            screen.pause().resume();
            // A lambda may capture only an effectively final variable, so the expected count is
            // copied out of the loop index: one row left after the first pass and none after the
            // second.
            int left = 1 - i;
            waitUntil(() -> rows(mine, R.id.recyclerview) == left);
        }
        assertEquals(List.of(), favourites());
        // Once no favourites remain, the ll_hint empty-state view is shown.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_hint).getVisibility());
    }
    @Test
    public void chargingEntryListsOnlyLotsWithPilesNearestFirstOnListAndMap() throws Exception {
        loggedIn();
        storedFix();
        Intent charging = new Intent(context(), ParkinListActivity.class);
        charging.putExtra("latitude", "22.543");
        charging.putExtra("longitude", "114.058");
        // The iscd flag "1" limits both screens to lots with charging piles, which is three of the
        // six here.
        charging.putExtra("iscd", "1");
        ParkinListActivity list = start(ParkinListActivity.class, charging);
        waitUntil(() -> rows(list, R.id.recyclerview) == 3);
        assertEquals("市民中心地下停车场", rowText(list, 0, R.id.name));
        assertEquals("20", rowText(list, 0, R.id.tv_ccdsl));
        assertEquals("中心书城停车场", rowText(list, 1, R.id.name));
        assertEquals("海岸城停车场", rowText(list, 2, R.id.name));
        click(list, R.id.tv_lb);
        // Applying the roadside filter to the charging list leaves no rows.
        waitUntil(() -> rows(list, R.id.recyclerview) == 0);

        MapActivity map = start(MapActivity.class, charging.setClass(context(), MapActivity.class));
        waitUntil(() -> map.getMCoordinate().size() == 3);
        // Every lot on the charging map has type "2".
        for (MapActivity.CodeBean lot : map.getMCoordinate()) assertEquals("2", lot.getType());
        click(map, R.id.tv_tc);
        // Switching to the tv_tc filter still shows the same three charging lots.
        waitUntil(() -> map.getMCoordinate().size() == 3);
        click(map, R.id.tv_lb);
        waitUntil(() -> map.getMCoordinate().isEmpty());
        assertEquals(0, markers(map).size());
    }

    @Test
    public void placeSearchShowsCode1000ResultsAnEmptyPageOrTheEmptyMessage() throws Exception {
        loggedIn();
        // The "code" extra holds the district code that the place search sends along with the
        // typed text.
        Intent request = new Intent(context(), SearchActivity.class).putExtra("code", "440304");
        SearchActivity search = start(SearchActivity.class, request);
        fill(search, R.id.et_connects_search, "加油站");
        waitUntil(() -> rows(search, R.id.recyclerview) == 3);
        assertEquals("深圳市福田区益田路6003号", rowText(search, 1, R.id.tv_dz));
        fill(search, R.id.et_connects_search, "没有这个地方");
        waitUntil(() -> rows(search, R.id.recyclerview) == 0);
        // A search with no matches empties the list but does not show the empty-result toast.
        assertNotEquals("搜索结果为空", ShadowToast.getTextOfLatestToast());

        // Stopping the backend makes the next search fail, and only that failure shows the
        // empty-result toast.
        backend.Server.stop();
        fill(search, R.id.et_connects_search, "加油站");
        waitUntil(() -> "搜索结果为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(search, R.id.recyclerview));
    }
}
