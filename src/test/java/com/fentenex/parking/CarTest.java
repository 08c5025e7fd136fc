/*
 * Robolectric tests for the car screens. They drive the activities through the AppTest helpers,
 * then check the backend's own car list over its HTTP API. Each test logs in to an account that
 * already holds one car, 粤B.12345. Cars are added either through the screens or straight through
 * api/addcar. The addCar helper walks the whole chain: My cars, plate keyboard, series list, an
 * optional SecretFree step and the bind-success screen. The type helper fills the keyboard's seven
 * cells in CELLS order.
 */
package com.fentenex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fentenex.parking.ui.activity.BindSuccessActivity;
import com.fentenex.parking.ui.activity.addcar.AddCarActivity;
import com.fentenex.parking.ui.activity.carmanage.CarManageActivity;
import com.fentenex.parking.ui.activity.platenumber.PlateNumberActivity;
import com.fentenex.parking.ui.activity.secretfree.SecretFreeActivity;
import com.fentenex.parking.ui.activity.selcarlogo.SelCarLogoActivity;
import com.fentenex.parking.ui.fragment.me.MeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17-19: my cars, adding a car (plate keyboard, series, secret-free step), the add-car form; the car rules. */
public class CarTest extends AppTest {
    /**
     * The seven plate cells, left to right. The type helper indexes this array by character
     * position, so a plate string longer than seven characters would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] CELLS = {R.id.edit_0, R.id.edit_1, R.id.edit_2, R.id.edit_3, R.id.edit_4, R.id.edit_5, R.id.edit_6};

    @Test
    public void myCarsListAndDelete() throws Exception {
        loggedIn();
        // Series 501 is added by API, so the list should show two rows: the seeded car first, then
        // this one.
        addByApi("粤B.54321", "501");
        MeActivity me = start(MeActivity.class);
        click(me, R.id.tv_clgl);
        CarManageActivity cars = follow(me, CarManageActivity.class);
        // The list loads asynchronously, so the test waits for the row count instead of reading it
        // at once.
        waitUntil(() -> rows(cars, R.id.recyclerview) == 2);
        assertEquals("车牌号: 粤B.12345", rowText(cars, 0, R.id.toast_tv));
        assertEquals("丰田 卡罗拉", rowText(cars, 1, R.id.car_type_tv));

        // The right toolbar button toggles edit mode. Its label reads 取消 while editing and returns
        // to 删除 once a delete has finished.
        click(cars, R.id.toolbar_rigth);
        assertEquals("取消", text(cars, R.id.toolbar_rigth));
        // In edit mode a tap on a row's sc_layout does not delete at once; it opens a dialog that
        // names the plate.
        row(cars, R.id.recyclerview, 1, R.id.sc_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除粤B.54321", ((TextView) dialog.findViewById(R.id.toast_tv)).getText().toString());
        dialog.findViewById(R.id.deternime_tv).performClick();
        waitUntil(() -> rows(cars, R.id.recyclerview) == 1);
        assertEquals("删除", text(cars, R.id.toolbar_rigth));
        // Reading the server's list shows that the delete reached the backend, not just the
        // on-screen list.
        JsonArray left = myCars();
        assertEquals(1, left.size());
        assertEquals("粤B.12345", plate(left, 0));
    }

    @Test
    public void addCarsThroughPlateKeyboardAndSeriesDirectlyAndViaSecretFree() throws Exception {
        loggedIn();
        CarManageActivity cars = start(CarManageActivity.class);
        waitUntil(() -> rows(cars, R.id.recyclerview) == 1);

        // The first car skips the secret-free step. The series it picks shows as 奥迪 Q5L and is
        // stored as car_type_id 102.
        BindSuccessActivity done = addCar(cars, "粤B54321", false);
        // The keyboard's 粤B54321 comes back with a dot after the first two characters.
        assertEquals("粤B.54321", text(done, R.id.tv_car_num));
        assertEquals("奥迪 Q5L", text(done, R.id.tv_car_name));
        done = addCar(cars, "粤A12345", true);
        assertEquals("粤A.12345", text(done, R.id.tv_car_num));

        // Three cars in order: the seeded one at index 0, then the two added here in the order
        // they were added.
        JsonArray mine = myCars();
        assertEquals(3, mine.size());
        assertEquals("粤B.54321", plate(mine, 1));
        assertEquals("102", mine.get(1).getAsJsonObject().get("car_type_id").getAsString());
        assertEquals("粤A.12345", plate(mine, 2));
    }

    @Test
    public void addCarFormSendsPlateAndSeries() throws Exception {
        loggedIn();
        AddCarActivity form = start(AddCarActivity.class);
        // With no plate chosen, the form refuses to submit and shows a toast; no request is
        // needed.
        click(form, R.id.tv_btn);
        assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());

        click(form, R.id.add_car_num);
        Intent plateAsked = next(form);
        assertEquals(PlateNumberActivity.class.getName(), plateAsked.getComponent().getClassName());
        // The keyboard's result carries the plate as comma-separated cells under "name". The
        // stored plate 粤B.66666 shows the form joins the cells and puts a dot after the second
        // character.
        shadowOf(form).receiveResult(plateAsked, 1, new Intent().putExtra("name", "粤,B,6,6,6,6,6"));
        click(form, R.id.add_car_name);
        Intent seriesAsked = next(form);
        assertEquals(SelCarLogoActivity.class.getName(), seriesAsked.getComponent().getClassName());
        // The series result carries a display name and an id. Only the id, 301, reaches the
        // backend, as car_type_id.
        shadowOf(form).receiveResult(seriesAsked, Activity.RESULT_CANCELED,
                new Intent().putExtra("name", "比亚迪 汉EV").putExtra("id", "301"));

        later();
        click(form, R.id.tv_btn);
        waitUntil(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonArray mine = myCars();
        assertEquals("粤B.66666", plate(mine, 1));
        assertEquals("301", mine.get(1).getAsJsonObject().get("car_type_id").getAsString());
    }

    /** Rules: a plate bound to another account gets the server's 100002 dialog; at most three cars. */
    @Test
    public void plateBoundElsewhereAndAtMostThreeCars() throws Exception {
        loggedIn();
        PlateNumberActivity keyboard = start(PlateNumberActivity.class);
        // 粤B88888 is bound to another account, so submitting it brings up the server's dialog
        // instead of the next screen.
        type(keyboard, "粤B88888");
        click(keyboard, R.id.tv_btn);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        String msg = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_num)).getText().toString();
        assertTrue(msg, msg.contains("已被其他账号绑定"));
        // No screen follows, and the account still holds just its one car.
        assertNull(next(keyboard));
        assertEquals(1, myCars().size());

        addByApi("粤B.54321", "501");
        addByApi("粤B.54322", "502");
        // With the seeded car and these two, the account is at three. A fourth add is refused with
        // code 100003.
        assertEquals("100003", addByApi("粤B.54323", "601").get("code").getAsString());
        CarManageActivity cars = start(CarManageActivity.class);
        waitUntil(() -> rows(cars, R.id.recyclerview) == 3);
        // The My cars screen blocks a fourth car itself: it shows a toast and starts nothing.
        click(cars, R.id.addBtn);
        assertEquals("只能添加三辆车", ShadowToast.getTextOfLatestToast());
        assertNull(next(cars));
        assertEquals(3, myCars().size());
    }

    /** From My cars: plate keyboard, then the series list (second row under A: 奥迪 Q5L), then add directly or via SecretFree. */
    private static BindSuccessActivity addCar(CarManageActivity cars, String plate, boolean secretFree) {
        click(cars, R.id.addBtn);
        PlateNumberActivity keyboard = follow(cars, PlateNumberActivity.class);
        // Only six cells are typed first, so the keyboard's completeness check can be seen to
        // refuse.
        type(keyboard, plate.substring(0, 6));
        click(keyboard, R.id.tv_btn);
        assertEquals("车牌信息不完整", ShadowToast.getTextOfLatestToast());
        ((TextView) keyboard.findViewById(R.id.edit_6)).setText(plate.substring(6));
        later();
        click(keyboard, R.id.tv_btn);
        waitStarted(keyboard);
        SelCarLogoActivity logo = follow(keyboard, SelCarLogoActivity.class);
        // The series list fills asynchronously; tapping before it has rows would find nothing.
        waitUntil(() -> rows(logo, R.id.tv_recycler) > 0);
        click(logo, R.id.tv_next_btn);
        // Tapping next with no series picked is refused with a toast.
        assertEquals("请选择车系", ShadowToast.getTextOfLatestToast());
        row(logo, R.id.tv_recycler, 2, R.id.ll_car_item).performClick();
        click(logo, R.id.tv_next_btn);
        // The dialog offers two ways on. kfss_btn leads to SecretFreeActivity, answ_btn adds the
        // car straight from the series screen.
        ShadowDialog.getLatestDialog().findViewById(secretFree ? R.id.kfss_btn : R.id.answ_btn).performClick();
        idle();
        Activity last = logo;
        if (secretFree) {
            last = follow(logo, SecretFreeActivity.class);
            click(last, R.id.tv_next_btn);
        }
        // Whichever screen sent the add finishes itself and hands over to BindSuccessActivity,
        // which the caller inspects.
        waitStarted(last);
        assertTrue(last.isFinishing());
        return follow(last, BindSuccessActivity.class);
    }

    /**
     * Sets one character per cell from the left, then idles so the keyboard can react to the text
     * before the caller submits.
     */
    private static void type(PlateNumberActivity keyboard, String cells) {
        for (int i = 0; i < cells.length(); i++) {
            ((TextView) keyboard.findViewById(CELLS[i])).setText(cells.substring(i, i + 1));
        }
        idle();
    }

    private static String rowText(Activity activity, int position, int id) {
        return ((TextView) row(activity, R.id.recyclerview, position, id)).getText().toString();
    }

    /**
     * The JSON body is built by string concatenation, so plate and series must not contain quotes.
     * The whole response is returned so callers can read its code.
     */
    private static JsonObject addByApi(String plate, String series) throws Exception {
        return api("POST", "api/addcar", "{\"licence_plate_id\":\"" + plate + "\",\"car_type_id\":\"" + series + "\"}");
    }

    /**
     * Reads only page 1 of the account's car list and returns its "list" array.
     */
    private static JsonArray myCars() throws Exception {
        return api("GET", "api/getallmycar?page=1", null).getAsJsonObject("data").getAsJsonArray("list");
    }

    private static String plate(JsonArray cars, int i) {
        return cars.get(i).getAsJsonObject().get("licence_plate_id").getAsString();
    }
}
