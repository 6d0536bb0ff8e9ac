/*
 * Fetches Alipay order info from the server, runs the Alipay SDK payment and reports the outcome.
 * requestPayInfo shows the loading dialog and posts a request; on success it passes the orderInfo
 * string to startAlipay. startAlipay calls PayTask.payV2 on a new thread and hands the result map
 * to the handler, which runs on the thread that created the helper. The handler dismisses the
 * stored dialog, posts Errcode(0) on EventBus for status 9000 and shows a toast for each status.
 * The single instance is shared, so the dialog and activity reference belong to the latest caller.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.Errcode;
import com.zaltatia.yjy.ui.entity.WxPayInfoData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class AliPayHelper {
    /**
     * Created lazily under double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private static volatile AliPayHelper instance;
    /**
     * Set from activityRef on the pay thread and read by the handler when it shows toasts.
     */
    private Activity activity;
    /**
     * Held weakly, so the helper does not keep a finished activity from being collected; get()
     * returns null once it has been.
     */
    private WeakReference<Activity> activityRef;

    public AliPayHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * The latest non-null activity passed in is kept, as a weak reference.
     */
    public static AliPayHelper getInstance(Activity activity){
        if (instance == null) {
            synchronized (AliPayHelper.class) {
                if (instance == null) {
                    instance = new AliPayHelper(activity);
                }
            }
        } else if (activity != null) {
            instance.activityRef = new WeakReference<>(activity);
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (activity != null)
                        activity = activityRef.get();
                    // PayResult wraps the result map from payV2, and only its status string picks
                    // the branch below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。*/
                    String resultInfo = payResult.getResultInfo();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.debug("resultInfo=" + resultInfo);
                    LogUtils.debug("resultStatus=" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();

                        //通知结果
                        EventBus.getDefault().post(new Errcode(0));

                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        // Only 8000 and 6001 get their own toasts; any other status, including
                        // null, falls through to the failure toast.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")){
                            Toast.makeText(activity, "已取消支付", Toast.LENGTH_SHORT).show();
                        }else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Set only by requestPayInfo when a dialog is given; the handler dismisses it once a payment
     * result arrives.
     */
    private CommonDialog loadingDialog;

    /**
     * call alipay sdk pay. 调用SDK支付
     *
     * @param payInfo
     */
    public void startAlipay(final String payInfo) {
        // payV2 returns its result map directly, so it runs on a separate thread and reports back
        // through the handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                if (activityRef == null) {
                    return;
                }
                activity = activityRef.get();
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                // The handler acts only on what 1 and ignores other values.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 方法式请求服务器端能获取支付宝订单APPID
     * @param context
     * @param queue
     * @param orderSn
     * @param dialog            加载网络的dialog
     */
    public void requestPayInfo (final Context context, RequestQueue queue, final String orderSn, final CommonDialog dialog) {
        // Without a dialog, the method shows the please_install_wx string and returns before any
        // request is built.
        if (dialog != null) {
            dialog.show();
            this.loadingDialog = dialog;
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(context, context.getResources().getString(R.string
                    .please_install_wx), Toast.LENGTH_SHORT).show();
            return;
        }

        // CommonParams supplies the common parameters, and the order number and a fixed ptid of 24
        // are added to them.
        HashMap<String, String> payParams = CommonParams.buildCommonParams(context);
        payParams.put("order_sn", orderSn);
        payParams.put("ptid", "24");

        Toast.makeText(context, "获取订单中...", Toast.LENGTH_SHORT).show();
        // The response is parsed as WxPayInfoData. A non-10000 code or a network error dismisses
        // the dialog and shows get_info_fail; a started payment keeps the dialog open until the
        // handler closes it.
        GsonRequest<WxPayInfoData> getPayInfo = new GsonRequest<>(ApiUrls.wxAppPayUrl,
                WxPayInfoData.class, new ResponseCallbacks.SuccessListener<WxPayInfoData>() {
            @Override
            public void onResponse(WxPayInfoData wxPayInfoData) {
                // Code 10000 means success. payInfo is a JSON string whose "orderInfo" field goes
                // to the SDK. A parse error dismisses the dialog and shows get_info_fail.
                if (wxPayInfoData.getResult().getCode() == 10000) {//获取信息成功
                    String payInfoString = wxPayInfoData.getData().getPayInfo();
                    // A null payInfo with code 10000 leaves the dialog showing and shows no toast.
                    if (payInfoString != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(payInfoString);
                            String payInfo = jsonObject.getString("orderInfo");
                            LogUtils.debug("payinfo=" + payInfo);
                            //调支付使用到
                            startAlipay(payInfo);
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(context, context.getResources().getString(R
                                    .string.get_info_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context, context.getResources().getString(R
                            .string.get_info_fail), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(context, context.getResources().getString(R.string
                        .get_info_fail), Toast.LENGTH_SHORT).show();

            }
        }, payParams, context);
        queue.add(getPayInfo);
    }
}
