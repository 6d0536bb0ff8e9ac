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

public interface OrderBalanceApi {
    @bgj
    @bgt(a = "/V1/balance/total")
    bhe<AssetTransformationBean> getBalanceTotal(@bgh(a = "a") String appType);

    @bgj
    @bgt(a = "/V1/orderDdb/createO2oSn")
    bhe<CreateOrderBean> createO2oOrder(@bgh(a = "value") String publicValue,
                                        @bgh(a = "mobile") String mobile,
                                        @bgh(a = "remark") String remark,
                                        @bgh(a = "balance_name") String balanceName);

    @bgj
    @bgt(a = "/V1/orderDdb/isCanO2o")
    bhe<PersonalMoneyInfoBean> isCanO2o(@bgh(a = "mobile") String value);

    @bgj
    @bgt(a = "/V1/balance/water")
    bhe<TransactionRecordBean> getBalanceWater(@bgh(a = "balance_type") String balanceType,
                                               @bgh(a = "is_freeze") String isFreeze,
                                               @bgh(a = "inout") String inout,
                                               @bgh(a = "p") String p);
    @bgj
    @bgt(a = "/V1/orderDdb/o2oPayStyle")
    bhe<PaymentMethodBean> getO2oPayStyle(@bgh(a = "value") String value);

    @bgj
    @bgt(a = "/V1/orderDdb/o2oPay")
    bhe<BarterPaySuccessBean> payO2o(@bgh(a = "order_sn") String value);


    @bgj
    @bgt(a = "/V1/orderDdb/ddb2DdaRule")
    bhe<DdbToDdaRuleBean> getDdb2DdaRule(@bgh(a = "aa") String value);

    @bgj
    @bgt(a = "/V1/orderDdb/changeDdbPayType")
    bhe<ChangeDdbPayTypeBean> changeDdbPayType(@bgh(a = "aa") String value);

    @bgj
    @bgt(a = "/V1/orderDdb/ddb2Dda")
    bhe<ResultBean> convertDdbToDda(@bgh(a = "value") String value);

    @bgj
    @bgt(a = "/V1/orderDda/dda2Ddb")
    bhe<ResultBean> convertDdaToDdb(@bgh(a = "value") String value);

    @bgj
    @bgt(a = "/api/v2/YiGou/ddd2Ddb")
    bhe<ResultBean> convertDddToDdb(@bgh(a = "value") String value);

    @bgj
    @bgt(a = "/V1/orderDdb/o2oConfirm")
    bhe<ResultBean> confirmO2o(@bgh(a = "order_sn") String value);

    @bgj
    @bgt(a = "/V1/balance/ddaPrice")
    bhe<DdaPriceBean> getDdaPrice(@bgh(a = "aa") String publicValue);

    @bgj
    @bgt(a = "V1/user/info")
    bhe<BarterBaseBean> getBaseInfo(@bgh(a = "mobile") String mobile);

}
