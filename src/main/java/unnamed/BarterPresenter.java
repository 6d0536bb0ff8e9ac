/*
 * Requests the DDA price and the user's base info through PaymentApi and passes the results to
 * DdaPriceView. The price load runs without the loading indicator, so on failure it only toasts or
 * shows the generic error. The account check shows the indicator before its request and hides it
 * in each outcome.
 */
package unnamed;

import com.zaltatia.yjy.ui.entity.BarterBaseBean;
import com.zaltatia.yjy.ui.entity.DdaPriceBean;

/**
 * The barter home screen: the DDA price, and the check that the user has an asset account.
 */
public class BarterPresenter extends BasePresenter {
    private DdaPriceView view;
    private PaymentApi model;

    public BarterPresenter(DdaPriceView view) {
        this.view = view;
        attachView(view);
        model = new PaymentApi();
        // The request context comes from the view at construction, so getViewContext must already
        // work then.
        model.setContext(view.getViewContext());
    }

    public void loadDdaPrice() {
        model.requestDdaPrice(new ApiCallback<DdaPriceBean>() {
            @Override
            public void onSuccess(DdaPriceBean bean) {
                view.showDdaPrice(bean);
            }

            @Override
            public void onFailure(String message) {
                view.showToast(message);
            }

            @Override
            public void onError() {
                view.showError("");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A found account calls showPriceError, which opens the asset screen.
     */
    public void checkAssetAccount(String mobile) {
        view.showLoading();
        // Any answer with code 10000 leads to showPriceError, whatever the bean holds; other codes
        // toast the server's message.
        model.requestBaseInfo(mobile, new ApiCallback<BarterBaseBean>() {
            @Override
            public void onSuccess(BarterBaseBean bean) {
                view.hideLoading();
                view.showPriceError();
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
