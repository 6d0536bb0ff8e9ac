/*
 * Drives the keyword search screen for brand agency companies under Robolectric with a member
 * logged in. The first test reads the first row's company name and goods count, taps that row, and
 * checks that the started intent targets ComGoodsListActivity with the company's umopenid. The
 * second test checks that a keyword matching no company shows the no-data layout.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The companies of the brand agency found by name. */
@RunWith(RobolectricTestRunner.class)
public class BrandAgencySearchDetailActivityTest {

    @Test
    public void aCompanyFoundOpensItsGoods() throws Exception {
        AppHost.loggedIn();
        BrandAgencySearchDetailActivity found = ShopHost.open(BrandAgencySearchDetailActivity.class, "keyword", "山野蜂场");
        String screen = AppHost.screen(found);
        // The count suffix comes from the jian string resource, so the check holds whatever that
        // resource's text is; only the number 4 is fixed.
        assertTrue(screen, screen.contains("[山野蜂业合作社] [4" + found.getString(R.string.jian) + "]"));
        ShopHost.tapRow((AdapterView<?>) found.findViewById(R.id.lv_detail), 0);
        Intent company = ShopHost.started();
        // The regex strips everything up to the last dot, so only the bare class name is compared
        // whatever package prefix the component has.
        assertEquals("ComGoodsListActivity", company.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("m2", company.getStringExtra("umopenid"));
    }

    @Test
    public void noCompanyFoundShowsNoData() throws Exception {
        AppHost.loggedIn();
        BrandAgencySearchDetailActivity found = ShopHost.open(BrandAgencySearchDetailActivity.class, "keyword", "没有这家公司");
        assertEquals(View.VISIBLE, found.findViewById(R.id.no_data_ll).getVisibility());
    }
}
