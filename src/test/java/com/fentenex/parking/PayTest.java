/*
 * Robolectric tests for paying parking orders, the wallet, recharge and the secret-free payment
 * switch, plus the backend's fee and payment rules. Orders and balances are set up and checked
 * through direct API calls and stubbed gate events, while the screens are driven through clicks.
 * Paying always runs the same steps: Home's pay button opens PayActivity, choose starts
 * PayDialogActivity from the Intent PayActivity sent, and the chooser's result is then handed back
 * by hand. A reflection helper counts the subscribers of the app's RxBus, to check that closed
 * screens unsubscribe.
 */
package com.fentenex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibs.bean.RxSubinfo;
import com.app.commonlibs.bean.RxSubinfo1;
import com.app.commonlibs.utils.RxBus;
import com.app.commonlibs.witget.PhotoViewActivity;
import com.fentenex.parking.bean.PayBean;
import com.fentenex.parking.ui.activity.PayDialogActivity;
import com.fentenex.parking.ui.activity.confirmorder.ConfirmOrderActivity;
import com.fentenex.parking.ui.activity.pay.PayActivity;
import com.fentenex.parking.ui.activity.platenumber.PlateNumberActivity;
import com.fentenex.parking.ui.fragment.me.MeActivity;
import com.fentenex.parking.ui.home.HomeActivity;
import com.fentenex.parking.ui.mywallet.MyWalletActivity;
import com.fentenex.parking.ui.nosecretpay.NoSecretPayActivity;
import com.fentenex.parking.ui.recharge.RechargeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20-23: paying a parking order, the wallet, recharge, the secret-free switch; the payment and fee rules. */
public class PayTest extends AppTest {

    @Test
    public void payOrderByBalanceShowsReceipt() throws Exception {
        loggedIn();
        // The order is read from the API first, so its total_price is the value Home, the pay
        // screen and the receipt must all show.
        JsonObject order = openOrders().get(0).getAsJsonObject();
        String fee = order.get("total_price").getAsString();
        HomeActivity home = home();
        // The check waits for Home's finance value as well as the order row, because paying by
        // balance needs that value loaded.
        waitUntil(() -> rows(home, R.id.recyclerview) == 1 && !home.getFinance().isEmpty());
        assertEquals(fee, ((TextView) row(home, R.id.recyclerview, 0, R.id.total_price)).getText().toString());
        PayActivity pay = payScreen(home, 0);
        assertEquals(fee, text(pay, R.id.tv_xfje));
        assertEquals("粤B.12345", text(pay, R.id.tv_car_num));
        assertEquals(order.get("enter_at").getAsString(), text(pay, R.id.tv_rctime));

        click(pay, R.id.iv_img);
        PhotoViewActivity photo = follow(pay, PhotoViewActivity.class);
        assertEquals("1/1", text(photo, R.id.toolbar_title));

        // The test user starts with 50.00, which the chooser shows as the balance label.
        assertEquals("余额支付(¥50.00)", choose(pay, R.id.ll_1));
        waitStarted(pay);
        assertTrue(pay.isFinishing());
        ConfirmOrderActivity receipt = follow(pay, ConfirmOrderActivity.class);
        assertEquals(fee, text(receipt, R.id.tv_zfje));
        assertEquals("粤B.12345", text(receipt, R.id.tv_car_num));
        assertEquals(0, openOrders().size());
        // Paying deducts the fee from the 50.00 balance, and the result is formatted to two
        // decimals with Locale.ROOT to match the API; a fee of 12.50, for example, leaves "37.50".
        assertEquals(String.format(java.util.Locale.ROOT, "%.2f", 50 - Double.parseDouble(fee)), finance());
    }

    @Test
    public void walletShowsBalanceAndRecords() throws Exception {
        loggedIn();
        // The recharge record is created but never paid, so it shows as pending while the balance
        // stays at 50.00.
        api("POST", "api/recharge", "{\"type\":\"weixin\",\"amount\":\"20\"}");
        MeActivity me = start(MeActivity.class);
        click(me, R.id.ll_wdqb);
        MyWalletActivity wallet = follow(me, MyWalletActivity.class);
        waitUntil(() -> rows(wallet, R.id.recyclerview) == 2);
        assertEquals("50.00", text(wallet, R.id.tv_ye));
        // Records are listed newest first: the pending +20.00 top-up comes before the original
        // +50.00.
        assertEquals("微信充值（待支付）", rowText(wallet, 0, R.id.tv_title));
        assertEquals("+20.00", rowText(wallet, 0, R.id.tv_order_num));
        assertEquals("+50.00", rowText(wallet, 1, R.id.tv_order_num));
        click(wallet, R.id.toolbar_rigth);
        assertEquals(RechargeActivity.class.getName(), next(wallet).getComponent().getClassName());
    }

    @Test
    public void rechargeMakesUnpaidOrdersForAlipayAndWechat() throws Exception {
        loggedIn();
        MyWalletActivity wallet = start(MyWalletActivity.class);
        click(wallet, R.id.toolbar_rigth);
        RechargeActivity recharge = follow(wallet, RechargeActivity.class);
        // Row 1 is picked and paid with Alipay (ll_3), then row 5 with WeChat (ll_2); each one
        // adds a record to the single record the user starts with.
        row(recharge, R.id.recyclerview, 1, R.id.tv_monye).performClick();
        click(recharge, R.id.ll_3);
        click(recharge, R.id.tv_next_btn);
        waitUntil(() -> records().size() == 2);
        row(recharge, R.id.recyclerview, 5, R.id.tv_monye).performClick();
        click(recharge, R.id.ll_2);
        click(recharge, R.id.tv_next_btn);
        waitUntil(() -> records().size() == 3);

        JsonArray records = records();
        // Newest first again: the WeChat +1000.00 is at index 0, then the Alipay +100.00, and
        // neither is paid, so the balance is unchanged.
        assertEquals("微信充值（待支付）", field(records, 0, "title"));
        assertEquals("+1000.00", field(records, 0, "amount"));
        assertEquals("支付宝充值（待支付）", field(records, 1, "title"));
        assertEquals("+100.00", field(records, 1, "amount"));
        assertEquals("50.00", finance());
        // Recharging keeps the user on the recharge screen.
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void secretFreeSwitchTurnsOffAndOn() throws Exception {
        loggedIn();
        MyWalletActivity wallet = start(MyWalletActivity.class);
        click(wallet, R.id.rl_mm);
        NoSecretPayActivity secretFree = follow(wallet, NoSecretPayActivity.class);
        ImageView toggle = secretFree.findViewById(R.id.iv_xz);
        // Each click swaps the resource the toggle's drawable was created from, between yezf_on
        // and yezf_off, starting from on.
        assertEquals(R.drawable.yezf_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        click(secretFree, R.id.iv_xz);
        assertEquals(R.drawable.yezf_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        click(secretFree, R.id.iv_xz);
        assertEquals(R.drawable.yezf_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    /** Rule: the fee is free within the lot's free minutes, else each started hour at the lot's price (lot 2: 30 min, 5/h). */
    @Test
    public void feeFromParkedTimeAndLotPrice() throws Exception {
        loggedIn();
        api("POST", "api/addcar", "{\"licence_plate_id\":\"粤B.54321\",\"car_type_id\":\"501\"}");
        // If the last argument means minutes before now, the first visit lasts 200 − 180 = 20
        // minutes, inside the 30 free minutes, so it is closed at 0.00 and marked paid.
        backend.Server.gateEvent("粤B.54321", "2", "in", 200);
        backend.Server.gateEvent("粤B.54321", "2", "out", 180);
        // The open visit started 150 minutes ago, which is three started hours: 3 × 5 = 15.00 on
        // Home's second row.
        backend.Server.gateEvent("粤B.54321", "2", "in", 150);
        HomeActivity home = home();
        waitUntil(() -> rows(home, R.id.recyclerview) == 2);
        assertEquals("粤B.54321", ((TextView) row(home, R.id.recyclerview, 1, R.id.licence_plate_id)).getText().toString());
        assertEquals("15.00", ((TextView) row(home, R.id.recyclerview, 1, R.id.total_price)).getText().toString());
        JsonObject free = api("GET", "api/gethistorylist?page=1", null).getAsJsonObject("data").getAsJsonArray("list")
                .get(2).getAsJsonObject();
        assertEquals("0.00", free.get("amount").getAsString());
        assertEquals("1", free.get("is_pay").getAsString());
    }

    /** Rules: a short balance is refused; Alipay and WeChat get the server's order, which stays unpaid, and nothing crashes. */
    @Test
    public void shortBalanceAndAlipayWechatLeaveOrderUnpaid() throws Exception {
        loggedIn();
        api("POST", "api/addcar", "{\"licence_plate_id\":\"粤B.54321\",\"car_type_id\":\"501\"}");
        // 1490 minutes is 24 h 50 min, so 25 started hours × 5 = 125.00, which is more than the
        // 50.00 balance.
        backend.Server.gateEvent("粤B.54321", "2", "in", 1490);
        HomeActivity home = home();
        waitUntil(() -> rows(home, R.id.recyclerview) == 2 && !home.getFinance().isEmpty());
        PayActivity pay = payScreen(home, 1);
        assertEquals("125.00", text(pay, R.id.tv_xfje));

        choose(pay, R.id.ll_1);
        // String.valueOf lets the check run before any toast exists; it then reads "null" rather
        // than throwing.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("余额不足"));
        choose(pay, R.id.ll_2);
        // A WeChat payment leaves no toast to check, so the wait uses the screen's log line for
        // the payment type instead.
        waitUntil(() -> logged(pay, "WXQQ=weixin"));
        choose(pay, R.id.ll_3);
        waitUntil(() -> logged(pay, "WXQQ=alipay"));
        waitUntil(() -> ShadowToast.shownToastCount() == 2); // the Alipay SDK's answer: not paid
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A failed payment sends no Intent and leaves PayActivity open.
        assertNull(next(pay));
        assertFalse(pay.isFinishing());
        JsonArray open = openOrders();
        assertEquals(2, open.size());
        assertEquals("粤B.54321", field(open, 1, "licence_plate_id"));
        // Both payment attempts leave the order open and unpaid, with the balance untouched.
        assertEquals("0", field(open, 1, "is_pay"));
        assertEquals("50.00", finance());
    }

    /** Rule: closed screens stop listening to the app's event bus; a later payment or location event opens nothing and reaches no gone view. */
    @Test
    public void closedScreensLeaveTheBus() throws Exception {
        loggedIn();
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver to a subscriber go to this list instead of the default
        // handler, so an event reaching a destroyed screen fails the assertion below.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            int before = listeners();
            ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class,
                    new Intent(context(), PayActivity.class).putExtra("data", new PayBean())).setup();
            // Each of the three screens subscribes to the bus once, and its destroy must remove
            // exactly that subscription.
            List<ActivityController<?>> screens = List.of(pay,
                    Robolectric.buildActivity(MainActivity.class).setup(),
                    Robolectric.buildActivity(PlateNumberActivity.class).setup());
            assertEquals(before + screens.size(), listeners());
            for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
            assertEquals(before, listeners());
            while (next(pay.get()) != null) idle();   // what the screen asked for while it was open
            // The posts carry a payment event and a location event; with no screen subscribed,
            // neither may start a screen or raise an error.
            RxBus.Companion.get().post(new RxSubinfo1(2));
            RxBus.Companion.get().post(new RxSubinfo(1, "shenzhen", "22.543", "114.058"));
            idle();
            assertNull(next(pay.get()));
            assertEquals(List.of(), errors);
        } finally {
            // The default handler is restored even on failure, so later tests do not collect into
            // this list.
            RxJavaPlugins.reset();
        }
    }

    /** How many subscribers the app's event bus now has. */
    private static int listeners() throws Exception {
        // RxBus keeps a serialized subject in mBus whose actual field is the PublishSubject; that
        // subject holds its current subscribers as an array inside an AtomicReference.
        Object subject = read(read(RxBus.Companion.get(), "mBus"), "actual");
        return ((Object[]) ((AtomicReference<?>) read(subject, "subscribers")).get()).length;
    }

    private static Object read(Object owner, String name) throws Exception {
        // getDeclaredField finds fields only on the object's own class, so owner must be an
        // instance of the class that declares name.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Home, with the location permissions granted as a user would. */
    private static HomeActivity home() {
        // Granting both permissions before Home starts lets it go on with its location step rather
        // than stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_NETWORK_STATE");
        return start(HomeActivity.class);
    }

    /** Taps the order row's pay button on Home and opens the order screen. */
    private static PayActivity payScreen(HomeActivity home, int position) {
        row(home, R.id.recyclerview, position, R.id.tv_qzf).performClick();
        // The pay click is processed on the main looper before follow reads the Intent it sent.
        idle();
        return follow(home, PayActivity.class);
    }

    /** Opens the method chooser, picks a row (ll_1 balance, ll_2 WeChat, ll_3 Alipay), confirms; returns the balance text. */
    private static String choose(PayActivity pay, int method) {
        click(pay, R.id.tv_pay_btn);
        Intent asked = next(pay);
        PayDialogActivity chooser = start(PayDialogActivity.class, asked);
        String balance = text(chooser, R.id.tv_ye);
        click(chooser, method);
        click(chooser, R.id.tv_btn);
        assertTrue(chooser.isFinishing());
        // The chooser and the pay screen are started separately, so the chooser's result code and
        // Intent are passed to onActivityResult by hand, against the original request.
        shadowOf(pay).receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
        return balance;
    }

    /** Whether the screen logged the message (PayActivity logs the type of each payment reply). */
    private static boolean logged(PayActivity pay, String msg) {
        // Matches whole messages only, so "WXQQ=weixin" does not also match a longer line.
        return org.robolectric.shadows.ShadowLog.getLogsForTag("PayActivity").stream().anyMatch(l -> l.msg.equals(msg));
    }

    private static String rowText(MyWalletActivity wallet, int position, int id) {
        return ((TextView) row(wallet, R.id.recyclerview, position, id)).getText().toString();
    }

    private static JsonArray openOrders() throws Exception {
        return api("GET", "api/getorderlist", null).getAsJsonObject("data").getAsJsonArray("list");
    }

    private static String finance() throws Exception {
        return api("GET", "api/getuserinfo", null).getAsJsonObject("data").get("finance").getAsString();
    }

    /**
     * Has no throws clause and turns a failed request into an AssertionError, so it can be called
     * inside the waitUntil conditions.
     */
    private static JsonArray records() {
        try {
            return api("GET", "api/getrechargelist?page=1", null).getAsJsonObject("data").getAsJsonArray("list");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String field(JsonArray list, int i, String key) {
        // Reads a field as a string whatever its JSON type, so numbers such as amounts compare as
        // text.
        return list.get(i).getAsJsonObject().get(key).getAsString();
    }
}
