/*
 * Robolectric tests of the account flows, each run against a fresh backend replacement that
 * AppTest starts. Tests drive the real activities through AppTest's helpers (fill, click,
 * waitUntil, later) and check both what the user sees (toasts, dialogs, started intents, the
 * stored TOKEN) and what the backend now holds, through backend.Server.lastCode and direct HTTP
 * calls that bypass the app. The computation scheduler is swapped for a TestScheduler before every
 * test and restored after, so an SMS countdown moves only when a test advances clock. Where a
 * second tap on the same view would fall inside onMClick's 1 s filter, a test calls later() first.
 */
package com.fentenex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibs.utils.SPUtil;
import com.fentenex.parking.module.base.BaseObserver;
import com.fentenex.parking.ui.activity.login.LoginActivity;
import com.fentenex.parking.ui.activity.registerandforget.RegisterAndForgetActivity;
import com.fentenex.parking.ui.home.HomeActivity;
import com.fentenex.parking.ui.setting.SettingActivity;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import com.privovel.newsongqian.utils.CountDownUtilsKtKt;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3-8: SMS code, register, forgot password, password and code login, logout; and the rules they rest on. */
public class AccountTest extends AppTest {
    /**
     * Unregistered when each test begins, since the backend starts fresh; login refuses it until a
     * test registers it.
     */
    private static final String NEW_PHONE = "13700137000";
    /** Drives the countdown's Observable.interval (computation scheduler) instead of real seconds. */
    private final TestScheduler clock = new TestScheduler();

    /**
     * Must be installed before a screen subscribes, because Observable.interval picks up the
     * computation scheduler at the moment it is created.
     */
    @Before
    public void countdownClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void realClock() {
        // Clears every RxJava hook, so no later test keeps this test's frozen clock.
        RxJavaPlugins.reset();
    }

    /**
     * The tests open the registration mode with type "1" and look up its SMS code under the same
     * "1".
     */
    private static RegisterAndForgetActivity registerScreen(String type) {
        return start(RegisterAndForgetActivity.class,
                new Intent(context(), RegisterAndForgetActivity.class).putExtra("type", type));
    }

    /**
     * The tests read an empty string as no stored token, as after logout or a refused login.
     */
    private static String token() {
        return SPUtil.INSTANCE.getString(context(), "TOKEN");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * For each tap in turn, requires the network-error toast to appear afterwards.
     */
    private static void sayNetworkError(Runnable... taps) {
        for (Runnable tap : taps) {
            // Cleared first, so a toast with the same text left by the previous tap cannot satisfy
            // this tap's wait.
            ShadowToast.reset();
            tap.run();
            waitUntil(() -> BaseObserver.NETWORK_ERROR.equals(toast()));
        }
    }

    /**
     * Asks the backend for a password grant directly, without the app; a success carries
     * access_token, a refusal carries the server's msg, as the forgotten-password test reads.
     */
    private static JsonObject tokenFor(String phone, String password) throws Exception {
        return call("POST", "oauth/token",
                "{\"username\":\"" + phone + "\",\"password\":\"" + password + "\",\"grant_type\":\"password\"}", null);
    }

    /**
     * Compares only the target class name of the intent the activity started.
     */
    private static void assertOpened(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void smsCodeIsSentAndCountsDownSixtySeconds() {
        RegisterAndForgetActivity screen = registerScreen("1");
        click(screen, R.id.sendcode);
        assertEquals("请输入手机号", toast());
        // Needed because the next tap is on the same sendcode view.
        later();

        fill(screen, R.id.phone_num, NEW_PHONE);
        click(screen, R.id.sendcode);
        TextView send = screen.findViewById(R.id.sendcode);
        // The button turns disabled once the countdown starts, which marks that the send request
        // was answered and the backend has recorded the code.
        waitUntil(() -> !send.isEnabled());
        assertNotNull(backend.Server.lastCode(NEW_PHONE, "1"));
        // Each second advanced on clock lets the countdown tick, and idle() runs the UI work
        // queued on the main looper. From 60: one second shows 59s, 59 seconds show 1s with the
        // button still disabled, and the 60th restores the label and enables it.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals("59s", send.getText().toString());
        clock.advanceTimeBy(58, TimeUnit.SECONDS);
        idle();
        assertEquals("1s", send.getText().toString());
        assertFalse(send.isEnabled());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        // another count starts one below it
        CountDownUtilsKtKt.countDown(send, 3);
        // With a count of 3 the first second shows 2s, and two more end it.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals("2s", send.getText().toString());
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void registerThenLogInFromTheSuccessDialog() throws Exception {
        RegisterAndForgetActivity screen = registerScreen("1");
        fill(screen, R.id.phone_num, NEW_PHONE);
        click(screen, R.id.sendcode);
        // Waits on the backend rather than the screen: the code must exist before it can be typed
        // in.
        waitUntil(() -> backend.Server.lastCode(NEW_PHONE, "1") != null);
        fill(screen, R.id.ed_paw, "abc123");
        click(screen, R.id.tv_btn);
        // The missing code is refused on the device before any request; later() then lets the same
        // submit button count again.
        assertEquals("请输入验证码", toast());
        later();

        fill(screen, R.id.ed_sendcode, backend.Server.lastCode(NEW_PHONE, "1"));
        click(screen, R.id.tv_btn);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ck_sucess_tv).performClick();
        // The dialog's button logs in with the just-registered phone and password; the token is
        // written after a reply from another thread, so the test polls for it.
        waitUntil(() -> !token().isEmpty());
        assertTrue(token().startsWith("Bearer "));
        assertTrue(screen.isFinishing());
        assertOpened(HomeActivity.class, next(screen));
        // api sends the stored token, so a reply holding NEW_PHONE shows the token belongs to the
        // new account.
        JsonObject me = api("GET", "api/getuserinfo", null).getAsJsonObject("data");
        assertEquals(NEW_PHONE, me.get("mobile").getAsString());
        assertTrue(tokenFor(NEW_PHONE, "abc123").has("access_token"));
    }

    @Test
    public void forgotPasswordFromSettingsSetsANewOne() throws Exception {
        loggedIn();
        String oldToken = token();
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.foget_btn);
        RegisterAndForgetActivity screen = follow(settings, RegisterAndForgetActivity.class);
        // Opened from Settings, the same screen labels its button 确定, and its codes are looked up
        // under type "2".
        assertEquals("确定", text(screen, R.id.tv_btn));

        fill(screen, R.id.phone_num, PHONE);
        click(screen, R.id.sendcode);
        waitUntil(() -> backend.Server.lastCode(PHONE, "2") != null);
        fill(screen, R.id.ed_sendcode, backend.Server.lastCode(PHONE, "2"));
        click(screen, R.id.tv_btn);
        assertEquals("请输入密码", toast());
        later();

        fill(screen, R.id.ed_paw, "newpass1");
        click(screen, R.id.tv_btn);
        waitUntil(() -> "修改成功请重新登入".equals(toast()));
        assertOpened(LoginActivity.class, next(screen));
        assertTrue(tokenFor(PHONE, "newpass1").has("access_token"));
        // The old password is now refused with the server's msg.
        assertEquals("密码或验证码错误", tokenFor(PHONE, PASSWORD).get("msg").getAsString());
        // A token issued before the change no longer works: the backend answers code 401.
        assertEquals("401", call("GET", "api/getuserinfo", null, oldToken).get("code").getAsString());
    }

    @Test
    public void passwordLoginStoresBearerTokenAndOpensHome() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        fill(login, R.id.phone_num, PHONE);
        fill(login, R.id.ed_paw, "123");
        click(login, R.id.btn_tv);
        // Three characters are refused on the device with a toast.
        assertEquals("密码长度不够", toast());

        fill(login, R.id.ed_paw, PASSWORD);
        click(login, R.id.btn_tv);
        waitUntil(() -> !token().isEmpty());
        assertEquals("登入成功", toast());
        assertTrue(token().startsWith("Bearer "));
        assertTrue(login.isFinishing());
        assertOpened(HomeActivity.class, next(login));
        assertEquals(PHONE, api("GET", "api/getuserinfo", null).getAsJsonObject("data").get("mobile").getAsString());
    }

    @Test
    public void codeLoginOnTheSecondTab() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // layout2 switches to the code tab: the code field shows and the password field hides.
        click(login, R.id.layout2);
        assertEquals(View.VISIBLE, login.findViewById(R.id.SendLayout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.PawLayout).getVisibility());
        fill(login, R.id.phone_num, PHONE);
        click(login, R.id.btn_tv);
        assertEquals("验证码不能为空", toast());

        click(login, R.id.tv_sendcode);
        waitUntil(() -> !login.findViewById(R.id.tv_sendcode).isEnabled());
        // Login codes are stored under type "4".
        String code = backend.Server.lastCode(PHONE, "4");
        assertNotNull(code);
        fill(login, R.id.ed_sendcode, code);
        click(login, R.id.btn_tv);
        waitUntil(() -> !token().isEmpty());
        assertOpened(HomeActivity.class, next(login));
        // A successful code login consumes the code; in the wrong-code case below it stays.
        assertNull(backend.Server.lastCode(PHONE, "4"));
        assertEquals("200", api("GET", "api/getuserinfo", null).get("code").getAsString());
    }

    @Test
    public void logoutFromSettingsAfterConfirming() throws Exception {
        loggedIn();
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.finish_btn);
        // The confirm dialog; its left button closes it and keeps the token.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_toast_4_left_btn).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertFalse(token().isEmpty());

        click(settings, R.id.finish_btn);
        ask = ShadowDialog.getLatestDialog();
        // The right button confirms: the token becomes an empty string and Settings finishes.
        ask.findViewById(R.id.dialog_toast_4_right_btn).performClick();
        idle();
        assertEquals("", token());
        assertTrue(settings.isFinishing());
        // Read from the application's shadow and started by hand, to check that LoginActivity
        // comes up showing 登录 on its button.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity login = start(LoginActivity.class, intent);
        assertEquals("登录", text(login, R.id.btn_tv));
    }

    /** Login refuses an unknown phone and a wrong code with the server's msg; a wrong code keeps the right one. */
    @Test
    public void loginRefusesUnknownPhoneAndWrongCode() {
        LoginActivity login = start(LoginActivity.class);
        fill(login, R.id.phone_num, NEW_PHONE);
        fill(login, R.id.ed_paw, PASSWORD);
        click(login, R.id.btn_tv);
        waitUntil(() -> "该手机号未注册".equals(toast()));

        click(login, R.id.layout2);
        // Cleared because the password attempt just showed the same message; the code request must
        // produce it anew.
        ShadowToast.reset();
        click(login, R.id.tv_sendcode);
        waitUntil(() -> "该手机号未注册".equals(toast()));
        // No countdown starts when the server refuses, so the button stays usable and no code is
        // stored.
        assertTrue(login.findViewById(R.id.tv_sendcode).isEnabled());
        assertNull(backend.Server.lastCode(NEW_PHONE, "4"));

        fill(login, R.id.phone_num, PHONE);
        click(login, R.id.tv_sendcode);
        waitUntil(() -> backend.Server.lastCode(PHONE, "4") != null);
        String code = backend.Server.lastCode(PHONE, "4");
        // Picks a six-digit value that surely differs from the real code: "111111" if the real one
        // is "000000", otherwise "000000".
        fill(login, R.id.ed_sendcode, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_tv);
        waitUntil(() -> "密码或验证码错误".equals(toast()));
        assertEquals("", token());
        assertFalse(login.isFinishing());
        // A failed attempt leaves the real code stored.
        assertEquals(code, backend.Server.lastCode(PHONE, "4"));
    }

    /** A login answered by an error page without JSON shows the network-error message on both login paths. */
    @Test
    public void loginFailuresWithoutAJsonReplySaySo() throws Exception {
        // Registering first yields the success dialog, whose log-in button is kept so it can be
        // tapped after the backend is gone.
        RegisterAndForgetActivity screen = registerScreen("1");
        fill(screen, R.id.phone_num, NEW_PHONE);
        click(screen, R.id.sendcode);
        waitUntil(() -> backend.Server.lastCode(NEW_PHONE, "1") != null);
        fill(screen, R.id.ed_sendcode, backend.Server.lastCode(NEW_PHONE, "1"));
        fill(screen, R.id.ed_paw, "abc123");
        click(screen, R.id.tv_btn);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        View loginNow = ShadowDialog.getLatestDialog().findViewById(R.id.ck_sucess_tv);
        LoginActivity login = start(LoginActivity.class);
        fill(login, R.id.phone_num, NEW_PHONE);
        fill(login, R.id.ed_paw, "abc123");

        // Stopping the backend frees its port for the gateway that takes its place.
        backend.Server.stop();
        // A backlog of 0 lets the JDK use its default queue length; the handler answers every path
        // with the same HTML page.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", backend.Server.DEFAULT_PORT), 0);
        gateway.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            // Status 502 with a fixed body length of page.length bytes, then the body and close.
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        // The two login paths, tapped in this order: the login screen's button, then the
        // registration dialog's.
        Runnable[] logins = {() -> click(login, R.id.btn_tv), loginNow::performClick};
        // finally frees the port even if a wait times out.
        try {
            sayNetworkError(logins);
        } finally {
            gateway.stop(0);
        }
        assertEquals("", token());
        assertFalse(login.isFinishing());
    }

    /** The stored "Bearer …" token goes out as the Authorization header; BaseObserver's three outcomes reach Home. */
    @Test
    public void tokenHeaderAndServerRepliesReachTheScreen() throws Exception {
        loggedIn();
        start(HomeActivity.class);
        // With a valid token the Home screen's request succeeds and the screen stores mfinance as
        // 50.00.
        waitUntil(() -> "50.00".equals(SPUtil.INSTANCE.getString(context(), "mfinance")));

        SPUtil.INSTANCE.put(context(), "mfinance", "");
        // Inserting "stale" keeps the "Bearer " prefix, so NetWorkFactory's interceptor still
        // sends the header and the server sees a token it does not know; the msg of its non-200
        // reply is toasted.
        SPUtil.INSTANCE.put(context(), "TOKEN", token().replace("Bearer ", "Bearer stale"));
        start(HomeActivity.class);
        waitUntil(() -> "登录已失效，请重新登录".equals(toast()));

        // With nothing listening the request fails outright, giving the network-error toast, and
        // mfinance stays empty as cleared above.
        backend.Server.stop();
        start(HomeActivity.class);
        waitUntil(() -> BaseObserver.NETWORK_ERROR.equals(toast()));
        assertEquals("", SPUtil.INSTANCE.getString(context(), "mfinance"));
    }

    /** An unset THEMETYPE reads as 0 (blue), a stored one is followed; onMClick drops a second click within 1 s. */
    @Test
    public void themeDefaultAndRepeatedClickFilter() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.layout2);
        // With no THEMETYPE stored the code-tab label takes text_color; after storing 1, a new
        // screen uses text_red.
        assertEquals(login.getResources().getColor(R.color.text_color), ((TextView) login.findViewById(R.id.tv_yzm)).getCurrentTextColor());
        SPUtil.INSTANCE.put(context(), "THEMETYPE", 1);
        login = start(LoginActivity.class);
        click(login, R.id.layout2);
        assertEquals(login.getResources().getColor(R.color.text_red), ((TextView) login.findViewById(R.id.tv_yzm)).getCurrentTextColor());

        RegisterAndForgetActivity screen = registerScreen("1");
        // On an empty form a counted tap toasts; the second tap, within 1 s of the first, is
        // dropped, so the count stays 1.
        click(screen, R.id.tv_btn);
        click(screen, R.id.tv_btn);
        assertEquals(1, ShadowToast.shownToastCount());
        // After 2 s the same button counts again, giving the second toast.
        later();
        click(screen, R.id.tv_btn);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
