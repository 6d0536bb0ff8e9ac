/*
 * Checks that a supply search whose keyword matches no goods shows the no-data view on this
 * screen.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customised goods, or the goods a supply search finds. */
@RunWith(RobolectricTestRunner.class)
public class HightCustomizationActivityTest {

    @Test
    public void aSearchWithoutGoodsShowsNoData() throws Exception {
        AppHost.loggedIn();
        // The keyword extra alone opens the screen as a search rather than as the customised
        // goods.
        HightCustomizationActivity found = ShopHost.open(HightCustomizationActivity.class, "keyword", "没有这种货");
        assertEquals(View.VISIBLE, found.findViewById(R.id.no_data_ll).getVisibility());
    }
}
