/*
 * Covers the first run: the three-page guide hands over to the splash screen and stores IsOne,
 * after which a new guide screen finishes itself at once; the splash screen opens login or
 * registration, and with a login token it goes straight to HomeActivity.
 */
package com.fentenex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.app.commonlibs.utils.SPUtil;
import com.fentenex.parking.ui.activity.login.LoginActivity;
import com.fentenex.parking.ui.activity.registerandforget.RegisterAndForgetActivity;
import com.fentenex.parking.ui.home.HomeActivity;

import org.junit.Test;

/** Jobs 1 and 2: the first-run guide and the splash screen. */
public class StartTest extends AppTest {

    @Test
    public void guideShowsThreePagesThenSplashAndIsSkippedLater() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        click(welcome, R.id.tv_btn);
        // The start button finishes the guide and sets IsOne, which makes the second guide below
        // skip ahead.
        assertTrue(welcome.isFinishing());
        SplaseActivity splash = follow(welcome, SplaseActivity.class);
        assertTrue(SPUtil.INSTANCE.getBoolean(context(), "IsOne"));
        assertEquals("登录", text(splash, R.id.login_btn));

        WelcomeActivity again = start(WelcomeActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(SplaseActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void splashOffersLoginAndRegisterAndSkipsToHomeWithAToken() throws Exception {
        SplaseActivity splash = start(SplaseActivity.class);
        assertFalse(splash.isFinishing());
        click(splash, R.id.login_btn);
        assertTrue(splash.isFinishing());
        follow(splash, LoginActivity.class);

        splash = start(SplaseActivity.class);
        click(splash, R.id.register);
        RegisterAndForgetActivity register = follow(splash, RegisterAndForgetActivity.class);
        // Register mode is type "1", the code Server.sendcode uses for registration; settings open
        // the same screen with "2".
        assertEquals("1", register.getIntent().getStringExtra("type"));
        assertEquals("注册", text(register, R.id.tv_btn));

        loggedIn();
        splash = start(SplaseActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(HomeActivity.class.getName(), next(splash).getComponent().getClassName());
    }
}
