package unnamed;

import com.zaltatia.yjy.ui.entity.ChangeDdbPayTypeBean;
import com.zaltatia.yjy.ui.entity.DdbToDdaRuleBean;

public interface DdbExchangeView extends BaseView {

    void showDdbToDdaRule(DdbToDdaRuleBean data);

    void showPayTypeChanged(ChangeDdbPayTypeBean bean);

    /**
     * Called after DDB was exchanged into DDA.
     */
    void hideDdbLoading();

    /**
     * Called after an asset from the type list was exchanged into DDB.
     */
    void showDdbError();
}
