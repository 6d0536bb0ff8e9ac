/*
 * Checks searching the shop's goods. A search is launched, typed and submitted through the
 * `search` helper, and the results are read from the `goods_list` view. The tests cover the match,
 * the empty case and a second account's separate results. They also cover the history tag kept
 * after a search, deleting a found item, and the price floor when editing one. Each test logs in
 * first; deletion and repricing also expect the screen to set `RESULT_OK`.
 */
package com.zaltatia.yjy.ui.activity;

import static com.zaltatia.yjy.ui.activity.MerchantScreens.dialog;
import static com.zaltatia.yjy.ui.activity.MerchantScreens.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching the micro shop's goods, the search history, and acting on what was found. */
@RunWith(RobolectricTestRunner.class)
public class MyShopSearchActivityTest {

    /**
     * Launches a fresh screen, types the keyword, taps search and settles, so callers get a screen
     * whose first reply has been handled.
     */
    private static MyShopSearchActivity search(String keyword) throws Exception {
        MyShopSearchActivity search = AppHost.launch(MyShopSearchActivity.class);
        ((EditText) search.findViewById(R.id.head_et)).setText(keyword);
        search.findViewById(R.id.search_tv).performClick();
        AppHost.settle();
        return search;
    }

    private static ListView results(MyShopSearchActivity search) {
        return (ListView) search.findViewById(R.id.goods_list);
    }

    @Test
    public void aSearchFindsTheShopsGoodsAndIsKeptAsAHistoryTag() throws Exception {
        AppHost.loggedIn();
        MyShopSearchActivity search = search("高山绿茶");
        // `rowView` is called only for the row it finds; no assertion wraps it.
        MerchantScreens.rowView(results(search), "有机高山绿茶 250g");
        assertEquals(View.GONE, search.findViewById(R.id.no_data_tv).getVisibility());

        AppHost.settle();
        // A second launch shows that the keyword was kept between screens.
        MyShopSearchActivity again = AppHost.launch(MyShopSearchActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_ll).getVisibility());
        ViewGroup tags = (ViewGroup) again.findViewById(R.id.history);
        View tag = tags.getChildAt(0);
        assertEquals("[高山绿茶]", MerchantScreens.texts(tag));
        // Tapped twice: the field must then hold exactly the keyword once.
        tag.performClick();
        tag.performClick();
        assertEquals("高山绿茶", ((EditText) again.findViewById(R.id.head_et)).getText().toString());

        // Searching the same keyword as another account finds nothing, so results are limited to
        // the logged-in account's shop.
        AppHost.loggedIn("13911112222", "654321");
        MyShopSearchActivity his = search("高山绿茶");
        // `await` returns false if the view never becomes visible, failing the assertion.
        assertTrue(AppHost.await(() -> his.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() throws Exception {
        AppHost.loggedIn();
        MyShopSearchActivity search = search("没有这种商品");
        assertTrue(AppHost.await(() -> search.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE));
        assertEquals(0, results(search).getAdapter().getCount());
    }

    @Test
    public void aGoodsFoundCanBeDeletedFromTheShop() throws Exception {
        AppHost.loggedIn();
        // Puts goods `g2` into the shop first, so the search below has a row to delete.
        AppHost.request("brandAgent/addGoods", "gopenid", "g2");
        MyShopSearchActivity search = search("普洱熟茶");
        rowView(results(search), "古树普洱熟茶饼 357g").findViewById(R.id.delete_ll).performClick();
        dialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(AppHost.await(() -> search.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE));
        // The screen reports `RESULT_OK` after a change.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // `row` gives -1 when no row shows the title, confirming the item left the list.
        assertEquals(-1, MerchantScreens.row(results(search), "古树普洱熟茶饼 357g"));
    }

    @Test
    public void aGoodsFoundCanBeRepricedButNotBelowItsCost() throws Exception {
        AppHost.loggedIn();
        MyShopSearchActivity search = search("高山绿茶");
        rowView(results(search), "有机高山绿茶 250g").findViewById(R.id.edit_ll).performClick();
        Dialog edit = dialog();
        EditText price = (EditText) edit.findViewById(R.id.price_et);
        // 97.99 is rejected with the `input_price_small` toast while 98 is accepted, so the lowest
        // allowed price lies between them.
        price.setText("97.99");
        edit.findViewById(R.id.confirm_tv).performClick();
        assertEquals(search.getString(R.string.input_price_small), ShadowToast.getTextOfLatestToast());

        price.setText("98");
        edit.findViewById(R.id.confirm_tv).performClick();
        // The dialog closing is the sign that the new price was accepted.
        assertTrue(AppHost.await(() -> !edit.isShowing()));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }
}
