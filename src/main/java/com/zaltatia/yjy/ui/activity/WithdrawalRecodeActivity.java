/*
 * Shows a paged list of withdrawal records together with their order count and money totals,
 * fetched from the account cash endpoint. onCreate wires the views and fires the first loadData.
 * Pull-to-refresh resets page to 1, and pull-up loads the next page; both wait one second before
 * running. Each response changes the shared recodes list that the adapter renders, and a page with
 * rows advances page and sets hasMore. Tapping a row opens BillDetailActivity with that record's
 * order number and type.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.WithdrawalRecode;
import com.zaltatia.yjy.ui.entity.WithdrawalRecodeData;
import com.zaltatia.yjy.ui.entity.WithdrawalRecodeInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.WithdrawalRecordAdapter;

public class WithdrawalRecodeActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	/** 头部标题 **/
	private TextView titleView;
	private TextView noDataView;
	private TextView numberView;
	private TextView moneyView;
	private XRecyclerView listView;
	private LinearLayoutManager layoutManager;
	private WithdrawalRecordAdapter adapter;
	/**
	 * Backing list handed to the adapter by reference; loadData's callbacks clear and append to
	 * it, so they must call notifyDataSetChanged afterwards.
	 */
	private ArrayList<WithdrawalRecode> recodes = new ArrayList<WithdrawalRecode>();
	private RequestQueue requestQueue;
	private CommonDialog loadingDialog;

	private View footerView;
	private View headerEmptyView;
	/**
	 * Next page number sent as the p parameter; it starts at 1 and is only incremented after a
	 * page with rows arrives.
	 */
	private int page = 1;
	/**
	 * True after the last response returned rows; onLoadMore clears it before fetching, so a page
	 * with no rows leaves it false and the next pull-up just shows the no-more toast.
	 */
	private boolean hasMore;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal_recode);
		context = this;
		// Shared queue from the application object, created on first use and reused by every
		// request here.
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		initView();
	}

	private void initView() {
		footerView = LayoutInflater.from(context).inflate(
				R.layout.xlistview_footer, null);
		headerEmptyView = LayoutInflater.from(context).inflate(
				R.layout.header_empty, null);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.ti_xian_ji_lu));
		noDataView = (TextView) findViewById(R.id.no_data_tv);
		numberView = (TextView) findViewById(R.id.number_tv);
		moneyView = (TextView) findViewById(R.id.money_tv);
		listView = (XRecyclerView) findViewById(R.id.list_lv);
		layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		adapter = new WithdrawalRecordAdapter(context, recodes);
		listView.setAdapter(adapter);
		listView.setLayoutManager(layoutManager);
		adapter.setOnItemClickListener(new WithdrawalRecordAdapter.WithdrawalRecordClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				WithdrawalRecode recode = recodes.get(position);
				Intent intent = new Intent(context, BillDetailActivity.class);
				Bundle bundle = new Bundle();
				// Passes the tapped record's order number and type as extras named order_no and
				// type.
				bundle.putString("order_no", recode.getOrder_sn());
				bundle.putString("type", recode.getType());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			@Override
			public void onItemLongClick(View view, int position) {}
		});
		listView.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Resetting page to 1 makes the success or error handler clear recodes
						// before any new rows are added.
						page = 1;
						loadData();
						adapter.notifyDataSetChanged();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Example: page 1 returned 10 rows, so page is 2 and hasMore is true; this
						// pull-up clears hasMore and requests p=2; if that returns no rows, page
						// stays 2 and the following pull-up lands in the else branch.
						if (hasMore) {
							hasMore = false;
							loadData();
						} else {
							// No request is made on this path, so both completion calls are needed
							// here to end whichever loading indicator is active.
							listView.refreshComplete();
							listView.loadMoreComplete();
							Toast.makeText(context, getResources().getString(R.string.xrecycler_no_more), Toast.LENGTH_SHORT).show();
						}						
					}
				}, 1000);
			}
		});
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
		loadingDialog = new CommonDialog(context);
		// Initial load with page 1.
		loadData();
	}
	

	private void loadData() {
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		params.put("p", page + "");
		GsonRequest<WithdrawalRecodeInfo> getInfoRequest = new GsonRequest<WithdrawalRecodeInfo>(
				ApiUrls.accountCashUrl, WithdrawalRecodeInfo.class,
				new ResponseCallbacks.SuccessListener<WithdrawalRecodeInfo>() {

					@Override
					public void onResponse(WithdrawalRecodeInfo data) {

						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// A first-page response replaces the list instead of appending, whether or
						// not the result code signals success.
						if(page == 1){
							recodes.clear();
						}
						// Only result code 10000 is handled as success; any other code shows the
						// server's message and leaves the list as it is, already emptied if page
						// was 1.
						if (data.getResult().getCode() == 10000) {
							WithdrawalRecodeData recodeData = data.getData();
							if (recodeData != null) {								
								// The totals are taken from the response and refreshed on every
								// successful page.
								numberView.setText(recodeData.getOrders());
								moneyView.setText(recodeData.getMoneys());
								ArrayList<WithdrawalRecode> recode = recodeData.getList();
								if(recode != null && recode.size() > 0){
									hasMore = true;
									page++;
									recodes.addAll(recode);
								}								
							} else {
								Toast.makeText(
										context,
										getResources().getString(
												R.string.get_bill_details_defeated2),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, data.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();						
						}
						adapter.notifyDataSetChanged();
						// The empty-state text tracks the whole accumulated list, not just this
						// page.
						if(recodes.size() == 0){
							noDataView.setVisibility(View.VISIBLE);
						} else {
							noDataView.setVisibility(View.GONE);
						}
						listView.refreshComplete();
						listView.loadMoreComplete();
					}
				}, new ResponseCallbacks.ErrorListener() {

					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// page is not advanced on error, so the next load requests the same page
						// again.
						if(page == 1){
							recodes.clear();
						}
						adapter.notifyDataSetChanged();
						listView.refreshComplete();
						listView.loadMoreComplete();
						if(recodes.size() == 0){
							noDataView.setVisibility(View.VISIBLE);
						} else {
							noDataView.setVisibility(View.GONE);
						}
						Toast.makeText(
								context,
								getResources().getString(
										R.string.get_bill_details_defeated2),
								Toast.LENGTH_SHORT).show();
					}
				}, params, context);

		requestQueue.add(getInfoRequest);
	}

	@Override
	public void onClick(View v) {
		// Only the header's back arrow is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}
	}

}
