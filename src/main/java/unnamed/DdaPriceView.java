package unnamed;

import com.zaltatia.yjy.ui.entity.DdaPriceBean;

public interface DdaPriceView extends BaseView {

    void showDdaPrice(DdaPriceBean bean);

    /**
     * Called when the asset account of the logged-in user was found; the screen opens it.
     */
    void showPriceError();
}
