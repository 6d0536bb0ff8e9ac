/*
 * Robolectric tests for the order confirmation screen reached from the cart or a group buy. The
 * three settle() overloads all end in one that fills the extras, opens AllianceOrderActivity and
 * waits for the address to load. placeWith() taps pay, picks a pay type in the dialog, confirms,
 * and reads the new order number from the order list only when the screen finished with RESULT_OK.
 * The tests trace points, prices and shop splits through to order detail screens, the cart and the
 * points bill. Points spent in one test show up as a lower balance when the same test settles
 * again.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.StandIn;

/** Confirming an order settled from the cart: its goods, address and amount, then ordering and paying. */
@RunWith(RobolectricTestRunner.class)
public class AllianceOrderActivityTest {
    /**
     * Replaced by each settle() call. The text(int) helper always reads from the most recently
     * opened confirmation.
     */
    private AllianceOrderActivity order;

    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    /** Opens the confirmation as the cart's settle opens it, with the goods in the cart. */
    private void settle(String goods) throws Exception {
        settle(goods, "");
    }

    /** Opens the confirmation with the goods, as a group buy when isTeam is "1". */
    private void settle(String goods, String isTeam) throws Exception {
        settle(goods, isTeam, new Bundle());
    }

    /** Opens the confirmation with the goods and the further extras (the group joined). */
    private void settle(String goods, String isTeam, Bundle extras) throws Exception {
        // is_cart "1" marks the cart's settle path. The group test passes is_team "1" and the team
        // extras through the same Bundle.
        extras.putString("is_cart", "1");
        extras.putString("goods", goods);
        extras.putString("is_team", isTeam);
        order = OrderKit.open(AllianceOrderActivity.class, new Intent().putExtras(extras));
        // Waits until the name field is filled. The address test shows this field holds the
        // recipient's name, so a non-empty value means the address has loaded.
        AppHost.await(() -> !"".equals(text(R.id.tv_name)));
    }

    private String text(int id) {
        return text(order, id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps "pay now", picks the pay type in the dialog and confirms; returns the new order's number. */
    private String placeWith(String payType) throws Exception {
        order.findViewById(R.id.al_now_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        OrderKit.tapNamed((ListView) dialog.findViewById(R.id.lv_pay_type), payType);
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppHost.settle();
        // Returns null when the screen did not set RESULT_OK, for example when no pay type was
        // picked. The caller then has no order number to check.
        return shadowOf(order).getResultCode() == android.app.Activity.RESULT_OK ? newestOrder() : null;
    }

    /** Whether a tab of the order list shows the two new orders (above the seeded one), both 待收货. */
    private static boolean bothReceivable(ViewGroup tabs) {
        // Scans every page in the view pager because the child order need not match the tab order.
        // A page matches only with more than two rows, the first two both showing 待收货.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ListView list = (ListView) tabs.getChildAt(i).findViewById(R.id.list_lv);
            try {
                if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2
                        && OrderKit.shows(OrderKit.row(list, 0), "待收货") && OrderKit.shows(OrderKit.row(list, 1), "待收货")) {
                    return true;
                }
            } catch (IndexOutOfBoundsException reloading) {
                // the tab is being listed again
            }
        }
        return false;
    }

    /** The number of the newest order, as the order list's first tab shows it. */
    private static String newestOrder() throws Exception {
        OrderManagerActivity orders = AppHost.launch(OrderManagerActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.list_lv);
        // Opens a fresh order list and waits for rows, taking row 0 as the newest order.
        AppHost.await(() -> list.getAdapter().getCount() > 0);
        return ((TextView) OrderKit.row(list, 0).findViewById(R.id.order_number_tv)).getText().toString();
    }

    @Test
    public void joiningAGroupShowsAndStoresTheTeamMoney() throws Exception {
        Bundle group = new Bundle();
        group.putString("team_ucid", "u1003");
        group.putString("team_series", "T202401200001");
        // Two of the team goods gp7 at 49.00 each give 2 × 49.00 = 98.00. Points are capped at
        // that amount, so 98 points are the most that can be used.
        settle("[{\"gpid\":\"gp7\",\"num\":\"2\"}]", "1", group);
        String screen = AppHost.screen(order);
        assertTrue(screen, screen.contains("[高山红茶礼盒 拼团装]") && screen.contains("[云岭茶庄]"));
        assertTrue(screen, screen.contains("[共2件]") && screen.contains("[¥ 98.00]"));
        assertEquals("98.00", text(R.id.tv_actual_pay));
        assertEquals("(可用积分3600)", text(R.id.tv_canuse_integral));
        assertTrue(text(R.id.tv_address).endsWith("号"));
        // points go up to the team price, as the order spends them
        assertEquals("最多98积分", text(R.id.tv_integral_at_most));
        order.findViewById(R.id.select_integral).performClick();
        assertEquals("98", text(R.id.et_integral));
        ((TextView) order.findViewById(R.id.et_integral)).setText("110");
        assertEquals("0.00", text(R.id.tv_actual_pay));
        ((TextView) order.findViewById(R.id.et_integral)).setText("10");
        assertEquals("88.00", text(R.id.tv_actual_pay));

        String sn = placeWith("银行卡支付");
        Intent card = OrderKit.started();
        // The card pay Intent carries the amount after points, 88.00.
        assertEquals("88.00", card.getStringExtra("money"));
        // paid on the card pay screen the order opens, the payment let through for this once
        ConfirmQuickActivity pay = OrderKit.open(ConfirmQuickActivity.class, card);
        ((EditText) pay.findViewById(R.id.et_bank_num)).setText("6222020200001234567");
        ((EditText) pay.findViewById(R.id.et_effective_time)).setText("1230");
        ((EditText) pay.findViewById(R.id.et_cvv2)).setText("123");
        ((EditText) pay.findViewById(R.id.et_phone_num)).setText("13800000000");
        pay.findViewById(R.id.get_code).performClick();
        // The code is entered only after the sent toast appears, because the pay tap needs a code
        // issued for this phone.
        AppHost.await(() -> "验证码已发送，请注意查收".equals(OrderKit.toast()));
        ((EditText) pay.findViewById(R.id.et_msg_code)).setText(StandIn.smsCode("13800000000"));
        OrderKit.tapLetThrough(pay.findViewById(R.id.pay_tv));
        assertEquals("支付完成", OrderKit.toast());
        // opened from Mine's order list, as a group order
        View row = OrderKit.rowOf(OrderKit.openTab("1", "7", sn), sn);
        // The order row opened from the list shows team_state "1". Its detail shows the paid 88.00
        // and that the group still needs one more person.
        assertEquals("1", ((TextView) row.findViewById(R.id.team_state_tv)).getText().toString());
        OrderKit.tapRow((ListView) row.findViewById(R.id.list_lv), 0);
        OrderMangeConfirmActivity detail = AppHost.launch(OrderMangeConfirmActivity.class, OrderKit.started());
        AppHost.await(() -> !text(detail, R.id.team_desc).isEmpty());
        assertEquals("88.00", text(detail, R.id.actual_payment_tv));
        assertEquals("拼团中，还差1人成团", text(detail, R.id.team_desc));
        assertEquals(3, ((GridView) detail.findViewById(R.id.list_gv)).getAdapter().getCount());
    }

    @Test
    public void orderPaidFromBalanceGoesToQuickPayAndLeavesTheCart() throws Exception {
        OrderKit.putInCart("gp6", 2);
        // gp6 and gp1 come from two shops, so ordering splits them into two orders. placeWith
        // returns the newest one, while the pay Intent names the other in order_number.
        settle("[{\"gpid\":\"gp6\",\"num\":\"2\"},{\"gpid\":\"gp1\",\"num\":\"1\"}]");
        ListView shops = (ListView) order.findViewById(R.id.goods_lv);
        ((TextView) OrderKit.row(shops, 1).findViewById(R.id.message_et)).setText("周末送");
        String other = placeWith("余额支付");
        assertNotNull(other);
        Intent pay = OrderKit.started();
        assertEquals(ConfirmQuickActivity.class.getName(), pay.getComponent().getClassName());
        // The balance payment covers both orders. The points test shows 79.00 for gp6 and 128.00
        // for gp1, so 2 × 79.00 + 128.00 = 286.00.
        assertEquals("286.00", pay.getStringExtra("money"));
        assertEquals("1", pay.getStringExtra("ptid"));
        String sn = pay.getStringExtra("order_number");

        String first = AppHost.screen(OrderKit.orderDetail(sn));
        assertTrue(first, first.contains("[待付款]") && first.contains("[简居家品]") && !first.contains("周末送") && !first.contains("shop_id"));
        String second = AppHost.screen(OrderKit.orderDetail(other));
        assertTrue(second, second.contains("[云岭茶庄]") && second.contains("[有机高山绿茶 250g]") && second.contains("[周末送]"));
        ShoppingCartActivity cart = AppHost.launch(ShoppingCartActivity.class);
        ExpandableListView lines = (ExpandableListView) cart.findViewById(R.id.exListView);
        AppHost.settle();
        // The gp6 line put in the cart at the start, checked by its name, is gone once the order
        // is placed.
        assertNull(OrderKit.cartLine(lines, "陶瓷保温杯 400ml"));
    }

    @Test
    public void orderWhollyInPointsIsPaidWithPoints() throws Exception {
        settle("[{\"gpid\":\"gp6\",\"num\":\"1\"},{\"gpid\":\"gp1\",\"num\":\"1\"}]");
        order.findViewById(R.id.select_integral).performClick();
        // Points can cover the whole 79.00 + 128.00 = 207.00, so the maximum is 207 and no
        // pay-type dialog is needed, only a confirmation.
        assertEquals("207", text(R.id.et_integral));
        assertTrue(AppHost.screen(order).contains("[¥ 79.00]"));
        order.findViewById(R.id.al_now_pay).performClick();
        OrderKit.confirm();
        Intent[] started = {null};
        AppHost.await(() -> (started[0] = OrderKit.started()) != null);
        assertEquals(OrderManagerActivity.class.getName(), started[0].getComponent().getClassName());
        OrderManagerActivity orders = AppHost.launch(OrderManagerActivity.class, new Intent().putExtra("type", "2"));
        ViewGroup tabs = (ViewGroup) orders.findViewById(R.id.mViewPager);
        // The two new orders, paid in points, go straight to 待收货 above the seeded order.
        assertTrue(AppHost.await(() -> bothReceivable(tabs)));

        settle("[{\"gpid\":\"gp2\",\"num\":\"1\"}]");
        // The balance of 3600 drops by the 207 points spent, to 3393.
        assertEquals("(可用积分3393)", text(R.id.tv_canuse_integral));
    }

    @Test
    public void pointsOffsetTheOrdersShopByShop() throws Exception {
        settle("[{\"gpid\":\"gp6\",\"num\":\"1\"},{\"gpid\":\"gp1\",\"num\":\"1\"}]");
        order.findViewById(R.id.select_integral).performClick();
        ((TextView) order.findViewById(R.id.et_integral)).setText("100");
        // 100 points go to the orders shop by shop. The first order's 79.00 is fully offset, which
        // leaves 21 points for the second: 128.00 − 21 = 107.00 to pay.
        assertEquals("107.00", text(R.id.tv_actual_pay));
        String other = placeWith("银行卡支付");
        Intent pay = OrderKit.started();
        assertEquals("107.00", pay.getStringExtra("money"));
        String sn = pay.getStringExtra("order_number");

        OrderMangeConfirmActivity first = OrderKit.orderDetail(sn);
        assertEquals("79.00", ((TextView) first.findViewById(R.id.points_deduction_tv)).getText().toString());
        assertEquals("0.00", ((TextView) first.findViewById(R.id.actual_payment_tv)).getText().toString());
        OrderMangeConfirmActivity second = OrderKit.orderDetail(other);
        assertEquals("21.00", ((TextView) second.findViewById(R.id.points_deduction_tv)).getText().toString());
        assertEquals("107.00", ((TextView) second.findViewById(R.id.actual_payment_tv)).getText().toString());

        // Paying the card order moves the other order to 待发货. The points bill lists the 100 spent,
        // and the balance reads 3600 − 100 = 3500.
        OrderKit.payByCard(sn);
        assertTrue(AppHost.screen(OrderKit.orderDetail(other)).contains("[待发货]"));
        String bills = AppHost.shown(IntegralBillsActivity.class);
        assertTrue(bills, bills.contains("[积分抵扣] [支出]") && bills.contains("[-100]"));
        settle("[{\"gpid\":\"gp2\",\"num\":\"1\"}]");
        assertEquals("(可用积分3500)", text(R.id.tv_canuse_integral));
    }

    @Test
    public void pointsOffsetGoodsAtTheirRate() throws Exception {
        settle("[{\"gpid\":\"gp10\",\"num\":\"1\"}]");
        order.findViewById(R.id.select_integral).performClick();
        ((TextView) order.findViewById(R.id.et_integral)).setText("100");
        // For gp10, 100 points lower the amount to 69.00, and the placed order records a deduction
        // of 100.00.
        assertEquals("69.00", text(R.id.tv_actual_pay));
        OrderMangeConfirmActivity placed = OrderKit.orderDetail(placeWith("银行卡支付"));
        assertEquals("100.00", ((TextView) placed.findViewById(R.id.points_deduction_tv)).getText().toString());
        assertEquals("69.00", ((TextView) placed.findViewById(R.id.actual_payment_tv)).getText().toString());
    }

    @Test
    public void aBuyerWithoutAnAddressIsAskedForOne() throws Exception {
        AccountHost.newMemberLoggedIn();
        Bundle extras = new Bundle();
        extras.putString("goods", "[{\"gpid\":\"gp7\",\"num\":\"1\"}]");
        extras.putString("is_team", "1");
        // Opened without is_cart, as a group buy, for a member who has no address. The no-address
        // hint shows, and paying is refused with a toast.
        order = OrderKit.open(AllianceOrderActivity.class, new Intent().putExtras(extras));
        assertTrue(AppHost.await(() -> "49.00".equals(text(R.id.tv_actual_pay))));
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_no_default_address).getVisibility());
        order.findViewById(R.id.al_now_pay).performClick();
        assertEquals("请选择收货地址", OrderKit.toast());
    }

    @Test
    public void weChatPayWithoutWeChatLeavesTheOrderUnpaid() throws Exception {
        settle("[{\"gpid\":\"gp1\",\"num\":\"1\"}]");
        // Without WeChat installed the order is still created, but it stays 待付款.
        String sn = placeWith("微信快捷支付");
        assertEquals("请先安装微信", OrderKit.toast());
        assertTrue(AppHost.screen(OrderKit.orderDetail(sn)).contains("[待付款]"));
    }

    @Test
    public void alipayLeftWithoutPayingLeavesTheOrderUnpaid() throws Exception {
        settle("[{\"gpid\":\"gp4\",\"num\":\"1\"}]");
        String sn = placeWith("支付宝快捷支付");
        // The toast is awaited because the cancelled-payment result arrives after the order has
        // been placed.
        AppHost.await(() -> "已取消支付".equals(OrderKit.toast()));
        assertEquals("已取消支付", OrderKit.toast());
        assertTrue(AppHost.screen(OrderKit.orderDetail(sn)).contains("[待付款]"));
    }

    @Test
    public void noOrderWithoutAPayType() throws Exception {
        settle("[{\"gpid\":\"gp2\",\"num\":\"1\"}]");
        order.findViewById(R.id.al_now_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppHost.settle();
        assertEquals("请选择支付方式", OrderKit.toast());
        // Without a pay type the screen keeps RESULT_CANCELED, so no order is read back.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(order).getResultCode());
    }

    @Test
    public void anotherAddressIsPickedForTheOrder() throws Exception {
        MyAddressActivityTest.add(0, "钱十一");
        settle("[{\"gpid\":\"gp2\",\"num\":\"1\"}]");
        order.findViewById(R.id.rl_address).performClick();
        Intent pick = OrderKit.started();
        MyAddressActivity addresses = AppHost.launch(MyAddressActivity.class, pick);
        ListView list = (ListView) addresses.findViewById(R.id.address_lv);
        AppHost.await(() -> MyAddressActivityTest.rowOf(list, "钱十一") >= 0);
        OrderKit.tapRow(list, MyAddressActivityTest.rowOf(list, "钱十一"));
        // The address screen's result is handed to the order screen by hand, as if returning from
        // the pick, and then the chosen name, address and amount are checked.
        shadowOf(order).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        AppHost.settle();
        assertEquals("钱十一", text(R.id.tv_name));
        assertEquals("北京市北京市东城区湖滨路 8 号", text(R.id.tv_address));
        assertEquals("268.00", text(R.id.tv_actual_pay));
    }
}
