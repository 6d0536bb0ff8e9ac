/*
 * Builds each wallet request from CommonParams' shared parameters plus its own fields and hands it
 * to post. post sends it through the application's request queue, reads the JSON envelope and
 * converts the data into the class each caller names before calling back. All endpoints sit under
 * AppConfig.apiV1Url except exchange, which takes a full url from its caller.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.AssetTransformationBean;
import com.zaltatia.yjy.ui.entity.BarterBaseBean;
import com.zaltatia.yjy.ui.entity.BarterPaySuccessBean;
import com.zaltatia.yjy.ui.entity.ChangeDdbPayTypeBean;
import com.zaltatia.yjy.ui.entity.CreateOrderBean;
import com.zaltatia.yjy.ui.entity.DdaPriceBean;
import com.zaltatia.yjy.ui.entity.DdbToDdaRuleBean;
import com.zaltatia.yjy.ui.entity.PaymentMethodBean;
import com.zaltatia.yjy.ui.entity.PersonalMoneyInfoBean;

import java.util.HashMap;

/**
 * Requests of the barter wallet (balances, transfers, exchanges). Every answer is the usual
 * envelope: "result" with code and msg, and the bean under "data". Code 10000 reaches onSuccess,
 * any other code onFailure with the server's msg, a failed request onError; onComplete follows
 * each of them. setContext must be called before the first request.
 */
public class PaymentApi {
    /**
     * Used by CommonParams and by each GsonRequest; null until setContext is called.
     */
    protected Context context;
    /**
     * One Gson instance serves every conversion of this object.
     */
    private Gson gson = new Gson();

    public void setContext(Context context) {
        this.context = context;
    }

    public void requestBalanceTotal(ApiCallback<AssetTransformationBean> callback) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // Only the balance total request adds the "a" parameter, set to AppConfig.appType.
        params.put("a", AppConfig.appType);
        post(AppConfig.apiV1Url + "balance/total", params, AssetTransformationBean.class, callback);
    }

    public void requestDdaPrice(ApiCallback<DdaPriceBean> callback) {
        post(AppConfig.apiV1Url + "balance/ddaPrice", CommonParams.buildCommonParams(context), DdaPriceBean.class, callback);
    }

    public void requestBaseInfo(String mobile, ApiCallback<BarterBaseBean> callback) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("mobile", mobile);
        post(AppConfig.apiV1Url + "user/info", params, BarterBaseBean.class, callback);
    }

    /**
     * Looks up the payee of a transfer by phone number.
     */
    public void requestPayee(String mobile, ApiCallback<PersonalMoneyInfoBean> callback) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("mobile", mobile);
        // Sent as a POST with the phone number; the answer's data becomes a PersonalMoneyInfoBean.
        post(AppConfig.apiV1Url + "orderDdb/isCanO2o", params, PersonalMoneyInfoBean.class, callback);
    }

    public void requestPaymentMethod(String value, ApiCallback<PaymentMethodBean> callback) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("value", value);
        post(AppConfig.apiV1Url + "orderDdb/o2oPayStyle", params, PaymentMethodBean.class, callback);
    }

    /**
     * Creates a transfer of value to mobile, paid from the balance named balanceName.
     */
    public void createOrder(String value, String mobile, String remark, String balanceName,
                            ApiCallback<CreateOrderBean> callback) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("value", value);
        params.put("mobile", mobile);
        params.put("remark", remark);
        params.put("balance_name", balanceName);
        post(AppConfig.apiV1Url + "orderDdb/createO2oSn", params, CreateOrderBean.class, callback);
    }

    public void requestPaySuccess(String orderSn, ApiCallback<BarterPaySuccessBean> callback) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", orderSn);
        post(AppConfig.apiV1Url + "orderDdb/o2oPay", params, BarterPaySuccessBean.class, callback);
    }

    /**
     * The payer confirms a transfer that waits, frozen, for this confirmation.
     */
    public void confirmPay(String orderSn, ApiCallback<Object> callback) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", orderSn);
        // Object.class because the answer's data is not read into a bean.
        post(AppConfig.apiV1Url + "orderDdb/o2oConfirm", params, Object.class, callback);
    }

    public void requestDdbToDdaRule(ApiCallback<DdbToDdaRuleBean> callback) {
        post(AppConfig.apiV1Url + "orderDdb/ddb2DdaRule", CommonParams.buildCommonParams(context), DdbToDdaRuleBean.class, callback);
    }

    public void requestDdbPayTypes(ApiCallback<ChangeDdbPayTypeBean> callback) {
        post(AppConfig.apiV1Url + "orderDdb/changeDdbPayType", CommonParams.buildCommonParams(context), ChangeDdbPayTypeBean.class, callback);
    }

    /**
     * Exchanges value into another asset at url. The answer carries no data.
     */
    public void exchange(String url, HashMap<String, String> values, ApiCallback<Object> callback) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // values are added after the shared parameters, so a key in values replaces a shared key
        // of the same name.
        params.putAll(values);
        post(url, params, Object.class, callback);
    }

    protected <T> void post(String url, HashMap<String, String> params, final Class<T> dataClass,
                            final ApiCallback<T> callback) {
        GsonRequest<JsonObject> request = new GsonRequest<JsonObject>(url, JsonObject.class,
                new ResponseCallbacks.SuccessListener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // The answer is parsed as a plain JsonObject so the envelope can be read
                        // before the data is converted to dataClass; it must carry "result" with a
                        // "code".
                        JsonObject result = response.getAsJsonObject("result");
                        if (result.get("code").getAsInt() == 10000) {
                            // Gson.fromJson returns null for an absent "data", so onSuccess may
                            // receive null.
                            callback.onSuccess(gson.fromJson(response.get("data"), dataClass));
                        } else {
                            // The server's msg text is handed on unchanged, e.g. for a toast.
                            callback.onFailure(result.get("msg").getAsString());
                        }
                        // Runs after onSuccess or onFailure alike, so the caller has one place to
                        // end its loading state.
                        callback.onComplete();
                    }
                }, new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        // A failed request gets no message; onError has no arguments.
                        callback.onError();
                        callback.onComplete();
                    }
                }, params, context);
        CurrentApplication.getInstance().getRequestQueue().add(request);
    }
}
