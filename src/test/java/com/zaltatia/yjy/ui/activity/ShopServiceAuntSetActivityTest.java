/*
 * Checks the 20-character limit of ShopServiceAuntSetActivity when it edits the introduction (type
 * 1). A live counter shows the characters left. An over-long text is refused with a toast and the
 * screen stays open. A valid text finishes the screen with RESULT_OK and returns the text under
 * "setdesc".
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Writing the micro shop's introduction (20 characters at most). */
@RunWith(RobolectricTestRunner.class)
public class ShopServiceAuntSetActivityTest {

    @Test
    public void anIntroductionOverTwentyCharactersIsRefusedAndAShorterOneReturned() throws Exception {
        AppHost.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopServiceAuntSetActivity.class)
                .putExtra("type", 1).putExtra("notice", "好茶");
        ShopServiceAuntSetActivity intro = AppHost.launch(ShopServiceAuntSetActivity.class, intent);
        TextView counter = (TextView) intro.findViewById(R.id.textView1);
        // The counter shows 20 minus the length of the text given as "notice", so 20 − 2 = 18.
        assertEquals("18", counter.getText().toString());
        EditText text = (EditText) intro.findViewById(R.id.aunt_set);

        text.setText("一二三四五六七八九十一二三四五六七八九十一");
        // Twenty-one characters leave 20 − 21 = −1. The counter goes negative instead of input
        // being blocked, so the check happens on save.
        assertEquals("-1", counter.getText().toString());
        intro.findViewById(R.id.save).performClick();
        assertEquals(intro.getString(R.string.you_input_zi_chao_le), ShadowToast.getTextOfLatestToast());
        assertFalse(intro.isFinishing());

        // Nine characters are inside the limit, so save finishes the screen and hands the text
        // back.
        text.setText("高山好茶，明前采摘");
        intro.findViewById(R.id.save).performClick();
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        assertEquals("高山好茶，明前采摘", shadowOf(intro).getResultIntent().getStringExtra("setdesc"));
    }
}
