/*
 * Builds the pages of the frozen funds screen as FundFlowFragment instances, each told by its
 * "inout" argument which direction of records it lists. A page asks TransactionRecordPresenter for
 * one page of records at a time; showTransactionRecord appends them and advances the page counter,
 * and the list's load-more callback asks for the next page. On the expense page each row offers a
 * confirm action that goes through PaymentApi and, on success, reloads from page 1.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.TransactionRecord;
import com.zaltatia.yjy.ui.entity.TransactionRecordBean;
import com.zaltatia.yjy.ui.widget.LoadMoreListView;
import com.zaltatia.yjy.ui.widget.LoadMoreRecyclerView;

import java.util.ArrayList;

/**
 * The pages of the frozen funds screen: position 0 lists the frozen expenses, 1 the frozen income.
 */
public class FundFlowFragmentFactory {

    /**
     * Any position other than 0 gives the income page.
     */
    public static Fragment newInstance(int position) {
        FundFlowFragment fragment = new FundFlowFragment();
        Bundle args = new Bundle();
        // The records' inout: "1" is income, "2" an expense.
        args.putString("inout", position == 0 ? "2" : "1");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Frozen records of one direction, page by page. A frozen expense is a transfer that waits for
     * the payer: its row offers to confirm the payment, which releases it.
     */
    public static class FundFlowFragment extends BaseFragment implements TransactionRecordView {
        private String inout;
        private LoadMoreListView listView;
        private TextView noDataView;
        private ArrayList<TransactionRecord> records = new ArrayList<TransactionRecord>();
        private TransactionRecordAdapter adapter;
        private TransactionRecordPresenter presenter;
        private PaymentApi paymentApi;
        /**
         * Next page to request; starts at 1 and is set from the server's current page plus one
         * after each response.
         */
        private int page = 1;

        @Override
        public int getLayoutId() {
            return R.layout.fragment_record_list;
        }

        @Override
        public void initViews(Bundle savedInstanceState) {
            // Read in initViews, so the arguments from newInstance must be set before the fragment
            // creates its views.
            inout = getArguments().getString("inout");
            listView = (LoadMoreListView) rootView.findViewById(R.id.list_lv);
            noDataView = (TextView) rootView.findViewById(R.id.no_data_tv);
            noDataView.setText(R.string.no_data_s);
            adapter = new TransactionRecordAdapter(getViewContext(), records);
            // Only the expense page, inout "2", shows the confirm-pay action on its rows.
            adapter.setConfirmMode("2".equals(inout));
            adapter.setListener(new TransactionRecordAdapter.TransactionClickListener() {
                @Override
                public void onNoteClick(String note) {
                    showToast(note);
                }

                @Override
                public void onConfirmPay(String orderSn) {
                    confirmPay(orderSn);
                }
            });
            listView.setAdapter(adapter);
            listView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore(int lastPosition) {
                    loadRecords();
                }
            });
            presenter = new TransactionRecordPresenter(this);
            paymentApi = new PaymentApi();
            paymentApi.setContext(getViewContext());
            loadRecords();
        }

        private void loadRecords() {
            presenter.loadTransactionRecords("", "1", inout, page + "");
        }

        @Override
        public void showTransactionRecord(TransactionRecordBean bean) {
            // The counter is taken from the response, not from the request: current_page "2" with
            // last_page "5" tells the list more pages remain, the records are appended, and page
            // becomes 3 for the next load.
            page = Integer.parseInt(bean.getCurrent_page());
            listView.setPage(page, Integer.parseInt(bean.getLast_page()));
            // A first page replaces the list, which is how a reload after confirmPay drops the old
            // rows.
            if (page == 1) {
                records.clear();
            }
            if (bean.getList() != null) {
                records.addAll(bean.getList());
            }
            page++;
            adapter.notifyDataSetChanged();
            // The empty hint shows only when no record is held after this response.
            noDataView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        }

        private void confirmPay(String orderSn) {
            showLoading();
            paymentApi.confirmPay(orderSn, new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    hideLoading();
                    // Resetting to 1 makes the next response clear the list and show the released
                    // record's new state.
                    page = 1;
                    loadRecords();
                }

                @Override
                public void onFailure(String message) {
                    hideLoading();
                    showToast(message);
                }

                @Override
                public void onError() {
                    hideLoading();
                    showError("");
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
