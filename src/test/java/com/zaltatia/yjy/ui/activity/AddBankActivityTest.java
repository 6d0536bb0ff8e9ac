/*
 * Walks the three-step bank-card flow through Wallet helpers, then checks the card list on
 * MyBankManageActivity. A correct SMS code finishes the flow and the card is listed only under the
 * other-cards tab, while a wrong code leaves the screen open and the card unlisted. The last test
 * exercises each step's input checks directly, launching the later steps with hand-built extras.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.StandIn;

/** Adding a bank card in three steps: holder and number, bank and phone, then the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class AddBankActivityTest {

    @Test
    public void addsAnotherPersonsCardWithTheSmsCodeUnderTheOthersTab() throws Exception {
        AppHost.loggedIn();
        // The new card is expected only on the other-cards tab, not in the default list that
        // already holds a card.
        Activity code = Wallet.firstTwoSteps("6227009912345678", "中国建设银行", "李四");
        Wallet.requestCode(code);
        ((EditText) code.findViewById(R.id.edit_code)).setText(StandIn.smsCode("13800000000"));
        code.findViewById(R.id.btn_finish).performClick();
        // The screen finishes only after an asynchronous reply, so the test waits for it rather
        // than asserting at once.
        AppHost.await(() -> code.isFinishing());
        assertEquals(Wallet.string(R.string.success_add), Wallet.toast());
        assertTrue(code.isFinishing());

        Activity cards = AppHost.launch(MyBankManageActivity.class);
        // Waiting for the card that is already listed makes sure the list has loaded before
        // checking that the new card is absent.
        AppHost.await(() -> AppHost.screen(cards).contains("中国工商银行"));
        assertFalse(AppHost.screen(cards), AppHost.screen(cards).contains("中国建设银行"));
        cards.findViewById(R.id.other_card_tv).performClick();
        AppHost.await(() -> AppHost.screen(cards).contains("中国建设银行"));
        assertTrue(AppHost.screen(cards), AppHost.screen(cards).contains("中国建设银行") && !AppHost.screen(cards).contains("中国工商银行"));
        assertTrue(AppHost.screen(cards), AppHost.screen(cards).contains("[中国建设银行] [储蓄卡] [储蓄卡] [李四]"));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        AppHost.loggedIn();
        Activity code = Wallet.firstTwoSteps("4392259987654321", "招商银行");
        Wallet.requestCode(code);
        ((EditText) code.findViewById(R.id.edit_code)).setText("12345");
        code.findViewById(R.id.btn_finish).performClick();
        // The refusal arrives asynchronously, so the test waits for the toast before checking it.
        AppHost.await(() -> "验证码错误".equals(Wallet.toast()));
        assertEquals("验证码错误", Wallet.toast());
        assertTrue(!code.isFinishing());
        Activity cards = AppHost.launch(MyBankManageActivity.class);
        AppHost.await(() -> AppHost.screen(cards).contains("中国工商银行"));
        assertFalse(AppHost.screen(cards), AppHost.screen(cards).contains("招商银行"));
    }

    @Test
    public void theHolderCardNumberIdAndPhoneAreChecked() throws Exception {
        AppHost.loggedIn();
        Activity add = AppHost.launch(AddBankActivity.class);
        ((EditText) add.findViewById(R.id.edit_idcard)).setText("62220");
        add.findViewById(R.id.btn_next).performClick();
        assertEquals(Wallet.string(R.string.AddBankActivity_toast), Wallet.toast());

        // With the other extra set, a holder name and a number are given, but the ID field is
        // still required.
        Intent others = new Intent(RuntimeEnvironment.getApplication(), AddBankActivity.class).putExtra("other", true);
        Activity other = AppHost.launch(AddBankActivity.class, others);
        ((EditText) other.findViewById(R.id.edit_name)).setText("李四");
        ((EditText) other.findViewById(R.id.edit_idcard)).setText("6222021111222233");
        other.findViewById(R.id.btn_next).performClick();
        assertEquals(Wallet.string(R.string.please_enter_idcard), Wallet.toast());

        // Step two is launched with bank_type 1 extras and checks the expiry date before the phone
        // length: first the missing date is refused, then a ten-digit phone.
        Intent credit = new Intent(RuntimeEnvironment.getApplication(), AddBankStep2Activity.class)
                .putExtra("card_name", "张三").putExtra("card_no", "6222021111222233")
                .putExtra("bank_name", "招商银行").putExtra("bank_type", "1");
        Activity step2 = AppHost.launch(AddBankStep2Activity.class, credit);
        ((EditText) step2.findViewById(R.id.edit_phone)).setText("13800000000");
        step2.findViewById(R.id.btn_next).performClick();
        assertEquals(Wallet.string(R.string.AddBankActivity_choose_time), Wallet.toast());
        ((EditText) step2.findViewById(R.id.edit_time)).setText("12/28");
        ((EditText) step2.findViewById(R.id.edit_phone)).setText("1380000000");
        step2.findViewById(R.id.btn_next).performClick();
        assertEquals(Wallet.string(R.string.AddBankActivity_choose_true_number), Wallet.toast());
    }
}
