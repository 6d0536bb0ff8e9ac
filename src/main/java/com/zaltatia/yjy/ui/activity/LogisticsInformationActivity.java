/*
 * Shows the tracking history of one shipment: the courier name and tracking number come from the
 * launching intent, and the records are fetched from the express-info endpoint on the shared
 * request queue. Fetched records are appended to a list that the LogisticsAdapter already holds,
 * and then the adapter is told to redraw. Tapping the tracking number copies it to the clipboard.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ExpressInfo;
import com.zaltatia.yjy.ui.entity.ExpressInfo_Data;
import com.zaltatia.yjy.ui.entity.ExpressListInfo;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.LogisticsAdapter;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class LogisticsInformationActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;
	private ListView listView;
	private TextView companyNameView, logisticsNoView;
	private LogisticsAdapter adapter;
	/**
	 * The adapter is given this same list instance, so records added in the response appear once
	 * notifyDataSetChanged runs; replacing the field would detach it from the ListView.
	 */
	private ArrayList<ExpressListInfo> expressItems = new ArrayList<ExpressListInfo>();
	private String logisticsCompany, logisticsNo;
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
		setContentView(R.layout.logistics_information_activity);
		context = this;
		requestQueue = CurrentApplication.getInstance()
				.getRequestQueue();
		initView();
	}
	
	private void initView() {
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			// Missing keys fall back to empty strings; without an extras Bundle, both fields stay
			// null.
			logisticsCompany = extra.getString("logistics", "");
			logisticsNo = extra.getString("logistics_no", "");
		}
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.logistics_message));

		companyNameView = (TextView) findViewById(R.id.logistics_compay_name_tv);
		logisticsNoView = (TextView) findViewById(R.id.logistics_no_tv);
		logisticsNoView.setOnClickListener(this);
		// For example, a company named "SF" is shown as "SF:" beside the number.
		companyNameView.setText(logisticsCompany + ":");
		logisticsNoView.setText(logisticsNo);

		listView = (ListView) findViewById(R.id.list_lv);
		adapter = new LogisticsAdapter(context, expressItems);
		listView.setAdapter(adapter);
		
		/**设置透明状态栏*/
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

		loadingDialog = new CommonDialog(context);

		queryLogistics(logisticsCompany,logisticsNo);
	}
	
	
	private void queryLogistics(final String company,String logisticsNo) {
		// Starts from the common request parameters built for this context and adds the courier
		// and the tracking number to them.
		HashMap<String,String> params = CommonParams.buildCommonParams(context);
		params.put("logistics", company);
		params.put("logistics_no", logisticsNo);
		GsonRequest<ExpressInfo> gsonRequest = new GsonRequest<ExpressInfo>(ApiUrls.expressInfoUrl,ExpressInfo.class,new ResponseCallbacks.SuccessListener<ExpressInfo>() {

			@Override
			public void onResponse(ExpressInfo info) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// Code 10000 means success. A null data block shows the failure toast, while a
				// null or empty record list adds nothing and leaves the list unchanged.
				if (info.getResult().getCode() == 10000) {
					ExpressInfo_Data data = info.getData();
					if (data != null) {
						ArrayList<ExpressListInfo> list = data.getList();
						// Records are appended rather than replacing earlier ones; the query runs
						// once from initView, so the list starts out empty.
						if (list != null && list.size() > 0)
							expressItems.addAll(list);
					} else {
						Toast.makeText(
								LogisticsInformationActivity.this,
								LogisticsInformationActivity.this.getResources()
										.getString(R.string.get_logistic_message_failure),
								Toast.LENGTH_SHORT).show();
					}
					adapter.notifyDataSetChanged();
				} else {
					// Non-success codes show the server's own message.
					Toast.makeText(LogisticsInformationActivity.this, info
							.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new ResponseCallbacks.ErrorListener() {

			@Override
			public void onErrorResponse(RequestError error) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
					// Request failures show the same generic failure text used when the data block
					// is missing.
					Toast.makeText(
							LogisticsInformationActivity.this,
							LogisticsInformationActivity.this.getResources()
									.getString(R.string.get_logistic_message_failure),
							Toast.LENGTH_SHORT).show();
			}
		}, params, context);
	    requestQueue.add(gsonRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.logistics_no_tv:
			// Copies the text currently shown in the number view, which is the logisticsNo extra
			// set in initView.
			ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(logisticsNoView.getText());
			showToast(context, getResources().getString(R.string.copy_express_number));
			break;
		}

	}

}
