/*
 * Shows a paged list of cloud-service account records from the server, filtered by the type, date
 * range and source passed in the launching intent's extras. initView reads those extras, wires the
 * header and XRecyclerView, and makes the first loadData call. Pull-to-refresh resets pageNumber
 * to 1 and load-more increments it; each then calls loadData, which builds request params from the
 * current fields and queues a GsonRequest. The success callback replaces the list on page 1 or
 * appends on later pages, and the error callback steps the page back. The filter icon opens a date
 * screen for a result, and onActivityResult swaps in the new dates and reloads from page 1.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.Bill;
import com.zaltatia.yjy.ui.entity.CloudBalanceBean;
import com.zaltatia.yjy.ui.entity.CloudBalanceInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CloudBalanceAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.LogUtils;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 云服务支出详情页面
 */
public class CloudBalanceScreenDetailsActivity extends BaseActivity implements
		View.OnClickListener{
	private RequestQueue requestQueue;//requestQueue队列
	private CloudBalanceScreenDetailsActivity activity;//activity
	private String type;//类型
	private String title;//标题
	private String startDate;//开始时间
	private String endDate;//结束时间
	private ImageView rightImageView;//右侧图标
	private CommonDialog loadingDialog;//加载对话框
	private TextView titleView;// 标题
	private TextView noDataView;// 无数据显示
	private XRecyclerView recyclerView;//列表
	private CloudBalanceAdapter adapter;//云服务适配器
	private ArrayList<CloudBalanceBean> balanceList;//云服务支出list
	/**
	 * Only "release" adds svcType=1 to requests and opens CloudBalanceScreenTimeActivity from the
	 * filter icon; "balance" opens AssetsDateActivity; null or any other value makes the filter
	 * icon do nothing.
	 */
	private String from;//进入本页面的来源
	private ArrayList<Bill> bills = new ArrayList<Bill>();//订单记录
	/**
	 * One-based page sent as "p"; it is changed just before a refresh or load-more request and
	 * stepped back after a failed one, so it must match the last page actually shown.
	 */
	private int pageNumber = 1;//页码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_screening);
		activity = this;
		requestQueue = CurrentApplication.getInstance().getRequestQueue();//初始化请求队列
		loadingDialog = new CommonDialog(activity);//初始化对话框
		initView();
	}

	private void initView() {
		// Extras are optional: with no bundle every filter field stays null and loadData sends
		// only the common params and the page.
		Bundle bundle = getIntent().getExtras();//获得bundle
		if (bundle != null) {
			type = bundle.getString("type");
			title = bundle.getString("title");
			startDate = bundle.getString("satrt_data");
			endDate = bundle.getString("end_data");
			from = bundle.getString("from");
		}
		// 返回按钮
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(title);
		// The filter icon is shown and clickable only when a type was passed, so the date filter
		// cannot be reached without one.
		if (type != null) {
			rightImageView = (ImageView) findViewById(R.id.head_img_right);
			rightImageView.setImageResource(R.mipmap.zd_sx_rl);
			rightImageView.setVisibility(View.VISIBLE);
			rightImageView.setOnClickListener(this);
		}
		noDataView = (TextView) findViewById(R.id.no_data_tv);//无数据布局
		noDataView.setText(getResources().getString(R.string.no_data_s));//设置无数据文字
		recyclerView = (XRecyclerView) findViewById(R.id.list_lv);//列表
		balanceList = new ArrayList<>();
		adapter = new CloudBalanceAdapter(activity, balanceList);//账户列表数据
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setAdapter(adapter);
		recyclerView.setRefreshProgressStyle(22);
		recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
		// The first load runs with pageNumber 1, before the loading listener is attached.
		loadData();
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
				R.color.head_translucent);
		//加载listener
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pageNumber = 1;
						loadData();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				// 加载更多
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// For example, a load-more from page 2 requests page 3; if that request
						// fails the error callback returns pageNumber to 2.
						pageNumber++;
						loadData();
					}
				}, 1000);
			}
		});
	}

	// 获取云服务支出详情
	private void loadData() {
		HashMap<String, String> params = CommonParams
				.buildCommonParams(activity);//建造公共params
		if (type != null)
			params.put("type", type);//添加类型
		if (startDate != null)
			params.put("startTime", startDate);//开始时间
		if (endDate != null)
			params.put("endTime", endDate);//结束时间
		if (from != null && from.equals("release"))//来源为release时
			params.put("svcType", "1");//svcType方式
		params.put("p", "" + pageNumber);//添加页数
		GsonRequest<CloudBalanceInfo> gsonRequest = new GsonRequest<>(
				ApiUrls.svcAccountListUrl,
				CloudBalanceInfo.class,
				new ResponseCallbacks.SuccessListener<CloudBalanceInfo>() {
					@Override
					public void onResponse(CloudBalanceInfo response) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();//关闭加载对话框
						}
						// 后得数据先清理父list数据
						if (pageNumber == 1) {
							balanceList.clear();
							recyclerView.setLoadingMoreEnabled(true);
						}
						// Rows are used only when the result code equals 10000; any other code
						// adds nothing, leaving page 1 cleared or a later page unchanged.
						if (response.getResult().getCode() == 10000) {
							ArrayList<CloudBalanceBean> goodsList = response
									.getData().getList();
							if (goodsList != null && goodsList.size() > 0) {
								noDataView.setVisibility(View.GONE);
								balanceList.addAll(goodsList);
								adapter.notifyDataSetChanged();
							} else {
								// An empty first page shows the no-data text; an empty later page
								// turns off load-more and shows a toast instead.
								if (pageNumber == 1) {
									noDataView.setVisibility(View.VISIBLE);
								} else {
									recyclerView.setLoadingMoreEnabled(false);
									showToast(
											activity,
											getResources()
													.getString(
															R.string.xrecycler_no_more));
								}
							}
						}
						// Both completion calls are always made so that whichever indicator
						// started this request, refresh or load-more, stops.
						recyclerView.refreshComplete();
						recyclerView.loadMoreComplete();
						adapter.notifyDataSetChanged();
					}
				},
				new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// Stepping back lets the next load-more ask for the same failed page
						// again; page 1 is never lowered.
						if (pageNumber > 1) {
							pageNumber--;
						}
						recyclerView.refreshComplete();
						recyclerView.loadMoreComplete();
						Toast.makeText(
								activity,
								getResources().getString(
										R.string.get_info_fail),
								Toast.LENGTH_SHORT).show();
					}
				}, params, activity);
		requestQueue.add(gsonRequest);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_img_left: // 返回
			finish();
			break;
		case R.id.head_img_right:// 筛选
			if (from != null && from.equals("release")) {
				Intent intent = new Intent(activity,
						CloudBalanceScreenTimeActivity.class);
				// "details" makes the time screen return its dates through setResult instead of
				// opening a new details screen.
				intent.putExtra("from", "details");//给时间选择页面传参
				startActivityForResult(intent, 0);
			} else if (from != null && from.equals("balance")) {
				Intent intent = new Intent(activity, AssetsDateActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "balance");//给时间选择页面传参
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
			break;
		}
	}

	@Override
    /**
     * 获得从子页面传递过来的值
     */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK changes the filter; backing out of the picker keeps the current dates.
		// Cleared dates come back as empty strings, which are not null and so are still sent as
		// startTime and endTime.
		if (resultCode == RESULT_OK) {
			pageNumber = 1;
			startDate = data.getStringExtra("start_data");
			endDate = data.getStringExtra("end_data");
			// 按筛选时间重新加载
			loadData();
			LogUtils.log("startTime" + startDate);
			LogUtils.log("endTime" + endDate);
		}
	}
}
