/*
 * View contract that receives one fetched transaction record page.
 */
package unnamed;

import com.zaltatia.yjy.ui.entity.TransactionRecordBean;

public interface TransactionRecordView extends BaseView {

    void showTransactionRecord(TransactionRecordBean bean);
}
