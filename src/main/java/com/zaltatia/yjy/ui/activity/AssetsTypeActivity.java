/*
 * Lets the user pick one asset type as a filter. It reads a preset type and a date range from the
 * extras, then requests the type list and splits it: entries with state "0" go to the income flow
 * and all others to the pay flow. Tapping a tag in either flow clears the other flow's flags and
 * stores the tapped type in the shared type field. Finish either returns that type with the dates
 * unchanged or opens a detail screen for it.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.AssetsTypeData;
import com.zaltatia.yjy.ui.entity.AssetsTypeInfo;
import com.zaltatia.yjy.ui.entity.AssetsTypeList;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import com.zhy.view.flowlayout.TagAdapter;

/**
 * 筛选-资产类型
 */
public class AssetsTypeActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private TagFlowLayout incomeFlow, payFlow;
	private ArrayList<AssetsTypeList> incomeList = new ArrayList<>();
	private ArrayList<AssetsTypeList> payList = new ArrayList<>();
	private TagAdapter<AssetsTypeList> incomeAdapter, payAdapter;
	private RequestQueue requestQueue;
	private CommonDialog loadingDialog;
	private TextView finishTv;
	private TextView titleTv;
	/**
	 * An empty string means nothing is chosen, and Finish refuses it. The preset comes from the
	 * "kindtype" extra.
	 */
	private String type = "";
	/**
	 * startData and endData are not used here; they are copied unchanged into the result intent.
	 */
	private String startData;
	private String endData;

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
		setContentView(R.layout.activity_assets_type);
		context = AssetsTypeActivity.this;
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		initView();
	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Missing keys default to "", and with no bundle at all the fields keep their initial
			// values.
			type = bundle.getString("kindtype", "");
			startData = bundle.getString("start_data", "");
			endData = bundle.getString("end_data", "");
		}
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
				R.color.head_translucent);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.head_text_title);
		titleTv.setText(getResources().getString(R.string.supplykind_title));
		finishTv = (TextView) findViewById(R.id.right_tv);
		finishTv.setVisibility(View.VISIBLE);
		finishTv.setText(getResources().getString(R.string.finish));
		finishTv.setOnClickListener(this);
		incomeFlow = (TagFlowLayout) findViewById(R.id.income_flow);
		payFlow = (TagFlowLayout) findViewById(R.id.pay_flow);
		initTagListeners();
		loadingDialog = new CommonDialog(context);
		requestAssetsTypes();
	}

	private void initTagListeners() {
		// An income tap clears the select flag on each pay entry, refreshing the pay adapter for
		// each one it clears. It then stores the tapped type and marks only the tapped income
		// entry as selected.
		incomeFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				type = "";
				for (int i = 0; i < payList.size(); i++) {
					if (payList.get(i).isSelect()) {
						payList.get(i).setSelect(false);
						payAdapter.notifyDataChanged();
					}
				}

				type = incomeList.get(position).getType();
				for (int i = 0; i < incomeList.size(); i++) {
					if (i == position) {
						incomeList.get(i).setSelect(true);
					} else {
						incomeList.get(i).setSelect(false);
					}
				}
				return true;
			}
		});
		payFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				type = "";
				// Called with no positions, this clears income highlights, including the preset
				// one that setupAdapters applied through setSelectedList.
				incomeAdapter.setSelectedList();
				for (int i = 0; i < incomeList.size(); i++) {
					if (incomeList.get(i).isSelect()) {
						incomeList.get(i).setSelect(false);
						incomeAdapter.notifyDataChanged();
					}
				}
				type = payList.get(position).getType();
				for (int i = 0; i < payList.size(); i++) {
					if (i == position) {
						payList.get(i).setSelect(true);
					} else {
						payList.get(i).setSelect(false);
					}
				}
				return true;

			}
		});
		// Both select listeners are empty; the selection is tracked only through the tag click
		// handlers above.
		incomeFlow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
			}
		});
		payFlow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
			}
		});
	}

	/**
	 * Sends the common params to svcAccountTypeUrl and treats result code 10000 as success.
	 * Entries are appended without clearing the lists, and initView makes the only call.
	 */
	private void requestAssetsTypes() {
		HashMap<String, String> params = CommonParams
				.buildCommonParams(context);
		GsonRequest<AssetsTypeInfo> request = new GsonRequest<AssetsTypeInfo>(
				ApiUrls.svcAccountTypeUrl,
				AssetsTypeInfo.class,
				new ResponseCallbacks.SuccessListener<AssetsTypeInfo>() {
					@Override
					public void onResponse(AssetsTypeInfo assetsTypeInfo) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						if (assetsTypeInfo.getResult().getCode() == 10000) {
							AssetsTypeData assetsData = assetsTypeInfo
									.getData();
							if (assetsData != null) {
								ArrayList<AssetsTypeList> assetsTypeList = assetsData
										.getList();
								// An empty or missing list leaves both flows without adapters and
								// shows no toast.
								if (assetsTypeList != null
										&& assetsTypeList.size() > 0) {
									for (int i = 0; i < assetsTypeList.size(); i++) {
										if ("0".equals(assetsTypeList.get(i)
												.getState())) {
											incomeList.add(assetsTypeList.get(i));
										} else {
											payList.add(assetsTypeList.get(i));
										}
									}
									setupAdapters();
								}
							} else {
								showToast(context, getResources().getString(
										R.string.no_data_s));
							}
						} else {
							showToast(context, assetsTypeInfo.getResult()
									.getMsg());
						}
					}
				}, new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						showToast(context, getResources().getString(
								R.string.get_info_fail));
					}
				}, params, context);
		requestQueue.add(request);
	}

	/**
	 * Both flows inflate the same item layout. The preset type is highlighted only in the income
	 * flow, by position.
	 */
	private void setupAdapters() {
		incomeAdapter = new TagAdapter<AssetsTypeList>(incomeList) {
			@Override
			public View getView(FlowLayout parent, int position,
					AssetsTypeList assetsTypeList) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.assets_typeincome_item, incomeFlow, false);
				TextView tv = (TextView) view.findViewById(R.id.title_tv);
				tv.setText(assetsTypeList.getName());
				return view;
			}
		};
		incomeFlow.setAdapter(incomeAdapter);
		// 初始化被选中的
		for (int i = 0; i < incomeList.size(); i++) {
			if (type.equals(incomeList.get(i).getType())) {
				incomeAdapter.setSelectedList(i);
			}
		}

		payAdapter = new TagAdapter<AssetsTypeList>(payList) {
			@Override
			public View getView(FlowLayout parent, int position,
					AssetsTypeList assetsTypeList) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.assets_typeincome_item, payFlow, false);
				TextView tv = (TextView) view.findViewById(R.id.title_tv);
				tv.setText(assetsTypeList.getName());
				return view;
			}
		};
		payFlow.setAdapter(payAdapter);
	}

	@Override
	public void onClick(View view) {
		Bundle b;
		switch (view.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			// Types "1", "2", "3" and "11" return the type and the dates to the caller. Any other
			// chosen type opens CloudBalanceScreenDetailsActivity with from "balance", and this
			// screen stays open.
			if (!"".equals(type)) {
				if ("1".equals(type) || "2".equals(type) || "3".equals(type)
						|| "11".equals(type)) {
					Intent intent = new Intent();
					intent.putExtra("start_data", startData);
					intent.putExtra("end_data", endData);
					intent.putExtra("type", type);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					b = new Bundle();
					b.putString("type", type);
					b.putString("title",
							getResources().getString(R.string.screen_result));
					b.putString("from", "balance");
					openActivityWithBundle(context,
							CloudBalanceScreenDetailsActivity.class, b); // 中转
				}
			} else {
				showToast(context, getResources().getString(
						R.string.please_choose_type));
			}
			break;
		}
	}

}
