/*
 * Checks the login screen: refused and empty input, links to the register and forgotten-password
 * forms, the automatic login, and the handling of an expired token. open launches the screen with
 * a flag extra, and logIn types the account and password and presses login. The outcome is checked
 * through toasts, the saved login data in PreferenceStore, and the screens started.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends FreshRun {

    /**
     * The flag extra selects how the screen was reached: 0 in most tests, 200 for the automatic
     * login.
     */
    private static LoginActivity open(Application app, int flag) {
        return AppHost.launch(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("flag", flag));
    }

    /** Types the account and password and presses login. */
    private static void logIn(LoginActivity login, String phone, String password) {
        AccountHost.type(login, R.id.loging_text_tel, phone);
        AccountHost.type(login, R.id.loging_text_pwd, password);
        login.findViewById(R.id.login_btn_ok).performClick();
    }

    @Test
    public void aWrongPasswordIsRefusedAndNobodyIsLoggedIn() throws Exception {
        Application app = AppHost.start();
        LoginActivity login = open(app, 0);
        logIn(login, "13800000000", "654321");
        AppHost.settle();
        assertEquals("用户名或密码错误", AccountHost.toast());
        // A refused login saves no login data and starts no screen.
        assertNull(PreferenceStore.getInstance(app).getLoginData());
        assertNull(AppHost.next());
    }

    @Test
    public void anEmptyAccountOrPasswordIsNotSent() throws Exception {
        Application app = AppHost.start();
        LoginActivity login = open(app, 0);
        AccountHost.type(login, R.id.loging_text_pwd, "123456");
        login.findViewById(R.id.login_btn_ok).performClick();
        // The account is checked before the password, so an empty account is reported first.
        assertEquals(login.getString(R.string.account_null), AccountHost.toast());
        logIn(login, "13800000000", "");
        assertEquals(login.getString(R.string.password_null), AccountHost.toast());
        AppHost.settle();
        assertNull(PreferenceStore.getInstance(app).getLoginData());
    }

    @Test
    public void registerAndForgottenPasswordOpenTheirForms() throws Exception {
        Application app = AppHost.start();
        LoginActivity login = open(app, 0);
        login.findViewById(R.id.register_tv).performClick();
        Intent register = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The default of 3 means that 0 passes only if the extra was set.
        assertEquals(0, register.getIntExtra("from", 3));
        login.findViewById(R.id.loging_text_forget).performClick();
        Activity forget = AppHost.next();
        assertTrue(AppHost.screen(forget).contains(login.getString(R.string.wangji_password)));
    }

    @Test
    public void fromTheGuideAKeptLoginLogsInByItselfWithTheSavedAccount() throws Exception {
        Application app = AppHost.loggedIn();
        // The static autoLogin flag together with flag 200 makes the screen fill in the saved
        // account and log in by itself.
        LoginActivity.autoLogin = true;
        LoginActivity login = open(app, 200);
        assertEquals("13800000000", AccountHost.text(login, R.id.loging_text_tel));
        AppHost.settle();
        assertEquals(login.getString(R.string.login_sucess), AccountHost.toast());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredLoginAsksToLogInAgain() throws Exception {
        Application app = AppHost.loggedIn();
        LoginData data = PreferenceStore.getInstance(app).getLoginData();
        data.getBase().setAccess_token("expired");
        PreferenceStore.getInstance(app).saveLoginData(data);
        AppHost.launch(MessageActivity.class);
        AppHost.settle();
        assertTrue(AccountHost.dialogText().contains("登录失效请重新登录"));
        AccountHost.confirm();
        // Confirming the expiry notice marks the saved login as logged out and opens the login
        // screen with flag 100.
        assertFalse(PreferenceStore.getInstance(app).getLoginData().isLogin());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(100, again.getIntExtra("flag", 0));
    }
}
