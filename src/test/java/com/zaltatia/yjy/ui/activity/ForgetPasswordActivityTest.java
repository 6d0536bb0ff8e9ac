/*
 * Tests for resetting a password by SMS code. Before each test the host is started and
 * ForgetPasswordActivity is launched with a "title" extra, and the screen is kept in a field. fill
 * types the phone, code, password and repeat fields. login opens LoginActivity with flag 0,
 * submits, and returns the latest toast, so a test can read the outcome of a login. The tests
 * cover a full reset, a wrong code that changes nothing, and mismatched passwords that are never
 * sent.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends FreshRun {
    /**
     * Set again before each test, so no test sees another test's screen.
     */
    private ForgetPasswordActivity screen;

    @Before
    public void openFromLogin() throws Exception {
        AppHost.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class)
                .putExtra("title", "忘记密码");
        screen = AppHost.launch(ForgetPasswordActivity.class, intent);
    }

    private void fill(String phone, String code, String password, String repeat) {
        AccountHost.type(screen, R.id.username_et, phone);
        AccountHost.type(screen, R.id.confirmation_et, code);
        AccountHost.type(screen, R.id.password_et, password);
        AccountHost.type(screen, R.id.repead_password_et, repeat);
    }

    /**
     * The toast returned is either the success string or the error message the server sent for a
     * failed login.
     */
    private String login(String phone, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("flag", 0);
        Activity login = AppHost.launch(LoginActivity.class, intent);
        AccountHost.type(login, R.id.loging_text_tel, phone);
        AccountHost.type(login, R.id.loging_text_pwd, password);
        login.findViewById(R.id.login_btn_ok).performClick();
        AppHost.settle();
        return AccountHost.toast();
    }

    @Test
    public void resetsThePasswordWithTheSmsCodeAndOnlyTheNewOneLogsIn() throws Exception {
        // registered creates an account with the given password and returns its phone number,
        // which the test then uses throughout.
        String phone = AccountHost.registered("old111");
        AccountHost.type(screen, R.id.username_et, phone);
        screen.findViewById(R.id.confirmation_code_tv).performClick();
        AppHost.settle();
        // The toast confirms that a code was sent; the code itself is read back from the server
        // side below.
        assertEquals(screen.getString(R.string.message_send_hint), AccountHost.toast());
        fill(phone, apiserver.StandIn.smsCode(phone), "new222", "new222");
        screen.findViewById(R.id.next_bt).performClick();
        AppHost.settle();
        assertEquals(screen.getString(R.string.amend_password_success), AccountHost.toast());
        assertTrue(screen.isFinishing());

        // After the reset, the old password gets the server's wrong-credentials message and only
        // the new one logs in.
        assertEquals("用户名或密码错误", login(phone, "old111"));
        assertEquals(screen.getString(R.string.login_sucess), login(phone, "new222"));
    }

    @Test
    public void aWrongCodeChangesNothing() throws Exception {
        String phone = AccountHost.registered("old111");
        // With the phone field still empty, the tap is refused with the phone-format toast before
        // any code is requested.
        screen.findViewById(R.id.confirmation_code_tv).performClick();
        assertEquals(screen.getString(R.string.please_input_correct_phone), AccountHost.toast());
        AccountHost.type(screen, R.id.username_et, phone);
        screen.findViewById(R.id.confirmation_code_tv).performClick();
        AppHost.settle();
        String code = apiserver.StandIn.smsCode(phone);
        // a second tap while the countdown runs asks for no second code
        screen.findViewById(R.id.confirmation_code_tv).performClick();
        AppHost.settle();
        assertEquals(code, apiserver.StandIn.smsCode(phone));

        // The typed code is chosen to differ from the real one: "111111" if the issued code is
        // "000000", else "000000".
        fill(phone, code.equals("000000") ? "111111" : "000000", "new222", "new222");
        screen.findViewById(R.id.next_bt).performClick();
        AppHost.settle();
        assertEquals("验证码错误", AccountHost.toast());
        assertFalse(screen.isFinishing());
        // The old password still logging in shows that the refused reset left the account
        // unchanged.
        assertEquals(screen.getString(R.string.login_sucess), login(phone, "old111"));
    }

    @Test
    public void differentPasswordsAreNotSent() throws Exception {
        String phone = AccountHost.registered("old111");
        // The code is never checked here, because the passwords differ in their last character and
        // are refused locally. The toast is therefore read before settling.
        fill(phone, "123456", "new222", "new223");
        screen.findViewById(R.id.next_bt).performClick();
        assertEquals(screen.getString(R.string.pasword_different), AccountHost.toast());
        AppHost.settle();
        assertFalse(screen.isFinishing());
    }
}
