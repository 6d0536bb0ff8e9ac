/*
 * Tests of buying a membership package through PackageDetailActivity and the super package through
 * SuperPackageActivity. Each test starts logged in with the default account;
 * openAsMemberWithoutPackage logs in a second account that owns no package. buyWith taps buy_now
 * and picks a payment type by its label from the quick_type_lv dialog. A test then follows the
 * result: a ConfirmQuickActivity intent for quick pay, SVI exchange dialogs, toasts for failed
 * payments, or the bought package in MyPackageOneActivity, GiftCenterActivity and the SVI flows
 * read through PointsHost. day() builds the expected dates.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Buying a membership package (PackageDetailActivity) or the super package (SuperPackageActivity). */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailActivityTest {

    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    /** 王五, who has no membership package yet, logged in in place of the first account. */
    private static PackageDetailActivity openAsMemberWithoutPackage() throws Exception {
        // Replaces the default session so that the purchase page opens for an account with no
        // package.
        AppHost.loggedIn("13911112222", "654321");
        return OrderKit.open(PackageDetailActivity.class, null);
    }

    static void buyWith(Activity screen, String payType) throws Exception {
        screen.findViewById(R.id.buy_now).performClick();
        // The dialog opened by the tap must be the latest one, since the payment row is looked up
        // in it.
        OrderKit.tapRecyclerRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.quick_type_lv), payType);
        // Lets the replies to the choice arrive before the test reads their results.
        AppHost.settle();
    }

    private static String text(Activity screen, int id) {
        // buy_now is read through this as well, so its label is checked the same way as the price
        // text.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String day(int daysOn) {
        // Shifts now by whole days. The L suffix makes the product a long, so day(365) is
        // 31,536,000,000 ms and does not overflow an int. Locale.ROOT keeps the yyyy-MM-dd digits
        // ASCII whatever the default locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + daysOn * 86400000L));
    }

    @Test
    public void packageIsOfferedAndPaidFromBalanceThroughQuickPay() throws Exception {
        PackageDetailActivity buy = openAsMemberWithoutPackage();
        assertEquals("¥399.00", text(buy, R.id.money_tv));
        assertEquals("立即购买", text(buy, R.id.buy_now));
        buy.findViewById(R.id.buy_now).performClick();
        AppHost.settle();
        String offered = WatchKit.texts(ShadowDialog.getLatestDialog().findViewById(R.id.quick_type_lv));
        // Quick pay lists SVI exchange, UnionPay and bank card for this package, but no free SVI
        // option.
        assertTrue(offered, offered.contains("[SVI兑换]") && offered.contains("[银联支付]") && offered.contains("[银行卡支付]")
                && !offered.contains("免费SVI"));
        // Dismissed so that the tap inside buyWith opens a fresh dialog and picks from that one.
        ShadowDialog.getLatestDialog().dismiss();
        buyWith(buy, "余额支付");
        Intent pay = OrderKit.started();
        assertEquals(ConfirmQuickActivity.class.getName(), pay.getComponent().getClassName());
        // The money extra carries the package price without the ¥ sign, to two decimals.
        assertEquals("399.00", pay.getStringExtra("money"));
        // The order number exists before the payment screen starts.
        assertNotNull(pay.getStringExtra("order_number"));
    }

    @Test
    public void packageExchangedForSviDebitsItsSviAndShowsInMyPackages() throws Exception {
        buyWith(openAsMemberWithoutPackage(), "SVI兑换");
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        // The result dialog shows the 399 debited, to four decimals.
        assertTrue(WatchKit.texts(MerchantScreens.dialog()).contains("399.0000"));

        MyPackageOneActivity mine = AppHost.launch(MyPackageOneActivity.class);
        RecyclerView rows = mine.findViewById(R.id.list_rlv);
        // The list fills from a reply, so the wait lasts until the first row exists and shows the
        // price.
        AppHost.await(() -> rows.getChildCount() > 0 && MerchantScreens.find(rows.getChildAt(0), "399.00") != null);
        View member = rows.getChildAt(0);
        String shown = WatchKit.texts(member);
        // The new row expires 365 days from today, lasts 一年, costs 399.00 and is dated today.
        assertTrue(shown, shown.contains("[" + day(365) + "到期]") && shown.contains("[399.00]") && shown.contains("[一年]")
                && shown.contains("[" + day(0) + "]"));
        // A bought package row offers no 立即购买 button.
        assertNull(shown, MerchantScreens.find(member, "立即购买"));
        PackageDetailActivity again = OrderKit.open(PackageDetailActivity.class, null);
        // When reopened, the page marks the package as bought.
        assertEquals("已购买", text(again, R.id.buy_now));
        String offered = WatchKit.texts(again.findViewById(R.id.list_num_gv));
        assertTrue(offered, offered.contains("[开通店主，享一年店主权益]") && offered.contains("[开通服务商，享一年服务商权益]"));

        RecyclerView overview = AppHost.launch(OverflowCloudActivityOne.class).findViewById(R.id.list_rv);
        AppHost.await(() -> overview.getAdapter().getItemCount() > 0);
        AppHost.settle();
        // After the debit, the overview shows this balance in whole and fractional texts.
        assertTrue(WatchKit.texts(overview), WatchKit.texts(overview).contains("[1046][.0000]"));
        // The usable SVI flow under 购买支出 holds a -399 row whose time is made of digits, dashes,
        // colons and spaces.
        assertTrue(PointsHost.usableSviFlow("购买支出").matches(".*\\[-399] \\[[-0-9: ]+] \\[购买支出].*"));
    }

    @Test
    public void aMemberWhoseMembershipEndedIsOfferedItAgainFromTheAgentBrands() throws Exception {
        Activity consumer = AppHost.launch(ConsumerActivity.class);
        AppHost.settle();
        // Tapping had_agent_rl raises a confirm dialog, and its confirm leads to the purchase
        // page.
        consumer.findViewById(R.id.had_agent_rl).performClick();
        PointsHost.dialog().findViewById(R.id.confirm_tv).performClick();
        Activity buy = AppHost.next();
        AppHost.settle();
        assertEquals("立即购买", text(buy, R.id.buy_now));
        // For the default account, the page offers the package again with an enabled button at the
        // full price.
        assertTrue(buy.findViewById(R.id.buy_now).isEnabled());
        assertEquals("¥399.00", text(buy, R.id.money_tv));
    }

    @Test
    public void packageWithTheSuperValuePackageTakesTheSviOfBoth() throws Exception {
        PackageDetailActivity buy = openAsMemberWithoutPackage();
        GridView option = buy.findViewById(R.id.list_type_gv);
        AppHost.settle();
        // The grid's first item is the super package option at 999.
        assertTrue(WatchKit.texts(option), WatchKit.texts(option).contains("[超级礼包 ¥999]"));
        option.performItemClick(option.getChildAt(0), 0, 0);
        // Choosing it adds its price: 399 + 999 = 1398.
        assertEquals("¥1398.00", text(buy, R.id.money_tv));
        buyWith(buy, "SVI兑换");
        assertTrue(WatchKit.texts(MerchantScreens.dialog()), WatchKit.texts(MerchantScreens.dialog()).contains("1398.0000"));
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        String done = WatchKit.texts(MerchantScreens.dialog());
        assertTrue(done, done.contains("兑换成功") && done.contains("1398.0000"));
        // Two further confirms lead on to MyPackageOneActivity, which is the next screen started.
        PointsHost.confirm();
        PointsHost.confirm();
        MyPackageOneActivity mine = (MyPackageOneActivity) AppHost.next();
        AppHost.settle();
        String rows = AppHost.screen(mine);
        // Both packages are listed: the 399.00 one, and the super package valued at 999 that
        // expires in 365 days and still shows 立即激活.
        assertTrue(rows, rows.contains("[399.00]") && rows.contains("[价值 999 元] [" + day(365) + "]") && rows.contains("[立即激活]"));
    }

    @Test
    public void packageBoughtByWeChatWithoutWeChatStaysUnbought() throws Exception {
        PackageDetailActivity buy = openAsMemberWithoutPackage();
        buyWith(buy, "微信快捷支付");
        // Without WeChat installed, the payment stops at a toast and the page still offers the
        // purchase.
        assertEquals("请先安装微信", OrderKit.toast());
        assertEquals("立即购买", text(buy, R.id.buy_now));
    }

    @Test
    public void superPackageIsOfferedAndPaidThroughQuickPay() throws Exception {
        SuperPackageActivity buy = OrderKit.open(SuperPackageActivity.class, null);
        assertTrue(AppHost.screen(buy).contains("[超级礼包]"));
        // This page formats the price with a space after the ¥ sign, unlike PackageDetailActivity.
        assertEquals("¥ 999.00", text(buy, R.id.money_tv));
        buy.findViewById(R.id.buy_now).performClick();
        AppHost.settle();
        String offered = WatchKit.texts(ShadowDialog.getLatestDialog().findViewById(R.id.quick_type_lv));
        assertTrue(offered, offered.contains("[银联支付]") && offered.contains("[银行卡支付]"));
        ShadowDialog.getLatestDialog().dismiss();
        buyWith(buy, "余额支付");
        Intent pay = OrderKit.started();
        assertEquals(ConfirmQuickActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("999.00", pay.getStringExtra("money"));
        assertEquals("from_order_detail", pay.getStringExtra("from_to_quickpay"));
    }

    @Test
    public void superPackageIsOfferedForTheCallersSviAndFreeSvi() throws Exception {
        SuperPackageActivity buy = OrderKit.open(SuperPackageActivity.class, null);
        // Paying in SVC first asks for confirmation, and then the caller's SVI turns out too low.
        buyWith(buy, "SVC兑换");
        PointsHost.confirm();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("SVI不足"));
        PointsHost.confirm();
        // The free SVC exchange succeeds once and debits 20.
        buyWith(buy, "免费SVC兑换");
        PointsHost.confirm();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("兑换成功") && PointsHost.dialogText().contains("20"));
        // A second free exchange on a fresh page fails, because the free SVI is used up.
        buyWith(OrderKit.open(SuperPackageActivity.class, null), "免费SVC兑换");
        PointsHost.confirm();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("免费SVI不足"));
        // The release flow records that debit as a -20 purchase row.
        assertTrue(PointsHost.releaseFlow().matches(".*\\[-20] \\[[-0-9: ]+] \\[购买支出].*"));

        // Type 0 of the gift center lists the super package with its value, its 365-day expiry and
        // today's date.
        Activity packs = AppHost.launch(GiftCenterActivity.class, new Intent(buy, GiftCenterActivity.class).putExtra("type", 0));
        AppHost.settle();
        assertTrue(AppHost.screen(packs), AppHost.screen(packs).contains("[价值 999 元] [" + day(365) + "] [" + day(0)));
        MyPackageOneActivity mine = AppHost.launch(MyPackageOneActivity.class);
        AppHost.settle();
        String rows = AppHost.screen(mine);
        // The member's packages include the 399.00 one alongside the super package bought with
        // free SVC.
        assertTrue(rows, rows.contains("[399.00]") && rows.contains("[价值 999 元] [" + day(365) + "]"));
    }

    @Test
    public void superPackageByAlipayLeftUnpaid() throws Exception {
        SuperPackageActivity buy = OrderKit.open(SuperPackageActivity.class, null);
        buyWith(buy, "支付宝快捷支付");
        // The cancel toast arrives asynchronously, so it is awaited before the assertion.
        AppHost.await(() -> "已取消支付".equals(OrderKit.toast()));
        assertEquals("已取消支付", OrderKit.toast());
    }
}
