/*
 * Adds the balance filters and the page number to the common parameters and posts them to
 * balance/water. The parsed TransactionRecordBean comes back through the callback.
 */
package unnamed;

import com.zaltatia.yjy.ui.entity.TransactionRecordBean;

import java.util.HashMap;

/**
 * Pages through the records of one balance.
 */
public class TransactionRecordApi extends PaymentApi {

    public void requestTransactionRecords(String balanceType, String isFreeze, String inout, String page,
                                          ApiCallback<TransactionRecordBean> callback) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("balance_type", balanceType);
        params.put("is_freeze", isFreeze);
        params.put("inout", inout);
        // The page number is sent under the key p, as the text given.
        params.put("p", page);
        post(AppConfig.apiV1Url + "balance/water", params, TransactionRecordBean.class, callback);
    }
}
