/*
 * Checks the brand-agency goods page in its two states, chosen by the "ischoose" extra that open
 * passes. An agented page shows agented_ll and hides the agent button, and its web view's
 * "AndroidFunction" JavaScript bridge opens the company's goods list. An unagented page shows a
 * price dialog, and confirming it switches the page to the agented state.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A goods page of the brand agency: endorsed or not, and its link to the company's goods. */
@RunWith(RobolectricTestRunner.class)
public class ComGoodsDetailActivityTest {

    /** Logged in, the page of goods gopenid, already agented (ischoose 1) or not (0). */
    private static ComGoodsDetailActivity open(String gopenid, int ischoose) throws Exception {
        // Every test goes through open, so the login happens before each launch.
        AppHost.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComGoodsDetailActivity.class)
                .putExtra("gopenid", gopenid).putExtra("url", "").putExtra("ischoose", ischoose);
        return AppHost.launch(ComGoodsDetailActivity.class, intent);
    }

    @Test
    public void endorsedGoodsSayItAndThePageLeadsToTheCompany() throws Exception {
        ComGoodsDetailActivity page = open("g3", 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.agented_ll).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.now_agent_ll).getVisibility());

        // getJavascriptInterface returns the object registered under that name. subgoods is called
        // by reflection because the test holds that object only as Object.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.goods_details_web)).getJavascriptInterface("AndroidFunction");
        // The argument arrives wrapped in braces, yet the started intent carries "m2", so subgoods
        // strips them before passing umopenid.
        bridge.getClass().getMethod("subgoods", String.class).invoke(bridge, "{m2}");
        Intent company = ShopHost.started();
        // The greedy replaceFirst drops everything up to the last dot, so
        // "com.x.ComGoodsListActivity" and ".ComGoodsListActivity" both become
        // "ComGoodsListActivity".
        assertEquals("ComGoodsListActivity", company.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("m2", company.getStringExtra("umopenid"));
    }

    @Test
    public void agentingAGoodsAsksItsPriceAndEndorsesIt() throws Exception {
        ComGoodsDetailActivity page = open("g2", 0);
        page.findViewById(R.id.now_agent_ll).performClick();
        AppHost.settle();
        Dialog price = ShadowDialog.getLatestDialog();
        assertEquals(true, price.isShowing());
        // The dialog shows the goods price with two decimals and a yuan suffix before it is
        // confirmed.
        assertEquals("218.00元", ((TextView) price.findViewById(R.id.original_tv)).getText().toString());
        price.findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.agented_ll).getVisibility());
    }
}
