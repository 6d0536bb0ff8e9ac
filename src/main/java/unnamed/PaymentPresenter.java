/*
 * Connects the order screen to PaymentApi: it loads payment methods, creates an order and confirms
 * payment, turning each ApiCallback outcome into loading, toast or error calls on the view. The
 * constructor sets the model's context from the view before any request is made.
 */
package unnamed;

import com.zaltatia.yjy.ui.entity.BarterPaySuccessBean;
import com.zaltatia.yjy.ui.entity.CreateOrderBean;
import com.zaltatia.yjy.ui.entity.PaymentMethodBean;

public class PaymentPresenter extends BasePresenter {
	private CreateOrderView view;
	private PaymentApi model;

	public PaymentPresenter(CreateOrderView view) {
		this.view = view;
		model = new PaymentApi();
		model.setContext(view.getViewContext());
		attachView(view);
	}

	public void loadPaymentMethods(String barter_sn) {
		view.showLoading();
		model.requestPaymentMethod(barter_sn, new ApiCallback<PaymentMethodBean>() {
			@Override
			public void onSuccess(PaymentMethodBean bean) {
				view.hideLoading();
				view.showPaymentMethod(bean);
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

	public void createOrder(String barterId, String barterNum, String payType, String payMethod) {
		view.showLoading();
		// Success here leaves the loading indicator up. payBarter shows none itself but hides it
		// in every callback, so the indicator spans order creation and payment when they run in
		// that order.
		model.createOrder(barterId, barterNum, payType, payMethod, new ApiCallback<CreateOrderBean>() {
			@Override
			public void onSuccess(CreateOrderBean bean) {
				view.showOrderCreated(bean);
			}

			@Override
			public void onFailure(String message) {
				view.hideLoading();
				view.showToast(message);
			}

			@Override
			public void onError() {
				view.hideLoading();
			}

			@Override
			public void onComplete() {

			}
		});
	}

	public void payBarter(String orderSn) {
		model.requestPaySuccess(orderSn, new ApiCallback<BarterPaySuccessBean>() {
			@Override
			public void onSuccess(BarterPaySuccessBean bean) {
				view.hideLoading();
				view.hideOrderLoading();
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
