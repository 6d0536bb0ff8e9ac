/*
 * Checks that tapping a kind on the supply kind screen starts the goods list, carrying that kind's
 * gcopenid and from extras.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The supply's kinds, each leading to its goods. */
@RunWith(RobolectricTestRunner.class)
public class SupplyKindActivityTest {

    @Test
    public void aKindOpensItsGoods() throws Exception {
        AppHost.loggedIn();
        SupplyKindActivity kinds = ShopHost.open(SupplyKindActivity.class);
        ShopHost.tapText(kinds, "天然蜂蜜与干货");
        Intent list = ShopHost.started();
        // Strips everything up to the last dot, so the check holds whether the short class name
        // keeps a leading dot or a package part.
        assertEquals("GemListActivity", list.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("c2", list.getStringExtra("gcopenid"));
        assertEquals("滋补", list.getStringExtra("from"));
    }
}
