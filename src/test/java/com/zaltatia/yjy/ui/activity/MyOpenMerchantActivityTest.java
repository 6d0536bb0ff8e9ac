/*
 * Tests MyOpenMerchantActivity, the step that checks a new merchant's phone by SMS code before
 * choosing a level. open logs nothing in; it launches the screen and fills in the phone field.
 * StandIn.smsCode returns the code sent to a number, so the test can enter both a wrong code and
 * the right one. A correct code finishes the screen with RESULT_OK and starts
 * ConfirmOpenMerchantActivity with the phone and the level list.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.OpenMerchantLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import apiserver.StandIn;

/** Opening a merchant: the new merchant's phone and the SMS code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class MyOpenMerchantActivityTest {

    private static MyOpenMerchantActivity open(String phone) {
        MyOpenMerchantActivity screen = AppHost.launch(MyOpenMerchantActivity.class);
        ((EditText) screen.findViewById(R.id.phone_num)).setText(phone);
        return screen;
    }

    @Test
    public void aCodeIsSentOnlyToAnElevenDigitPhone() throws Exception {
        AppHost.loggedIn();
        // Ten digits are refused with the phone_error toast.
        MyOpenMerchantActivity screen = open("1371234567");
        screen.findViewById(R.id.get_code).performClick();
        AppHost.settle();
        assertEquals(screen.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.phone_num)).setText("13712345670");
        screen.findViewById(R.id.get_code).performClick();
        assertTrue(MerchantScreens.toasted(screen.getString(R.string.message_send_hint)));
        assertNotNull(StandIn.smsCode("13712345670"));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneLeadsToChoosingTheLevel() throws Exception {
        AppHost.loggedIn();
        MyOpenMerchantActivity screen = open("13712345671");
        screen.findViewById(R.id.get_code).performClick();
        assertTrue(MerchantScreens.toasted(screen.getString(R.string.message_send_hint)));
        String code = StandIn.smsCode("13712345671");
        EditText codeField = (EditText) screen.findViewById(R.id.code_num);
        // Picks a code that differs from the real one: if the real code is "000000" the test
        // enters "111111", otherwise it enters "000000".
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.next_tv).performClick();
        assertTrue(MerchantScreens.toasted("验证码错误"));
        // A wrong code leaves the screen open.
        assertFalse(screen.isFinishing());

        codeField.setText(code);
        screen.findViewById(R.id.next_tv).performClick();
        assertTrue(AppHost.await(screen::isFinishing));
        // The screen returns RESULT_OK to its caller and starts the confirm screen in the same
        // step.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent confirm = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmOpenMerchantActivity.class.getName(), MerchantScreens.screenOf(confirm));
        assertEquals("13712345671", confirm.getStringExtra("phone"));
        ArrayList<OpenMerchantLevel> levels = confirm.getParcelableArrayListExtra("level");
        // The level list travels as a parcelable ArrayList, and its first entry is 会员.
        assertEquals("会员", levels.get(0).getName());
    }
}
