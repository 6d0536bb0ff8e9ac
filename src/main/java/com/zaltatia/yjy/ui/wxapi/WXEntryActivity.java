/*
 * Receives the result of a WeChat share through the WeChat SDK, logs it, posts a GetShareEvent on
 * the default EventBus telling whether it succeeded, shows a toast and closes. handleIntent in
 * onCreate passes the launching intent to the SDK, which calls back onResp on this activity.
 */
package com.zaltatia.yjy.ui.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.zaltatia.yjy.ui.entity.GetShareEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppConfig;
import org.greenrobot.eventbus.EventBus;
import unnamed.LogUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        api = WXAPIFactory.createWXAPI(this, AppConfig.weixinAppId, false);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResp(BaseResp resp) {
        LogUtils.log("resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);

        String result = null;

        // Set true only for ERR_OK; subscribers to GetShareEvent receive this flag.
        boolean haveshare = false;

        // Only code 0 counts as shared. Codes other than 0, -2 and -4 are reported as a failure.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                haveshare = true;
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "分享取消";
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "分享被拒绝";
                break;

            default:
                result = "分享失败";
                break;
        }

        LogUtils.log("haveshare" + haveshare);
        // The event is posted for every response, success or not, before the toast and finish.
        EventBus.getDefault().post(new GetShareEvent(haveshare));

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }
}
