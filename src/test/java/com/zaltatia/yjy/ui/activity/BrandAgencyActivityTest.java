/*
 * Taps through the brand agency: a company row opens its goods list with that company's umopenid,
 * a goods cell opens the goods by gid, and the search button opens the search marked as coming
 * from the agency. Each tap's target is read from the intent the screen started, without launching
 * it.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AdapterView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The brand agency: its companies, its goods and its search. */
@RunWith(RobolectricTestRunner.class)
public class BrandAgencyActivityTest {

    @Test
    public void companiesGoodsAndSearchOpenWhatTheyShow() throws Exception {
        AppHost.loggedIn();
        BrandAgencyActivity agency = ShopHost.open(BrandAgencyActivity.class);
        // Row 1 is the second company in the list.
        ShopHost.tapRow((AdapterView<?>) agency.findViewById(R.id.listview), 1);
        Intent company = ShopHost.started();
        // Everything through the last dot of the short class name is stripped, so only the simple
        // name is compared, as in a.b.ComGoodsListActivity becoming ComGoodsListActivity.
        assertEquals("ComGoodsListActivity", company.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("m2", company.getStringExtra("umopenid"));

        // the weekly best sellers, then the second goods after two header rows of two columns
        ShopHost.tap(agency, R.id.all_zhoubangrexiao1);
        AppHost.settle();
        ShopHost.tapRow((AdapterView<?>) agency.findViewById(R.id.gridview), 5);
        assertEquals("g3", ShopHost.started().getStringExtra("gid"));

        ShopHost.tap(agency, R.id.head_img_right);
        assertEquals("agency", ShopHost.started().getStringExtra("from"));
    }
}
