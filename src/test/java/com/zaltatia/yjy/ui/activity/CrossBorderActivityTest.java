/*
 * A single test walks the cross-border path with ShopHost helpers. Tapping a country on
 * CrossBorderActivity records a start intent carrying the country's id, and the test launches
 * CrossBorderMainActivity from that same intent. The goods screen must then take its title from
 * the country, list that country's goods, and start another screen carrying the tapped item's gid.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cross-border buying: the countries, then a country's goods. */
@RunWith(RobolectricTestRunner.class)
public class CrossBorderActivityTest {

    @Test
    public void aCountryOpensItsGoodsWhichOpen() throws Exception {
        AppHost.loggedIn();
        CrossBorderActivity countries = ShopHost.open(CrossBorderActivity.class);
        ShopHost.tapText(countries, "家居");
        Intent country = ShopHost.started();
        // The id travels as a string extra, and the same intent is launched next, so the goods
        // screen receives it unchanged.
        assertEquals("3", country.getStringExtra("id"));
        Activity goods = AppHost.launch(CrossBorderMainActivity.class, country);
        AppHost.settle();
        assertEquals("家居", ((TextView) goods.findViewById(R.id.head_text_title)).getText().toString());
        String screen = AppHost.screen(goods);
        assertTrue(screen, screen.contains("纯棉四件套 1.8m"));
        ShopHost.tapText(goods, "纯棉四件套 1.8m");
        assertEquals("g5", ShopHost.started().getStringExtra("gid"));
    }
}
