/*
 * Loads a page of transaction records through TransactionRecordApi and passes the result, or the
 * failure message, to the view, hiding loading in every outcome.
 */
package unnamed;

import com.zaltatia.yjy.ui.entity.TransactionRecordBean;

public class TransactionRecordPresenter extends BasePresenter {
	private TransactionRecordView view;
	private TransactionRecordApi model;


	public TransactionRecordPresenter(TransactionRecordView view) {
		this.view = view;
		attachView(view);
		model = new TransactionRecordApi();
		model.setContext(view.getViewContext());
	}

	public void loadTransactionRecords(String balanceType, String isFreeze, String inout, String page) {
		view.showLoading();
		// The four filters go to the API unchanged as strings. A failure shows its message through
		// showError, and an error shows an empty one.
		model.requestTransactionRecords(balanceType, isFreeze, inout, page, new ApiCallback<TransactionRecordBean>() {
			@Override
			public void onSuccess(TransactionRecordBean bean) {
				view.hideLoading();
				view.showTransactionRecord(bean);
			}

			@Override
			public void onFailure(String message) {
				view.hideLoading();
				view.showError(message);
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
