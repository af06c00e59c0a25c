/*
 * Runs the account flows end to end through their screens: password login, SMS-code login,
 * registration and password reset. Each flow types into the real views, waits for the server's
 * answer, and reads the logged SMS code through smsCode(). The code types read are 4 for code
 * login, 1 for registration and 2 for reset.
 */
package com.fl.taoli.app.job;

import com.fl.taoli.app.AppTestBase;
import com.fl.taoli.app.R;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.view.activity.ForGetActivity;
import com.fl.taoli.app.view.activity.LoginActivity;
import com.fl.taoli.app.view.activity.MainActivity;
import com.fl.taoli.app.view.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestBase {

    /**
     * The toast text a screen shows once a code request succeeds; the waits key on it.
     */
    private static final String SENT = "验证码已发送";

    @Test
    public void loginByPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_phone, PHONE);
        type(activity, R.id.et_pwd, PASSWORD);
        click(activity, R.id.login);
        waitUntil("login", activity::isFinishing);
        assertFalse(AccountUtils.getToken().isEmpty());
        assertEquals(PHONE, AccountUtils.getPhone());
        // The seed user is expected to have role "1", and the code-login user below role "0".
        assertEquals("1", AccountUtils.getRole());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginBySmsCode() {
        String phone = "13900139002";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.tv_code_login);
        // Lets the switch to code mode finish before the phone is typed.
        ShadowLooper.idleMainLooper();
        type(activity, R.id.et_phone, phone);
        // Read before the request, so the wait needs a new code rather than one an earlier test
        // left in the log. While smsCode still returns null, equals throws and waitUntil keeps
        // waiting.
        String old = smsCode(phone, "4");
        click(activity, R.id.btn_code);
        waitUntil("sms code", () -> SENT.equals(ShadowToast.getTextOfLatestToast()) && !smsCode(phone, "4").equals(old));
        // The send button stays disabled after a code has been sent.
        assertFalse(activity.findViewById(R.id.btn_code).isEnabled());
        type(activity, R.id.et_code, smsCode(phone, "4"));
        click(activity, R.id.login);
        waitUntil("login", activity::isFinishing);
        assertEquals(phone, AccountUtils.getPhone());
        assertEquals("赵强", AccountUtils.getNickname());
        assertEquals("0", AccountUtils.getRole());
    }

    @Test
    public void register() {
        // A phone no other test here uses, so this test and resetPassword each make their own
        // account.
        String phone = "13761020001";
        register(phone, "abc123");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        login(phone, "abc123");
        assertEquals(phone, AccountUtils.getPhone());
    }

    @Test
    public void resetPassword() {
        String phone = "13761020002";
        register(phone, "abc123");
        ForGetActivity activity = Robolectric.buildActivity(ForGetActivity.class).setup().get();
        type(activity, R.id.et_phone, phone);
        click(activity, R.id.btn_code);
        waitUntil("sms code", () -> SENT.equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.et_code, smsCode(phone, "2"));
        type(activity, R.id.password, "xyz789");
        type(activity, R.id.okpassword, "xyz789");
        click(activity, R.id.login);
        waitUntil("reset", activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password shows that the reset took effect.
        login(phone, "xyz789");
        assertEquals(phone, AccountUtils.getPhone());
    }

    /** Registers a new phone through the register screen. */
    public static void register(String phone, String password) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.et_phone, phone);
        type(activity, R.id.password, password);
        type(activity, R.id.okpassword, password);
        // The code is requested only after both passwords are filled in, then read from the log
        // once the sent toast appears.
        click(activity, R.id.btn_code);
        waitUntil("sms code", () -> SENT.equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.et_code, smsCode(phone, "1"));
        click(activity, R.id.login);
        // The wait ends once the screen finishes; callers then check the toast and log in.
        waitUntil("register", activity::isFinishing);
    }
}
