/*
 * Drives the exchange screen: loadDdaRule and loadPayTypes fetch data for the view, and the four
 * exchange methods post an amount to different endpoints through one shared helper. Each request
 * shows the loading indicator first and hides it on success, on a server failure and when no
 * answer came.
 */
package unnamed;

import android.content.Context;

import com.zaltatia.yjy.ui.entity.ChangeDdbPayTypeBean;
import com.zaltatia.yjy.ui.entity.DdbToDdaRuleBean;

import java.util.HashMap;

/**
 * Exchanges between assets: DDB into DDA by one rule (exchangeDda, then hideDdbLoading), or an
 * asset of the type list into DDB (then showDdbError). Failures show the server's message.
 */
public class AssetsIntoPresenter extends BasePresenter {
    private DdbExchangeView view;
    private PaymentApi model;

    public AssetsIntoPresenter(Context context, DdbExchangeView view) {
        this.view = view;
        attachView(view);
        model = new PaymentApi();
        // This context serves every request until exchangeWithAmount replaces it.
        model.setContext(context);
    }

    public void loadDdaRule() {
        view.showLoading();
        model.requestDdbToDdaRule(new ApiCallback<DdbToDdaRuleBean>() {
            @Override
            public void onSuccess(DdbToDdaRuleBean bean) {
                view.hideLoading();
                view.showDdbToDdaRule(bean);
            }

            @Override
            public void onFailure(String message) {
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void onError() {
                view.hideLoading();
                view.showError("");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the available pay types; the view gets the bean through showPayTypeChanged.
     */
    public void loadPayTypes() {
        view.showLoading();
        model.requestDdbPayTypes(new ApiCallback<ChangeDdbPayTypeBean>() {
            @Override
            public void onSuccess(ChangeDdbPayTypeBean bean) {
                view.hideLoading();
                view.showPayTypeChanged(bean);
            }

            @Override
            public void onFailure(String message) {
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void onError() {
                view.hideLoading();
                view.showError("");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * DDB into DDA.
     */
    public void exchangeDda(String amount) {
        // Only this path passes toDda as true, so only this exchange calls hideDdbLoading on
        // success.
        exchange(AppConfig.apiV1Url + "orderDdb/ddb2Dda", amount, null, true);
    }

    /**
     * DDA into DDB.
     */
    public void exchangeType1(String amount) {
        exchange(AppConfig.apiV1Url + "orderDda/dda2Ddb", amount, null, false);
    }

    /**
     * DDD into DDB.
     */
    public void exchangeType2(String amount) {
        // Unlike the other exchanges, this endpoint sits under the v2 base URL.
        exchange(AppConfig.apiV2Url + "YiGou/ddd2Ddb", amount, null, false);
    }

    /**
     * The svi assets into DDB; type tells which of them.
     */
    public void exchangeWithAmount(Context context, String type, String amount) {
        // Replaces the model's context for this request and for every later request of this
        // presenter.
        model.setContext(context);
        exchange(AppConfig.apiV1Url + "orderDdb/changeDdb", amount, type, false);
    }

    /**
     * The form always holds "value", and it holds "type" only when type is non-null, so
     * exchangeType1("100") posts {value=100} while exchangeWithAmount(ctx, "3", "100") posts
     * {value=100, type=3}.
     */
    private void exchange(String url, String amount, String type, final boolean toDda) {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("value", amount);
        if (type != null) {
            values.put("type", type);
        }
        view.showLoading();
        model.exchange(url, values, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                view.hideLoading();
                // The flag captured from the caller picks the follow-up: hideDdbLoading after the
                // DDB-to-DDA exchange, showDdbError after each exchange into DDB.
                if (toDda) {
                    view.hideDdbLoading();
                } else {
                    view.showDdbError();
                }
            }

            @Override
            public void onFailure(String message) {
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void onError() {
                view.hideLoading();
                view.showError("");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
