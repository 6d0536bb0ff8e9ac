package unnamed;

import com.zaltatia.yjy.ui.entity.CreateOrderBean;
import com.zaltatia.yjy.ui.entity.PaymentMethodBean;

public interface CreateOrderView extends BaseView {

    void showPaymentMethod(PaymentMethodBean bean);

    void showOrderCreated(CreateOrderBean bean);

    /**
     * Called once the created order has been paid.
     */
    void hideOrderLoading();
}
