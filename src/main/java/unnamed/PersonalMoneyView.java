/*
 * A BaseView that is also handed a PersonalMoneyInfoBean to display.
 */
package unnamed;

import com.zaltatia.yjy.ui.entity.PersonalMoneyInfoBean;

public interface PersonalMoneyView extends BaseView {

    void showPersonalMoneyInfo(PersonalMoneyInfoBean bean);
}
