package unnamed;

import com.zaltatia.yjy.ui.entity.PersonalMoneyInfoBean;

/**
 * Looks up a user by phone number and hands the result to PersonalMoneyView.
 */
public class UserInfoPresenter extends BasePresenter {
    private PersonalMoneyView view;
    private PaymentApi model;

    public UserInfoPresenter(PersonalMoneyView view) {
        this.view = view;
        attachView(view);
        model = new PaymentApi();
        model.setContext(view.getViewContext());
    }

    /**
     * Only a found user reaches showPersonalMoneyInfo; otherwise the server's message is shown.
     */
    public void queryUserByMobile(String mobile) {
        view.showLoading();
        model.requestPayee(mobile, new ApiCallback<PersonalMoneyInfoBean>() {
            @Override
            public void onSuccess(PersonalMoneyInfoBean bean) {
                view.hideLoading();
                view.showPersonalMoneyInfo(bean);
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
