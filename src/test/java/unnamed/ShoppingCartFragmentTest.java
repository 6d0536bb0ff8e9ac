/*
 * Puts goods into the cart on the server, opens the cart tab of MainActivity and waits until the
 * named line shows. Tests then choose, edit, delete or settle through the views and check totals,
 * toasts and the order Intent that is started. Each test logs in and sets up services first.
 * openCartTab launches MainActivity again every time, so opening it after a change shows what the
 * server now holds. main and list always point to the tab opened last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AllianceOrderActivity;
import com.zaltatia.yjy.ui.activity.OrderKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart tab of MainActivity: choose and total goods, change an amount, delete, settle. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartFragmentTest {
    private MainActivity main;
    private ExpandableListView list;

    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
        AppHost.hostServices();
    }

    /** Opens the cart tab once its reply has come with the line of that title. */
    private void openCartTab(String title) throws Exception {
        // A new MainActivity on each call means the cart is read again, not carried over from the
        // previous launch.
        main = AppHost.launch(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.main_tab)).selectTab(1);
        // exListView exists only once the cart fragment's view is built, so the lookup waits for
        // it.
        AppHost.await(() -> main.findViewById(R.id.exListView) != null);
        list = (ExpandableListView) main.findViewById(R.id.exListView);
        OrderKit.awaitLine(list, title);
        AppHost.settle();
    }

    private void choose(String title) {
        // cartLine gives the line's position, which goodsRow turns into its goods row; ticking
        // that row's checkbox chooses the goods.
        OrderKit.goodsRow(list, OrderKit.cartLine(list, title)).findViewById(R.id.goods_chekbox).performClick();
    }

    @Test
    public void chosenGoodsAreTotalled() throws Exception {
        OrderKit.putInCart("gp5", 3);
        openCartTab("纯棉四件套 1.8m");
        assertEquals("3", OrderKit.amount(list, "纯棉四件套 1.8m"));
        choose("纯棉四件套 1.8m");
        // 897.00 is three of a goods priced 299.00, so the total uses the line's amount.
        assertEquals("897.00", ((TextView) main.findViewById(R.id.tv_total_price)).getText().toString());
    }

    @Test
    public void changedAmountIsKeptByTheServer() throws Exception {
        OrderKit.putInCart("gp4", 2);
        openCartTab("野生黑木耳 200g");
        int[] line = OrderKit.cartLine(list, "野生黑木耳 200g");
        // Edit starts editing, minus lowers the amount from 2 to 1, and the second edit ends
        // editing; ending it saves the new amount on the server, which shows the toast.
        OrderKit.storeRow(list, line).findViewById(R.id.edit_tv).performClick();
        OrderKit.goodsRow(list, line).findViewById(R.id.num_sub_tv).performClick();
        OrderKit.storeRow(list, line).findViewById(R.id.edit_tv).performClick();
        AppHost.settle();
        assertEquals("修改数量成功", OrderKit.toast());
        openCartTab("野生黑木耳 200g");
        // Reopening reads the amount back from the server, which shows the change was kept.
        assertEquals("1", OrderKit.amount(list, "野生黑木耳 200g"));
    }

    @Test
    public void chosenGoodsAreDeleted() throws Exception {
        OrderKit.putInCart("gp4", 1);
        OrderKit.putInCart("gp6", 1);
        openCartTab("野生黑木耳 200g");
        choose("野生黑木耳 200g");
        // Delete asks for confirmation first; OrderKit.confirm answers yes.
        main.findViewById(R.id.delete_iv).performClick();
        OrderKit.confirm();
        assertEquals("删除成功", OrderKit.toast());
        // The wait is for the line that remains, because the deleted one no longer appears;
        // cartLine then returns null for it.
        openCartTab("陶瓷保温杯 400ml");
        assertNull(OrderKit.cartLine(list, "野生黑木耳 200g"));
    }

    @Test
    public void settlingOpensTheOrderWithTheChosenGoods() throws Exception {
        OrderKit.putInCart("gp6", 1);
        openCartTab("陶瓷保温杯 400ml");
        main.findViewById(R.id.settlement_ll).performClick();
        // Settling with nothing chosen only shows a toast and opens no order.
        assertEquals("请选择要结算的商品", OrderKit.toast());
        choose("陶瓷保温杯 400ml");
        main.findViewById(R.id.settlement_ll).performClick();
        Intent order = OrderKit.started();
        // Other started Intents are skipped until the order screen's, which must carry "is_cart"
        // as "1" and the chosen goods as JSON.
        while (order != null && !order.getComponent().getClassName().equals(AllianceOrderActivity.class.getName())) {
            order = OrderKit.started();
        }
        assertEquals("1", order.getStringExtra("is_cart"));
        // Both the goods id and the amount are sent as strings in the JSON.
        assertTrue(order.getStringExtra("goods").contains("{\"gpid\":\"gp6\",\"num\":\"1\"}"));
    }
}
