/*
 * Shows the user's micro-shop screen: a paged list of the shop's goods fetched from the server,
 * plus entry points for preview, promotion, shop settings, payment collection and adding goods.
 * loadGoodsList is the hub: it runs on every resume, after a child screen started with request
 * code 1 returns RESULT_OK, after a batch delete and after a price change, and it decides which of
 * the goods list, the no-goods layout and the no-package layout is shown. goodsList is shared with
 * MicroShopAdapter, which is also given this activity; the public methods here handle single-item
 * delete, repricing, sharing and the select-all icon. Batch mode sets each item's show flag to
 * reveal selection boxes, and the bottom bar's select-all, delete and done buttons work on the
 * items' select flags. The price dialog stores the chosen goods' id and purchase price in fields
 * that the confirm click later checks and submits.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.MyShopGoods;
import com.zaltatia.yjy.ui.entity.MyShopGoodsData;
import com.zaltatia.yjy.ui.entity.MyShopGoodsInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import unnamed.ActivityRegistry;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CertificateDialogHelper;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.LogUtils;
import unnamed.MicroShopAdapter;
import unnamed.PermissionCallback;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.ShareHelper;

public class MyMicroShopActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout bottomBar;
	
	/**
	 * Shown instead of the list when the server data says no package has been bought.
	 */
	private LinearLayout noPackageLayout;
	/**
	 * Shown when the list is empty after a load, a delete or leaving batch mode.
	 */
	private LinearLayout noGoodsLayout;
	/**
	 * 请求队列
	 */
	private RequestQueue requestQueue;
	/**
	 * 商品列表
	 */
	private ArrayList<MyShopGoods> goodsList=new ArrayList<MyShopGoods>();
	/**
	 * Last non-null data block from the goods request; it stays null until a load succeeds with
	 * data, and preview and promote clicks do nothing while it is null.
	 */
	private MyShopGoodsData shopData;
	private MicroShopAdapter goodsAdapter;
	private View footerView;
	private View headerView;
	/**
	 * Set in onCreate before initViews, which inflates views and builds the adapter with it.
	 */
	private Context context;
	
	/**
	 * Base login record read once in initViews; the collection click checks its level id.
	 */
	private LoginDataBase loginData;
	/**
	 * 当前页码
	 */
	private int pageIndex=1;
	/**
	 * 显示模式：1-隐藏选择框；2-显示选择框
	 */
	private int listMode=1;
	/**
	 * Has an empty header view, so adapter position 0 is the header rather than the first goods
	 * item.
	 */
	private ListView goodsListView;
	/**
	 * Recreated on every resume, so it must exist before deleteGoods, deleteSelectedGoods or
	 * submitPrice is reached from a click.
	 */
	private CommonDialog loadingDialog;
	private ImageView selectAllImage;
	private ImageView batchImage;
	private ImageView rightImage;
	private TextView titleText;
	/**
	 * 全选状态标识
	 */
	private boolean allSelected;
	private CommonDialog deleteDialog;
	private Dialog priceDialog;
	private EditText priceEditText;
	/**
	 * Pattern "#0.00" always prints two decimals and at least one integer digit, e.g. 5.5 becomes
	 * "5.50" and 0.3 becomes "0.30".
	 */
	private DecimalFormat priceFormat;
	private TextView originalPriceText;
	private TextView bigMoneyText;
	private TextView smallMoneyText;
	private TextView profitText;
	/**
	 * Last price that parsed from the edit box; an empty box leaves it at its previous value.
	 */
	private float inputPrice;
	/**
	 * 商品openid
	 */
	private String goodsOpenId;
	/**
	 * 进货价
	 */
	private String agentPrice;
	private CommonDialog upgradeDialog;
	private CommonDialog uploadDialog;
	
	@Override
	public void onResume(){
		super.onResume();
		// Each resume gets a fresh loading dialog and restarts from page 1, so returning to this
		// screen always replaces the list with the current server list.
		loadingDialog=new CommonDialog(context);
		pageIndex=1;
		loadGoodsList();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置显示视图
		setContentView(R.layout.activity_my_micro_shop);
		
		// Registers this screen under a name in ActivityRegistry.
		ActivityRegistry.register(this, "MyMicroShopActivity");
		
		//将当前上下文赋值给全局变量
		context=MyMicroShopActivity.this;
		
		// The shared application queue; every request below is added to it, so callbacks arrive
		// asynchronously after the calling method has returned.
		requestQueue=CurrentApplication.getInstance().getRequestQueue();
		
		initViews();
	}
	
	/**
	 * 控件初始化
	 */
	private void initViews(){
		
		// Reads the login record once; later checks that need profile fields read PreferenceStore
		// again instead of using this field.
		loginData=PreferenceStore.getInstance(context).getLoginData().getBase();
		
		priceFormat = new DecimalFormat("#0.00");
		
		titleText=(TextView)findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.mymicroshop));
		
		noGoodsLayout=(LinearLayout)findViewById(R.id.no_goods_ll);
		noPackageLayout=(LinearLayout)findViewById(R.id.no_package_ll);
		
		//使用套餐详情
		findViewById(R.id.package_detail_tv).setOnClickListener(this);
		//加商品
		findViewById(R.id.add_goods_tv).setOnClickListener(this);
		
		rightImage=(ImageView)findViewById(R.id.head_img_right);
		rightImage.setVisibility(View.VISIBLE);
		// The right-hand header icon opens the sales screen through onClick.
		rightImage.setImageResource(R.mipmap.wdwd_xse);
		rightImage.setOnClickListener(this);
		
		//返回
		findViewById(R.id.head_img_left).setOnClickListener(this);
		//预览
		findViewById(R.id.preview_rl).setOnClickListener(this);
		//微店推广
		findViewById(R.id.promote_rl).setOnClickListener(this);
		//微店设置
		findViewById(R.id.shop_set_rl).setOnClickListener(this);
		//微店收款
		findViewById(R.id.collection_rl).setOnClickListener(this);
		//微店商品
		findViewById(R.id.upload_good_rl).setOnClickListener(this);
		//批量打开
		findViewById(R.id.batch_operation_iv).setOnClickListener(this);
		// These second IDs share onClick cases with preview_rl, promote_rl and shop_set_rl, so
		// both controls do the same thing.
		findViewById(R.id.preview_ll).setOnClickListener(this);
		findViewById(R.id.extension_ll).setOnClickListener(this);
		findViewById(R.id.microshop_set_ll).setOnClickListener(this);
		
		batchImage=(ImageView)findViewById(R.id.plgl_img);
		batchImage.setOnClickListener(this);
		
		//底部bar
		bottomBar=(LinearLayout)findViewById(R.id.bottom_two);
		
		//全选图片
		selectAllImage=(ImageView)findViewById(R.id.select_all_iv);
		//全选布局
		findViewById(R.id.all_select).setOnClickListener(this);
		//删除
		findViewById(R.id.delete).setOnClickListener(this);
		//完成
		findViewById(R.id.complete).setOnClickListener(this);
		
		footerView=LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		headerView=LayoutInflater.from(context).inflate(R.layout.header_emp,null);
		
		goodsListView=(ListView)findViewById(R.id.goods_list);
		// The header is added before setAdapter, the order older ListView versions require for
		// header views.
		goodsListView.addHeaderView(headerView);
				
		// The adapter holds the same goodsList instance, so each change here is shown only after
		// notifyDataSetChanged.
		goodsAdapter=new MicroShopAdapter(context,goodsList, MyMicroShopActivity.this);
		goodsListView.setAdapter(goodsAdapter);
		
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is used for the package detail, shop settings and add-goods screens; any
		// of them returning RESULT_OK reloads page 1 and leaves batch mode.
		if (resultCode == RESULT_OK && requestCode == 1) {
			pageIndex=1;
			listMode=1;
			loadGoodsList();
		}
	}
	
	/**
	 * 拉取商品列表
	 */
	private void loadGoodsList(){
		// Sends the common parameters plus "p" for the page, e.g. "p"="1" right after a resume.
		Map<String,String> params=CommonParams.buildCommonParams(context);
		params.put("p",pageIndex+"");
		GsonRequest<MyShopGoodsInfo> goodsInfoRequest=new GsonRequest<MyShopGoodsInfo>(ApiUrls.myShopIndexUrl, MyShopGoodsInfo.class, new ResponseCallbacks.SuccessListener<MyShopGoodsInfo>() {

			@Override
			public void onResponse(MyShopGoodsInfo response) {
				
				LogUtils.error("Error: %s","成功"+response);
				
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				
				// Page 1 replaces the list; any other pageIndex appends to the items already held.
				if(pageIndex==1){
					goodsList.clear();
				}
				
				// Only code 10000 leads to reading data; any other code shows the server's message
				// and keeps the list as cleared or appended so far.
				if(response.getResult().getCode()==10000){
					MyShopGoodsData data=response.getData();
					if(data!=null){
						// shopData changes only when data is non-null, so a response with null
						// data keeps the previous shop info for the visibility check below.
						shopData = response.getData();
						ArrayList<MyShopGoods> list=data.getList();
						if(list!=null&&list.size()>0){
							goodsList.addAll(list);
						}
						// listMode 2 means the reload follows a batch delete, so the fresh items
						// get their show flag again to keep selection boxes visible.
						if(listMode==2){
							for(int i=0;i<goodsList.size();i++){
								goodsList.get(i).setShow(true);
							}
						}
					}else{
						Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
				
				goodsAdapter.notifyDataSetChanged();
				// A null shopData or is_buy_package equal to 1 shows either the list or the empty
				// layout; any other value shows only the no-package layout and hides the bottom
				// bar.
				if(shopData == null || shopData.getIs_buy_package() == 1){
					if(goodsList.size() == 0){
						noGoodsLayout.setVisibility(View.VISIBLE);
						batchImage.setVisibility(View.GONE);
						bottomBar.setVisibility(View.GONE);
					}else{
						noGoodsLayout.setVisibility(View.GONE);
						batchImage.setVisibility(View.GONE);
					}
					noPackageLayout.setVisibility(View.GONE);
				}else{
					noPackageLayout.setVisibility(View.VISIBLE);;
					noGoodsLayout.setVisibility(View.GONE);
					batchImage.setVisibility(View.GONE);
					bottomBar.setVisibility(View.GONE);
				}	
			}
		}, new ResponseCallbacks.ErrorListener() {

			@Override
			public void onErrorResponse(RequestError error) {
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				
				Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();			
				// On failure page 1 is still cleared, so a failed first-page load shows the empty
				// layout instead of stale goods.
				if(pageIndex==1){
					goodsList.clear();
				}				
				goodsAdapter.notifyDataSetChanged();
				
				if(goodsList.size()==0){
					noGoodsLayout.setVisibility(View.VISIBLE);
					batchImage.setVisibility(View.GONE);
				}else{
					noGoodsLayout.setVisibility(View.GONE);
					batchImage.setVisibility(View.GONE);
				}
			}
		}, params, context);
		requestQueue.add(goodsInfoRequest);
	}
	
	/**
	 * 判断是否全部选中
	 */
	public void updateSelectAllIcon(){
		// Stops at the first unselected item; an empty list never enters the loop and so counts as
		// all selected.
		for(int i=0;i<goodsList.size();i++){
			if(!goodsList.get(i).isSelect()){
				allSelected=false;				
				selectAllImage.setImageResource(R.mipmap.default_address);				
				return;
			}
		}
		
		allSelected=true;
		selectAllImage.setImageResource(R.mipmap.wd_wddz_xz);
		
	}
	
	/**
	 * 全选操作
	 */
	private void applySelectAllState() {
		// Copies allSelected to each item, which is why onClick flips that flag before calling
		// this.
		for(int i=0;i<goodsList.size();i++){
			goodsList.get(i).setSelect(allSelected);
		}
		goodsAdapter.notifyDataSetChanged();
	}
	
	private boolean hasSelectedGoods() {
		// Returns at the first selected item; false for an empty list, so the delete button then
		// sends nothing.
		for(int i=0;i<goodsList.size();i++){
			if(goodsList.get(i).isSelect()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 弹删除对话框
	 */
	public void showDeleteConfirmDialog(final int position){
		// The position is captured for the confirm callback and must index the same goods in
		// goodsList when the user confirms.
		deleteDialog=new CommonDialog(context,getResources().getString(R.string.remind),2,new CommonDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
				// deleteGoods is started before dismissing, and it shows the shared loading dialog
				// on its own.
				deleteGoods(position);
				deleteDialog.dismiss();
			}

			@Override
			public void onCancel() {
				deleteDialog.dismiss();
			}
		});
		
		TextView contentText=new TextView(context);
		contentText.setTextColor(getResources().getColor(R.color.main_text_color));
		contentText.setText(getResources().getString(R.string.shifou_delete_goods));
		deleteDialog.addContentView(contentText);
		deleteDialog.show();
	}
	
	/**
	 * 删除商品
	 */
	private void deleteGoods(final int position){
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
		
		Map<String,String> params=CommonParams.buildCommonParams(context);
		// The id is read now, but the success callback removes by position later, so goodsList
		// must not be reordered while this request is pending.
		params.put("gopenid", goodsList.get(position).getGopenid());
		GsonRequest<ResultInfo> deleteRequest=new GsonRequest<ResultInfo>(ApiUrls.myShopDelUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {

			@Override
			public void onResponse(ResultInfo response) {
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				if(response.getResult().getCode()==10000) {
					Toast.makeText(context, getResources().getString(R.string.delete_sucess), Toast.LENGTH_SHORT).show();
					// The item is removed locally instead of reloading; when it was the last one
					// the bottom bar is hidden and the empty layout shown.
					goodsList.remove(position);

					if (goodsList.size() == 0) {
						bottomBar.setVisibility(View.GONE);
						noGoodsLayout.setVisibility(View.VISIBLE);
						batchImage.setVisibility(View.GONE);
					}
				}else{
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
				goodsAdapter.notifyDataSetChanged();
			}
		}, new ResponseCallbacks.ErrorListener() {

			@Override
			public void onErrorResponse(RequestError error) {
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				Toast.makeText(context, getResources().getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
				// On failure the list is left unchanged and only redrawn.
				goodsAdapter.notifyDataSetChanged();
			}
		}, params, context);
		requestQueue.add(deleteRequest);
	}
	
	/**
	 * 删除选中的商品
	 */
	private void deleteSelectedGoods(){
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
		
		// Joins the selected ids with commas in list order, e.g. selected first and third items
		// give "a,c".
		StringBuffer sb=new StringBuffer();
		
		for(int i=0;i<goodsList.size();i++){
			if(goodsList.get(i).isSelect()){
				if(sb.length()==0){
					sb.append(goodsList.get(i).getGopenid());
				}else{
					sb.append(","+goodsList.get(i).getGopenid());
				}
			}
		}
		
		Map<String,String> params=CommonParams.buildCommonParams(context);
		// The same delete endpoint as deleteGoods, given a comma-joined id string instead of a
		// single id.
		params.put("gopenid", sb.toString());
		GsonRequest<ResultInfo> deleteRequest=new GsonRequest<ResultInfo>(ApiUrls.myShopDelUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {

			@Override
			public void onResponse(ResultInfo response) {
				
				if(response.getResult().getCode()==10000){
					Toast.makeText(context, getResources().getString(R.string.delete_sucess), Toast.LENGTH_SHORT).show();
					pageIndex=1;
					// Setting listMode to 2 before the reload keeps the selection boxes on the
					// fresh items; the loading dialog stays up until loadGoodsList dismisses it.
					listMode=2;
					loadGoodsList();	
					// The fresh items come with their select flags unset, so the select-all icon
					// is reset to match.
					selectAllImage.setImageResource(R.mipmap.default_address);
				}else{
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new ResponseCallbacks.ErrorListener() {

			@Override
			public void onErrorResponse(RequestError error) {
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				Toast.makeText(context, getResources().getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
			}
		}, params, context);
		requestQueue.add(deleteRequest);
	}
	
	/**
	 * 弹修改价格对话框
	 */
	public void showEditPriceDialog(MyShopGoods goods){  
		// A new dialog and new views are made on each call; the fields below then point at this
		// dialog's widgets, which onClick and checkPriceInput later use.
		priceDialog = new  Dialog(context,R.style.DialgStyle);  
	    Window window = priceDialog.getWindow();  
	    LayoutInflater inflater=LayoutInflater.from(context);
	    View contentView=inflater.inflate(R.layout.edit_goods_dialog, null);
	    
	    priceEditText=(EditText)contentView.findViewById(R.id.price_et);
	    originalPriceText=(TextView)contentView.findViewById(R.id.original_tv);
	    bigMoneyText=(TextView)contentView.findViewById(R.id.big_money);
	    smallMoneyText=(TextView)contentView.findViewById(R.id.small_money);
	    profitText = (TextView) contentView.findViewById(R.id.profit_tv);
	    
	    // goodsOpenId and agentPrice set here are the values checkPriceInput and submitPrice use
	    // when confirm is pressed.
	    goodsOpenId = goods.getGopenid();
	    originalPriceText.setText(goods.getAgent_price() + "元");
	    // The profit string is parsed as a float; a non-numeric value throws
	    // NumberFormatException.
	    profitText.setText(priceFormat.format(Float.parseFloat(goods.getProfit())) + "元");
	    smallMoneyText.setText(goods.getAgent_price());
	    bigMoneyText.setText(goods.getUsgoods_price());
	    agentPrice = goods.getAgent_price();
	    
	    // Both buttons go through this activity's onClick as cancle_tv and confirm_tv.
	    contentView.findViewById(R.id.cancle_tv).setOnClickListener(this);
	    contentView.findViewById(R.id.confirm_tv).setOnClickListener(this);
	    
	    priceEditText.addTextChangedListener(new TextWatcher() {            
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            	// A lone "." is cleared; setText fires this watcher again with an empty box.
	            	if(priceEditText.getText().toString().equals(".")){
	            		priceEditText.setText("");
	            	}
	            	
	            	String priceStr=priceEditText.getText().toString();
	            	if (!priceStr.equals("")){
	            		inputPrice=Float.parseFloat(priceStr);
	            	}
	            	// Profit is typed price minus purchase price, e.g. 80 typed with purchase
	            	// price "50" shows "30.00" followed by the yuan string.
	            	float profit = inputPrice - Float.parseFloat(agentPrice);
	            	profitText.setText(priceFormat.format(profit) + getResources().getString(R.string.Alliance_yuan));
	            	
	            	if(!priceStr.isEmpty()){
	            		// Zero or less clears the box, which fires this watcher again through the
	            		// empty branch.
	            		if(inputPrice<=0){
	            			bigMoneyText.setText("0");
	            			priceEditText.setText("");
	            		}else{
	            			bigMoneyText.setText(priceFormat.format(inputPrice));
	            		}
	            	}else{
	            		bigMoneyText.setText("0");
	            		// An empty box shows the purchase price as a negative profit, e.g.
	            		// "-50.00" for "50".
	            		profitText.setText("-"+priceFormat.format(Float.parseFloat(agentPrice)) + getResources().getString(R.string.Alliance_yuan));
	            	}
	            }

				@Override
	            public void afterTextChanged(Editable s) { 
	            	String text = s.toString();
	            	int dotIndex = text.indexOf(".");
	            	// No dot (-1) or a leading dot (0) needs no trimming.
	            	if (dotIndex <= 0) {
	            		return;
	            	}
	            	// 判断小数点后只能输入两位
	            	if (text.length() - dotIndex - 1 > 2) {
	            		// Only the third decimal is removed, e.g. "12.345" has dot index 2 and
	            		// 6-2-1=3 digits over the limit, so delete(5,6) leaves "12.34"; the
	            		// watcher runs once per edit, so one extra digit at a time is all that
	            		// arrives.
	            		s.delete(dotIndex + 3, dotIndex + 4);
	            	}
	            }  
	            
	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            	
	            }
	    });  
	    
	    window.setContentView(contentView);
	    window.setGravity(Gravity.CENTER);
        // Full width and content height; the transparent background lets the layout's own shape
        // show.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        priceDialog.show();
	}
	
	/**
	 * 分享商品
	 */
	public void shareGoods(MyShopGoods goods){
		ShareHelper.getInstance().share(context, getResources().getString(R.string.app_name_super_value),
				goods.getImg(), goods.getGoods_url_share(), goods.getUsgoods_price(),
				goods.getMarket_price(), goods.getTitle());
	}
	
	/**
	 * 带用户信息分享商品
	 */
	public void shareGoodsWithProfile(final MyShopGoods goods){
		
		// Name and avatar are read before the permission request so the callback uses values taken
		// at the moment of the click.
		final String name=PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getName();
		final String headpic=PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getHeadpic();
		
		// On API 23 and above storage write permission is requested first, and the poster is
		// shared only if it is granted; older versions share directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
				
				@Override
				public void onResult(boolean allow) {
					if (allow){
						
						ShareHelper.getInstance().sharePoster(context, goods.getTitle(), goods.getImg(), goods.getGoods_url_share(),
								goods.getUsgoods_price(),name,headpic);
						
					}else{
						showPermissionDenied("读写");
					}					
				}
			});
			
		}else {
			ShareHelper.getInstance().sharePoster(context, goods.getTitle(), goods.getImg(), goods.getGoods_url_share(),
					goods.getUsgoods_price(),name,headpic);
		}
		
	}
	
	/**
	 * 输入价格检测
	 */
	private boolean checkPriceInput(){
		// Rejects an empty box; otherwise the typed price must be at least agentPrice, e.g. with
		// "50", "49.99" is refused and "50" passes.
		if (InputValidator.getInstance().isEmpty(priceEditText.getText().toString())) {
			showToast(context, getResources().getString(R.string.please_enter_money));
			return false;
		}		
		if(Float.parseFloat(priceEditText.getText().toString())<Float.parseFloat(agentPrice)){
			showToast(context, getResources().getString(R.string.input_price_small));
			return false;
		}
		return true;
	}
	
	/**
	 * 提交设置的价格
	 */
	private void submitPrice(){		
		// When loadingDialog is null it is only created here, not shown.
		if(loadingDialog==null){
			loadingDialog=new CommonDialog(context);
		}else{
			loadingDialog.show();
		}
		Map<String, String> params = CommonParams.buildCommonParams(context);
		params.put("gopenid", goodsOpenId);
		// The raw edit-box text is sent as the price, already limited to two decimals by the
		// watcher.
		params.put("price", priceEditText.getText().toString());
		GsonRequest<BaseInfo> submitPriceRequest = new GsonRequest<BaseInfo>(
				ApiUrls.brandAgentAddGoodsUrl, BaseInfo.class,
				new ResponseCallbacks.SuccessListener<BaseInfo>() {

					@Override
					public void onResponse(BaseInfo response) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						
						// On success the dialog closes and the list is cleared before reloading
						// with the current pageIndex.
						if(response.getResult().getCode()==10000){
							priceDialog.dismiss();
							goodsList.clear();
							loadGoodsList();
						}else{
							Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new ResponseCallbacks.ErrorListener() {

					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						showToast(context, getResources().getString(R.string.get_info_fail));
					}
				}, params, context);
		requestQueue.add(submitPriceRequest);
	}
	
	/**
	 * 弹升级对话框
	 */
	private void showUpgradeDialog(){
		upgradeDialog=new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
				upgradeDialog.dismiss();
				// Confirming closes the dialog and opens the upgrade screen.
				openActivity(context,UpdateActivity.class);
			}

			@Override
			public void onCancel() {
				upgradeDialog.dismiss();
			}
		});
		TextView contentText=new TextView(context);
		contentText.setTextColor(getResources().getColor(R.color.main_text_color));
		contentText.setText(getResources().getString(R.string.putong_yonghu_buzhichi));
		upgradeDialog.addContentView(contentText);
		upgradeDialog.setConfirmText(getResources().getString(R.string.go_shengji));
		upgradeDialog.show();
		
	}
	
	/**
	 * 弹店铺状态对话框
	 */
	private void showShopStateDialog(){
		// Passes the stored profile state to the helper, which decides what certification tip to
		// show.
		CertificateDialogHelper.getInstance().showCertificationTip(context,PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState());
	}
	
	@Override
	public void onClick(View v) {
		
		// One bundle is shared by all cases; only the preview and collection branches fill it.
		Bundle bundle = new Bundle();
		
		switch (v.getId()) {
		//返回
		case R.id.head_img_left:
			finish();
			break;
		//hearder
		case R.id.head_img_right:
			startActivity(new Intent(context, MyMicroShopSaleActivity.class));
			break;
		//使用套餐
		case R.id.package_detail_tv:
			startActivityForResult(new Intent(context, PackageDetailActivity.class),1);
			break;
		//预览
		case R.id.preview_rl:
		case R.id.preview_ll:
			// Preview and promote need the loaded shop info, so clicks before a successful load do
			// nothing.
			if(shopData==null){
				break;
			}
			bundle.putString("url",shopData.getShop_url());
			bundle.putString("title", shopData.getName());
			// Extras for the web screen: tab id 3 and the shop's share title, logo and share URL.
			bundle.putInt("tabid", 3);
			bundle.putString("share_title", shopData.getName());
			bundle.putString("share_img", shopData.getLogo());
			bundle.putString("share_url", shopData.getShop_url_share());
			openActivityWithBundle(context, WebActivity.class, bundle);
			break;
		//微店推广
		case R.id.promote_rl:
		case R.id.extension_ll:
			if(shopData==null){
				break;
			}
			// A null or empty shop name falls back to the app's name string as the share title.
			if(shopData.getName()==null||shopData.getName().equals("")){
				ShareHelper.getInstance().share(context, getResources().getString(R.string.app_name_super_value),
						shopData.getLogo(), shopData.getShop_url_share(),"",getResources().getString(R.string.yijiayi_kaidian));
			}else{
				ShareHelper.getInstance().share(context, shopData.getName(),
						shopData.getLogo(), shopData.getShop_url_share(),"",getResources().getString(R.string.yijiayi_kaidian));
			}
			
			break;
		//微店设置
		case R.id.shop_set_rl:
		case R.id.microshop_set_ll:
			startActivityForResult(new Intent(context, ShopServiceSetActivity.class),1);
			break;
		//微店收款
		case R.id.collection_rl:
			// Collection requires profile state "1", then a level id other than "1", then both
			// bank number and bank id non-empty; failing each step shows the shop-state dialog,
			// the upgrade dialog or the bank card dialog instead.
			if ("1".equals(PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState())) {
					if(loginData.getLevel_id().equals("1")){//普通客户 
						showUpgradeDialog();
					}else{
						if(!"".equals(PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getBank_no())&&
								!"".equals(PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getBank_id())){
							bundle.putString("cash_type","2");
							bundle.putInt("from", 1);
							openActivityWithBundle(context,QuickPayActivity.class,bundle);
						}else{
							CertificateDialogHelper.getInstance().showBankCardDialog(context);
						}
					}
				} else {
					showShopStateDialog();
			}
			break;
		//微店商品
		case R.id.upload_good_rl:
			// Builds a notice dialog with fixed text and a single close action.
			uploadDialog = new CommonDialog(context, "提示", 1,
					new CommonDialog.ConfirmListener() {
						@Override
						public void onCancel() {
							uploadDialog.dismiss();
						}

						@Override
						public void onConfirm() {
							uploadDialog.dismiss();
						}
					});
			TextView contentText = new TextView(context);
			contentText.setText("功能优化升级中...");
			contentText.setTextColor(getResources().getColor(R.color.main_text_color));
			contentText.setGravity(Gravity.CENTER);
			uploadDialog.addContentView(contentText);
			break;
		//批量管理
		case R.id.batch_operation_iv:
		case R.id.plgl_img:
			// Enters batch mode: the bottom bar appears and every item's show flag is set so the
			// adapter draws selection boxes.
			bottomBar.setVisibility(View.VISIBLE);
			batchImage.setVisibility(View.GONE);
			
			for(int i=0;i<goodsList.size();i++){
				goodsList.get(i).setShow(true);
			}
			goodsAdapter.notifyDataSetChanged();
			break;
		//全选
		case R.id.all_select:			
			// Flips the select-all flag and its icon, then pushes the flag to every item.
			if(allSelected){
				allSelected=false;				
				selectAllImage.setImageResource(R.mipmap.default_address);
			}else{
				allSelected=true;
				selectAllImage.setImageResource(R.mipmap.wd_wddz_xz);
			}
			applySelectAllState();
			break;
		//完成
		case R.id.complete:
			// Leaves batch mode: clears both show and select flags on every item and sets listMode
			// back to 1 so later reloads do not turn boxes back on.
			listMode=1;
			selectAllImage.setImageResource(R.mipmap.default_address);
			bottomBar.setVisibility(View.GONE);
			for(int i=0;i<goodsList.size();i++){
				goodsList.get(i).setShow(false);
				goodsList.get(i).setSelect(false);
			}
			goodsAdapter.notifyDataSetChanged();
			if(goodsList.size()==0){
				noGoodsLayout.setVisibility(View.VISIBLE);
				batchImage.setVisibility(View.GONE);
			}else{
				noGoodsLayout.setVisibility(View.GONE);
				batchImage.setVisibility(View.GONE);
			}
			break;
		//删除
		case R.id.delete:			
			// Only sends a batch delete when at least one item is selected.
			if(hasSelectedGoods()){
				deleteSelectedGoods();				
			}
			break;
		//添加商品
		case R.id.add_goods_tv:
			startActivityForResult(new Intent(context,ComGoodsListActivity.class),1);//跳转到选择商品界面
			break;
		//取消修改价格
		case R.id.cancle_tv:
			priceDialog.dismiss();
			break;
		//确定修改价格
		case R.id.confirm_tv:
			// Submits only after the empty and minimum-price checks pass; otherwise the dialog
			// stays open with a toast.
			if(checkPriceInput()){
				submitPrice();
			}
			break;
		default:
			break;
		}
	}
}
