/*
 * Drives WXPayEntryActivity and WXEntryActivity with WeChat responses packed the way the WeChat
 * SDK sends them, then checks each screen's toast, that the screen finishes, and which events
 * reached EventBus. Before each test the instance registers on the default EventBus, and it
 * unregisters after. While registered, its two subscriber methods append payment error codes and
 * share flags to one shared list, in the order they arrive. answer writes a response into a bundle
 * and sends it through MMessageActV2 to capture the Intent that would open the entry screen. It
 * then adds the token extra to that Intent and launches the screen with it.
 */
package com.zaltatia.yjy.ui.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.activity.OrderKit;
import com.zaltatia.yjy.ui.entity.Errcode;
import com.zaltatia.yjy.ui.entity.GetShareEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat's answers as the app's WeChat entry screens receive them: a payment's outcome, a share's outcome. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Holds "paid <code>" and "shared <flag>" strings in arrival order, so one toString comparison
     * checks both what was posted and in what order; JUnit makes a new instance per test, so it
     * starts empty each time.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void listen() throws Exception {
        AppHost.start();
        // EventBus picks which onEvent overload to call from the posted event's type, so an
        // Errcode and a GetShareEvent land in different entries.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // The default bus is shared across tests; without this, old test instances would go on
        // collecting events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Errcode event) {
        events.add("paid " + event.getErrCode());
    }

    @Subscribe
    public void onEvent(GetShareEvent event) {
        events.add("shared " + event.isHaveshare());
    }

    /** Sends the response the way WeChat hands it to the app's entry screen, and opens that screen with it. */
    private static <T extends Activity> T answer(Class<T> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // Writes the response's fields, errCode among them, into the bundle that the entry screen
        // reads back.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target package and class decide which screen MMessageActV2 starts, so the same
        // helper serves both the pay and the share entry screens.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // The start is only recorded on the application, so the next line can take the Intent
        // WeChat would deliver.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The mark WeChat puts on what it sends.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return AppHost.launch(entry, intent);
    }

    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void cancelledPaymentIsToldAndNotReportedPaid() {
        // A user cancel shows its own toast and finishes the screen but posts nothing, so events
        // stays empty.
        WXPayEntryActivity entry = answer(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("取消支付", OrderKit.toast());
        assertTrue(entry.isFinishing());
        assertEquals(0, events.size());
    }

    @Test
    public void failedPaymentAsksToRetry() {
        // ERR_COMM is the generic failure code; it gets a retry toast and, like a cancel, posts no
        // event.
        WXPayEntryActivity entry = answer(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_COMM));
        assertEquals("支付失败,请重试", OrderKit.toast());
        assertTrue(entry.isFinishing());
        assertEquals(0, events.size());
    }

    @Test
    public void paymentWeChatReportsDoneIsPassedOn() {
        // Of the three payment outcomes tested, only ERR_OK posts an Errcode; its code 0 shows up
        // as "paid 0".
        WXPayEntryActivity entry = answer(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_OK));
        assertEquals("支付成功", OrderKit.toast());
        assertTrue(entry.isFinishing());
        assertEquals("[paid 0]", events.toString());
    }

    @Test
    public void shareOutcomeIsToldAndPassedOn() {
        SendMessageToWX.Resp refused = new SendMessageToWX.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // A refused share still posts a GetShareEvent, with isHaveshare false; it is not silently
        // dropped like a failed payment.
        WXEntryActivity entry = answer(WXEntryActivity.class, refused);
        assertEquals("分享被拒绝", OrderKit.toast());
        assertTrue(entry.isFinishing());
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        // A second answer in the same test opens a new entry screen; events keeps the first
        // share's event, so the list ends with false then true.
        answer(WXEntryActivity.class, shared);
        assertEquals("分享成功", OrderKit.toast());
        assertEquals("[shared false, shared true]", events.toString());
    }
}
