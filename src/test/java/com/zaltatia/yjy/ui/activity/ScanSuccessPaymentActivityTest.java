/*
 * Tests paying a person from the transfer screen, which is launched with the payee's phone number,
 * and the frozen, assets and records screens that show the transfer afterwards. The tests switch
 * accounts with AppHost.loggedIn to read the payer's and the payee's side of one transfer. A paid
 * amount first sits frozen and leaves the payer's frozen figure only when the payer confirms it on
 * the frozen list. Other tests cover a phone with no user, empty, zero and too-large amounts, and
 * a toast asked for from a worker thread.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.BaseFragment;

/** A transfer to a person: paid from DDB, then held frozen until the payer confirms it. */
@RunWith(RobolectricTestRunner.class)
public class ScanSuccessPaymentActivityTest {

    /**
     * Package-visible so that other tests can reuse it; aims the transfer screen at 13911112222,
     * whose name the screen shows.
     */
    static Activity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanSuccessPaymentActivity.class)
                .putExtra("mobile", "13911112222");
        Activity transfer = AppHost.launch(ScanSuccessPaymentActivity.class, intent);
        AppHost.settle();
        return transfer;
    }

    @Test
    public void transfersAndTheTransferWaitsFrozenUntilItIsConfirmed() throws Exception {
        AppHost.loggedIn();
        Activity transfer = open();
        assertEquals("王五", ((TextView) transfer.findViewById(R.id.name_tv)).getText().toString());
        ((EditText) transfer.findViewById(R.id.money_et)).setText("23.5");
        ((EditText) transfer.findViewById(R.id.des_et)).setText("茶叶货款");
        transfer.findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("[23.5]"));
        Wallet.clickInDialog("立即付款");
        // Success shows up later, so the test waits for the text before asserting on it.
        AppHost.await(() -> Wallet.dialogText().contains("转账成功，请在冻结中完成确认支付操作"));
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("转账成功，请在冻结中完成确认支付操作"));
        Wallet.dialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(transfer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        Activity assets = AppHost.launch(AssetTransformationActivity.class);
        AppHost.settle();
        // The unknown-payee test shows the balances start at 860 and 50; paying 23.5 gives 860 −
        // 23.5 = 836.5 and 50 + 23.5 = 73.5.
        assertTrue(AppHost.screen(assets), AppHost.screen(assets).contains("[836.50000000] [73.50000000]"));

        // The payee sees it on his frozen income tab until the payer confirms it.
        AppHost.loggedIn("13911112222", "654321");
        Activity his = AppHost.launch(FreezingActivity.class);
        ((ViewPager) his.findViewById(R.id.content_vp)).setCurrentItem(1);
        AppHost.settle();
        // The payee's second tab lists the 23.5 as incoming and still frozen.
        assertTrue(AppHost.screen(his), AppHost.screen(his).contains("[+23.5] [冻结中]"));
        AppHost.loggedIn("13800000000", "123456");

        Activity frozen = AppHost.launch(FreezingActivity.class);
        AppHost.settle();
        assertTrue(AppHost.screen(frozen), AppHost.screen(frozen).contains("[-23.5] [确认支付]"));
        // Tapping the status cell of the −23.5 row confirms the payment, and the row leaves the
        // payer's frozen list.
        Wallet.clickInRowOf(frozen.findViewById(R.id.content_vp), "-23.5", R.id.status_tv);
        AppHost.settle();
        assertFalse(AppHost.screen(frozen), AppHost.screen(frozen).contains("-23.5"));
        assets = AppHost.launch(AssetTransformationActivity.class);
        AppHost.settle();
        // Confirming takes the 23.5 out of the second figure, 73.5 − 23.5 = 50, and leaves the
        // first at 836.5.
        assertTrue(AppHost.screen(assets), AppHost.screen(assets).contains("[836.50000000] [50.00000000]"));
        AppHost.loggedIn("13911112222", "654321");
        assets = AppHost.launch(AssetTransformationActivity.class);
        AppHost.settle();
        // The payee's assets screen now shows 38.50000000.
        assertTrue(AppHost.screen(assets), AppHost.screen(assets).contains("[38.50000000]"));
        // An empty string is passed to newIntent; the payee's records must show the 23.5 income as
        // completed.
        Activity records = AppHost.launch(TranscationRecordsActivity.class,
                TranscationRecordsActivity.newIntent(RuntimeEnvironment.getApplication(), ""));
        AppHost.settle();
        assertTrue(AppHost.screen(records), AppHost.screen(records).contains("[+23.5] [已完成]"));
        // ViewPager fragments from a FragmentPagerAdapter carry the tag android:switcher:<pager
        // id>:<position>, so position 1 is the income tab looked up below.
        FreezingActivity after = AppHost.launch(FreezingActivity.class);
        ((ViewPager) after.findViewById(R.id.content_vp)).setCurrentItem(1);
        AppHost.settle();
        // his income tab has loaded: it holds no frozen record now
        assertTrue(AppHost.await(() -> after.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.content_vp + ":1")
                .getView().findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE));
        assertFalse(AppHost.screen(after), AppHost.screen(after).contains("23.5"));
    }

    @Test
    public void aTransferToAPhoneOfNoUserIsNotPaid() throws Exception {
        AppHost.loggedIn();
        // The transfer is typed into the pay screen for a phone that no user has.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanSuccessPaymentActivity.class)
                .putExtra("mobile", "13700000000");
        Activity transfer = AppHost.launch(ScanSuccessPaymentActivity.class, intent);
        AppHost.settle();
        ((EditText) transfer.findViewById(R.id.money_et)).setText("10");
        transfer.findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("[10.0]"));
        // Earlier toasts are cleared, so the toast read next comes from this payment.
        ShadowToast.reset();
        Wallet.clickInDialog("立即付款");
        AppHost.settle();
        // The server's "record not found" message is toasted, no success dialog appears, and both
        // balances stay at 860 and 50.
        assertEquals("记录不存在", Wallet.toast());
        assertFalse(Wallet.dialogText(), Wallet.dialogText().contains("转账成功"));
        Activity assets = AppHost.launch(AssetTransformationActivity.class);
        AppHost.settle();
        assertTrue(AppHost.screen(assets), AppHost.screen(assets).contains("[860.00000000] [50.00000000]"));
    }

    @Test
    public void theAmountMustBeGivenAndMoreThanTheBalanceLeadsToTopUp() throws Exception {
        AppHost.loggedIn();
        Activity transfer = open();
        // An empty amount is refused first and zero next, each with its own toast and before any
        // dialog.
        transfer.findViewById(R.id.confirm_tv).performClick();
        assertEquals("请输入转账金额", Wallet.toast());
        ((EditText) transfer.findViewById(R.id.money_et)).setText("0");
        transfer.findViewById(R.id.confirm_tv).performClick();
        assertEquals("转账金额不能为0", Wallet.toast());

        ((EditText) transfer.findViewById(R.id.money_et)).setText("1000");
        // 1000 is more than the 860 balance, so the dialog offers a top-up.
        transfer.findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        Wallet.clickInDialog("立即充值");
        // The top-up screen is started for a result with type 1 and topup true; only its intent is
        // checked.
        Intent topUp = shadowOf(transfer).getNextStartedActivityForResult().intent;
        assertEquals(AssetsIntoActivity.class.getName(), topUp.getComponent().getClassName());
        assertEquals(1, topUp.getIntExtra("type", 0));
        assertTrue(topUp.getBooleanExtra("topup", false));
    }

    @Test
    public void aFrozenListToastAskedForOffTheMainThreadShowsAndLetsThatThreadGoOn() throws Exception {
        AppHost.loggedIn();
        FreezingActivity frozen = AppHost.launch(FreezingActivity.class);
        AppHost.settle();
        // Position 0 of the pager, the first frozen list.
        final BaseFragment list = (BaseFragment) frozen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.content_vp + ":0");
        // showToast is called from a plain thread, and the join with a five-second limit plus the
        // isAlive check prove that the call returns.
        Thread worker = new Thread(() -> list.showToast("记录已刷新"));
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        // Runs what is queued on the main looper before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("记录已刷新", ShadowToast.getTextOfLatestToast());
    }
}
