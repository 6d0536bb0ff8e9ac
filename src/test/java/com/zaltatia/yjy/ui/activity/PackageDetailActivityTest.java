package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Buying a membership package (PackageDetailActivity) or the super package (SuperPackageActivity). */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailActivityTest {

    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    private static void buyWith(Activity screen, String payType) throws Exception {
        screen.findViewById(R.id.buy_now).performClick();
        OrderKit.tapRecyclerRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.quick_type_lv), payType);
        AppHost.settle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void packageIsOfferedAndPaidFromBalanceThroughQuickPay() throws Exception {
        PackageDetailActivity buy = OrderKit.open(PackageDetailActivity.class, null);
        assertEquals("¥399.00", text(buy, R.id.money_tv));
        assertEquals("立即购买", text(buy, R.id.buy_now));
        buyWith(buy, "余额支付");
        Intent pay = OrderKit.started();
        assertEquals(ConfirmQuickActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("399.00", pay.getStringExtra("money"));
        assertNotNull(pay.getStringExtra("order_number"));
    }

    @Test
    public void packageExchangedForSviDebitsItsSviAndJoinsThePackages() throws Exception {
        for (JsonObject user : AccountHost.records("users")) {
            if (user.get("username").getAsString().equals("13800000000")) {
                user.addProperty("usable_svc", "500.0000");
            }
        }
        buyWith(OrderKit.open(PackageDetailActivity.class, null), "SVI兑换");
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        assertTrue(WatchKit.texts(MerchantScreens.dialog()).contains("399.0000"));

        RecyclerView overview = AppHost.launch(OverflowCloudActivityOne.class).findViewById(R.id.list_rv);
        AppHost.await(() -> overview.getAdapter().getItemCount() > 0);
        AppHost.settle();
        assertTrue(WatchKit.texts(overview), WatchKit.texts(overview).contains("[101][.0000]"));
        assertEquals("23", AccountHost.records("agencies").get(0).get("pay_type").getAsString());
    }

    @Test
    public void packageBoughtByWeChatWithoutWeChatStaysUnbought() throws Exception {
        PackageDetailActivity buy = OrderKit.open(PackageDetailActivity.class, null);
        buyWith(buy, "微信快捷支付");
        assertEquals("请先安装微信", OrderKit.toast());
        assertEquals("立即购买", text(buy, R.id.buy_now));
    }

    @Test
    public void superPackageIsOfferedAndPaidThroughQuickPay() throws Exception {
        SuperPackageActivity buy = OrderKit.open(SuperPackageActivity.class, null);
        assertTrue(AppHost.screen(buy).contains("[超级礼包]"));
        assertEquals("¥ 999.00", text(buy, R.id.money_tv));
        buyWith(buy, "余额支付");
        Intent pay = OrderKit.started();
        assertEquals(ConfirmQuickActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("999.00", pay.getStringExtra("money"));
        assertEquals("from_order_detail", pay.getStringExtra("from_to_quickpay"));
    }

    @Test
    public void superPackageIsOfferedForTheCallersSviAndFreeSvi() throws Exception {
        SuperPackageActivity buy = OrderKit.open(SuperPackageActivity.class, null);
        buyWith(buy, "SVC兑换");
        PointsHost.confirm();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("SVI不足"));
        PointsHost.confirm();
        buyWith(buy, "免费SVC兑换");
        PointsHost.confirm();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("兑换成功") && PointsHost.dialogText().contains("20"));
        String left = AppHost.request("SviValuePack/info");
        assertTrue(left, left.contains("\"free_svi_blance\":\"10.00\""));
    }

    @Test
    public void superPackageByAlipayLeftUnpaid() throws Exception {
        SuperPackageActivity buy = OrderKit.open(SuperPackageActivity.class, null);
        buyWith(buy, "支付宝快捷支付");
        AppHost.await(() -> "已取消支付".equals(OrderKit.toast()));
        assertEquals("已取消支付", OrderKit.toast());
    }
}
