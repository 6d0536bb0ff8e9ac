/*
 * Walks the registration screen opened with from = 0. The path is: request an SMS code behind a
 * picture-code dialog, fill the phone, code and both passwords, accept the agreement and register.
 * The test then logs in with the new account on the LoginActivity that follows and checks its
 * starting balances. Each test runs AppHost.start first and takes a phone from
 * AccountHost.newPhone. Other tests cover a wrong SMS code, a wrong picture code, the form rules
 * checked before sending, and the agreement page.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends FreshRun {
    /**
     * Set afresh by openFromLogin before each test.
     */
    private RegisterActivity screen;

    @Before
    public void openFromLogin() throws Exception {
        AppHost.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("from", 0);
        screen = AppHost.launch(RegisterActivity.class, intent);
    }

    /** Asks for the SMS code as a person does: the picture code first, then the SMS. */
    private void requestSmsCode(String phone) throws Exception {
        AccountHost.type(screen, R.id.username_et, phone);
        screen.findViewById(R.id.confirmation_code_tv).performClick();
        AppHost.settle();
        Dialog imgCode = AccountHost.dialog();
        // The picture code typed is the value apiserver.StandIn.smsCode returns for this phone;
        // the same value is later entered as the SMS code.
        AccountHost.type(imgCode.getWindow().getDecorView(), R.id.imgcode_et, apiserver.StandIn.smsCode(phone));
        imgCode.findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
    }

    private void fill(String phone, String code, String password, String repeat) {
        AccountHost.type(screen, R.id.username_et, phone);
        AccountHost.type(screen, R.id.confirmation_et, code);
        AccountHost.type(screen, R.id.password_et, password);
        AccountHost.type(screen, R.id.repead_password_et, repeat);
    }

    @Test
    public void registersWithTheSmsCodeAndTheNewAccountLogsIn() throws Exception {
        String phone = AccountHost.newPhone();
        requestSmsCode(phone);
        assertEquals(screen.getString(R.string.message_send_hint), AccountHost.toast());
        fill(phone, apiserver.StandIn.smsCode(phone), "pass678", "pass678");
        AccountHost.type(screen, R.id.edit_share_tel, "13900000000");
        // confirm_iv is tapped before next_bt; the rule test shows that next_bt otherwise stops at
        // the please_select_isread toast.
        screen.findViewById(R.id.confirm_iv).performClick();
        screen.findViewById(R.id.next_bt).performClick();
        AppHost.settle();
        assertEquals(screen.getString(R.string.register_sucess), AccountHost.toast());
        assertTrue(screen.isFinishing());

        // The screen that finishes after registering is followed by a LoginActivity, which the
        // test drives directly.
        Activity login = AppHost.next();
        assertTrue(login instanceof LoginActivity);
        AccountHost.type(login, R.id.loging_text_tel, phone);
        AccountHost.type(login, R.id.loging_text_pwd, "pass678");
        login.findViewById(R.id.login_btn_ok).performClick();
        AppHost.settle();
        assertEquals(login.getString(R.string.login_sucess), AccountHost.toast());
        // The number typed into edit_share_tel comes back as the introducer in the stored login
        // data.
        assertEquals("13900000000", PreferenceStore.getInstance(login).getLoginData().getBase().getIntroducer());
        // the new account has his contribution types, purses and income overview from the start
        assertTrue(AppHost.shown(OverflowCloudActivityOne.class).contains("[0.0000]"));
        assertTrue(AppHost.shown(AccountBalanceActivity.class).contains("[￥0.00] [现金账户]"));
        assertTrue(AppHost.shown(IncomeActivity.class).contains("[0.00]"));
        // and starts as a seeded member does: SVI to convert, a barter account, the grade 会员
        assertEquals("0.0000", PointsHost.usableSvc());
        assertTrue(AppHost.shown(AssetTransformationActivity.class).contains("[0.00000000]"));
        assertTrue(AppHost.screen(AccountHost.mineTab()).contains("[会员]"));
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndTheScreenStays() throws Exception {
        String phone = AccountHost.newPhone();
        requestSmsCode(phone);
        // Picks whichever of 000000 and 111111 differs from the real code, so the wrong code can
        // never match by chance.
        String wrong = apiserver.StandIn.smsCode(phone).equals("000000") ? "111111" : "000000";
        fill(phone, wrong, "pass678", "pass678");
        screen.findViewById(R.id.confirm_iv).performClick();
        screen.findViewById(R.id.next_bt).performClick();
        AppHost.settle();
        assertEquals("验证码错误", AccountHost.toast());
        assertFalse(screen.isFinishing());
        // A refused code starts no further screen.
        assertNull(AppHost.next());
    }

    @Test
    public void aWrongPictureCodeSendsNoSms() throws Exception {
        String phone = AccountHost.newPhone();
        AccountHost.type(screen, R.id.username_et, phone);
        screen.findViewById(R.id.confirmation_code_tv).performClick();
        AppHost.settle();
        String pictureCode = apiserver.StandIn.smsCode(phone);
        Dialog imgCode = AccountHost.dialog();
        // Prefixing x makes the picture code wrong whatever its value.
        AccountHost.type(imgCode.getWindow().getDecorView(), R.id.imgcode_et, "x" + pictureCode);
        imgCode.findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        assertEquals("验证码错误", AccountHost.toast());
        // The picture-code dialog stays open after the refusal, so the code can be retyped.
        assertTrue(imgCode.isShowing());
        // The code for this phone is unchanged after the refusal, showing that no new SMS code was
        // issued.
        assertEquals(pictureCode, apiserver.StandIn.smsCode(phone));
    }

    @Test
    public void theFormRulesStopARegistrationBeforeItIsSent() throws Exception {
        // A seven-digit number fails the phone check, so no picture-code dialog opens.
        AccountHost.type(screen, R.id.username_et, "1380000");
        screen.findViewById(R.id.confirmation_code_tv).performClick();
        assertEquals(screen.getString(R.string.please_input_correct_phone), AccountHost.toast());
        assertNull(AccountHost.dialog());

        String phone = AccountHost.newPhone();
        // A password mismatch is reported first; the next fill makes the passwords match so that
        // the agreement rule shows.
        fill(phone, "123456", "pass678", "pass679");
        screen.findViewById(R.id.confirm_iv).performClick();
        screen.findViewById(R.id.next_bt).performClick();
        assertEquals(screen.getString(R.string.pasword_different), AccountHost.toast());

        fill(phone, "123456", "pass678", "pass678");
        screen.findViewById(R.id.confirm_iv).performClick();
        screen.findViewById(R.id.next_bt).performClick();
        assertEquals(screen.getString(R.string.please_select_isread), AccountHost.toast());
        AppHost.settle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theAgreementOpensTheRegistrationAgreement() throws Exception {
        screen.findViewById(R.id.register_aggrement_tv).performClick();
        AppHost.settle();
        // The agreement link starts a page whose url is fetched and decoded as UTF-8, to check the
        // heading in its HTML.
        Intent page = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals("注册协议", page.getStringExtra("title"));
        String html = new String(new java.net.URL(page.getStringExtra("url")).openStream().readAllBytes(), "UTF-8");
        assertTrue(html, html.contains("<h3>注册协议</h3>"));
    }
}
