/*
 * Runs MyMicroShopSaleActivity under Robolectric. It checks the full sales list and its totals,
 * then a period chosen through BillTypeTimeActivity, then another account's sales. AppHost.screen
 * gives the screen's text with each text in square brackets, and the tests both wait on it and
 * assert against it. The period arrives through a faked activity result carrying start_data,
 * end_data and title. The screen reloads from those extras and retitles itself.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The micro shop's sales: the sold goods, then those of a chosen period. */
@RunWith(RobolectricTestRunner.class)
public class MyMicroShopSaleActivityTest {

    @Test
    public void salesAreListedAndAChosenPeriodReloadsThemUnderItsName() throws Exception {
        AppHost.loggedIn();
        MyMicroShopSaleActivity sales = AppHost.launch(MyMicroShopSaleActivity.class);
        AppHost.await(() -> AppHost.screen(sales).contains("[有机高山绿茶 250g]"));
        String screen = AppHost.screen(sales);
        // A sale row shows the goods name, the time in parentheses and the amount followed by the
        // yuan string.
        assertTrue(screen, screen.contains("[有机高山绿茶 250g] [(2024-01-15 09:30:00)] [256.00" + sales.getString(R.string.yuan) + "]"));
        assertTrue(screen, screen.contains(sales.getString(R.string.jinxingzhong)));
        assertEquals("1", ((TextView) sales.findViewById(R.id.tv_num)).getText().toString());
        // One sale of 256.00 gives a count of 1 and a total of 256.00元.
        assertEquals("256.00元", ((TextView) sales.findViewById(R.id.tv_price_num)).getText().toString());

        sales.findViewById(R.id.head_img_right).performClick();
        // BillTypeTimeActivity is started for a result, with from set to "shop".
        Intent pick = shadowOf(sales).getNextStartedActivityForResult().intent;
        assertEquals(BillTypeTimeActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("shop", pick.getStringExtra("from"));
        // receiveResult hands this intent back as the picker's result, the way a real pick would.
        shadowOf(sales).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("start_data", "2024-01-16").putExtra("end_data", "2024-01-31").putExtra("title", "2024-01-16至2024-01-31"));
        // The reload is done once the tea sale from the fifteenth is gone from the screen.
        AppHost.await(() -> !AppHost.screen(sales).contains("有机高山绿茶"));
        // The title becomes the period's title followed by the de_xiaoshou_e string.
        assertEquals("2024-01-16至2024-01-31" + sales.getString(R.string.de_xiaoshou_e),
                ((TextView) sales.findViewById(R.id.head_text_title)).getText().toString());
        assertTrue(AppHost.screen(sales), AppHost.screen(sales).contains("[土蜂百花蜜 500g]"));
        // tv_num reads "0" for this period even though a 土蜂百花蜜 500g row is shown.
        assertEquals("0", ((TextView) sales.findViewById(R.id.tv_num)).getText().toString());

        AppHost.loggedIn("13911112222", "654321");
        MyMicroShopSaleActivity his = AppHost.launch(MyMicroShopSaleActivity.class);
        AppHost.await(() -> AppHost.screen(his).contains("[土蜂百花蜜 500g]"));
        // The second account's sales contain none of the first account's tea.
        assertTrue(AppHost.screen(his), !AppHost.screen(his).contains("有机高山绿茶"));
        assertEquals("99.00元", ((TextView) his.findViewById(R.id.tv_price_num)).getText().toString());
    }
}
