/*
 * Shows the user's usable-asset flow records grouped by month in a RecyclerView, with paging, a
 * type filter and a date-range filter. loadAssets sends type, startTime, endTime and p to the
 * flow-list endpoint. On success appendMonthGroups files each record into a month group in months,
 * which backs AssetsMonthAdapter wrapped in FooterAdapter. A scroll listener loads the next page
 * one second after the list settles at its end while canLoadMore is set, posting through handler.
 * Filter screens return under request code 0 and restart from page 1, so the success callback
 * clears months first.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.AssetsData;
import com.zaltatia.yjy.ui.entity.AssetsInfo;
import com.zaltatia.yjy.ui.entity.AssetsList;
import com.zaltatia.yjy.ui.entity.AssetsMonth;
import com.zaltatia.yjy.ui.entity.AssetsValue;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.AssetsMonthAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.FooterAdapter;
import unnamed.GsonRequest;
import unnamed.LogUtils;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class AssetsActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private TextView titleTv;
	private TextView rightTv;
	private TextView dateTv;
	private TextView noDataTv;
	private RelativeLayout monthHead;
	private RecyclerView listRv;

	/**
	 * Month groups shown by the adapter; each holds the records for one month_desc in the order
	 * they arrived.
	 */
	private ArrayList<AssetsMonth> months = new ArrayList<AssetsMonth>();
	private CommonDialog loadingDialog;
	private AssetsMonthAdapter adapter;
	private LinearLayoutManager layoutManager;
	/**
	 * Next page to fetch; reset to 1 by a filter result and raised only after a non-empty page.
	 */
	private int page = 1;
	/**
	 * Allows one scroll-triggered load at a time; set after a non-empty page or a failed later
	 * page.
	 */
	private boolean canLoadMore;
	private RequestQueue requestQueue;
	/**
	 * Filter values; an empty string means the matching parameter is left out of the request.
	 */
	private String type = "";
	private String startDate = "";
	private String endDate = "";
	/**
	 * Starts empty; the first filter button tapped sets it to "1" (date screen) or "0" (type
	 * screen), and this class never resets it.
	 */
	private String filterTag = "";
	/**
	 * True when the latest onScrolled moved the content downward (dy > 0).
	 */
	private boolean scrolledDown = false;
	/**
	 * Set in onScrolled: firstVisiblePos gets the last visible position and lastVisiblePos the
	 * layout manager's item count, and comparing them detects that the final item is on screen.
	 */
	private int lastVisiblePos;
	private int firstVisiblePos;
	private FooterAdapter loadMoreAdapter;

	/**
	 * Copy of months taken after each non-empty page; its size minus one indexes the last group
	 * that existed before the next page is merged.
	 */
	private ArrayList<AssetsMonth> monthsSnapshot = new ArrayList<AssetsMonth>();
	/**
	 * Record most recently placed into a group by appendMonthGroups.
	 */
	private AssetsList lastItem;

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
		setContentView(R.layout.activity_assets);
		context = this;
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		initViews();
	}

	private void initViews() {
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
				R.color.head_translucent);
		View leftButton = findViewById(R.id.head_img_left);
		leftButton.setOnClickListener(this);
		View dateButton = findViewById(R.id.date_iv);
		dateButton.setOnClickListener(this);

		titleTv = (TextView) findViewById(R.id.head_text_title);
		titleTv.setText(getResources().getString(R.string.ke_yong_zi_chan));
		rightTv = (TextView) findViewById(R.id.right_tv);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText(getResources().getString(R.string.supplykind_title));
		rightTv.setOnClickListener(this);
		monthHead = (RelativeLayout) findViewById(R.id.month_head);
		noDataTv = (TextView) findViewById(R.id.no_data_tv);
		dateTv = (TextView) findViewById(R.id.date_tv);
		listRv = (RecyclerView) findViewById(R.id.list_rv);
		layoutManager = new LinearLayoutManager(context,
				LinearLayoutManager.VERTICAL, false);
		adapter = new AssetsMonthAdapter(context, months);
		// The footer adapter wraps the month adapter; its state is set by number: 1 loading, 2
		// normal, 3 no more data.
		loadMoreAdapter = new FooterAdapter(adapter);
		listRv.setLayoutManager(layoutManager);
		listRv.setAdapter(loadMoreAdapter);
		setupScrollListener();
		// Created before the first load because both response callbacks check it.
		loadingDialog = new CommonDialog(context);
		loadAssets();
	}

	private void setupScrollListener(){
		listRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				scrolledDown = dy > 0 ? true : false;
				firstVisiblePos = layoutManager.findLastVisibleItemPosition();
				lastVisiblePos = layoutManager.getItemCount();
				// The month of months at the first visible position is written into the header
				// text as the user scrolls.
				int curPos = layoutManager.findFirstVisibleItemPosition();
				if (months != null && months.size() > 0) {
					dateTv.setText(months.get(curPos).getMonth());
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// A load happens only when scrolling stops, the last visible position is the final
				// item and the last movement was downward.
				if (newState == RecyclerView.SCROLL_STATE_IDLE &&
						firstVisiblePos == lastVisiblePos - 1 &&
						scrolledDown) {
					// canLoadMore is cleared before the delayed load, so repeated idle events
					// queue only one request. A non-empty page or a failed later page sets it again.
					if (canLoadMore) {
						// footer state 1: loading
						loadMoreAdapter.setFooterState(1);
						canLoadMore = false;
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// After one second the message goes to the activity's handler,
								// whose callback calls loadAssets on the main thread.
								AssetsActivity.this.handler.sendEmptyMessage(0);
							}
						}, 1000);
					}
				}
			}
		});
	}

	/**
	 * Any message reaching handler triggers loadAssets; returning false lets Handler.handleMessage
	 * run as well, which does nothing for a plain Handler.
	 */
	private Handler.Callback messageCallback = new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			loadAssets();
			return false;
		}
	};
	Handler handler = new Handler(messageCallback);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both filter screens use request code 0 and return start_data, end_data and type.
		// Resetting page makes the success callback clear months and regroup from scratch; for
		// example, choosing a range while on page 4 sends p=1 next.
		if (resultCode == RESULT_OK && requestCode == 0) {
			startDate = data.getStringExtra("start_data");
			endDate = data.getStringExtra("end_data");
			type = data.getStringExtra("type");
			page = 1;
			loadAssets();
			LogUtils.log("type:" + type + ",startTime:" + startDate
					+ ",endTime:" + endDate);
		}
	}

	private void loadAssets() {
		HashMap<String, String> paramsMap = CommonParams
				.buildCommonParams(context);
		// Only non-empty filter values are sent.
		if (!"".equals(type)) {
			paramsMap.put("type", type);
		}
		if (!"".equals(startDate)) {
			paramsMap.put("startTime", startDate);
		}
		if (!"".equals(endDate)) {
			paramsMap.put("endTime", endDate);
		}
		paramsMap.put("p", page + "");

		GsonRequest<AssetsInfo> declaratoinRequest = new GsonRequest<AssetsInfo>(
				ApiUrls.sviWaterListUrl, AssetsInfo.class,
				new ResponseCallbacks.SuccessListener<AssetsInfo>() {
					@Override
					public void onResponse(
							AssetsInfo dhBInfo) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// A first page replaces the old groups; later pages append to them.
						if (page == 1) {
							months.clear();
						}

						if(dhBInfo.getResult().getCode() == 10000) {
							AssetsData dhB = dhBInfo.getData();
							if (dhB != null) {
								ArrayList<AssetsList> list = dhB.getList();
								if (list != null && list.size() > 0) {
									// The snapshot is taken after grouping, so it fixes which
									// group was last for this page, which the next page's same-day
									// merge relies on.
									appendMonthGroups(list);
									monthsSnapshot.clear();
									monthsSnapshot.addAll(months);
									noDataTv.setVisibility(View.GONE);
									monthHead.setVisibility(View.VISIBLE);
									canLoadMore = true;
									page++;
								} else {
									// An empty first page shows the no-data hint; an empty later
									// page leaves canLoadMore false, so scrolling stops
									// requesting.
									if (page == 1) {
										monthHead.setVisibility(View.GONE);
										noDataTv.setVisibility(View.VISIBLE);
									} else {
										// footer state 3: no more data
										loadMoreAdapter.setFooterState(3);
										BaseActivity.showToast(context, getResources().getString(
												R.string.xrecycler_no_more));
									}
								}
							} else {
								BaseActivity.showToast(context, getResources().getString(
										R.string.no_data_s));
							}
						}else{
							BaseActivity.showToast(context,dhBInfo.getResult().getMsg());
						}
						// footer state 2: normal
						loadMoreAdapter.setFooterState(2);
						adapter.notifyDataSetChanged();
					}
				}, new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// A failed first page empties the list; a failed later page re-enables
						// loading without raising page, so the next scroll retries the same page.
						if (page == 1) {
							months.clear();
						} else {
							canLoadMore = true;
						}
						loadMoreAdapter.setFooterState(2);
						BaseActivity.showToast(context, getResources().getString(
								R.string.get_info_fail));
					}
				}, paramsMap, context);
		requestQueue.add(declaratoinRequest);
	}

	/**
	 * 对日期进行分组
	 */
	private void appendMonthGroups(ArrayList<AssetsList> list) {
		// First pass adds a month group whenever month_desc differs from the running month. Page 1
		// starts the run from the first record, later pages from the last existing group. Example:
		// page 1 months A,A,B gives groups [A,B]; page 2 records B,C adds only C.
		if (page == 1) {
			// The header shows the first record's month until the user scrolls.
			dateTv.setText(list.get(0).getMonth_desc());
			months.add(new AssetsMonth(list.get(0).getMonth_desc()));
			String curmonth = months.get(0).getMonth();
			LogUtils.log("curmonth:" + curmonth);
			for (int i = 0; i < list.size(); i++) {
				String month_desc = list.get(i).getMonth_desc();
				if (!month_desc.equals(curmonth)) {
					AssetsMonth assetsMonth = new AssetsMonth(month_desc);
					months.add(assetsMonth);
					curmonth = months.get(months.size() - 1).getMonth();
				}
			}
		} else {
			String curmonth = months.get(months.size() - 1).getMonth();
			LogUtils.log("curmonth:" + curmonth);
			for (int i = 0; i < list.size(); i++) {
				String month_desc = list.get(i).getMonth_desc();
				if (!month_desc.equals(curmonth)) {
					AssetsMonth assetsMonth = new AssetsMonth(month_desc);
					months.add(assetsMonth);
					curmonth = months.get(months.size() - 1).getMonth();
				}
			}
		}

		// Second pass appends each record to the group whose month equals its month_desc, building
		// a new list from the group's records plus that record.
		for (int i = 0; i < list.size(); i++) {
			String day_des = list.get(i).getAddtime();
			String month_desc = list.get(i).getMonth_desc();
			for (int j = 0; j < months.size(); j++) {
				if (month_desc.equals(months.get(j).getMonth())) {
					lastItem = list.get(i);
					ArrayList<AssetsList> newlist = new ArrayList<AssetsList>();
					if (months.get(j).getList() != null
							&& months.get(j).getList().size() > 0) {
						// When the record has the same addtime as its group's last record, the
						// page continues a day already shown, so the first record's values are
						// merged into that last record instead of adding a row.
						if (day_des.equals(months.get(j).getList()
								.get(months.get(j).getList().size() - 1)
								.getAddtime())) {// 判断两次请求返回的第一条数据的日期是不是相同
							LogUtils.log("day_des:"
									+ day_des
									+ ",newday_des:"
									+ months.get(j).getList()
											.get(months.get(j).getList().size() - 1)
											.getAddtime());
							ArrayList<AssetsValue> newvalue = new ArrayList<AssetsValue>();
							// value is the last record's own list and is cleared after its first
							// copy, so newvalue ends with the old values followed by each new
							// value once; old [a,b] and new [c,d] give [a,b,c,d].
							for (int k = 0; k < list.get(0).getValue().size(); k++) {
								AssetsValue dhBValue = list.get(0).getValue()
										.get(k);
								// The target is the last group from before this page, given by
								// monthsSnapshot.size() - 1.
								ArrayList<AssetsValue> value = months.get(monthsSnapshot.size() -1)
										.getList()
										.get(months.get(monthsSnapshot.size() -1)
												.getList().size() - 1)
												.getValue();
								newvalue.addAll(value);
								newvalue.add(dhBValue);
								value.clear();
							}
							// The merged first record is dropped; index i then names the following
							// record, and if the page held only that record nothing is left to
							// append.
							list.remove(0);
							months.get(monthsSnapshot.size() - 1)
									.getList()
									.get(months.get(monthsSnapshot.size() - 1)
											.getList().size() - 1).setValue(newvalue);
							if (list.isEmpty()) {
								return;
							}
							lastItem = list.get(i);
						}
						ArrayList<AssetsList> current = months.get(j).getList();
						newlist.addAll(current);
						newlist.add(lastItem);
						current.clear();
					} else {
						newlist.add(lastItem);
					}
					months.get(j).setList(newlist);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.head_img_left) {
			finish();

		} else if (i == R.id.date_iv) {
			// The first filter button tapped decides filterTag; opening the date screen first sets
			// "1".
			if ("".equals(filterTag)) {
				filterTag = "1";
			}
			Intent intent = new Intent(context, AssetsDateActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);

		} else if (i == R.id.right_tv) {
			// With filterTag "0" (type screen opened first), each later type tap clears the date
			// range before sending it; if the date screen was opened first, the range is passed on
			// unchanged.
			if ("".equals(filterTag)) {
				filterTag = "0";
			} else if ("0".equals(filterTag)) {
				startDate = "";
				endDate = "";
			}
			LogUtils.log("tag:" + filterTag);
			// Both filter screens share request code 0 and come back through onActivityResult.
			Intent intentt = new Intent(context, AssetsTypeActivity.class);
			Bundle bundlee = new Bundle();
			bundlee.putString("kindtype", type);
			bundlee.putString("start_data", startDate);
			bundlee.putString("end_data", endDate);
			intentt.putExtras(bundlee);
			startActivityForResult(intentt, 0);
		}
	}
}
