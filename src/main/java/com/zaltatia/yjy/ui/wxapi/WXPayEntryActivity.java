/*
 * Receives WeChat payment results through the SDK and turns them into a toast, an Errcode event on
 * success, and closing of screens. onCreate and onNewIntent both hand the intent to the SDK, which
 * calls onResp; the activity then finishes whatever the result.
 */
package com.zaltatia.yjy.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zaltatia.yjy.ui.entity.Errcode;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.ActivityRegistry;
import unnamed.AppConfig;
import org.greenrobot.eventbus.EventBus;
import unnamed.LogUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.weixinAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this activity is reused for a new result, and
        // handleIntent dispatches that new intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.log("微信回调,onPayFinish+ errCode = " + resp.errCode);
        // Only responses of type 5 go through the switch; any other type just finishes.
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case 0:
                    // Only errCode 0 posts an Errcode event, and it also closes the activities
                    // registered as GoodsDetailActivity and WebActivity.
                    EventBus.getDefault().post(new Errcode(resp.errCode));
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    ActivityRegistry.finishActivity("GoodsDetailActivity");
                    ActivityRegistry.finishActivity("WebActivity");
                    finish();
                    break;
                // -2 is reported as a cancel; every other non-zero code is reported as a failure
                // asking to retry.
                case -2:
                    //当取消支付时
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    Toast.makeText(this, "支付失败,请重试", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                    break;
            }
        }
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq baseReq) {

    }
}
