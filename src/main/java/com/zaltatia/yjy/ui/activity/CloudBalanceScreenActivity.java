/*
 * Collects a filter made of bill types and a date range, then either opens a results screen or
 * returns the filter to the caller. requestBillTypes fetches the types into billTypes and builds
 * one tappable tag view per type in the FlowTagGroup; tapping a tag toggles the select flag of its
 * BillType. The date range comes back from CloudBalanceScreenTimeActivity through
 * onActivityResult. The finish text opens CloudBalanceScreenDetailsActivity with the selected
 * types, while the back arrow returns the filter as this activity's result. A "from" extra of
 * "release" adds svcType 1 to the request and is passed on to both follow-up screens.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BillType;
import com.zaltatia.yjy.ui.entity.BillTypeInfo;
import com.zaltatia.yjy.ui.widget.FlowTagGroup;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ScreenUtils;
import unnamed.SelectableTextView;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;

public class CloudBalanceScreenActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleText;
	private Context context;
	private RequestQueue requestQueue;
	private CommonDialog loadingDialog;
	private String startTime;
	private String endTime;
	private TextView rightText;

	/**
	 * Holds the fetched types; the select flag on each entry is the only record of which tags are
	 * chosen.
	 */
	private ArrayList<BillType> billTypes = new ArrayList<BillType>();
	private FlowTagGroup tagGroup;
	/**
	 * A single params object is shared by every tag added to the group.
	 */
	private ViewGroup.MarginLayoutParams marginParams;
	private String from;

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
		setContentView(R.layout.cloud_type_activity);
		context = this;
		loadingDialog = new CommonDialog(context);
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		initViews();

	}

	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
		}
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.screen));

		findViewById(R.id.select_time_ll).setOnClickListener(this);
		int screenWidth = ScreenUtils.getScreenWidth(context);
		tagGroup = (FlowTagGroup) findViewById(R.id.flowTagGroup);

		marginParams = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Side margins are each 4.5% of the screen width, truncated to int. A 1080-pixel screen
		// gives 48.6, so 48 pixels per side.
		marginParams.leftMargin = (int) (screenWidth * 0.045);
		marginParams.rightMargin = (int) (screenWidth * 0.045);
		marginParams.topMargin = 20;
		marginParams.bottomMargin = 20;
		rightText = (TextView) findViewById(R.id.right_tv);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(getResources().getString(R.string.finish));

		// Only the request is sent here; the tags are built when the response arrives.
		requestBillTypes();

		rightText.setOnClickListener(this);
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R
				.color.head_translucent);
	}

	private void requestBillTypes() {
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		// svcType 1 is sent only for a "release" caller; otherwise the server gets the common
		// params alone.
		if (from != null && from.equals("release")) {
			params.put("svcType", "1");
		}
		GsonRequest<BillTypeInfo> request = new GsonRequest<BillTypeInfo>(
				ApiUrls.svcAccountTypeUrl, BillTypeInfo.class,
				new ResponseCallbacks.SuccessListener<BillTypeInfo>() {
					@Override
					public void onResponse(final BillTypeInfo response) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						int flag=response.getResult().getCode();
						if (flag == 10000) {
							if (response.getData() != null) {
								ArrayList<BillType> temp = response.getData()
										.getList();
								// Cleared so billTypes matches the response just received.
								billTypes.clear();
								if (temp != null && temp.size() > 0) {
									billTypes.addAll(temp);
									for (int i = 0; i < billTypes.size(); i++) {
										// 初始化状态选择
										final SelectableTextView selectableTextView = new SelectableTextView(
												context);
										selectableTextView
												.setGravity(Gravity.CENTER);
										// Names of at most four characters get the _guding shape
										// and longer ones get the other. For example, a
										// four-letter name uses _guding and a five-letter name
										// does not.
										if(billTypes.get(i).getName().length()<=4){
											selectableTextView.setBackgroundResource(R.drawable.bill_type_item_background_shape_guding);
										}else{
											selectableTextView
													.setBackgroundResource(R.drawable.bill_type_item_background_shape);
										}
										selectableTextView
												.setText(billTypes.get(i).getName());
										selectableTextView.setTextColor(getResources()
												.getColor(R.color.main_text_color));
										tagGroup.addView(selectableTextView,
												marginParams);
										// Copied into a final local so the click listener reads
										// the index this tag was built for.
										final int position = i;
										selectableTextView.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												SelectableTextView textView = (SelectableTextView) v;
												// Uses the view's own selected field as the toggle
												// state. While it is true, a tap shows the pressed
												// style, marks the type selected and clears the
												// field; otherwise it restores the normal style,
												// unmarks the type and sets the field.
												if (textView.selected) {
													if(billTypes.get(position).getName().length()<=4){
														selectableTextView.setBackgroundResource(R.drawable.bill_type_item_background_press_shape_guding);
													}else{
														selectableTextView
																.setBackgroundResource(R.drawable.bill_type_item_background_press_shape);
													}
													selectableTextView.setTextColor(context
															.getResources().getColor(
																	R.color.mark_red_text));
													textView.selected = false;
													billTypes.get(position).setSelect(true);
												} else {
													if(billTypes.get(position).getName().length()<=4){
														selectableTextView.setBackgroundResource(R.drawable.bill_type_item_background_shape_guding);
													}else{
														selectableTextView.setBackgroundResource(R.drawable.bill_type_item_background_shape);
													}
													selectableTextView
															.setTextColor(context.getResources().getColor(R.color.main_text_color));
													textView.selected = true;
													billTypes.get(position).setSelect(
															false);
												}
											}
										});
									}
								}
							} else {
								Toast.makeText(context,
										getResources().getString(R.string.get_bill_type_defeated), Toast.LENGTH_SHORT)
										.show();
							}
						}else{
							Toast.makeText(context, response.getResult().getMsg(),Toast.LENGTH_SHORT).show();
						}
					}
				}, new ResponseCallbacks.ErrorListener() {

					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						Toast.makeText(context,
								getResources().getString(R.string.get_bill_type_defeated), Toast.LENGTH_SHORT).show();
					}
				}, params,context);
		requestQueue.add(request);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts any request code; "start_data" and "end_data" from the time screen become the
		// range, and a cancel keeps the previous range.
		if (resultCode == Activity.RESULT_OK) {
			startTime = data.getStringExtra("start_data");
			endTime = data.getStringExtra("end_data");
			LogUtils.debug("startTime"+startTime);
			LogUtils.debug("endTime"+endTime);
		}
	}

	/**
	 * True when any type is selected, or otherwise when both ends of the range are non-null; empty
	 * strings still count.
	 */
	private boolean hasSelection(){
		for (int i = 0; i < billTypes.size(); i++) {
			if (billTypes.get(i).isSelect()) {
				return true;
			}
		}
		LogUtils.debug("satrt_data"+startTime);
		LogUtils.debug("end_data"+endTime);
		if (startTime == null || endTime == null) {
			return false;
		}
		return true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			// Without a selection or a full range the screen closes without setting a result.
			if (hasSelection()) {
				Intent intent = new Intent();
				for (int i = 0; i < billTypes.size(); i++) {
					if (billTypes.get(i).isSelect()) {
						// Each selected type overwrites the same key, so with types 3 and 7
						// selected only 7 is returned.
						intent.putExtra("account_class",
								billTypes.get(i).getType() + "");
					}
				}
				// Times are added only when both are non-null and non-empty.
				if ("".equals(startTime) || "".equals(endTime) || startTime == null
						|| endTime == null) {
				} else {
					intent.putExtra("startTime", startTime);
					intent.putExtra("endTime", endTime);
				}
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.right_tv:
			// Joins the selected type values with commas and drops the trailing one: types 3 and 7
			// give "3,7," and then "3,7".
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < billTypes.size(); i++) {
				if (billTypes.get(i).isSelect()) {
					buffer.append(billTypes.get(i).getType());
					buffer.append(",");
				}
			}
			// With no type selected the results screen does not open, even if a range was picked.
			if (buffer.length() == 0) {
				showToast(context, getResources().getString(R.string.please_choose_screen_condition));
				return;
			}
			String s = buffer.substring(0, buffer.length() - 1);
			Bundle bundle = new Bundle();
			bundle.putString("type", s + "");
			bundle.putString("title", getResources().getString(R.string.screen_result));
			// The range is passed only when both ends are non-null and non-empty.
			if (startTime != null && endTime != null && !"".equals(startTime)
					&& !"".equals(endTime)) {
				bundle.putString("satrt_data", startTime);
				bundle.putString("end_data", endTime);
			}
			if (from != null && from.equals("release")) {
				bundle.putString("from", "release");
			}
			openActivityWithBundle(context, CloudBalanceScreenDetailsActivity.class, bundle);
			break;
		case R.id.select_time_ll:
			Intent intent = new Intent(context,
					CloudBalanceScreenTimeActivity.class);
			// "cloud" identifies this caller to the time screen, and "from2" forwards the release
			// flag; request code 0 is not checked on return.
			intent.putExtra("from", "cloud");
			if (from != null && from.equals("release")) {
				intent.putExtra("from2", "release");
			}
			startActivityForResult(intent, 0);
			break;
		}
	}
}
