/*
 * Tests the shared search screen, whose from extra names the caller: alliance, main, groups or
 * agency. Goods searches start the goods list of that caller and clear the field. Company mode is
 * picked from the popup by chooseCompanies; it changes the hint and starts a company result
 * carrying the keyword, with is_team set to 1 for group buys. In alliance mode a category tap
 * followed by a sub-category tap opens that sub-category's goods. search types the keyword and
 * taps the search button.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search of the brand alliance, the brand agency, the home page and the group buys: by category, goods name or company. */
@RunWith(RobolectricTestRunner.class)
public class BrandAgencySearchActivityTest {

    static void search(Activity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        ShopHost.tap(screen, R.id.tv_search);
    }

    /**
     * Company mode is chosen by tapping all_choose and then the company item in the popup it
     * shows, and the popup must close on the choice.
     */
    static void chooseCompanies(Activity screen) {
        ShopHost.tap(screen, R.id.all_choose);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_company).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void aSubCategoryOpensItsGoods() throws Exception {
        AppHost.loggedIn();
        BrandAgencySearchActivity screen = ShopHost.open(BrandAgencySearchActivity.class, "from", "alliance");
        AdapterView<?> classes = screen.findViewById(R.id.listview);
        // Row 1 of the category list fills the grid with its sub-categories, and the first cell
        // carries gcopenid c2.
        ShopHost.tapRow(classes, 1);
        ShopHost.tapRow((AdapterView<?>) screen.findViewById(R.id.gridview), 0);
        Intent list = ShopHost.started();
        assertEquals("c2", list.getStringExtra("gcopenid"));
        // The started intent is launched as is, to check the list's title and that it holds only
        // that sub-category's goods.
        Activity goods = AppHost.launch(BrandAllianceGoodsListsActivity.class, list);
        AppHost.settle();
        String shown = AppHost.screen(goods);
        assertEquals("滋补", ((TextView) goods.findViewById(R.id.head_text_title)).getText().toString());
        assertTrue(shown, shown.contains("土蜂百花蜜 500g") && shown.contains("古法手工红糖 400g"));
        assertFalse(shown, shown.contains("有机高山绿茶 250g"));
    }

    @Test
    public void goodsSearchesOpenTheListOfWhereTheSearchBegan() throws Exception {
        AppHost.loggedIn();
        BrandAgencySearchActivity main = ShopHost.open(BrandAgencySearchActivity.class, "from", "main");
        search(main, "普洱");
        Intent found = ShopHost.started();
        assertEquals("GuohuoActivity", found.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        // The field is emptied once the search has started.
        assertEquals("", ((EditText) main.findViewById(R.id.et_search)).getText().toString());
        Activity list = AppHost.launch(GuohuoActivity.class, found);
        AppHost.settle();
        assertTrue(AppHost.screen(list).contains("[搜索“普洱”] [古树普洱熟茶饼 357g]"));

        // The same keyword opens a different list depending on where the search began: the group
        // buy list for groups and the company goods list for agency.
        BrandAgencySearchActivity groups = ShopHost.open(BrandAgencySearchActivity.class, "from", "groups");
        search(groups, "红茶");
        assertEquals("TeamGoodsListActivity", ShopHost.startedScreen());
        BrandAgencySearchActivity agency = ShopHost.open(BrandAgencySearchActivity.class, "from", "agency");
        search(agency, "红茶");
        assertEquals("ComGoodsListActivity", ShopHost.startedScreen());
    }

    @Test
    public void companySearchesOpenTheCompaniesFound() throws Exception {
        AppHost.loggedIn();
        BrandAgencySearchActivity groups = ShopHost.open(BrandAgencySearchActivity.class, "from", "groups");
        chooseCompanies(groups);
        assertEquals(groups.getString(R.string.agency_please_input_company_name),
                ((EditText) groups.findViewById(R.id.et_search)).getHint().toString());
        search(groups, "茶庄");
        Intent found = ShopHost.started();
        assertEquals("BrandAllianceSearchDetailActivity", found.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("茶庄", found.getStringExtra("keyword"));
        // is_team is 1 because the search came from group buys; the agency search opens its own
        // detail screen instead.
        assertEquals("1", found.getStringExtra("is_team"));

        BrandAgencySearchActivity agency = ShopHost.open(BrandAgencySearchActivity.class, "from", "agency");
        chooseCompanies(agency);
        search(agency, "茶庄");
        assertEquals("BrandAgencySearchDetailActivity", ShopHost.startedScreen());
    }

    @Test
    public void anEmptyFieldOffersCancelWhichCloses() throws Exception {
        AppHost.loggedIn();
        BrandAgencySearchActivity screen = ShopHost.open(BrandAgencySearchActivity.class, "from", "alliance");
        ((EditText) screen.findViewById(R.id.et_search)).setText("茶");
        assertEquals(View.GONE, screen.findViewById(R.id.tv_cancle).getVisibility());
        ((EditText) screen.findViewById(R.id.et_search)).setText("");
        assertEquals(View.GONE, screen.findViewById(R.id.tv_search).getVisibility());
        ShopHost.tap(screen, R.id.tv_cancle);
        assertTrue(screen.isFinishing());
    }
}
