/*
 * Checks sign-in and password recovery through the UI of an app run by AppHost. Each test gets a
 * freshly launched host in start, and stop stops it afterwards. The first test tries a wrong
 * password, then the right one, checks the user and token saved in preferences, and relaunches to
 * confirm the session is kept. The second goes through the forgotten-password screens using the
 * code read back from the server, sets a new password, and checks both the server's user record
 * and the saved user.
 */
package com.dordenex.xdzjinfu;

import android.content.Context;

import com.dordenex.xdzjinfu.obj.UserVo;
import com.dordenex.xdzjinfu.ui.home.HomeActivity;
import com.dordenex.xdzjinfu.ui.loginormodify.LoginActivity;
import com.dordenex.xdzjinfu.ui.loginormodify.ModifyActivity;
import com.dordenex.xdzjinfu.ui.loginormodify.SetPassWordActivity;
import com.dordenex.xdzjinfu.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Signing in and keeping the session; recovering a forgotten password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {

    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        host.launch();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void signInKeepsTheSession() throws Exception {
        assertTrue(host.top() instanceof LoginActivity);
        // A wrong password must leave the login screen on top, with the error shown as a toast.
        host.signIn("13800000001", "wrong123");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);

        host.signIn("13800000001", "abc12345");
        assertTrue(host.top() instanceof HomeActivity);
        Context app = RuntimeEnvironment.getApplication();
        UserVo user = PreferenceUtils.getObject(app, "loansapp_user");
        assertEquals("张伟", user.getUsername());
        // The token saved under "token" must be non-empty once sign-in succeeds.
        assertFalse(PreferenceUtils.getString2(app, "token").isEmpty());

        // Launching again on the same host must land on Home rather than the login screen.
        host.launch();
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void recoverPasswordThenSignIn() throws Exception {
        host.tap("login_forget_password");
        assertTrue(host.top() instanceof ModifyActivity);
        host.type("et_phone", "13800000002");
        host.tap("tv_sendcode");
        // The pause lets the code request reach the server before lastCode reads the code it
        // issued for this number.
        host.waitFor(1000);
        host.type("et_code", host.server.lastCode("13800000002"));
        host.tap("tv_next");
        host.waitFor(1000);
        assertTrue(host.top() instanceof SetPassWordActivity);
        // the rule the screens state: 8-16 letters, digits or underscores
        host.type("set_m_password_et_1", "lina_2027");
        host.type("set_m_password_et_2", "lina_2027");
        host.tap("tv_next");
        host.waitFor(2000);
        assertTrue(host.top() instanceof HomeActivity);
        // The server's record for user u002, the account the recovered number belongs to, must now
        // hold the new password.
        assertEquals("lina_2027", host.server.store.find("users", "tid", "u002").get("password").getAsString());
        assertEquals("李娜", ((UserVo) PreferenceUtils.getObject(RuntimeEnvironment.getApplication(), "loansapp_user")).getUsername());
    }
}
