/*
 * Shows one paged list of bills from the account list endpoint, optionally filtered by an account
 * type and by a start/end date pair taken from the launch extras. loadData sends the filters plus
 * the page number. Its success callback clears the list when the page is 1, appends any returned
 * bills, advances page and sets hasMore, which the XRecyclerView refresh and load-more callbacks
 * read to decide whether to request again. When a type is given, the header's right icon opens
 * BillTypeTimeActivity for a new date range, and that result restarts the list at page 1 with the
 * type kept. Tapping a bill opens BillDetailActivity with its order number and type.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Activity;
import android.content.Context;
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
import com.zaltatia.yjy.ui.entity.BillListData;
import com.zaltatia.yjy.ui.entity.BillListInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BillListAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.LogUtils;

/**
 * 帐单筛选
 */
public class BillScreeningActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	
	private TextView titleView;
	private TextView noDataView;
	private XRecyclerView listView;
	private ImageView rightImageView;
	
	private BillListAdapter adapter;
	private ArrayList<Bill> bills = new ArrayList<Bill>();
	
	private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
	
	private String title;
    
    /**
     * Page number sent as "p" in the next request; while it is 1, the next response, success or
     * error, replaces the list instead of appending to it.
     */
    private int page = 1;
    
    /**
     * Set true only when a response brought bills, and cleared as soon as a load-more starts a
     * request, so after an empty or failed page later load-more gestures only show the no-more
     * toast until a refresh succeeds.
     */
    private boolean hasMore;
    
    /**
     * Filters sent to the server; a null value leaves that filter out of the request.
     */
    private String type;
    private String startDate;
    private String endDate;
    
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
		setContentView(R.layout.activity_bill_screening);
		
		context = this;
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
        loadingDialog = new CommonDialog(context);
        
		initView();
	}

	private void initView() {
		
		// Expects launch extras, since getExtras must not return null here: BillTypeActivity
		// supplies "type" and "title", while BillTypeTimeActivity supplies "satrt_data",
		// "end_data" and "title", so each of these callers sets only one of the two filters.
		Bundle data = getIntent().getExtras();
		type = data.getString("type");
		title = data.getString("title");
		startDate = data.getString("satrt_data");
		endDate = data.getString("end_data");
		
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(title);
		
		// The date icon appears only on a type-filtered list; a list opened by date alone offers
		// no way to pick new dates here.
		if (type != null) {
			rightImageView = (ImageView) findViewById(R.id.head_img_right);
			rightImageView.setImageResource(R.mipmap.zd_sx_rl);
			rightImageView.setVisibility(View.VISIBLE);
			rightImageView.setOnClickListener(this);
		}
		
		noDataView = (TextView) findViewById(R.id.no_data_tv);
		listView = (XRecyclerView) findViewById(R.id.list_lv);
		adapter = new BillListAdapter(context, bills);
		listView.setAdapter(adapter);
		LinearLayoutManager mLayoutManager =
				new LinearLayoutManager(context);
		listView.setLayoutManager(mLayoutManager);
		//设置下拉箭头，不设置为默认箭头
		listView.setRefreshProgressStyle(22);
		listView.setLoadingMoreProgressStyle(25);
		listView.setArrowImageView(R.drawable.iconfont_downgrey);
		//设置沉浸式菜单
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), 
				R.color.head_translucent);
		
		adapter.setOnItemClickListener(new BillListAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				Bill bill = bills.get(position);
				Intent intent = new Intent(context, BillDetailActivity.class);
				
				Bundle data = new Bundle();
				data.putString("order_no", bill.getOrder_sn());
				data.putString("type", bill.getType());
				intent.putExtras(data);
				startActivity(intent);
			}

			@Override
			public void onItemLongClick(View view, int position) {
				
			}
		});
		
		listView.setLoadingListener(new XRecyclerView.LoadingListener() {
			
			@Override
			public void onLoadMore() {
				// Both gestures wait one second on a Handler bound to the calling thread's looper
				// before acting.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// hasMore is cleared before the request, so further load-more gestures
						// during the wait issue no second request for the same page; a non-empty
						// response sets it again.
						if (hasMore) {
							hasMore = false;
							loadData();
						} else {
							listView.refreshComplete();
							listView.loadMoreComplete();
							Toast.makeText(context, getResources().getString(
									R.string.xrecycler_no_more), 
									Toast.LENGTH_SHORT).show();
						}
					}
				}, 1000); 
			}
			
			@Override
			public void onRefresh() {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Resetting to 1 makes the response clear the list instead of appending,
						// and page counting starts over.
						page = 1;
						loadData();
					}
				}, 1000);
			}
		});
		
		loadData();
	}
	
	private void loadData() {

		HashMap<String, String> maps = CommonParams.buildCommonParams(context);
		
		LogUtils.log("account_class" + type + "satrt_data" + startDate + "end_data" + endDate);
		
		if (type != null) {
			maps.put("account_class", type + "");
		}
		// Dates are sent only as a pair; a single date on its own is dropped.
		if (startDate != null && endDate != null) {
			maps.put("startTime", startDate);
			maps.put("endTime", endDate);
		}
		maps.put("p", page + "");	
		
		GsonRequest<BillListInfo> myReq = new GsonRequest<BillListInfo>(ApiUrls.accountListsUrl,
				BillListInfo.class, new ResponseCallbacks.SuccessListener<BillListInfo>() {

					@Override
					public void onResponse(BillListInfo response) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// The clear happens before the result code is checked, so a failed first
						// page also leaves the list empty.
						if (page == 1) {
							bills.clear();
						}
						if (response.getResult().getCode() == 10000) {
							
							BillListData data = response.getData();
							if (data != null) {
								
								ArrayList<Bill> list = data.getList();
		
								// Only a non-empty page advances the counter: page 1 returning 20
								// bills leaves 20 in the list with page 2 and hasMore true; if
								// page 2 then comes back empty, page stays 2, hasMore stays false
								// and the next load-more only shows the no-more toast.
								if (list != null && list.size() > 0) {
									hasMore = true;
									page ++;
									bills.addAll(list);
								}
							} else {
								Toast.makeText(context, getResources().getString(
										R.string.get_bill_details_defeated2), 
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, response.getResult()
									.getMsg(), Toast.LENGTH_SHORT).show();
						}
						// Both indicators are stopped whichever gesture started the request,
						// because one request serves both refresh and load-more.
						listView.refreshComplete();
						listView.loadMoreComplete();
						adapter.notifyDataSetChanged();
						if (bills.size() == 0) {
							noDataView.setVisibility(View.VISIBLE);
						} else {
							noDataView.setVisibility(View.GONE);
						}
					}
				}, new ResponseCallbacks.ErrorListener() {

					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						listView.refreshComplete();
						listView.loadMoreComplete();
						if (page == 1) {
							bills.clear();
						}
						adapter.notifyDataSetChanged();
						if (bills.size() == 0) {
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
				}, maps, context);
		requestQueue.add(myReq);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, 
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any OK result is accepted regardless of requestCode. The dates arrive under "start_data"
		// and "end_data", the keys BillTypeTimeActivity returns when launched with
		// "frombillscreen", and the type filter is kept.
		if (resultCode == Activity.RESULT_OK) {
			page = 1;
			startDate = data.getStringExtra("start_data");
			endDate = data.getStringExtra("end_data");
			loadData();
			
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.head_img_right:
			Intent intent = new Intent(context, BillTypeTimeActivity.class);
			// This extra makes BillTypeTimeActivity return the chosen dates as a result instead of
			// opening a new list screen.
			intent.putExtra("frombillscreen", "frombillscreen");
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
}
