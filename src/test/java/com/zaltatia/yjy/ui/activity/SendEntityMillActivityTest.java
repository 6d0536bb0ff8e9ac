/*
 * Walks through giving entity mining machines to another member. The steps are a phone check that
 * looks up the recipient, picking machines in ChooseEntityDiggerActivity, an SMS code, and confirm
 * and result dialogs read through MerchantScreens. Robolectric only records started activities, so
 * the test launches the picker from the captured intent and hands its result back with
 * receiveResult. machines() opens the picker for whoever is logged in, which lets the test see the
 * two machines leave the giver and reach the recipient. A second test checks the picker's limit
 * and its preset choice.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import apiserver.StandIn;

/** Giving entity mining machines to another account: the machines, the phone, the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SendEntityMillActivityTest {

    /**
     * Text of every view in the current MerchantScreens dialog, read from its window's decor view.
     */
    private static String dialogTexts() {
        return MerchantScreens.texts(MerchantScreens.dialog().getWindow().getDecorView());
    }

    @Test
    public void chosenMachinesAreGivenOnlyWithTheRightSmsCode() throws Exception {
        AppHost.loggedIn();
        SendEntityMillActivity give = AppHost.launch(SendEntityMillActivity.class);
        AppHost.settle();
        EditText mobile = (EditText) give.findViewById(R.id.mobile_et);
        // A ten-digit number is refused with the correct-phone toast when machines are chosen.
        mobile.setText("1390000000");
        give.findViewById(R.id.select_tv).performClick();
        assertEquals(give.getString(R.string.please_input_correct_phone), ShadowToast.getTextOfLatestToast());
        mobile.setText("13911112222");
        // An eleven-digit number of a member makes the recipient's name row visible once the
        // lookup answers.
        AppHost.await(() -> give.findViewById(R.id.name_tv).getVisibility() == View.VISIBLE);
        AppHost.settle();

        give.findViewById(R.id.select_tv).performClick();
        Intent choose = shadowOf(give).getNextStartedActivityForResult().intent;
        // The picker is asked for at most 2 machines, and exactly two rows are picked below.
        assertEquals(2, choose.getIntExtra("max_num", 0));
        ChooseEntityDiggerActivity machines = AppHost.launch(ChooseEntityDiggerActivity.class, choose);
        AppHost.settle();
        ListView list = (ListView) machines.findViewById(R.id.lv_listView);
        MerchantScreens.clickRow(list, "SD-2024-001");
        MerchantScreens.clickRow(list, "SD-2024-002");
        machines.findViewById(R.id.right_tv).performClick();
        // The picker's result code and intent are handed back to the giving screen, which then
        // counts 2 machines.
        shadowOf(give).receiveResult(choose, shadowOf(machines).getResultCode(), shadowOf(machines).getResultIntent());
        assertEquals("2", ((TextView) give.findViewById(R.id.exploitation_num)).getText().toString());

        assertEquals("获取验证码", ((TextView) give.findViewById(R.id.get_code_tv)).getText().toString());
        give.findViewById(R.id.get_code_tv).performClick();
        assertTrue(MerchantScreens.toasted(give.getString(R.string.message_send_hint)));
        String code = StandIn.smsCode("13800000000");
        EditText codeField = (EditText) give.findViewById(R.id.code_et);
        // The typed code always differs from the server's code, 111111 when that is 000000 and
        // 000000 otherwise, so this donation must fail.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        give.findViewById(R.id.confirm_donation).performClick();
        assertTrue(dialogTexts(), dialogTexts().contains("你将向13911112222") && dialogTexts().contains("转赠2台实体矿机"));
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        MerchantScreens.dialogWith("转赠失败");
        assertTrue(dialogTexts(), dialogTexts().contains("验证码错误"));
        MerchantScreens.dialog().findViewById(R.id.confirm1_tv).performClick();

        // a phone that is no member's is told at once, and confirming then gives no machine
        codeField.setText(code);
        // An unknown phone brings up the "record not found" dialog as soon as it is typed, even
        // though the code is now right.
        mobile.setText("13700000000");
        MerchantScreens.dialogWith("记录不存在").findViewById(R.id.confirm1_tv).performClick();
        // Confirming afterwards is refused with the same message as a toast, and the giver still
        // owns both machines.
        give.findViewById(R.id.confirm_donation).performClick();
        assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(machines(), machines().contains("SD-2024-001") && machines().contains("SD-2024-002"));
        // Back with the valid recipient and the right code, the gift succeeds and the giving
        // screen returns RESULT_OK.
        mobile.setText("13911112222");
        AppHost.settle();
        give.findViewById(R.id.confirm_donation).performClick();
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        MerchantScreens.dialogWith("成功转赠");
        assertTrue(dialogTexts(), dialogTexts().contains("成功转赠2台实体矿机到13911112222"));
        assertEquals(Activity.RESULT_OK, shadowOf(give).getResultCode());
        MerchantScreens.dialog().findViewById(R.id.confirm1_tv).performClick();
        // Closing the success dialog clears the phone and hides the chosen list, and the giver's
        // picker no longer lists any SD-2024 machine.
        assertEquals("", mobile.getText().toString());
        assertEquals(View.GONE, give.findViewById(R.id.list_lv).getVisibility());
        assertFalse(machines(), machines().contains("SD-2024"));

        // Logged in as the recipient, the two given machines now appear in the picker.
        AppHost.loggedIn("13911112222", "654321");
        assertTrue(machines(), machines().contains("SD-2024-001") && machines().contains("SD-2024-002"));
    }

    /** The rows of the logged-in member's machine picker. */
    private static String machines() throws Exception {
        // Opens the picker with from set to 3 and a limit of 2, and returns the text of its list
        // rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseEntityDiggerActivity.class)
                .putExtra("from", 3).putExtra("max_num", 2);
        ChooseEntityDiggerActivity machines = AppHost.launch(ChooseEntityDiggerActivity.class, intent);
        AppHost.settle();
        return MerchantScreens.texts(machines.findViewById(R.id.lv_listView));
    }

    @Test
    public void thePickerKeepsTheChoiceAndAllowsNoMoreThanTheLimit() throws Exception {
        AppHost.loggedIn();
        // Limit 1, with SD001 passed in ex_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseEntityDiggerActivity.class)
                .putExtra("from", 3).putExtra("max_num", 1)
                .putStringArrayListExtra("ex_id", new ArrayList<>(Arrays.asList("SD001")));
        ChooseEntityDiggerActivity machines = AppHost.launch(ChooseEntityDiggerActivity.class, intent);
        AppHost.settle();
        ListView list = (ListView) machines.findViewById(R.id.lv_listView);
        // One picked row on top of the preset id is over the limit of 1, so the toast names the
        // limit and the picker stays open.
        MerchantScreens.clickRow(list, "SD-2024-002");
        machines.findViewById(R.id.right_tv).performClick();
        assertEquals(machines.getString(R.string.yici_zuiduo_zhuanzeng) + 1 + machines.getString(R.string.tai_shiti_kuangji),
                ShadowToast.getTextOfLatestToast());
        assertFalse(machines.isFinishing());

        // Tapping SD-2024-001 and SD-2024-002 leaves nothing chosen, so the preset id counts as
        // the SD-2024-001 row and confirming asks for a machine.
        MerchantScreens.clickRow(list, "SD-2024-001");
        MerchantScreens.clickRow(list, "SD-2024-002");
        machines.findViewById(R.id.right_tv).performClick();
        assertEquals(machines.getString(R.string.please_choose_entity_ore_machine), ShadowToast.getTextOfLatestToast());
    }
}
