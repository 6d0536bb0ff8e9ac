/*
 * Exercises the agent's list of represented goods: repricing a row through an edit dialog, and
 * deleting a row after confirming. open launches the screen and waits out the extra page load that
 * the list starts, so rows are read only once loading has ended. Each test then reopens the list,
 * under a second account or after the delete, to check that the change belongs to one account and
 * persists.
 */
package com.zaltatia.yjy.ui.activity;

import static com.zaltatia.yjy.ui.activity.MerchantScreens.dialog;
import static com.zaltatia.yjy.ui.activity.MerchantScreens.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The goods the agent represents: repricing and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class RepresentedProductActivityTest {

    /**
     * Every launch goes through this helper, including the second account's in the repricing test.
     */
    private static RepresentedProductActivity open() throws Exception {
        RepresentedProductActivity screen = AppHost.launch(RepresentedProductActivity.class);
        // the rows fit on the screen, so the list asks for its next page at once; let that end
        AppHost.await(() -> goods(screen).getFooterViewsCount() > 0);
        AppHost.await(() -> goods(screen).getFooterViewsCount() == 0);
        AppHost.settle();
        return screen;
    }

    private static ListView goods(RepresentedProductActivity screen) {
        return (ListView) screen.findViewById(R.id.list_lv);
    }

    @Test
    public void aGoodsIsRepricedButNeverBelowTheAgentPrice() throws Exception {
        AppHost.loggedIn();
        RepresentedProductActivity screen = open();
        rowView(goods(screen), "有机高山绿茶 250g").findViewById(R.id.edit_ll).performClick();
        Dialog edit = dialog();
        EditText price = (EditText) edit.findViewById(R.id.price_et);
        price.setText("50");
        edit.findViewById(R.id.confirm_tv).performClick();
        // A price of 50 is below the agent price of 98.00, so the toast names that floor; the
        // dialog stays open, and the same field is reused below.
        assertEquals(screen.getString(R.string.shuru_pircie_bu_diyu) + "98.00" + screen.getString(R.string.Alliance_yuan),
                ShadowToast.getTextOfLatestToast());

        price.setText("136.8");
        edit.findViewById(R.id.confirm_tv).performClick();
        assertTrue(MerchantScreens.toasted(screen.getString(R.string.xiugai_pirce_success)));
        // A valid price closes the dialog after the success toast.
        assertFalse(edit.isShowing());
        // The list reloads after saving, so the test waits for a row holding 136.8.
        AppHost.await(() -> MerchantScreens.row(goods(screen), "136.8") >= 0);
        String row = MerchantScreens.texts(rowView(goods(screen), "有机高山绿茶 250g"));
        assertTrue(row, row.contains("136.8"));

        // A second member logs in. His list shows his own goods and not the tea just repriced.
        AppHost.loggedIn("13911112222", "654321");
        ListView his = goods(open());
        MerchantScreens.rowView(his, "土蜂百花蜜 500g");
        assertEquals(-1, MerchantScreens.row(his, "有机高山绿茶 250g"));
    }

    @Test
    public void aRepresentedGoodsIsDeletedAfterConfirming() throws Exception {
        AppHost.loggedIn();
        // Adds goods g3 for the agent through a direct request before the screen opens.
        AppHost.request("brandAgent/addGoods", "gopenid", "g3");
        RepresentedProductActivity screen = open();
        rowView(goods(screen), "土蜂百花蜜 500g").findViewById(R.id.delete_ll).performClick();
        dialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(MerchantScreens.toasted(screen.getString(R.string.delete_sucess)));
        assertTrue(MerchantScreens.gone(goods(screen), "土蜂百花蜜 500g"));
        RepresentedProductActivity reopened = open();
        ListView again = goods(reopened);
        MerchantScreens.rowView(again, "有机高山绿茶 250g");
        assertEquals(-1, MerchantScreens.row(again, "土蜂百花蜜 500g"));
        // After the delete, the header count reads 1 represented goods.
        assertEquals("1", ((TextView) reopened.findViewById(R.id.agentgoods_num)).getText().toString());
    }
}
