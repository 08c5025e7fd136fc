/*
 * Exercises the service features and the tabbed main screen under Robolectric: the service grid
 * leading to a map of nearby places, the violation query with its details and info forms, single
 * choice of amount and card type on the fuel card screen, and the home, life, history and me tabs.
 * Several tests call loggedIn() and located() first and then wait on values that arrive
 * asynchronously. The last test stops the backend to check what a failed place search shows. Small
 * helpers at the end find fragments, read the resource id behind a drawable and read text inside
 * fragment views.
 */
package com.fentenex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibs.utils.SPUtil;
import com.app.commonlibs.witget.VariousItemView;
import com.fentenex.parking.ui.FuelCardActivity;
import com.fentenex.parking.ui.PerfectionInfoActivity;
import com.fentenex.parking.ui.QueryPeccancyActivity;
import com.fentenex.parking.ui.activity.HintActivity;
import com.fentenex.parking.ui.activity.login.LoginActivity;
import com.fentenex.parking.ui.activity.map.MapActivity;
import com.fentenex.parking.ui.fragment.history.HistoryFragment;
import com.fentenex.parking.ui.fragment.home.HomeFragment;
import com.fentenex.parking.ui.fragment.me.MeFragment;
import com.fentenex.parking.ui.fragment.service.LifeMapActivity;
import com.fentenex.parking.ui.fragment.service.ServiceActivity;
import com.fentenex.parking.ui.fragment.service.ServiceFragment;
import com.fentenex.parking.ui.home.HomeActivity;
import com.fentenex.parking.ui.activity.parkinlist.ParkinListActivity;
import com.fentenex.parking.ui.activity.pay.PayActivity;
import com.fentenex.parking.ui.peccancydetails.PeccancyDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 35-38: services grid and nearby places, violation query, fuel card, the tabbed main screen. */
public class ServiceTest extends AppTest {

    @Test
    public void serviceCategoryShowsNearbyPlacesOnTheMap() throws Exception {
        loggedIn();
        located();
        HomeActivity home = start(HomeActivity.class);
        // Waits until the home screen has stored a latitude in SPUtil, so the later place search
        // has a position to search around.
        waitUntil(() -> !SPUtil.INSTANCE.getString(context(), "latitude").isEmpty());
        click(home, R.id.tv_qcsh);
        ServiceActivity service = follow(home, ServiceActivity.class);
        // The grid must hold eight categories with 加油站 at position 2; that title becomes the map
        // screen's toolbar title.
        assertEquals(8, rows(service, R.id.recyclerview));
        View gas = row(service, R.id.recyclerview, 2);
        assertEquals("加油站", ((TextView) gas.findViewById(R.id.tv_title)).getText().toString());

        gas.performClick();
        LifeMapActivity map = follow(service, LifeMapActivity.class);
        assertEquals("加油站", text(map, R.id.toolbar_title));
        waitUntil(() -> map.getMCoordinate().size() > 0);
        // the two stations within 1000 m of the stored fix, nearest first; the one across town is left out
        assertEquals(2, map.getMCoordinate().size());
        // Server.poi drops places farther than the radius and sorts the rest by rounded distance,
        // ascending, which fixes the order checked here.
        MapActivity.CodeBean first = map.getMCoordinate().get(0);
        assertEquals("中国石油益田加油站", first.getTitle());
        assertEquals("深圳市福田区益田路6003号", first.getDz());
        assertEquals("中国石化福华加油站", map.getMCoordinate().get(1).getTitle());
    }

    @Test
    public void violationQueryOpensDetailsAndInfoForms() {
        ServiceActivity service = start(ServiceActivity.class);
        click(service, R.id.wzcx);
        QueryPeccancyActivity query = follow(service, QueryPeccancyActivity.class);
        assertEquals("查违章", text(query, R.id.toolbar_title));
        assertEquals(2, rows(query, R.id.recyclerview));
        // Only the first row shows its top header; row 0 leads to the violation details and row 1
        // to the form asking for more car information.
        assertEquals(View.VISIBLE, row(query, R.id.recyclerview, 0).findViewById(R.id.top_layout).getVisibility());
        assertEquals(View.GONE, row(query, R.id.recyclerview, 1).findViewById(R.id.top_layout).getVisibility());

        row(query, R.id.recyclerview, 0).performClick();
        PeccancyDetailsActivity details = follow(query, PeccancyDetailsActivity.class);
        assertEquals("违章详情", text(details, R.id.toolbar_title));
        assertEquals(3, rows(details, R.id.recyclerview));

        row(query, R.id.recyclerview, 1).performClick();
        PerfectionInfoActivity info = follow(query, PerfectionInfoActivity.class);
        assertEquals("完善信息", text(info, R.id.toolbar_title));
        // HORIZONTAL_GRAVITY_MASK (0x07) keeps only the horizontal bits, so END passes too: END is
        // 0x00800005, RIGHT plus the relative-direction flag, and masking leaves 0x05, which is
        // RIGHT; vertical bits are dropped as well.
        assertEquals(Gravity.RIGHT, ((VariousItemView) info.findViewById(R.id.fdjbh)).getEditVite().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void fuelCardAmountAndCardTypeAreSingleChoice() {
        ServiceActivity service = start(ServiceActivity.class);
        click(service, R.id.ll_jyk);
        FuelCardActivity fuel = follow(service, FuelCardActivity.class);
        assertEquals("加油卡", text(fuel, R.id.toolbar_title));
        assertEquals(4, rows(fuel, R.id.recyclerview));

        amount(fuel, 2).performClick();
        idle();
        // Choosing position 2 and then 0 checks that a new choice releases the old one: the chosen
        // 100元 row is disabled and the other three, including the earlier pick, are enabled.
        amount(fuel, 0).performClick();
        idle();
        assertEquals("100元", amount(fuel, 0).getText().toString());
        assertFalse(amount(fuel, 0).isEnabled());
        for (int i = 1; i < 4; i++) assertTrue(amount(fuel, i).isEnabled());

        // Card types are compared by the resource id each ImageView's drawable came from: iv_2
        // starts selected, and clicking ll_3 moves the on image to iv_3, so one type stays chosen.
        assertEquals(R.drawable.ttlx_on, drawable(fuel, R.id.iv_2));
        click(fuel, R.id.ll_3);
        assertEquals(R.drawable.ttlx_off, drawable(fuel, R.id.iv_2));
        assertEquals(R.drawable.ttlx_on, drawable(fuel, R.id.iv_3));
        click(fuel, R.id.iv_icon_qx);
        assertEquals(R.drawable.qx_on, drawable(fuel, R.id.iv_icon_qx));
    }

    @Test
    public void mainTabsShowWeatherHistoryAndViolationHint() throws Exception {
        loggedIn();
        located();
        MainActivity main = start(MainActivity.class);
        HomeFragment homeTab = fragment(main, HomeFragment.class);
        // Server.weather lowercases the city and drops 市, so both 深圳市 and 深圳 find the seed entry
        // that fills these fields.
        waitUntil(() -> "深圳".equals(text(homeTab.getView(), R.id.cityname)));
        assertEquals("27", text(homeTab.getView(), R.id.temperature));
        assertEquals("多云", text(homeTab.getView(), R.id.tv_tq));
        assertEquals("22.543", SPUtil.INSTANCE.getString(context(), "latitude"));
        // Clicks inside the home fragment start activities from its host, so follow is given main.
        row(homeTab.getView(), R.id.recyclerview, 0).performClick();
        follow(main, PayActivity.class);
        homeTab.getView().findViewById(R.id.lbcx).performClick();
        follow(main, ParkinListActivity.class);

        ViewPager pages = main.findViewById(R.id.viewMain);
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // Selecting a bottom navigation item moves the ViewPager: history is page 2, life page 1
        // and me page 3.
        nav.setSelectedItemId(R.id.item_history);
        assertEquals(2, pages.getCurrentItem());
        RecyclerView history = fragment(main, HistoryFragment.class).getView().findViewById(R.id.recyclerview);
        waitUntil(() -> history.getAdapter().getItemCount() == 3); // the car now parked and the two paid stays

        nav.setSelectedItemId(R.id.item_life);
        assertEquals(1, pages.getCurrentItem());
        fragment(main, ServiceFragment.class).getView().findViewById(R.id.wzcx).performClick();
        assertEquals("查询违章", text(follow(main, HintActivity.class), R.id.toolbar_title));
        nav.setSelectedItemId(R.id.item_me);
        assertEquals(3, pages.getCurrentItem());
        // the avatar stores a TOKEN that is no "Bearer …" token; login on the screen it opens still works
        fragment(main, MeFragment.class).getView().findViewById(R.id.iv_icon).performClick();
        idle();
        LoginActivity login = follow(main, LoginActivity.class);
        fill(login, R.id.phone_num, PHONE);
        fill(login, R.id.ed_paw, PASSWORD);
        // Server.getToken accepts either the password or a still-valid type-4 SMS code as
        // password, and issues a fresh Bearer token each time.
        click(login, R.id.btn_tv);
        waitUntil(login::isFinishing);
        follow(login, HomeActivity.class);
    }

    /** Rule: a failed place search says so and leaves the map without places. */
    @Test
    public void failedPlaceSearchSaysSo() throws Exception {
        loggedIn();
        // The position is written into SPUtil before the screen starts, so the search has
        // coordinates to send.
        SPUtil.INSTANCE.put(context(), "latitude", "22.543");
        SPUtil.INSTANCE.put(context(), "longitude", "114.058");
        located();
        // With the backend stopped the place request fails; the screen must then toast 搜索结果为空 and
        // keep its list empty.
        backend.Server.stop();
        LifeMapActivity map = start(LifeMapActivity.class,
                new Intent(context(), LifeMapActivity.class).putExtra("type", "医院"));
        waitUntil(() -> "搜索结果为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, map.getMCoordinate().size());
    }

    private static TextView amount(FuelCardActivity fuel, int position) {
        // The amount label itself is the view that is clicked and whose enabled state marks the
        // choice.
        return (TextView) row(fuel, R.id.recyclerview, position, R.id.tv_monye);
    }

    private static int drawable(android.app.Activity activity, int id) {
        // Robolectric's drawable shadow records the resource id a drawable was loaded from, so
        // tests compare against R.drawable ids instead of bitmaps.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        // Looks only at fragments added directly to the support FragmentManager, returns the first
        // of the class, and fails the test naming the class if none is there.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static String text(View root, int id) {
        // Reads a TextView under any root view, as needed for fragment views, which are not
        // activities.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
