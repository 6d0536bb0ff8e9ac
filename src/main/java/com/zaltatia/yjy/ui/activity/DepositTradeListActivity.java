/*
 * Lists deposit trades page by page: the type extra picks one of two list endpoints, each request
 * sends the common parameters plus the page number, and results go into dataList, which the
 * adapter shows. When the scroll view reaches the bottom, the next page loads after a one-second
 * delay with a footer view attached. The hasMore flag and page counter are shared by the scroll
 * listener and both callbacks. They allow only one load at a time, and the page advances only
 * after a non-empty result. Tapping a row opens DepositTradeDetailsActivity with that row's id and
 * the same type.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.DepositTradeData;
import com.zaltatia.yjy.ui.entity.DepositTradeInfo;
import com.zaltatia.yjy.ui.entity.DepositTradeList;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zaltatia.yjy.ui.widget.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.DepositTradeAdapter;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class DepositTradeListActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText;

	private LinearLayout noDataLayout;
	private MyScrollView scrollView;
	private MyListView listView;

	private DepositTradeAdapter adapter;

	private ArrayList<DepositTradeList> dataList = new ArrayList<>();

	private View footerView;
	/**
	 * Stays false until a page comes back non-empty, so no bottom-scroll load can start before the
	 * first response.
	 */
	private boolean hasMore;
	/**
	 * Page number starting at 1, sent as p; it grows only after a non-empty page, so a failed or
	 * empty request asks for the same page next time.
	 */
	private int page = 1;

	/**
	 * 52 selects the btgt endpoints here and is forwarded to the detail screen; any other value,
	 * including the default 51, selects the geth ones.
	 */
	private int type = 51;

	private Context context;
	private CommonDialog loadingDialog;
	private RequestQueue requestQueue;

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
		setContentView(R.layout.activity_deposit_tradelist);
		context = this;
		requestQueue = CurrentApplication.getInstance().getRequestQueue();

		initView();
	}

	private void initView() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getInt("type", 51);
		}

		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),R.color.head_translucent);

		findViewById(R.id.head_img_left).setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.head_text_title);

		titleText.setText(getResources().getString(R.string.trade_list));

		scrollView = (MyScrollView) findViewById(R.id.my_scroll);
		listView = (MyListView) findViewById(R.id.list_lv);

		noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);

		footerView = LayoutInflater.from(context).inflate(
				R.layout.megridview_footer, null);

		adapter = new DepositTradeAdapter(context, dataList);
		// The footer is attached before setAdapter so the list is set up to hold footers, then
		// removed at once; it is added back only while a scroll-triggered load is pending.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.removeFooterView(footerView);

		setListeners();

		loadingDialog = new CommonDialog(context);
		loadData();
	}

	private void setListeners() {
		scrollView.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {

			@Override
			public void onScrollToBottom(boolean bottom) {
				// hasMore is cleared before the delayed load so further bottom events can't queue
				// another request. A non-empty page, or a failed later page, sets it again.
				if (hasMore && bottom) {
					hasMore = false;
					listView.addFooterView(footerView);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							loadData();
						}
					}, 1000);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past the data size belong to the footer view, so clicks on them
				// are ignored.
				if (position >= dataList.size()) {
					return;
				}
				DepositTradeList item = dataList.get(position);
				
				Bundle bundle = new Bundle();
				bundle.putString("id", item.getId());
				bundle.putInt("type", type);
				openActivityWithBundle(context, DepositTradeDetailsActivity.class, bundle);
			}
		});
	}

	private void loadData() {
		HashMap<String, String> map = CommonParams.buildCommonParams(context);
		// The page goes as a string; for example, the third page is sent as p=3.
		map.put("p", "" + page);
		
		String url = "";
		if(type == 52){
			url = ApiUrls.btgtTradeListsUrl;
		}else{
			url = ApiUrls.gethTradeListsUrl;
		}

		// 构建请求
		GsonRequest<DepositTradeInfo> request = new GsonRequest<DepositTradeInfo>(
				url, DepositTradeInfo.class,
				new ResponseCallbacks.SuccessListener<DepositTradeInfo>() {

					@Override
					public void onResponse(DepositTradeInfo response) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}

						// The footer is present only for scroll-triggered loads, hence the count
						// check.
						if (listView.getFooterViewsCount() > 0) {
							listView.removeFooterView(footerView);
						}
						// A first-page response replaces the list and later pages append. Clearing
						// comes before the result code is checked, so a first page with an error
						// code also leaves the list empty.
						if (page == 1) {
							dataList.clear();
						}

						if (response.getResult().getCode() == 10000) {
							DepositTradeData data = response.getData();
							if (data != null) {
								ArrayList<DepositTradeList> lists = data.getList();
								// A non-empty page sets hasMore and advances the page: after page
								// 1 returns ten rows, page becomes 2 and the next bottom scroll
								// asks for p=2. An empty later page leaves hasMore false, so
								// scrolling stops loading; an empty first page only shows the
								// no-data view.
								if (lists != null && lists.size() > 0) {
									hasMore = true;
									page++;
									dataList.addAll(lists);
								} else if (page != 1) {
									showToast(context, getResources().getString(R.string.xrecycler_no_more));
								}
							} else {
								showToast(context, getResources().getString(R.string.no_data_s));
							}
						} else {
							Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
						}

						// The refresh and the no-data toggle run for every outcome, error codes
						// included, so the empty view always matches dataList.
						adapter.notifyDataSetChanged();
						if (dataList.size() == 0) {
							noDataLayout.setVisibility(View.VISIBLE);
						} else {
							noDataLayout.setVisibility(View.GONE);
						}
					}
				}, new ResponseCallbacks.ErrorListener() {

					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}

						// page does not change here; a failed later page sets hasMore again, so
						// scrolling to the bottom retries it.
						if (listView.getFooterViewsCount() > 0) {
							listView.removeFooterView(footerView);
						}
						// A failed first page empties the list and leaves hasMore false, so no
						// bottom scroll retries it.
						if (page == 1) {
							dataList.clear();
						} else {
							hasMore = true;
						}
						if (dataList.size() == 0) {
							noDataLayout.setVisibility(View.VISIBLE);
						} else {
							noDataLayout.setVisibility(View.GONE);
						}
						showToast(context, getResources().getString(R.string.get_info_fail));

						adapter.notifyDataSetChanged();
					}
				}, map, context);

		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		}
	}
}
