/*
 * Lists bills requested with account_status "process", reloading on pull-down, fetching further
 * pages on scroll and opening a bill's details when a row is tapped. onCreateView saves the
 * context and request queue, then initViews sets up the list, adapter and listeners and loads the
 * first page. The gesture handlers and the response callbacks coordinate through page, hasMore and
 * bills: refresh returns page to 1, and each non-empty response extends bills and moves page on.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.BillDetailActivity;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.Bill;
import com.zaltatia.yjy.ui.entity.BillListData;
import com.zaltatia.yjy.ui.entity.BillListInfo;
import com.zaltatia.yjy.ui.entity.BillType;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账单列表
 */
public class BillProcessFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private Context context;
	private RequestQueue requestQueue;
	private XRecyclerView	listView;
	private TextView        emptyView;
	private BillListAdapter    adapter;
	/**
	 * Page number sent as p. initViews and refresh set it to 1, and it advances once per response
	 * that contains bills.
	 */
	private int page;
	private boolean  hasMore;
	private LoadingDialog loadingDialog;

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tabpager, container, false);
		// The context is stored before initViews so that the dialog, the adapter and the toasts
		// can use it.
		context = this.getActivity();
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		initViews();
		return rootView;
	}
	private void initViews() {
		page = 1;
		loadingDialog = new LoadingDialog(context);
		emptyView = (TextView) rootView.findViewById(R.id.no_data_tv);
		listView = (XRecyclerView) rootView.findViewById(R.id.list_lv);
		// The adapter is constructed with the bills field. After each change to that list the
		// callbacks call notifyDataSetChanged.
		adapter = new BillListAdapter(context, bills);
		listView.setAdapter(adapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		listView.setLayoutManager(layoutManager);
		listView.setRefreshProgressStyle(22);
		listView.setLoadingMoreProgressStyle(25);
		listView.setArrowImageView(R.drawable.iconfont_downgrey);
		adapter.setOnItemClickListener(new BillListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				// The row position picks the bill out of bills. Its order number and type become
				// the order_no and type extras for the detail activity.
				Bill bill = bills.get(position);
				Intent intent = new Intent(context, BillDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("order_no", bill.getOrder_sn());
				bundle.putString("type", bill.getType());
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onItemLongClick(View v, int position) {
			}
		});
		listView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Setting page to 1 makes the response callbacks clear the shown bills
						// before adding the reloaded first page.
						page = 1;
						loadBills();
						adapter.notifyDataSetChanged();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Clearing the flag first means a repeated load-more before a non-empty
						// reply sends no second request and shows the no-more toast.
						if (hasMore) {
							hasMore = false;
							loadBills();
						} else {
							listView.refreshComplete();
							listView.loadMoreComplete();
							Toast.makeText(context, context.getResources().getString(R.string.xrecycler_no_more), Toast.LENGTH_SHORT).show();
						}
					}
				}, 1000);
			}
		});
		loadBills();
	}

	@Override
	public void onClick(View view) {

	}
	private ArrayList<BillType> billTypes = new ArrayList<>();
	private ArrayList<Bill> bills = new ArrayList<>();
	/**
	 * Static, so it is shared by all instances of this class. It is sent as account_status in
	 * every request.
	 */
	private static String statusFilter = "process";

	/**
	 * The date range is sent only when startTime and endTime are both non-null. account_class is
	 * sent only when accountClass is non-null.
	 */
	private String startTime;
	private String endTime;
	private String accountClass;

	/***
	 *
	 * 账单加载
	 */
	private void loadBills() {
		// Fills the common parameter map with account_status, the optional filters and p, then
		// queues one request. Its listeners update bills, page, hasMore, the indicators and the
		// empty view.
		HashMap<String, String> map = CommonParams.buildCommonParams(context);
		LogUtils.debug("account_status" + statusFilter);
		LogUtils.debug("account_class" + accountClass);
		map.put("account_status", statusFilter);
		if (accountClass != null) {// 排除 全部类型 账单状态
			map.put("account_class", accountClass);
		}
		if (startTime != null && endTime != null) {
			map.put("startTime", startTime);
			map.put("endTime", endTime);
		}
		map.put("p", "" + page);
		GsonRequest<BillListInfo> request =
				new GsonRequest<BillListInfo>(ApiUrls.accountListsUrl,
												 BillListInfo.class,
												 new ResponseCallbacks.SuccessListener<BillListInfo>() {
													 @Override
													 public void onResponse(BillListInfo response) {
														 if (loadingDialog.isShowing()) {
															 loadingDialog.dismiss();
														 }
														 // bills is cleared before the code check, so a
														 // first-page reply carrying another code ends with
														 // an empty list.
														 if (page == 1) {
															 bills.clear();
														 }
														 if (response.getResult().getCode() == 10000) {
															 BillListData data = response.getData();
															 if (data != null) {
																 ArrayList<Bill> list = data.getList();
																 // Example: on page 1, a reply of 8 bills gives
																 // hasMore true, page 2 and 8 bills in the list. If
																 // the list is null or empty, page and hasMore are
																 // left unchanged.
																 if (list != null && list.size() > 0) {
																	 hasMore = true;
																	 page++;
																	 bills.addAll(list);
																 }
															 } else {
																 Toast.makeText(context, context.getResources().getString(R.string.get_bill_details_defeated2), Toast.LENGTH_SHORT).show();
															 }
														 } else {
															 Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
														 }
														 listView.refreshComplete();
														 listView.loadMoreComplete();
														 adapter.notifyDataSetChanged();
														 if (bills.size() == 0) {
															 emptyView.setVisibility(View.VISIBLE);
														 } else {
															 emptyView.setVisibility(View.GONE);
														 }
													 }
												 },
												 new ResponseCallbacks.ErrorListener() {
													 @Override
													 public void onErrorResponse(RequestError error) {
														 if (loadingDialog.isShowing()) {
															 loadingDialog.dismiss();
														 }
														 listView.refreshComplete();
														 listView.loadMoreComplete();
														 // Only a failed first-page request clears the list.
														 // A failed later page keeps what is shown, and page
														 // stays the same for the next try.
														 if (page == 1) {
															 bills.clear();
														 }
														 adapter.notifyDataSetChanged();
														 if (bills.size() == 0) {
															 emptyView.setVisibility(View.VISIBLE);
														 } else {
															 emptyView.setVisibility(View.GONE);
														 }
														 Toast.makeText(context,context.getResources().getString(R.string.get_bill_details_defeated2),Toast.LENGTH_SHORT).show();
													 }
												 }, map, this.context);
		requestQueue.add(request);
	}
}
