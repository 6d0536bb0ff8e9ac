/*
 * Lets the user pick a card type and a bank, then returns both to the caller as an activity
 * result. Launch extras preset the type and the bank name to preselect, and the "directaddcredit"
 * extra decides whether the savings option is hidden. The bank list is fetched once from the
 * server into bankList, which the adapter renders directly, so every change to it is followed by
 * notifyDataSetChanged. Selection lives in two places that must agree: the isselect flag on each
 * item, which the adapter draws, and selectedPosition, which returnResult reads.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.CashBankData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.BankChooseAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class ChooseBankTypeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleText;
	private ImageView creditCardButton;
	private ImageView savingCardButton;
	private String type;
	private String bankName;
	private RecyclerView recyclerView;
	private Context context;
	private RequestQueue requestQueue;
	private CommonDialog loadingDialog;
	private BankChooseAdapter adapter;
	/**
	 * Shared with the adapter by reference, so it is filled in place rather than replaced.
	 */
	private List<CashBankData.DataBean.ListBean> bankList = new ArrayList<>();
	/**
	 * Index into bankList of the chosen bank; -1 means none, and returnResult then sends only the
	 * type.
	 */
	private int selectedPosition = -1;
	private String directAddCredit;
	
	
	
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
		setContentView(R.layout.activity_choose_bank_type);
		context=this;
		requestQueue= CurrentApplication.getInstance().getRequestQueue();
		loadingDialog=new CommonDialog(context);

		initViews();
	}

	private void initViews() {
		Bundle bundle=getIntent().getExtras();
		if (bundle!=null){
			type=bundle.getString("type");
			bankName=bundle.getString("bank_name");
			directAddCredit=bundle.getString("directaddcredit");
		}
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.card_type));

		TextView rightTv = (TextView) findViewById(R.id.right_tv);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setOnClickListener(this);
		rightTv.setText(getResources().getString(R.string.finish));

		findViewById(R.id.head_img_left).setOnClickListener(this);

		findViewById(R.id.ly_xinyongka).setOnClickListener(this);
		View chuxuView=findViewById(R.id.ly_chuxu);
		chuxuView.setOnClickListener(this);
		// Only presence is tested, so an empty string still hides the savings-card row.
		if(directAddCredit!=null){
			chuxuView.setVisibility(View.GONE);
		}else{
			chuxuView.setVisibility(View.VISIBLE);
		}
		creditCardButton = (ImageView) findViewById(R.id.btn_xinyongka);
		savingCardButton = (ImageView) findViewById(R.id.btn_chuxuka);

		recyclerView=(RecyclerView) findViewById(R.id.list_lv);
		adapter=new BankChooseAdapter(context,bankList);
		recyclerView.setAdapter(adapter);
		LinearLayoutManager layoutManager=new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		// Single choice: the clicked row is flagged and every other row is cleared. For example,
		// tapping position 2 of 5 leaves only item 2 selected.
		adapter.setOnItemClickListener(new BankChooseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				selectedPosition=position;
				for (int i=0;i<bankList.size();i++) {
					if (i==position){
						bankList.get(i).setIsselect(true);
					}else{
						bankList.get(i).setIsselect(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R
				.color.head_translucent);
		// Draws the icons for the type passed in; a null or unknown type leaves both icons as the
		// layout defines them.
		updateCardTypeSelection(type);

		requestBankList();
	}

	private void requestBankList() {
		HashMap<String,String> params= CommonParams.buildCommonParams(context);
		GsonRequest<CashBankData> request=new GsonRequest<CashBankData>(ApiUrls.getBankListUrl, CashBankData.class, new ResponseCallbacks.SuccessListener<CashBankData>() {
			@Override
			public void onResponse(CashBankData response) {
				// 10000 is the success code; any other code shows the server's message instead.
				if (response.getResult().getCode() == 10000) {
					if (loadingDialog!=null&&loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					List<CashBankData.DataBean.ListBean> list=response.getData().getList();
					if (list!=null&&list.size()>0){
						bankList.addAll(list);
					}
					// Preselects the bank whose name equals the one passed in; if several names
					// are equal, the last one wins selectedPosition.
					if (!InputValidator.getInstance().isEmpty(bankName)){
						for (int i=0;i<bankList.size();i++) {
							if (bankList.get(i).getName().equals(bankName)){
								selectedPosition=i;
								list.get(i).setIsselect(true);
							}else{
								list.get(i).setIsselect(false);
							}
						}
					}

				}else{
					if (loadingDialog!=null&&loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();


				}
				// Runs on both the success path and the error-code path, so the list redraws with
				// whatever bankList now holds.
				adapter.notifyDataSetChanged();
			}
		}, new ResponseCallbacks.ErrorListener() {
			@Override
			public void onErrorResponse(RequestError error) {
				if (loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				// On a network or parse failure bankList is left unchanged, so the list stays
				// empty.
				Toast.makeText(context,getResources().getString(R.string.get_info_fail),Toast.LENGTH_SHORT).show();
			}
		},params,context);
		requestQueue.add(request);
	}

	private void updateCardTypeSelection(String type) {
		// Whichever type is chosen gets the wd_tjyhk_xz image and the other gets wd_tjyhk_wx.
		if ("1".equals(type)) {// 信用卡
			creditCardButton.setImageResource(R.mipmap.wd_tjyhk_xz);
			savingCardButton.setImageResource(R.mipmap.wd_tjyhk_wx);
		} else if ("2".equals(type)) {// 储蓄卡
			savingCardButton.setImageResource(R.mipmap.wd_tjyhk_xz);
			creditCardButton.setImageResource(R.mipmap.wd_tjyhk_wx);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The finish text and the back arrow both return the current choice with RESULT_OK, so
		// leaving either way never cancels.
		case R.id.right_tv:
			returnResult();
			break;
		case R.id.head_img_left:
			returnResult();
			break;
		case R.id.ly_chuxu:
			// Changing the card type does not touch the bank selection.
			type = "2";
			updateCardTypeSelection(type);
			break;
		case R.id.ly_xinyongka:
			type = "1";
			updateCardTypeSelection(type);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the result: "type" is always put, even when null; "bank_id" and "bank_name" are put
	 * only when a bank has been chosen.
	 */
	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		if (selectedPosition!=-1) {
			intent.putExtra("bank_id",bankList.get(selectedPosition).getId());
			intent.putExtra("bank_name",bankList.get(selectedPosition).getName());
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
