/*
 * Exercises the order confirmation opened as a goods page would open it, via buyNow. buyNow sends
 * a one-item ComfirmOrderGoods list as the serializable "goods" extra and waits until the first
 * goods name shows. Tests read amounts through text, then choose a pay type and tap al_now_pay.
 * Card payment must start ConfirmQuickActivity with the order number, and a points-only order goes
 * through two confirmations to OrderManagerActivity. A missing address or pay type is refused with
 * a toast and nothing started.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.ComfirmOrderGoods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Buying goods straight from their page: the order confirmation, then ordering and paying. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderFormActivityTest {
    /**
     * Holds the screen last opened by buyNow, which text reads from; each test calls buyNow first,
     * and a second call replaces it.
     */
    private ConfirmOrderFormActivity form;

    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    /** Opens the confirmation as the goods page does, with num of the product. */
    private void buyNow(String gpopenid, int num) throws Exception {
        // The goods page's selection is rebuilt as one item carrying the product id and a quantity
        // as a string.
        ComfirmOrderGoods goods = new ComfirmOrderGoods();
        goods.setGpid(gpopenid);
        goods.setNum(String.valueOf(num));
        ArrayList<ComfirmOrderGoods> list = new ArrayList<>();
        list.add(goods);
        Bundle extras = new Bundle();
        extras.putSerializable("goods", list);
        form = OrderKit.open(ConfirmOrderFormActivity.class, new Intent().putExtras(extras));
        // Fields fill asynchronously, so the wait ends once the first goods name is shown.
        AppHost.await(() -> text(R.id.tv_goods1_name).length() > 0);
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsAddressAndAmountAreShown() throws Exception {
        buyNow("gp2", 2);
        assertEquals("古树普洱熟茶饼 357g", text(R.id.tv_goods1_name));
        assertEquals("¥268.00", text(R.id.tv_goods1_prive));
        // The amount to pay is the unit price times the quantity: 268.00 × 2 = 536.00.
        assertEquals("536.00", text(R.id.tv_practical_pay));
        assertTrue(text(R.id.tv_address).endsWith("号"));
    }

    @Test
    public void orderPaidByCardGoesToQuickPayAndLeavesTheCart() throws Exception {
        // The goods is put in the cart before buying, so the cart screen has a line to look for
        // afterwards.
        OrderKit.putInCart("gp5", 1);
        buyNow("gp5", 1);
        OrderKit.tapNamed((ListView) form.findViewById(R.id.pay_listview), "银行卡支付");
        AppHost.settle();
        form.findViewById(R.id.al_now_pay).performClick();
        AppHost.settle();
        Intent pay = OrderKit.started();
        assertEquals(ConfirmQuickActivity.class.getName(), pay.getComponent().getClassName());
        // The money extra carries the order amount for one unit of gp5, and order_number carries
        // the sn used to open its detail.
        assertEquals("299.00", pay.getStringExtra("money"));
        String sn = pay.getStringExtra("order_number");
        assertNotNull(sn);
        assertTrue(AppHost.screen(OrderKit.orderDetail(sn)).contains("[纯棉四件套 1.8m]"));

        ShoppingCartActivity cart = AppHost.launch(ShoppingCartActivity.class);
        ExpandableListView lines = (ExpandableListView) cart.findViewById(R.id.exListView);
        assertTrue(OrderKit.awaitLine(lines, "纯棉四件套 1.8m"));
    }

    @Test
    public void pointsAreCappedAtTheOrderAndAWholePointsOrderSpendsThem() throws Exception {
        buyNow("gp1", 1);
        // The available points shown before using any are 3600.
        assertEquals("可用积分(3600)", text(R.id.tv_canuse_integral));
        form.findViewById(R.id.iv_ischecked).performClick();
        AppHost.settle();
        ((TextView) form.findViewById(R.id.et_integral)).setText("4000");
        assertEquals("该订单最多可使用128积分", OrderKit.toast());
        assertEquals("128", text(R.id.et_integral));
        assertEquals("0.00", text(R.id.tv_practical_pay));
        form.findViewById(R.id.al_now_pay).performClick();
        // Two confirmations are needed before the points-only order completes.
        OrderKit.confirm();
        OrderKit.confirm();
        assertEquals(OrderManagerActivity.class.getName(), OrderKit.started().getComponent().getClassName());

        buyNow("gp1", 1);
        // Reopening shows 3600 − 128 = 3472, so the capped points were spent.
        assertEquals("可用积分(3472)", text(R.id.tv_canuse_integral));
    }

    @Test
    public void noOrderGoesToAnEmptyAddressWhenNoAccountHasOne() throws Exception {
        // Addresses are deleted on the first account and, after switching, on the second, so the
        // second account has no default address.
        MyAddressActivityTest.delete("张三");
        AppHost.loggedIn("13911112222", "654321");
        MyAddressActivityTest.delete("王五");
        buyNow("gp1", 1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_no_default_address).getVisibility());
        OrderKit.tapNamed((ListView) form.findViewById(R.id.pay_listview), "银行卡支付");
        form.findViewById(R.id.al_now_pay).performClick();
        AppHost.settle();
        assertEquals("请选择收货地址", OrderKit.toast());
        // A refused order starts no screen.
        assertNull(OrderKit.started());
    }

    @Test
    public void noOrderWithoutAPayType() throws Exception {
        buyNow("gp1", 1);
        form.findViewById(R.id.al_now_pay).performClick();
        AppHost.settle();
        // A pay type is checked too: without one the order is refused and nothing is started.
        assertEquals("请选择支付方式", OrderKit.toast());
        assertNull(OrderKit.started());
    }
}
