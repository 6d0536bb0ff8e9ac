/*
 * Covers ShoppingCartActivity against the test server. Each test logs in through logIn, adds goods
 * with OrderKit.putInCart, then opens the cart and waits until the named line shows. choose ticks
 * a line's box, and toggleEdit switches that line's store row into and out of edit mode. The tests
 * check totals, the amount limits, deletion, settling into AllianceOrderActivity and the
 * expired-login dialog. Where a result must come from the server rather than the screen, they
 * reopen the cart.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart screen: see the goods, choose and total them, change amounts, delete, settle. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {
    private ShoppingCartActivity cart;
    private ExpandableListView list;

    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    /** Opens the cart once its reply has come with the line of that title. */
    private void openCart(String title) throws Exception {
        cart = AppHost.launch(ShoppingCartActivity.class);
        list = (ExpandableListView) cart.findViewById(R.id.exListView);
        // Waits on the list itself, because the cart fills only after the server replies; settle
        // then lets the remaining queued work run.
        OrderKit.awaitLine(list, title);
        AppHost.settle();
    }

    private void choose(String title) throws Exception {
        // cartLine finds the line's place in the list and goodsRow gives its goods row. Both are
        // looked up afresh on every call, because rows can be redrawn after a change.
        OrderKit.goodsRow(list, OrderKit.cartLine(list, title)).findViewById(R.id.goods_chekbox).performClick();
    }

    private void toggleEdit(String title) throws Exception {
        OrderKit.storeRow(list, OrderKit.cartLine(list, title)).findViewById(R.id.edit_tv).performClick();
        AppHost.settle();
    }

    @Test
    public void cartListsAddedGoodsAndTotalsTheChosenOnes() throws Exception {
        OrderKit.putInCart("gp5", 2);
        openCart("纯棉四件套 1.8m");
        assertTrue(AppHost.screen(cart).contains("简居家品"));
        assertEquals("2", OrderKit.amount(list, "纯棉四件套 1.8m"));
        // Nothing is chosen on opening, so the total starts at 0.00.
        assertEquals("0.00", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());
        choose("纯棉四件套 1.8m");
        // Choosing the line of two totals 2 × 299.00 = 598.00.
        assertEquals("598.00", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());
        // Another account's cart holds its own goods and not the first account's line.
        AppHost.loggedIn("13911112222", "654321");
        openCart("陶瓷保温杯 400ml");
        assertEquals("1", OrderKit.amount(list, "陶瓷保温杯 400ml"));
        assertNull(OrderKit.cartLine(list, "纯棉四件套 1.8m"));
    }

    @Test
    public void changedAmountIsKeptByTheServer() throws Exception {
        OrderKit.putInCart("gp6", 1);
        openCart("陶瓷保温杯 400ml");
        toggleEdit("陶瓷保温杯 400ml");
        // Two taps on plus in edit mode raise the amount from 1 to 3.
        OrderKit.goodsRow(list, OrderKit.cartLine(list, "陶瓷保温杯 400ml")).findViewById(R.id.num_add_tv).performClick();
        OrderKit.goodsRow(list, OrderKit.cartLine(list, "陶瓷保温杯 400ml")).findViewById(R.id.num_add_tv).performClick();
        // Leaving edit mode is followed by the change-amount toast. Reopening then shows the
        // server kept 3.
        toggleEdit("陶瓷保温杯 400ml");
        assertEquals("修改数量成功", OrderKit.toast());
        openCart("陶瓷保温杯 400ml");
        assertEquals("3", OrderKit.amount(list, "陶瓷保温杯 400ml"));
    }

    @Test
    public void amountStaysWithinOneAndTheStock() throws Exception {
        OrderKit.putInCart("gp6", 1);
        openCart("陶瓷保温杯 400ml");
        toggleEdit("陶瓷保温杯 400ml");
        // Minus at 1 is refused with a toast and the amount stays 1.
        OrderKit.goodsRow(list, OrderKit.cartLine(list, "陶瓷保温杯 400ml")).findViewById(R.id.num_sub_tv).performClick();
        assertEquals("购买数量不能少于1件", OrderKit.toast());
        assertEquals("1", OrderKit.amount(list, "陶瓷保温杯 400ml"));
        // The amount typed in the dialog is cut back to the stock of 900.
        OrderKit.goodsRow(list, OrderKit.cartLine(list, "陶瓷保温杯 400ml")).findViewById(R.id.change_num_et).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.change_num_et)).setText("1000");
        assertEquals("库存不足，已超出900件", OrderKit.toast());
        // Confirming the dialog applies the amount cut back to the stock: 900, not the 1000 typed.
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertEquals("900", OrderKit.amount(list, "陶瓷保温杯 400ml"));
    }

    @Test
    public void chosenGoodsAreDeletedFromTheCart() throws Exception {
        OrderKit.putInCart("gp4", 1);
        // A second item stays in the cart, so openCart still has a line to wait for after the
        // deletion.
        OrderKit.putInCart("gp6", 1);
        openCart("野生黑木耳 200g");
        choose("野生黑木耳 200g");
        // The delete icon acts on the ticked line once the confirm dialog is accepted.
        cart.findViewById(R.id.delete_iv).performClick();
        OrderKit.confirm();
        assertEquals("删除成功", OrderKit.toast());
        assertNull(OrderKit.cartLine(list, "野生黑木耳 200g"));
        openCart("陶瓷保温杯 400ml");
        assertNull(OrderKit.cartLine(list, "野生黑木耳 200g"));
    }

    @Test
    public void oneLineIsDeletedWhileEditing() throws Exception {
        OrderKit.putInCart("gp2", 1);
        OrderKit.putInCart("gp6", 1);
        openCart("古树普洱熟茶饼 357g");
        toggleEdit("古树普洱熟茶饼 357g");
        // In edit mode a line has its own delete button, which works without ticking its box.
        OrderKit.goodsRow(list, OrderKit.cartLine(list, "古树普洱熟茶饼 357g")).findViewById(R.id.delete_item_tv).performClick();
        OrderKit.confirm();
        assertEquals("删除成功", OrderKit.toast());
        openCart("陶瓷保温杯 400ml");
        assertNull(OrderKit.cartLine(list, "古树普洱熟茶饼 357g"));
    }

    @Test
    public void nothingChosenIsNeitherDeletedNorSettled() throws Exception {
        OrderKit.putInCart("gp5", 1);
        openCart("纯棉四件套 1.8m");
        // With no line ticked, both delete and settle stop at a toast and start no screen.
        cart.findViewById(R.id.delete_iv).performClick();
        assertEquals("请选择要删除的商品", OrderKit.toast());
        cart.findViewById(R.id.settlement_ll).performClick();
        assertEquals("请选择要结算的商品", OrderKit.toast());
        assertNull(OrderKit.started());
    }

    @Test
    public void settlingOpensTheOrderWithTheChosenGoods() throws Exception {
        OrderKit.putInCart("gp5", 2);
        openCart("纯棉四件套 1.8m");
        choose("纯棉四件套 1.8m");
        cart.findViewById(R.id.settlement_ll).performClick();
        Intent order = OrderKit.started();
        assertNotNull(order);
        assertEquals(AllianceOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("is_cart"));
        // The order screen gets the cart flag "1" and the chosen goods as a JSON array of goods id
        // and amount, both as strings.
        assertEquals("[{\"gpid\":\"gp5\",\"num\":\"2\"}]", order.getStringExtra("goods"));
    }

    @Test
    public void goodsBeingEditedAreNotSettled() throws Exception {
        OrderKit.putInCart("gp5", 1);
        openCart("纯棉四件套 1.8m");
        choose("纯棉四件套 1.8m");
        toggleEdit("纯棉四件套 1.8m");
        cart.findViewById(R.id.settlement_ll).performClick();
        // Settling while a store row is in edit mode is refused, even though the line is ticked.
        assertEquals("有商品正在编辑，请完成编辑后再结算", OrderKit.toast());
        assertNull(OrderKit.started());
    }

    @Test
    public void expiredLoginLeadsBackToTheLogin() throws Exception {
        unnamed.PreferenceStore store = unnamed.PreferenceStore.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        com.zaltatia.yjy.ui.entity.LoginData login = store.getLoginData();
        // Saves an access token of "expired" so that the cart's request is answered as a lapsed
        // login.
        login.getBase().setAccess_token("expired");
        store.saveLoginData(login);
        cart = AppHost.launch(ShoppingCartActivity.class);
        // The dialog appears only after the reply, so this waits until the latest dialog shows the
        // expired-login text.
        AppHost.await(() -> OrderKit.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录失效请重新登录"));
        android.app.Dialog expired = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(OrderKit.shows(expired.getWindow().getDecorView(), "登录失效请重新登录"));
        // Confirming opens the login screen with flag 100 and leaves the stored login data logged
        // out.
        expired.findViewById(R.id.confirm1_tv).performClick();
        Intent again = OrderKit.started();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(100, again.getIntExtra("flag", 0));
        assertTrue(!store.getLoginData().isLogin());
    }
}
