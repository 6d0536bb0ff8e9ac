/*
 * Loads the list of bill types from the account type endpoint into a grid and lets the user pick
 * one. Tapping a type marks it as the only selected entry and opens BillScreeningActivity filtered
 * by that type, titled with its name. The time row opens BillTypeTimeActivity with no extras, and
 * any date range returned to onActivityResult is kept in startTime and endTime. On back, if a type
 * is selected or both times are set, the selection is returned as an OK result before the screen
 * closes.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BillType;
import com.zaltatia.yjy.ui.entity.BillTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BillTypeAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.LogUtils;

public class BillTypeActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private CommonDialog loadingDialog;
	private RequestQueue requestQueue;

	private TextView titleView;
	private GridView gridView;

	/**
	 * Set only from an OK result of the time screen; null means no time filter.
	 */
	private String startTime;
	private String endTime;

	private BillTypeAdapter typeAdapter;

	/**
	 * Shared by the grid adapter and the back handler; each entry's select flag records the user's
	 * choice.
	 */
	private ArrayList<BillType> billTypes = new ArrayList<BillType>();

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
		setContentView(R.layout.bill_type_activity);

		context = this;
		loadingDialog = new CommonDialog(context);
		requestQueue = CurrentApplication.getInstance().getRequestQueue();

		initView();
	}

	private void initView() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.screen));
		findViewById(R.id.select_time_ll).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.list_gv);
		typeAdapter = new BillTypeAdapter(context, billTypes);
		gridView.setAdapter(typeAdapter);
		// Loading starts before the click listener is attached; the grid stays empty until the
		// asynchronous response arrives.
		loadData();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps a single selection: tapping position 2 of four types leaves the flags
				// false, false, true, false.
				for (int i = 0; i < billTypes.size(); i++) {
					BillType billType = billTypes.get(i);
					if (i == position) {
						billType.setSelect(true);
					} else {
						billType.setSelect(false);
					}
				}
				typeAdapter.notifyDataSetChanged();

				Bundle data = new Bundle();
				// Appending "" turns whatever getType returns into the String that
				// BillScreeningActivity reads with getString.
				data.putString("type", billTypes.get(position).getType() + "");
				data.putString("title", billTypes.get(position).getName());
				openActivityWithBundle(context, BillScreeningActivity.class,
						data);
			}
		});
		// 设置沉浸式菜单
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
				R.color.head_translucent);
	}

	private void loadData() {
		HashMap<String, String> maps = CommonParams.buildCommonParams(context);

		GsonRequest<BillTypeInfo> myReq = new GsonRequest<BillTypeInfo>(
				ApiUrls.accountTypeUrl, BillTypeInfo.class,
				new ResponseCallbacks.SuccessListener<BillTypeInfo>() {

					@Override
					public void onResponse(BillTypeInfo response) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						if (response.getResult().getCode() == 10000) {

							if (response.getData() != null) {
								ArrayList<BillType> list = response.getData()
										.getList();
								// The old list is replaced only when the response carries data;
								// with a missing data block or a non-success code the previous
								// entries stay.
								billTypes.clear();
								if (list != null && list.size() > 0) {
									billTypes.addAll(list);
								}
							} else {
								Toast.makeText(
										context,
										getResources().getString(
												R.string.get_bill_type_defeated),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context,
									response.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}

						typeAdapter.notifyDataSetChanged();
					}
				}, new ResponseCallbacks.ErrorListener() {

					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// The grid is redrawn with its unchanged list.
						typeAdapter.notifyDataSetChanged();
						Toast.makeText(
								context,
								getResources().getString(
										R.string.get_bill_type_defeated),
								Toast.LENGTH_SHORT).show();
					}
				}, maps, context);
		requestQueue.add(myReq);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			startTime = data.getStringExtra("start_data");
			endTime = data.getStringExtra("end_data");
			LogUtils.log("startTime" + startTime);
			LogUtils.log("endTime" + endTime);
		}
	}
	
	/**
	 * True when any type is selected, or when both times are non-null even if empty; the back
	 * handler additionally requires non-empty times before sending them.
	 */
	private boolean isFilterSet() {
		
		for (int i = 0; i < billTypes.size(); i ++) {
			if (billTypes.get(i).isSelect()) {
				return true;
			}
		}
		LogUtils.log("satrt_data" + startTime);
		LogUtils.log("end_data" + endTime);
		if (startTime != null && endTime != null) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			if (isFilterSet()) {
				Intent intent = new Intent();
				// Each selected type writes the same key, so if several were selected the last one
				// in list order wins; taps keep at most one selected.
				for (int i = 0; i < billTypes.size(); i++) {
					if (billTypes.get(i).isSelect()) {
						intent.putExtra("account_class", billTypes.get(i)
								.getType() + "");
					}
				}

				if (startTime != null && endTime != null
						&& !"".equals(startTime) && !"".equals(endTime)) {
					intent.putExtra("startTime", startTime);
					intent.putExtra("endTime", endTime);
				}

				// Without a filter no result is set, so the caller receives the default cancelled
				// result.
				setResult(Activity.RESULT_OK, intent);
			}

			finish();
			break;
		case R.id.select_time_ll:
			// Launched without "from" or "frombillscreen", BillTypeTimeActivity's finish button
			// opens BillScreeningActivity itself rather than setting a result for this screen.
			startActivityForResult(new Intent(context,
					BillTypeTimeActivity.class), 0);
			break;
		default:
			break;
		}
	}
}
