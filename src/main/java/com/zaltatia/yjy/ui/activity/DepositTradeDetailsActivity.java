/*
 * Shows one deposit trade: reads the trade id and type from the launching intent, posts them with
 * the common parameters to one of two detail endpoints, and fills the views from the response. The
 * success callback shows or hides the payment, trade-number and finish-time rows by the state
 * field, and for a finished trade saves a link that the see-trade-number button later opens in
 * WebActivity. The back image finishes the screen. initView binds every view before calling
 * loadData, since the callbacks write to those views.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.DepositTradeDetailsData;
import com.zaltatia.yjy.ui.entity.DepositTradeDetailsInfo;

import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class DepositTradeDetailsActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout headLayout;
	private RelativeLayout tradeNumberLayout;
	private LinearLayout tradeTimeLayout;
	private LinearLayout remarksLayout;
	private LinearLayout paySviLayout;
	private TextView sviText;
	private TextView typeText;
	private TextView paySviAddress;
	private TextView receiveSviAddress;
	private TextView chargeText;
	private TextView tradeNumber;
	private TextView seeTradeNumber;
	private TextView tradeNumberLine;
	private TextView submitTime;
	private TextView tradeTime;
	private TextView tradeTimeLine;
	private TextView remarksText;
	private TextView paySviLine;
	private ImageView typeIcon;

	private Context context;
	private String tradeId;
	/**
	 * Defaults to 51 when no extra is given; only 52 changes the endpoint chosen in loadData.
	 */
	private int type = 51;

	private CommonDialog loadingDialog;
	private RequestQueue requestQueue;
	/**
	 * Link taken from a state-1 response; it stays null until then, and it is what the
	 * see-trade-number click passes to WebActivity.
	 */
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposittrade_details);

		context = this;
		requestQueue = CurrentApplication.getInstance().getRequestQueue();

		initView();
	}

	private void initView() {
		// Both extras are optional: with no bundle, tradeId stays null and type keeps 51; with a
		// bundle but no id, tradeId becomes an empty string and is still sent.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			tradeId = extras.getString("id", "");
			type = extras.getInt("type", 51);
		}
		
		findViewById(R.id.back_img).setOnClickListener(this);

		headLayout = (RelativeLayout) findViewById(R.id.head_rl);
		sviText = (TextView) findViewById(R.id.svi_tv);
		typeIcon = (ImageView) findViewById(R.id.type_icon);
		typeText = (TextView) findViewById(R.id.type_tv);
		paySviLayout = (LinearLayout) findViewById(R.id.pay_svi_ll);
		paySviAddress = (TextView) findViewById(R.id.pay_svi_address);
		paySviLine = (TextView) findViewById(R.id.pay_svi_line);
		receiveSviAddress = (TextView) findViewById(R.id.receive_svi_address);
		chargeText = (TextView) findViewById(R.id.charge_tv);
		tradeNumberLayout = (RelativeLayout) findViewById(R.id.trade_number_rl);
		tradeNumber = (TextView) findViewById(R.id.trade_number);
		seeTradeNumber = (TextView) findViewById(R.id.see_trade_number);
		tradeNumberLine = (TextView) findViewById(R.id.trade_number_line);

		seeTradeNumber.setOnClickListener(this);

		submitTime = (TextView) findViewById(R.id.submit_time);
		tradeTimeLayout = (LinearLayout) findViewById(R.id.trade_time_ll);
		tradeTime = (TextView) findViewById(R.id.trade_time);
		tradeTimeLine = (TextView) findViewById(R.id.trade_time_line);
		remarksLayout = (LinearLayout) findViewById(R.id.remarks_ll);
		remarksText = (TextView) findViewById(R.id.remarks_tv);

		
		AppUtils.setStatusBarLayout(this, headLayout);

		// The dialog is created before loadData because both callbacks check it and dismiss it.
		loadingDialog = new CommonDialog(context);
		loadData();
	}

	private void loadData() {
		HashMap<String, String> map = CommonParams.buildCommonParams(context);

		// This local url is only the request endpoint and shadows the field of the same name; the
		// field is set inside the success callback through the outer-class reference.
		String url = "";
		if(type == 52){
			url = ApiUrls.btgtTradeInfoUrl;
		}else{
			url = ApiUrls.gethTradeInfoUrl;
		}
		
		// The id is put after the common parameters are built, so it replaces any id key already
		// in the map.
		map.put("id", tradeId);

		// 构建请求
		GsonRequest<DepositTradeDetailsInfo> request = new GsonRequest<DepositTradeDetailsInfo>(
				url, DepositTradeDetailsInfo.class,
				new ResponseCallbacks.SuccessListener<DepositTradeDetailsInfo>() {

					@Override
					public void onResponse(DepositTradeDetailsInfo response) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}

						// Only result code 10000 leads to the data being read; any other code
						// shows the message carried in the response instead.
						if (response.getResult().getCode() == 10000) {
							DepositTradeDetailsData data = response.getData();
							if (data != null) {
								// Type 0 prefixes the amount with a minus sign and type 1 with a
								// plus; any other value leaves sviText as the layout set it. For
								// example, svi 2.5 with type 0 reads "-2.5 SVI".
								if ("0".equals(data.getType())) {
									sviText.setText("-" + data.getSvi() + " SVI");
								} else if ("1".equals(data.getType())) {
									sviText.setText("+" + data.getSvi() + " SVI");
								}

								paySviAddress.setText(data.getSend_addr());
								receiveSviAddress.setText(data.getGeth_addr());
								chargeText.setText(data.getCharge());
								submitTime.setText(data.getAddtime());

								// State 1 shows the extra rows, colours the status text and keeps
								// the link; state 0 hides those rows and uses the hint colour; any
								// other state changes neither the row visibility nor the status
								// text.
								if ("1".equals(data.getState())) {
									typeIcon.setVisibility(View.VISIBLE);
									paySviLayout.setVisibility(View.VISIBLE);
									paySviLine.setVisibility(View.VISIBLE);
									tradeNumberLayout.setVisibility(View.VISIBLE);
									tradeNumberLine.setVisibility(View.VISIBLE);
									tradeTimeLayout.setVisibility(View.VISIBLE);
									tradeTimeLine.setVisibility(View.VISIBLE);
									
									typeText.setTextColor(getResources().getColor(R.color.tab_text));
									typeText.setText(data.getState_desc());

									tradeNumber.setText(data.getTrans_addr());
									tradeTime.setText(data.getFinishtime());
									DepositTradeDetailsActivity.this.url = data.getUrl();

								} else if ("0".equals(data.getState())) {
									typeIcon.setVisibility(View.GONE);
									paySviLayout.setVisibility(View.GONE);
									paySviLine.setVisibility(View.GONE);
									tradeNumberLayout.setVisibility(View.GONE);
									tradeNumberLine.setVisibility(View.GONE);
									tradeTimeLayout.setVisibility(View.GONE);
									tradeTimeLine.setVisibility(View.GONE);
									
									typeText.setTextColor(getResources().getColor(R.color.hint_text_color));
									typeText.setText(data.getState_desc());
								}

								// This check runs after the state branch, so it decides the final
								// visibility of tradeTimeLine: a null or empty remark hides that
								// line even for state 1.
								if (data.getRemark() != null && !"".equals(data.getRemark())) {
									remarksLayout.setVisibility(View.VISIBLE);
									tradeTimeLine.setVisibility(View.VISIBLE);
									remarksText.setText(data.getRemark());
								}else{
									remarksLayout.setVisibility(View.GONE);
									tradeTimeLine.setVisibility(View.GONE);
								}

							} else {
								// The request succeeded but carried no data object, so only a
								// toast is shown and the views keep their layout defaults.
								showToast(context, getResources().getString(R.string.no_data_s));
							}
						} else {
							Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new ResponseCallbacks.ErrorListener() {

					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// A failed request leaves every view as laid out and only shows a toast;
						// nothing retries it.
						showToast(context, getResources().getString(R.string.get_info_fail));
					}
				}, map, context);

		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.see_trade_number:
			Bundle bundle = new Bundle();
			// If no state-1 response has arrived, url is null and is passed on as it is.
			bundle.putString("url", url);
			openActivityWithBundle(context, WebActivity.class, bundle);
			break;
		}
	}
}
