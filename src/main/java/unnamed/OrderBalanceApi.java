/*
 * Declares the Retrofit endpoints for balance totals, balance transaction history, O2O order
 * creation, payment and confirmation, and conversions between the ddb, dda and ddd balance kinds.
 * Every method sends a form-url-encoded POST whose arguments become the named form fields, and
 * returns an RxJava Observable that makes the call when subscribed and emits the response parsed
 * into the given bean.
 */
package unnamed;

import com.zaltatia.yjy.ui.entity.AssetTransformationBean;
import com.zaltatia.yjy.ui.entity.BarterBaseBean;
import com.zaltatia.yjy.ui.entity.BarterPaySuccessBean;
import com.zaltatia.yjy.ui.entity.ChangeDdbPayTypeBean;
import com.zaltatia.yjy.ui.entity.CreateOrderBean;
import com.zaltatia.yjy.ui.entity.DdaPriceBean;
import com.zaltatia.yjy.ui.entity.DdbToDdaRuleBean;
import com.zaltatia.yjy.ui.entity.PaymentMethodBean;
import com.zaltatia.yjy.ui.entity.PersonalMoneyInfoBean;
import com.zaltatia.yjy.ui.entity.ResultBean;
import com.zaltatia.yjy.ui.entity.TransactionRecordBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface OrderBalanceApi {
    @FormUrlEncoded
    @POST("/V1/balance/total")
    Observable<AssetTransformationBean> getBalanceTotal(@Field("a") String appType);

    /**
     * Sends four form fields; the balance_name field carries which balance the O2O order is
     * created against, and the generic value field carries publicValue.
     */
    @FormUrlEncoded
    @POST("/V1/orderDdb/createO2oSn")
    Observable<CreateOrderBean> createO2oOrder(@Field("value") String publicValue,
                                        @Field("mobile") String mobile,
                                        @Field("remark") String remark,
                                        @Field("balance_name") String balanceName);

    @FormUrlEncoded
    @POST("/V1/orderDdb/isCanO2o")
    Observable<PersonalMoneyInfoBean> isCanO2o(@Field("mobile") String value);

    /**
     * All four filters travel as strings, so paging through p and the is_freeze and inout flags
     * are sent exactly as the caller formats them.
     */
    @FormUrlEncoded
    @POST("/V1/balance/water")
    Observable<TransactionRecordBean> getBalanceWater(@Field("balance_type") String balanceType,
                                               @Field("is_freeze") String isFreeze,
                                               @Field("inout") String inout,
                                               @Field("p") String p);
    @FormUrlEncoded
    @POST("/V1/orderDdb/o2oPayStyle")
    Observable<PaymentMethodBean> getO2oPayStyle(@Field("value") String value);

    @FormUrlEncoded
    @POST("/V1/orderDdb/o2oPay")
    Observable<BarterPaySuccessBean> payO2o(@Field("order_sn") String value);


    /**
     * This call, changeDdbPayType and getDdaPrice send their single argument under the field name
     * aa.
     */
    @FormUrlEncoded
    @POST("/V1/orderDdb/ddb2DdaRule")
    Observable<DdbToDdaRuleBean> getDdb2DdaRule(@Field("aa") String value);

    @FormUrlEncoded
    @POST("/V1/orderDdb/changeDdbPayType")
    Observable<ChangeDdbPayTypeBean> changeDdbPayType(@Field("aa") String value);

    @FormUrlEncoded
    @POST("/V1/orderDdb/ddb2Dda")
    Observable<ResultBean> convertDdbToDda(@Field("value") String value);

    @FormUrlEncoded
    @POST("/V1/orderDda/dda2Ddb")
    Observable<ResultBean> convertDdaToDdb(@Field("value") String value);

    /**
     * With its leading slash, Retrofit resolves this path, like the /V1 ones, from the host root
     * of the base URL rather than from the base URL's own path.
     */
    @FormUrlEncoded
    @POST("/api/v2/YiGou/ddd2Ddb")
    Observable<ResultBean> convertDddToDdb(@Field("value") String value);

    @FormUrlEncoded
    @POST("/V1/orderDdb/o2oConfirm")
    Observable<ResultBean> confirmO2o(@Field("order_sn") String value);

    @FormUrlEncoded
    @POST("/V1/balance/ddaPrice")
    Observable<DdaPriceBean> getDdaPrice(@Field("aa") String publicValue);

    /**
     * Without a leading slash this path is resolved relative to the base URL's path, unlike the
     * other endpoints, which resolve from the host root.
     */
    @FormUrlEncoded
    @POST("V1/user/info")
    Observable<BarterBaseBean> getBaseInfo(@Field("mobile") String mobile);

}
