/*
 * Fetches the balance totals through PaymentApi while the view shows its loading indicator. Once
 * the answer arrives it hides the indicator and then either hands the bean to the view, toasts the
 * server's message, or shows the generic error when no answer came.
 */
package unnamed;

import com.zaltatia.yjy.ui.entity.AssetTransformationBean;

/**
 * Loads the DDA, DDB and frozen balances into AssetTransformationView.
 */
public class AssetTransformationPresenter extends BasePresenter {
    private AssetTransformationView view;
    private PaymentApi model;

    public AssetTransformationPresenter(AssetTransformationView view) {
        this.view = view;
        attachView(view);
        model = new PaymentApi();
        // The API takes its context from the view here, so getViewContext must already work when
        // the presenter is built.
        model.setContext(view.getViewContext());
    }

    public void loadAssetInfo() {
        view.showLoading();
        model.requestBalanceTotal(new ApiCallback<AssetTransformationBean>() {
            @Override
            public void onSuccess(AssetTransformationBean bean) {
                view.hideLoading();
                view.showAssetTransformation(bean);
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
