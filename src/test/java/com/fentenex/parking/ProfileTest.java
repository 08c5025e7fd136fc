/*
 * Drives the profile screens under Robolectric: the Me page's figures and its nine entry links,
 * the parking history list and its hand-off of the unpaid order to payment, editing avatar,
 * nickname, sex and region and saving them, the settings screen's links, and theme switching. Each
 * test starts from loggedIn() and checks screens by view id and Intents by target class name.
 * Stored results are read back through api() calls or SPUtil. Where a change must show on a screen
 * that is already open, the test keeps the ActivityController so it can pause and resume that same
 * screen.
 */
package com.fentenex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.app.commonlibs.utils.SPUtil;
import com.fentenex.medicalcircle.base.BaseWebActivity;
import com.fentenex.parking.bean.PayBean;
import com.fentenex.parking.ui.ReplaceThemeActivity;
import com.fentenex.parking.ui.activity.NikeNameActivity;
import com.fentenex.parking.ui.activity.invoice.InvoiceActivity;
import com.fentenex.parking.ui.activity.pay.PayActivity;
import com.fentenex.parking.ui.activity.registerandforget.RegisterAndForgetActivity;
import com.fentenex.parking.ui.activity.userinfo.UserInfoActivity;
import com.fentenex.parking.ui.fragment.history.HistoryActivity;
import com.fentenex.parking.ui.fragment.me.MeActivity;
import com.fentenex.parking.ui.home.HomeActivity;
import com.fentenex.parking.ui.setting.SettingActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 27-31: Me page, parking history, edit profile, settings, change theme. */
public class ProfileTest extends AppTest {

    @Test
    public void mePageShowsUserAndOpensEntries() throws Exception {
        loggedIn();
        ActivityController<MeActivity> shown = Robolectric.buildActivity(MeActivity.class).setup();
        MeActivity me = shown.get();
        waitUntil(() -> text(me, R.id.tv_name).equals("停车用户"));
        assertEquals("50.00", text(me, R.id.tv_finance));
        assertEquals("未开通", text(me, R.id.tv_mm));

        // entries and screens are paired by index, so both arrays must keep the same length and
        // order (nine each); each click is checked against the class name of the Intent next()
        // returns, matched by suffix so the package is not pinned.
        int[] entries = {R.id.tv_clgl, R.id.tv_wyfp, R.id.tv_tcjl, R.id.tv_wdsc, R.id.ed_info_btn, R.id.setting, R.id.ll_mm, R.id.ll_yecz, R.id.ll_wdqb};
        String[] screens = {"CarManageActivity", "InvoiceActivity", "HistoryActivity", "MyCollectionActivity", "UserInfoActivity",
                "SettingActivity", "NoSecretPayActivity", "RechargeActivity", "MyWalletActivity"};
        for (int i = 0; i < entries.length; i++) {
            click(me, entries[i]);
            assertTrue(next(me).getComponent().getClassName().endsWith("." + screens[i]));
        }

        // changed in a screen below: shown on return
        api("POST", "api/setuserinfo", "{\"head_img\":\"\",\"username\":\"新昵称\",\"sex\":\"0\",\"address\":\"\"}");
        // api/setuserinfo, as Server.setUserInfo handles it, overwrites head image, name, sex and
        // address together, so the call above also empties avatar and address; pausing and
        // resuming the kept controller runs onPause and onResume on the same MeActivity, which is
        // where the new name must be picked up.
        shown.pause().resume();
        waitUntil(() -> text(me, R.id.tv_name).equals("新昵称"));
    }

    @Test
    public void historyListsOrdersAndOpensPayForTheUnpaidOne() throws Exception {
        loggedIn();
        MeActivity me = start(MeActivity.class);
        click(me, R.id.tv_tcjl);
        HistoryActivity history = follow(me, HistoryActivity.class);
        // Server.historyList sorts orders by entry time, newest first, so row 0 is the car still
        // parked and unpaid, which the api call below confirms with is_pay "0".
        waitUntil(() -> rows(history, R.id.recyclerview) == 3);
        JsonObject open = api("GET", "api/gethistorylist?page=1", null).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("0", open.get("is_pay").getAsString());
        assertEquals("停车场：市民中心地下停车场", text(row(history, R.id.recyclerview, 0, R.id.tv_chName)));
        assertEquals("已支付", text(row(history, R.id.recyclerview, 2, R.id.tv_qzf)));
        // A paid order's pay button reads 已支付 and is disabled, so only an unpaid row can lead to
        // payment.
        assertFalse(row(history, R.id.recyclerview, 2, R.id.tv_qzf).isEnabled());

        row(history, R.id.recyclerview, 0, R.id.tv_qzf).performClick();
        Intent pay = next(history);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // PayActivity gets the order as a serialized PayBean under "data"; id, plate and amount
        // must equal the first history entry, the amount in the backend's yuan format, e.g. 1250
        // cents gives "12.50".
        PayBean bean = (PayBean) pay.getSerializableExtra("data");
        assertEquals(open.get("id").getAsString(), bean.getId());
        assertEquals("粤B.12345", bean.getCarNumber());
        assertEquals(open.get("amount").getAsString(), bean.getXfmoney());
    }

    @Test
    public void editProfileUploadsAvatarPicksRegionSexNicknameAndSaves() throws Exception {
        loggedIn();
        // Storage and camera permissions are granted up front so choosing the avatar is not held
        // up by a permission request.
        shadowOf((android.app.Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MeActivity me = start(MeActivity.class);
        click(me, R.id.ed_info_btn);
        UserInfoActivity info = follow(me, UserInfoActivity.class);
        waitUntil(() -> text(info, R.id.tc_name).equals("停车用户"));
        click(info, R.id.tv_btn);
        assertEquals("未做任何修改", ShadowToast.getTextOfLatestToast());

        click(info, R.id.iv_icon);
        Intent picker = next(info);
        // A real 40×40 PNG is written to the cache so the upload has bytes; Server.upload refuses
        // a file part that has none.
        File photo = new File(context().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker's answer is faked as RESULT_OK with the file path in the
        // EXTRA_SELECTED_IMAGES string list, delivered against the same Intent the click started
        // so the activity matches it to its request.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", picked));
        ImageView icon = info.findViewById(R.id.iv_icon);
        waitUntil(() -> icon.getTag() != null);   // the uploaded picture is being shown

        click(info, R.id.ll_nc);
        Intent ask = next(info);
        // The nickname screen is started by hand from the Intent UserInfoActivity sent, and
        // returnTo passes its result back for that request.
        NikeNameActivity nick = start(NikeNameActivity.class, ask);
        fill(nick, R.id.nikename, "小停");
        click(nick, R.id.tv_btn);
        returnTo(info, ask, nick);
        assertEquals("小停", text(info, R.id.tc_name));

        click(info, R.id.ll_xb);
        // The sex dialog has a single wheel; index 1 is shown as 女 and, as the check after saving
        // shows, stored by the backend as sex "1".
        pick(0, 1);
        assertEquals("女", text(info, R.id.tv_sex));
        click(info, R.id.ll_dq);
        // The region dialog has several wheels; only the third is moved, to 3, and the combined
        // text is checked as a whole.
        pick(2, 3);
        assertEquals("北京市海淀区", text(info, R.id.tv_address));

        later();
        click(info, R.id.tv_btn);
        // A successful save finishes UserInfoActivity; waiting for that ensures the request has
        // completed before the backend is queried.
        waitUntil(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = api("GET", "api/getuserinfo", null).getAsJsonObject("data");
        assertEquals("小停", user.get("username").getAsString());
        assertEquals("1", user.get("sex").getAsString());
        assertEquals("北京市海淀区", user.get("address").getAsString());
        // head_img_id is non-empty only if the save sent the id Server.upload handed out;
        // Server.setUserInfo rejects any id not among its uploads.
        assertFalse(user.get("head_img_id").getAsString().isEmpty());
    }

    @Test
    public void settingsShowVersionAndOpenTheirScreens() throws Exception {
        loggedIn();
        MeActivity me = start(MeActivity.class);
        click(me, R.id.setting);
        SettingActivity settings = follow(me, SettingActivity.class);
        assertEquals("1.0", text(settings, R.id.bbh));

        click(settings, R.id.foget_btn);
        Intent forgot = next(settings);
        assertEquals(RegisterAndForgetActivity.class.getName(), forgot.getComponent().getClassName());
        // type "2" opens the shared register/forgot screen in forgot-password mode, the same code
        // Server.sendcode uses for 找回密码; the splash screen's register link uses "1".
        assertEquals("2", forgot.getStringExtra("type"));
        click(settings, R.id.yhxy);
        BaseWebActivity web = follow(settings, BaseWebActivity.class);
        assertEquals("关于我们", text(web, R.id.toolbar_title));
        click(settings, R.id.ghpf);
        follow(settings, ReplaceThemeActivity.class);
    }

    @Test
    public void chosenThemeReloadsOpenScreensAndColoursNewOnes() throws Exception {
        loggedIn();
        ActivityController<MeActivity> shown = Robolectric.buildActivity(MeActivity.class).setup();
        MeActivity me = shown.get();
        // Before any choice the theme's colorPrimary equals text_color and the blue tick shows,
        // matching THEMETYPE 0 as checked below.
        assertEquals(color(R.color.text_color), primary(me));
        ReplaceThemeActivity theme = start(ReplaceThemeActivity.class);
        assertTrue(theme.findViewById(R.id.iv_bule).isShown());

        click(theme, R.id.rl_green);   // picked, not yet confirmed: nothing changes
        assertEquals(0, SPUtil.INSTANCE.getInt(context(), "THEMETYPE"));
        click(theme, R.id.rl_red);
        assertTrue(theme.findViewById(R.id.iv_red).isShown());
        // Only the toolbar's confirm button stores the choice: THEMETYPE goes from 0 to 1 for red,
        // and the app restarts at HomeActivity.
        click(theme, R.id.toolbar_rigth);
        assertEquals(1, SPUtil.INSTANCE.getInt(context(), "THEMETYPE"));
        assertEquals(HomeActivity.class.getName(), next(theme).getComponent().getClassName());

        shown.pause().resume();   // back to an open screen: it reloads in the new theme
        // On resume the old MeActivity finishes itself and starts a new MeActivity, whose theme
        // then resolves colorPrimary to text_red.
        assertTrue(me.isFinishing());
        MeActivity again = follow(me, MeActivity.class);
        assertEquals(color(R.color.text_red), primary(again));

        InvoiceActivity list = start(InvoiceActivity.class);
        click(list, R.id.tv_qx_brn);
        ImageView all = list.findViewById(R.id.iv_icon_qx);
        // Screens opened after the change follow the theme too: the select-all icon takes the red
        // variant; drawables are compared by ConstantState because two loads of one resource are
        // different objects that share it.
        assertEquals(list.getDrawable(R.drawable.qx_on_red).getConstantState(), all.getDrawable().getConstantState());
    }

    /** Turns wheel number `wheel` (0 = the only or first one) of the picker dialog to `value` and confirms. */
    private static void pick(int wheel, int value) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        android.view.View view = shadowOf(dialog).getView();
        // When the dialog's view is itself a NumberPicker, wheel is ignored; otherwise it indexes
        // the direct children of that view group, so the wheels must be its immediate children.
        NumberPicker picker = (NumberPicker) (view instanceof NumberPicker ? view : ((android.view.ViewGroup) view).getChildAt(wheel));
        picker.setValue(value);
        // NumberPicker.setValue does not fire the picker's change listener, so pressing the
        // positive button is what makes the dialog apply the value to the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int primary(Activity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs true a colour reference is followed, so value.data holds the ARGB value
        // to compare with color().
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    private static int color(int id) {
        // The one-argument getColor ignores themes, so this gives the plain resource value.
        return context().getResources().getColor(id);
    }
}
