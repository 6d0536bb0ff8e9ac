/*
 * Shows the user's current agency package and the goods listed under it, and lets the user change
 * a listed good's price, share it or delete it. initViews wires the views and calls
 * loadPackageData, which appends the response to two shared lists: packageGoodsList backs the list
 * adapter, and the first entry of myPackageList fills the header and decides which layouts are
 * visible. A price edit runs through showPriceDialog, then the confirm click, then checkPrice and
 * updatePrice. A delete runs through showDeleteDialog and then deleteGoods. After either succeeds,
 * packageGoodsList is cleared and loadPackageData runs again. Screens launched with request code 1
 * that return RESULT_OK trigger the same reload.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.MyPackageData;
import com.zaltatia.yjy.ui.entity.MyPackageGoods;
import com.zaltatia.yjy.ui.entity.MyPackageInfo;
import com.zaltatia.yjy.ui.entity.MyPackageList;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.widget.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonDialog.ConfirmListener;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.MyPackageAdapter;
import unnamed.PermissionCallback;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks.ErrorListener;
import unnamed.ResponseCallbacks.SuccessListener;
import unnamed.ShareHelper;

public class MyPackageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The activity itself, used as the context for requests, dialogs, inflaters and toasts.
	 */
	private Context context;
	/**
	 * Queue taken from the application instance, so it is shared with other screens rather than
	 * owned here.
	 */
	private RequestQueue requestManager;
	/**
	 * Created in initViews. loadPackageData only dismisses it, while updatePrice and deleteGoods
	 * show it before sending.
	 */
	private CommonDialog loadingDialog;
	/**
	 * The first seven views are header fields filled from the first package entry. profitText,
	 * originalPriceText, smallMoneyText and bigMoneyText belong to the price dialog and are
	 * reassigned each time showPriceDialog inflates a new one.
	 */
	private TextView titleText,buyTimeText,packageNameText,packageMoneyText,agentNumText,typeText,limitTimeText
						,agentGoodsNumText,profitText,originalPriceText,smallMoneyText,bigMoneyText;
	private ImageView addAgentGoodsImage;
	private LinearLayout packageLayout,updateLayout,noDataLayout;
	private MyListView listView;
	/**
	 * Rebuilt on every showPriceDialog call. The cancel click, the confirm click and a successful
	 * updatePrice all dismiss it, so they depend on a dialog having been shown first.
	 */
	private Dialog priceDialog;
	private EditText priceEdit;
	/**
	 * Id of the good whose price is being edited. showPriceDialog sets it and updatePrice sends
	 * it.
	 */
	private String goodsOpenId;
	/**
	 * Last non-empty value parsed from priceEdit. When the field becomes empty it keeps the
	 * previous value.
	 */
	private float inputPrice;
	private MyPackageAdapter adapter;
	/**
	 * Only element 0 is read. It fills the header, and its type decides whether updateLayout is
	 * shown.
	 */
	private ArrayList<MyPackageList> myPackageList = new ArrayList<MyPackageList>();
	/**
	 * The same instance is handed to the adapter, so changing it and then calling
	 * notifyDataSetChanged refreshes the list.
	 */
	private ArrayList<MyPackageGoods> packageGoodsList = new ArrayList<MyPackageGoods>();
	/**
	 * Agent price of the good being edited, kept as a string. It is the base for the live profit
	 * figure and the minimum that checkPrice accepts.
	 */
	private String agentPrice;
	private CommonDialog deleteDialog;
	/**
	 * Pattern "#0.00" always gives two decimals, for example 5 becomes "5.00" and 0.5 becomes
	 * "0.50".
	 */
	private DecimalFormat priceFormat;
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
		setContentView(R.layout.activity_my_package);
		
		context = this;
		requestManager = CurrentApplication.getInstance().getRequestQueue();
		initViews();
	}
	
	private void initViews(){
		priceFormat = new DecimalFormat("#0.00");
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText =  (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.mypackage));
		packageLayout = (LinearLayout) findViewById(R.id.my_package_ll);
		updateLayout = (LinearLayout) findViewById(R.id.right_now_update);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);
		updateLayout.setOnClickListener(this);
		findViewById(R.id.package_detail_tv).setOnClickListener(this);
		buyTimeText = (TextView) findViewById(R.id.buy_time_tv);
		packageNameText = (TextView) findViewById(R.id.package_tv);
		packageMoneyText = (TextView) findViewById(R.id.package_money);
		agentNumText = (TextView) findViewById(R.id.agent_num);
		typeText = (TextView) findViewById(R.id.type_tv);
		limitTimeText = (TextView) findViewById(R.id.limittime_tv);
		agentGoodsNumText = (TextView) findViewById(R.id.agentgoods_num);
		addAgentGoodsImage = (ImageView) findViewById(R.id.add_agent_goods);
		addAgentGoodsImage.setOnClickListener(this);
		listView = (MyListView) findViewById(R.id.list_lv);
		listView.setFocusable(false);
		// The adapter is given packageGoodsList by reference, so it reads the live list.
		adapter = new MyPackageAdapter(context,packageGoodsList,this);
		listView.setAdapter(adapter);
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),R.color.head_translucent);
		// The loading dialog is created here but not shown before the first load.
		loadingDialog = new CommonDialog(context);
		loadPackageData();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Every launch in onClick uses request code 1, so any of those screens returning RESULT_OK
		// reloads. Both lists are cleared first because loadPackageData appends rather than
		// replaces, and setResult passes the change on to this screen's caller.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 1:
				myPackageList.clear();
				packageGoodsList.clear();
				loadPackageData();
				setResult(RESULT_OK);
				break;
			}
		}
	}
	
	//请求数据
		private void loadPackageData(){
			// Appends to packageGoodsList and myPackageList without clearing them, so callers
			// clear before calling.
			HashMap<String, String> params = CommonParams.buildCommonParams(context);
			GsonRequest<MyPackageInfo> request = new GsonRequest<MyPackageInfo>(
					ApiUrls.brandAgentMyAgencyUrl, MyPackageInfo.class,
					new SuccessListener<MyPackageInfo>() {

						@Override
						public void onResponse(MyPackageInfo response) {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							// Code 10000 is taken as success; any other code shows the server's
							// message as a toast.
							if(response.getResult().getCode() == 10000){
								MyPackageData packageData = response.getData();
								if(packageData != null){
									// package_count is shown as text here and later read with
									// Integer.parseInt, so a non-numeric value would throw at that
									// parse.
									agentGoodsNumText.setText(packageData.getPackage_count());
									ArrayList<MyPackageGoods> packageGoods = packageData.getPackage_goods();
									if(packageGoods != null && packageGoods.size() > 0){
										packageGoodsList.addAll(packageGoods);
									}
									ArrayList<MyPackageList> myPackage = packageData.getMy_package();
									if(myPackage != null && myPackage.size() > 0){
										myPackageList.addAll(myPackage);
										buyTimeText.setText(myPackageList.get(0).getPaytime()+"购买");
										packageNameText.setText(myPackageList.get(0).getTitle());
										packageMoneyText.setText(myPackageList.get(0).getAmount());
										agentNumText.setText(myPackageList.get(0).getNum()+"件");
										typeText.setText(myPackageList.get(0).getType());
										limitTimeText.setText(myPackageList.get(0).getLimittime());
										// The add button shows only while the listed count is
										// below the package's allowed number, for example count
										// "3" with num 5 shows it, while count "5" with num 5
										// hides it.
										if(Integer.parseInt(packageData.getPackage_count()) < myPackageList.get(0).getNum()){
											addAgentGoodsImage.setVisibility(View.VISIBLE);
										}else{
											addAgentGoodsImage.setVisibility(View.GONE);	
										}
									}									
								}else{
									showToast(context, getResources().getString(R.string.get_info_fail));
								}
							}else{
								Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
							}
							// Runs on both the success and the failure-code branches, so the list
							// always reflects packageGoodsList after a response.
							adapter.notifyDataSetChanged();
							if(myPackageList.size() == 0){
								packageLayout.setVisibility(View.GONE);
								updateLayout.setVisibility(View.GONE);
								noDataLayout.setVisibility(View.VISIBLE);
							}else{
								// The yinian and liangnian types show the update entry and sannian
								// hides it. Any other type leaves updateLayout's visibility
								// unchanged.
								if(myPackageList.get(0).getType().equals(getResources().getString(R.string.yinian))
										|| myPackageList.get(0).getType().equals(getResources().getString(R.string.liangnian))){
									updateLayout.setVisibility(View.VISIBLE);
								}else{
									if(myPackageList.get(0).getType().equals(getResources().getString(R.string.sannian))){
										updateLayout.setVisibility(View.GONE);	
									}
								}
								packageLayout.setVisibility(View.VISIBLE);
								noDataLayout.setVisibility(View.GONE);
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(RequestError response) {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							// On a network error, any earlier data stays on screen. Here the
							// update entry is shown for every type except sannian.
							if(myPackageList.size() == 0){
								packageLayout.setVisibility(View.GONE);
								updateLayout.setVisibility(View.GONE);
								noDataLayout.setVisibility(View.VISIBLE);
							}else{
								packageLayout.setVisibility(View.VISIBLE);
								if(!myPackageList.get(0).getType().equals(getResources().getString(R.string.sannian))){
									updateLayout.setVisibility(View.VISIBLE);
								}
								noDataLayout.setVisibility(View.GONE);
							}
							showToast(context, getResources().getString(R.string.get_info_fail));
							adapter.notifyDataSetChanged();
							
						}
					}, params, context);
			requestManager.add(request);
		}
	
	//显示填写价格界面
		public void showPriceDialog(MyPackageGoods myPackageGoods){

			// A new dialog is built on each call, and the dialog fields are reassigned so onClick,
			// checkPrice and updatePrice act on the current dialog's views.
			priceDialog = new Dialog(context, R.style.DialgStyle);
	        Window window = priceDialog.getWindow();
	        View view = LayoutInflater.from(context).inflate(R.layout.edit_goods_dialog, null);
	        priceEdit = (EditText) view.findViewById(R.id.price_et);
	        originalPriceText = (TextView) view.findViewById(R.id.original_tv);
	        bigMoneyText = (TextView) view.findViewById(R.id.big_money);
	        smallMoneyText = (TextView) view.findViewById(R.id.small_money);
	        profitText = (TextView) view.findViewById(R.id.profit_tv);
	        goodsOpenId = myPackageGoods.getGopenid();
	        originalPriceText.setText(myPackageGoods.getAgent_price()+getResources().getString(R.string.Alliance_yuan));
	        // The profit string is parsed as a float and shown with two decimals, so a non-numeric
	        // profit throws here.
	        profitText.setText(priceFormat.format(Float.parseFloat(myPackageGoods.getProfit()))+getResources().getString(R.string.Alliance_yuan));
	        smallMoneyText.setText(myPackageGoods.getAgent_price());
	        bigMoneyText.setText(myPackageGoods.getPrice());
	        agentPrice = myPackageGoods.getAgent_price();
	        view.findViewById(R.id.cancle_tv).setOnClickListener(this);
	        view.findViewById(R.id.confirm_tv).setOnClickListener(this);
	        priceEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// A lone "." is cleared so that Float.parseFloat never receives it. Calling
					// setText inside this callback fires the watcher again with the new text.
					if(priceEdit.getText().toString().equals(".")){
						priceEdit.setText("");
					}
					String priceString = priceEdit.getText().toString();
					if(!priceString.equals("")){
						inputPrice = Float.parseFloat(priceString);
					}
					// Profit is the typed price minus the agent price, for example 12.5 minus 10
					// gives "2.50".
					float profit = inputPrice - Float.parseFloat(agentPrice);
					profitText.setText(priceFormat.format(profit)+getResources().getString(R.string.Alliance_yuan));
					// With an empty field, the big price shows 0 and the profit shows the negative
					// agent price, for example "-10.00" when the agent price is 10.
					if(priceString.isEmpty()){
						bigMoneyText.setText("0");
						profitText.setText("-"+priceFormat.format(Float.parseFloat(agentPrice))+getResources().getString(R.string.Alliance_yuan));
					}else{
						// A value that parses to zero or less, such as "0", is cleared from the
						// field.
						if(inputPrice <= 0){
							bigMoneyText.setText("0");
							priceEdit.setText("");
						}else{
							bigMoneyText.setText(priceFormat.format(inputPrice));
						}
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				// 小数点后最多保留两位
				@Override
				public void afterTextChanged(Editable s) {
					// Trims input to two decimals. A result of indexOf at or below 0 means there
					// is no dot or the dot comes first, and both return early. For "1.234", posDot
					// is 1 and 5 - 1 - 1 = 3, which is over 2, so the character at index 4 is
					// deleted, leaving "1.23".
					String ss = s.toString();
					int posDot = ss.indexOf(".");
					if (posDot <= 0)
						return;
					if (ss.length() - posDot - 1 > 2) {
						s.delete(posDot + 3, posDot + 4);
					}
				}
			});
	        // Shows the dialog centred and full width on a transparent window background.
	        window.setContentView(view);
	        window.setGravity(Gravity.CENTER);
	        window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	        window.setBackgroundDrawableResource(android.R.color.transparent);
	        priceDialog.show();
		}
		
		/**
		 * 分享商品
		 */
		public void shareGoods(MyPackageGoods goods) {
			// Passes a fixed title from resources, the good's thumbnail, share URL, price, market
			// price and title to the share helper.
			ShareHelper.getInstance().share(context,getResources().getString(R.string.yijiayi_chaozhigou), goods.getImg_thumb(), goods.getShare_url()
					, goods.getPrice(), goods.getMarket_price(),goods.getTitle());
		}
		
		/***
	     * 进行相关权限相关判断（调分享界面）
	     */
	    public void shareGoodsWithPermission(final MyPackageGoods goods) {
	        // Name and head picture are read from stored user info before any permission request
	        // and captured as final values for the callback.
	        final String name = PreferenceStore.getInstance(context).getUserInfo().getBase().getProfiles().getName();
	        final String headImg = PreferenceStore.getInstance(context).getUserInfo().getBase().getProfiles().getHeadpic();
	        // From API 23 on, storage write permission is requested at runtime before the poster
	        // is shared. Below that, the poster is shared directly.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 
	                    new PermissionCallback() {
	                @Override
	                public void onResult(boolean granted) {
	                    if (granted) {
	                        ShareHelper.getInstance().sharePoster(context, goods.getTitle(), goods.getImg_thumb(), goods.getShare_url()
									, goods.getPrice(),name,headImg);
	                    } else {
	                        showPermissionDenied("读写");
	                    }
	                }
	            });
	        } else {
        		ShareHelper.getInstance().sharePoster(context, goods.getTitle(), goods.getImg_thumb(), goods.getShare_url(), goods.getPrice(),name,headImg);
	        }
	    }
		
		//显示删除的弹出框
		public void showDeleteDialog(final int position){
			// Confirm passes the row position to deleteGoods, and the dialog closes only when that
			// delete succeeds. Cancel only closes the dialog.
			deleteDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new ConfirmListener() {
				
				@Override
				public void onConfirm() {
					deleteGoods(position);					
				}

				@Override
				public void onCancel() {
					deleteDialog.dismiss();					
				}
			});
			TextView textView = new TextView(context);
			textView.setTextColor(getResources().getColor(R.color.main_text_color));
			textView.setText(getResources().getString(R.string.shifou_delete_goods));
			deleteDialog.addContentView(textView);
			deleteDialog.show();
		}
		
		//判断填写的价格输入是否正确
		private boolean checkPrice() {
			// Rejects an empty field and any price below agentPrice, while an equal price passes.
			// For an agent price "10", the toast ends with "10.00" plus the unit string.
			if (InputValidator.getInstance().isEmpty(priceEdit.getText().toString())) {
				showToast(context, getResources().getString(R.string.please_enter_money));
				return false;
			} else if (Float.parseFloat(priceEdit.getText().toString()) < Float.parseFloat(agentPrice)) {
				showToast(context, getResources().getString(R.string.shuru_pircie_bu_diyu)
						+priceFormat.format(Float.parseFloat(agentPrice))+getResources().getString(R.string.Alliance_yuan));
				return false;
			} else {
				return true;
			}
		}
		
		//修改上架商品价格
		private void updatePrice(){
			// loadingDialog is already set in initViews. If it were null, it would be created here
			// without being shown.
			if(loadingDialog == null){
				loadingDialog = new CommonDialog(context);			
			}else{
				loadingDialog.show();
			}
			HashMap<String, String> params = CommonParams.buildCommonParams(context);
			params.put("gopenid", goodsOpenId);
			// The raw text of the field is sent, not the two-decimal formatted value.
			params.put("price", priceEdit.getText().toString());
			GsonRequest<BaseInfo> request = new GsonRequest<BaseInfo>(
					ApiUrls.brandAgentAddGoodsUrl, BaseInfo.class,
					new SuccessListener<BaseInfo>() {

						@Override
						public void onResponse(BaseInfo response) {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							if(response.getResult().getCode() == 10000){
								// On success the price dialog closes and only packageGoodsList is
								// cleared before the reload.
								priceDialog.dismiss();
								showToast(context, getResources().getString(R.string.xiugai_pirce_success));
								packageGoodsList.clear();
								loadPackageData(); 
							}else{
								Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					}, new ErrorListener() {
						
						@Override
						public void onErrorResponse(RequestError response) {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							// On a network error the price dialog stays open, so the user can
							// confirm again.
							showToast(context, getResources().getString(R.string.get_info_fail));
						}
					}, params, context);
			requestManager.add(request);
		}
		
		//删除商品
		private void deleteGoods(final int position){
			// position indexes packageGoodsList as it stands when the user confirms, and the
			// good's id is read immediately.
			if(!loadingDialog.isShowing()){
				loadingDialog.show();			
			}
			HashMap<String, String> params = CommonParams.buildCommonParams(context);
			params.put("gopenid", packageGoodsList.get(position).getGopenid());
			GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(
					ApiUrls.brandAgentDelGoodsUrl, ResultInfo.class,
					new SuccessListener<ResultInfo>() {

						@Override
						public void onResponse(ResultInfo response) {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							if(response.getResult().getCode() == 10000){
								Toast.makeText(context, getResources().getString(R.string.delete_sucess), Toast.LENGTH_SHORT).show();
								// The delete dialog closes only on success; on a failure code it
								// stays open with a toast.
								deleteDialog.dismiss();
								packageGoodsList.clear();
								loadPackageData();
							}else{
								Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
							}
							// This refresh runs before the reload's response arrives, so right
							// after a success the list shows empty until loadPackageData refills
							// it.
							adapter.notifyDataSetChanged();
						}
					}, new ErrorListener() {
						
						@Override
						public void onErrorResponse(RequestError response) {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							Toast.makeText(context, getResources().getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
							adapter.notifyDataSetChanged();
						}
					}, params, context);
			requestManager.add(request);
		}
		
		@Override
		public void onClick(View v) {
			// Handles the header buttons and the price dialog's cancel and confirm buttons, since
			// showPriceDialog registers this activity as their listener.
			Intent intent;
			switch (v.getId()) {
			case R.id.head_img_left:
				finish();
				break;
			case R.id.right_now_update:
				intent = new Intent(context, PackageUpdateActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.package_detail_tv:
				intent = new Intent(context, PackageDetailActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.cancle_tv:
				priceDialog.dismiss();
				break;
			case R.id.confirm_tv:
				// The price is sent only when checkPrice passes, and the dialog stays open when it
				// fails.
				if(checkPrice()){
					updatePrice();
				}	
				break;
			case R.id.add_agent_goods:				
	            intent = new Intent(context, ComGoodsListActivity.class);
	            startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}
	
}
