/*
 * Tests for the Home screen and the screens it opens. The first test adds and parks a second car,
 * sets a theme, then checks banner, news, balance, orders, logo tint and the entry buttons. The
 * other tests cover the news list, the city list and how the location fix is stored only after
 * permission. rowText reads a TextView inside a row of the recyclerview.
 */
package com.fentenex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibs.utils.SPUtil;
import com.fentenex.parking.bean.PayBean;
import com.fentenex.parking.ui.activity.InformationActivity;
import com.fentenex.parking.ui.activity.citylist.CityListActivity;
import com.fentenex.parking.ui.activity.parkinlist.ParkinListActivity;
import com.fentenex.parking.ui.activity.pay.PayActivity;
import com.fentenex.parking.ui.fragment.service.ServiceActivity;
import com.fentenex.parking.ui.home.HomeActivity;
import com.fentenex.parking.ui.mywallet.MyWalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9-12: Home with its banner, news, balance and orders; the news and city lists; the location fix. */
public class HomeTest extends AppTest {

    /**
     * Reads a TextView by id inside the row at that position of the recyclerview.
     */
    private static String rowText(android.app.Activity a, int position, int id) {
        return ((TextView) row(a, R.id.recyclerview, position, id)).getText().toString();
    }

    @Test
    public void homeShowsBannerNewsBalanceOrdersThemeAndEntries() throws Exception {
        loggedIn();
        // A second car is added by API, then gateEvent registers an entry for it. Home then lists
        // an order for this car as well as the seeded one.
        api("POST", "api/addcar", "{\"licence_plate_id\":\"粤B.D12345\",\"car_type_id\":\"401\"}");
        backend.Server.gateEvent("粤B.D12345", "3", "in", 30);
        // Theme type 1 tints the logo RGB 237, 62, 55 with SRC_ATOP, as the colour-filter
        // assertion checks.
        SPUtil.INSTANCE.put(context(), "THEMETYPE", 1);
        HomeActivity home = start(HomeActivity.class);
        ViewGroup news = home.findViewById(R.id.rtv_temp);
        // Three asynchronous loads must all land: two order rows, two news items in rtv_temp, and
        // the balance saved as 50.00 under mfinance.
        waitUntil(() -> rows(home, R.id.recyclerview) == 2 && news.getChildCount() == 2
                && "50.00".equals(SPUtil.INSTANCE.getString(context(), "mfinance")));

        // The banner's first child is its ViewPager, whose adapter holds three pages.
        assertEquals(3, ((ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertTrue(shown(home).contains("市民中心停车场充电桩扩容完成"));
        assertTrue(shown(home).contains("路侧停车夜间免费时段调整"));
        assertEquals(new PorterDuffColorFilter(Color.argb(255, 237, 62, 55), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) home.findViewById(R.id.home_logo)).getColorFilter());
        // Row 0 is the newly parked car. Only this row shows xmy, and row 1, the seeded car, hides
        // it.
        assertEquals("粤B.D12345", rowText(home, 0, R.id.licence_plate_id));
        assertEquals("中心书城停车场", rowText(home, 0, R.id.park_name));
        assertEquals("市民中心地下停车场", rowText(home, 1, R.id.park_name));
        assertEquals(View.VISIBLE, row(home, R.id.recyclerview, 0, R.id.xmy).getVisibility());
        assertEquals(View.GONE, row(home, R.id.recyclerview, 1, R.id.xmy).getVisibility());

        // Paying row 1 opens PayActivity with a PayBean that carries that row's plate and the
        // stored balance.
        row(home, R.id.recyclerview, 1, R.id.tv_qzf).performClick();
        Intent pay = next(home);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        PayBean bean = (PayBean) pay.getSerializableExtra("data");
        assertEquals("粤B.12345", bean.getCarNumber());
        assertEquals("50.00", bean.getYemoney());

        click(home, R.id.ll_qb);
        // The wallet receives the balance in the "finance" extra.
        assertEquals("50.00", follow(home, MyWalletActivity.class).getIntent().getStringExtra("finance"));
        click(home, R.id.tv_qcsh);
        assertEquals(ServiceActivity.class.getName(), next(home).getComponent().getClassName());
        // gsglk switches what row 1 shows to the 高速公路卡 card. The row count stays two and row 0 is
        // unchanged.
        click(home, R.id.gsglk);
        assertEquals(2, rows(home, R.id.recyclerview));
        assertEquals("高速公路卡", rowText(home, 1, R.id.tv_car_name_1));
        assertEquals("粤B.D12345", rowText(home, 0, R.id.licence_plate_id));
    }

    @Test
    public void newsListOpensFromHome() throws Exception {
        loggedIn();
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.tv_gd_btn);
        InformationActivity news = follow(home, InformationActivity.class);
        // Four news rows load asynchronously.
        waitUntil(() -> rows(news, R.id.recyclerview) == 4);
        assertEquals("资讯", text(news, R.id.toolbar_title));
        assertTrue(rowText(news, 0, R.id.tv_title).startsWith("市民中心地下停车场新增10个快充桩"));
        assertEquals("2024-05-06 09:00:00", rowText(news, 0, R.id.tv_time));
        // The picture view shows on row 0 and is gone on row 1.
        assertEquals(View.VISIBLE, row(news, R.id.recyclerview, 0, R.id.iv_pic).getVisibility());
        assertEquals(View.GONE, row(news, R.id.recyclerview, 1, R.id.iv_pic).getVisibility());
    }

    @Test
    public void cityListOpensFromTheCityOnHome() throws Exception {
        loggedIn();
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.dwcity);
        CityListActivity cities = follow(home, CityListActivity.class);
        // Ten rows mix letter headers and cities. Rows 0 and 3 are headers (title); rows 1 and 9
        // are cities (tv_btn).
        assertEquals(10, rows(cities, R.id.recyclerview));
        assertEquals("A", rowText(cities, 0, R.id.title));
        assertEquals("安陆", rowText(cities, 1, R.id.tv_btn));
        assertEquals("B", rowText(cities, 3, R.id.title));
        assertEquals("长沙", rowText(cities, 9, R.id.tv_btn));
    }

    @Test
    public void locationFixIsStoredAndPassedOnOnlyWithPermission() throws Exception {
        loggedIn();
        HomeActivity refused = start(HomeActivity.class);
        ((android.app.Fragment) refused.getFragmentManager().findFragmentByTag("gota-1")).onRequestPermissionsResult(1,
                new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {-1});
        idle();
        assertEquals("未同意定位权限", ShadowToast.getTextOfLatestToast());
        // After a refusal nothing is stored, so latitude reads back as an empty string.
        assertEquals("", SPUtil.INSTANCE.getString(context(), "latitude"));

        located();
        HomeActivity home = start(HomeActivity.class);
        // The fix arrives asynchronously. The stored city is 深圳市, while the home label shows 深圳
        // without 市.
        waitUntil(() -> !SPUtil.INSTANCE.getString(context(), "city").isEmpty());
        assertEquals("深圳", text(home, R.id.dwcity));
        assertEquals("深圳市", SPUtil.INSTANCE.getString(context(), "city"));
        assertEquals("22.543", SPUtil.INSTANCE.getString(context(), "latitude"));
        assertEquals("114.058", SPUtil.INSTANCE.getString(context(), "longitude"));

        click(home, R.id.tv_qcd);
        // tv_qcd opens a dialog. Its tv_lbcz entry starts the lot list with the stored coordinates
        // and iscd "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_lbcz).performClick();
        Intent list = next(home);
        assertEquals(ParkinListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("22.543", list.getStringExtra("latitude"));
        assertEquals("114.058", list.getStringExtra("longitude"));
        assertEquals("1", list.getStringExtra("iscd"));
    }
}
