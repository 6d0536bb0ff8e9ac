/*
 * Starts a WeChat app payment. pay checks the WeChat API level, shows the given dialog, asks the
 * server for pay information for an order, builds a PayReq from the JSON payInfo string and sends
 * it to WeChat on a new thread. Every failure path dismisses the dialog if it is showing and shows
 * a toast, except a null payInfo, which only dismisses the dialog. wxApi and remindDialog are
 * instance state of this singleton, set by each pay call and read later by sendPayRequest.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.WxPayInfoData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayManager {
    /**
     * Volatile, for the double-checked locking in getInstance.
     */
    private static volatile WxPayManager instance;
    /**
     * Set again by each isWxApiSupported call, which pay makes before sendPayRequest uses this
     * field.
     */
    private IWXAPI wxApi;
    /**
     * Holds the dialog of the most recent pay call, so a later call replaces it before an earlier
     * request is sent.
     */
    private CommonDialog remindDialog;

    private WxPayManager() {

    }

    public static WxPayManager getInstance() {
        if (instance == null) {
            synchronized (WxPayManager.class) {
                if (instance == null) {
                    instance = new WxPayManager();
                }
            }
        }
        return instance;
    }

    private void sendPayRequest(final Context context, final PayReq req, String wxAppId) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The waiting dialog is closed just before the request goes to WeChat.
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                wxApi.sendReq(req);
            }
        };

        new Thread(runnable).start();
    }

    public void pay(final Context context, final RequestQueue requestQueue, String orderSn,
                    final CommonDialog dialog) {
        if (isWxApiSupported(context)) {
            if (dialog != null) {
                dialog.show();
            }
            // Stored even when null, and sendPayRequest checks for null before using it.
            remindDialog = dialog;
            HashMap params = CommonParams.buildCommonParams(context);
            params.put("order_sn", orderSn);
            // Fixed parameter sent with every pay request, added to the common parameters along
            // with the order number.
            params.put("ptid", "22");
            Toast.makeText(context, "获取订单中...", Toast.LENGTH_SHORT).show();

            requestQueue.add(new GsonRequest(ApiUrls.wxAppPayUrl,
                    WxPayInfoData.class,
                    new ResponseCallbacks.SuccessListener<WxPayInfoData>() {

                        @Override
                        public void onResponse(WxPayInfoData payInfoData) {
                            // Only result code 10000 leads to a payment request. Any other code
                            // dismisses the dialog and shows the get-info-failed toast.
                            if (payInfoData.getResult().getCode() == 10000) {
                                String payInfo = payInfoData.getData().getPayInfo();
                                if (payInfo != null) {
                                    try {
                                        // payInfo is a JSON string inside the response. A missing
                                        // key makes getString throw JSONException, which the catch
                                        // below handles with a dismiss and a toast.
                                        JSONObject jsonObject = new JSONObject(payInfo);
                                        PayReq req = new PayReq();
                                        req.appId = jsonObject.getString("appid");
                                        req.partnerId = jsonObject.getString("partnerid");
                                        req.prepayId = jsonObject.getString("prepayid");
                                        req.nonceStr = jsonObject.getString("noncestr");
                                        req.timeStamp = jsonObject.getString("timestamp");
                                        req.packageValue = jsonObject.getString("package");
                                        req.sign = jsonObject.getString("sign");
                                        // The app id from the server response is used for the
                                        // request.
                                        sendPayRequest(context, req, jsonObject.getString("appid"));
                                    } catch (JSONException | NullPointerException e) {
                                        e.printStackTrace();
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        Toast.makeText(context,
                                                context.getResources().getString(R.string.get_info_fail),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(context,
                                        context.getResources().getString(R.string.get_info_fail),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }

                    }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    // Network or parse errors from the queue lead to the same dismiss and toast as
                    // a failed result code.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context,
                            context.getResources().getString(R.string.get_info_fail),
                            Toast.LENGTH_SHORT).show();
                }
            }, params, context));
        } else {
            // When the check fails, no request is made and the user is told to install WeChat.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(context,
                    context.getResources().getString(R.string.please_install_wx),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isWxApiSupported(Context context) {
        // Creates and registers a new API object on each call. pay depends on this side effect for
        // the wxApi that sendPayRequest uses later.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        wxApi.registerApp(AppConfig.weixinAppId);
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // Payment goes ahead only when the installed WeChat reports a supported API level of at
        // least this fixed minimum.
        return wxSdkVersion >= 570425345;
    }

}
