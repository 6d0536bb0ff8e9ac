package unnamed;

import java.util.Map;

/**
 * The result map Alipay's payV2 returns: resultStatus ("9000" paid) and the result text that
 * the server checks.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return result;
    }
}
