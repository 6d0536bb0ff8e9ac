/*
 * Starts MainActivity with a logged-in user and the host services set up, then taps home-tab views
 * and list rows. Each check reads the next started Intent for the screen it names and its extras.
 * home sets up every test the same way. The ids and names expected come from the home data the
 * screen loads from newPlusIndexUrl. One test breaks that URL to show that entries depending on it
 * open nothing. Another calls the list's scroll listener directly to ask for the next page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.ShopHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The home tab: its goods, its entries and its lists as a person uses them. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Login state and services are set before launch, so the screen starts already logged in;
     * settle runs before returning, so tests begin after the start-up work.
     */
    static MainActivity home() throws Exception {
        AppHost.loggedIn();
        AppHost.hostServices();
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.settle();
        return main;
    }

    @Test
    public void tappingAGoodsOpensItsDetail() throws Exception {
        MainActivity main = home();
        ListView list = main.findViewById(R.id.lv_bottom);
        // two headers (banner, tabs) come first
        ShopHost.tapRow(list, 3);
        // started hands out the next started Intent, so each check consumes one and the following
        // check sees only what the next tap started.
        Intent detail = ShopHost.started();
        // getShortClassName may carry a package prefix; the greedy pattern strips up to the last
        // dot, turning ".activity.AllianceGoodsDetailActivity" into "AllianceGoodsDetailActivity".
        assertEquals("AllianceGoodsDetailActivity", detail.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("g2", detail.getStringExtra("gid"));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        MainActivity main = home();
        // Each tap is checked straight away, before the next one, so every assertion reads the
        // Intent of its own tap.
        ShopHost.tap(main, R.id.search_rl);
        assertEquals("MainSearchHisActivity", ShopHost.startedScreen());
        ShopHost.tap(main, R.id.classification_iv);
        Intent search = ShopHost.started();
        assertEquals("alliance", search.getStringExtra("from"));
        ShopHost.tap(main, R.id.arl_cross_border);
        assertEquals("CrossBorderActivity", ShopHost.startedScreen());
        ShopHost.tap(main, R.id.arl_the_chinese);
        Intent chinese = ShopHost.started();
        assertEquals("p5", chinese.getStringExtra("gtopenid"));
        ShopHost.tap(main, R.id.iv_brand_flag_ship);
        assertEquals("BrandSupplyMainActivity", ShopHost.startedScreen());
        ShopHost.tap(main, R.id.arl_brand_flag_ship);
        assertEquals("BrandShopActivity", ShopHost.startedScreen());
        // Row 1 is the second brand, whose Intent carries its id and shop name.
        ShopHost.tapRow((AdapterView<?>) main.findViewById(R.id.brand_horizontal_listview), 1);
        Intent shop = ShopHost.started();
        assertEquals("BrandAllianceShopActivity", shop.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("m2", shop.getStringExtra("umopenid"));
        assertEquals("山野蜂场", shop.getStringExtra("shopname"));
    }

    @Test
    public void theCheckedPositionDecidesWhereItsListLeads() throws Exception {
        MainActivity main = home();
        AdapterView<?> positions = main.findViewById(R.id.horizontal_listview);
        // Tapping a position row makes it the checked one; the go button then opens the list for
        // whichever position is checked, here row 1 leading to GuohuoActivity with id p2 and its
        // title.
        ShopHost.tapRow(positions, 1);
        ShopHost.tap(main, R.id.tv_go_gourp_buy);
        Intent list = ShopHost.started();
        assertEquals("GuohuoActivity", list.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("p2", list.getStringExtra("gtopenid"));
        assertEquals("限时抢购", list.getStringExtra("title"));

        ShopHost.tapRow(positions, 2);
        ShopHost.tap(main, R.id.tv_go_gourp_buy);
        assertEquals("GroupShoppingActivity", ShopHost.startedScreen());
        // A top grid row opens its goods marked as a team purchase, with "is_team" set to "1".
        ShopHost.tapRow((AdapterView<?>) main.findViewById(R.id.top_gridview), 0);
        Intent team = ShopHost.started();
        assertEquals("g7", team.getStringExtra("gid"));
        assertEquals("1", team.getStringExtra("is_team"));

        // a position not open yet only says it is coming
        ShopHost.tapRow(positions, 3);
        // Tapping the position that is not open yet shows a dialog and starts no screen.
        Dialog coming = ShadowDialog.getLatestDialog();
        assertTrue(coming.isShowing());
        assertTrue(ShopHost.texts(coming).contains("[功能即将上线，敬请期待]"));
        coming.findViewById(R.id.confirm1_tv).performClick();
        assertFalse(coming.isShowing());
        // The refused tap left row 2 checked, so the go button still opens GroupShoppingActivity.
        ShopHost.tap(main, R.id.tv_go_gourp_buy);
        assertEquals("GroupShoppingActivity", ShopHost.startedScreen());
    }

    @Test
    public void entriesThatNeedTheHomeDataDoNothingWhenItFailedToLoad() throws Exception {
        String index = ApiUrls.newPlusIndexUrl;
        // ApiUrls.newPlusIndexUrl is static and shared, so it is swapped to make the home request
        // fail and restored in finally for later tests.
        ApiUrls.newPlusIndexUrl = index.replace("index", "gone");
        try {
            MainActivity main = home();
            // Empties the queue of Intents started so far, so the null check below reflects only
            // the two taps.
            while (ShopHost.started() != null) {
                // the permission requests of the start
            }
            ShopHost.tap(main, R.id.tv_go_gourp_buy);
            ShopHost.tap(main, R.id.arl_the_chinese);
            // With no home data, neither tap starts anything.
            assertNull(ShopHost.started());
        } finally {
            ApiUrls.newPlusIndexUrl = index;
        }
    }

    @Test
    public void hotExchangeTabShowsPointsAndScrollingToTheEndAsksForTheNextPage() throws Exception {
        MainActivity main = home();
        ShopHost.tap(main, R.id.rl_top_rmdh);
        AppHost.settle();
        // The screen text is the failure message; the tab must show the 89-point item and not the
        // 128-point one.
        assertTrue(AppHost.screen(main), AppHost.screen(main).contains("换购 89 积分") && !AppHost.screen(main).contains("换购 128 积分"));

        ListView list = main.findViewById(R.id.lv_bottom);
        // AbsListView keeps its scroll listener in a private field, read here by reflection so the
        // test can call the listener directly.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        int total = list.getCount();
        ((AbsListView.OnScrollListener) listener.get(list)).onScroll(list, total - 3, 3, total);
        // The no-more toast appears only after the next-page request has been answered, so the
        // test waits for it.
        AppHost.await(() -> main.getString(R.string.xrecycler_no_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.xrecycler_no_more), ShadowToast.getTextOfLatestToast());
    }
}
