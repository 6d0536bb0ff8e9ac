/*
 * Shows a cart grouped by store, kept in storeList (group order) and goodsMap (each store's umid
 * to its goods), and hands both to CartAdapter, which reports taps back through CartCheckListener
 * and CartActionListener. loadCartData fills the two collections from the server, then refreshes
 * the adapter, expands every group and recomputes the total. Checkbox and quantity callbacks
 * change the shared CartGoodsInfo objects in place and then call notifyDataSetChanged and
 * updateTotalPrice. Quantity edits are only marked as changed and are sent in one batch from
 * onEditFinished. Deletes change the local lists only after the server answers with code 10000,
 * and checkout passes the chosen goods as JSON to the order screen, reloading the cart when it
 * returns with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AllianceOrderActivity;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.CartGoodsInfo;
import com.zaltatia.yjy.ui.entity.CartStoreInfo;
import com.zaltatia.yjy.ui.entity.ComfirmOrderGoods;
import com.zaltatia.yjy.ui.entity.GoodCarParams;
import com.zaltatia.yjy.ui.entity.ShopCartData;
import com.zaltatia.yjy.ui.entity.ShopCartInfo;
import com.zaltatia.yjy.ui.widget.MyExpanListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.wxop.stat.StatService;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartFragment extends Fragment implements OnClickListener,
		CartAdapter.CartCheckListener, CartAdapter.CartActionListener {
	/**
	 * Set in onCreateView before initViews, because every view lookup in initViews goes through
	 * it.
	 */
	private View rootView;
	private Context context;
	private Activity activity;
	/**
	 * Application-wide request queue; the load, update and delete requests built here are all
	 * added to it.
	 */
	private RequestQueue requestQueue;
	
	private TextView titleView;
	private LinearLayout emptyLayout;
	private MyExpanListView goodsListView;//购物车ExpanListView
	private View footerView;
	
	private LinearLayout bottomLayout;//底部结算购物车布局
	private ImageView deleteView;//删除购物车
	private TextView totalPriceView; // 总金额
	private CheckBox allCheckBox;//全选
	private CartAdapter adapter;
	private ScrollView cartScroll;
	
	private CommonDialog loadingDialog;
	private Dialog changeNumDialog;
	/**
	 * Working quantity for the edit dialog: set to the goods' current num when the dialog opens,
	 * moved by the +/- buttons, and written back to the goods on confirm.
	 */
	private int pendingNum;//修改购物车中需要提交的商品数量
	private CommonDialog confirmDialog;//确认对话框
	
	/**
	 * A value of 1 makes the load callback clear storeList and goodsMap and uncheck the master box
	 * before adding the response; any other value would append. Every caller here sets it to 1
	 * before loading.
	 */
	private int pageIndex = 1;//页数
	/**
	 * Set by the scan in onEditFinished and cleared again just before the batch update is sent.
	 */
	private boolean hasChangedNum; // 用于标记是否修改了购物车中商品数量
	/**
	 * Set at checkout when any store reports isEdtor; cleared by onEditFinished, by a successful
	 * batch delete, and by a single delete that empties its store.
	 */
	private boolean hasEditingGoods; // 用于标记是否有正在编辑的商品
	
	/**
	 * Group positions from the adapter index this list, so its order must stay in step with what
	 * the adapter shows.
	 */
	private ArrayList<CartStoreInfo> storeList = new ArrayList<CartStoreInfo>();//存储商家数据         
	/**
	 * Loops in this class read goodsMap.get(umid) for every store in storeList, so each store is
	 * expected to have an entry; loadCartData puts one for each store it adds.
	 */
	private Map<String, ArrayList<CartGoodsInfo>> goodsMap = new HashMap<String, ArrayList<CartGoodsInfo>>();//存储每个商家的商品数据
	//Map：key为商家umid,value为该商家下的商品数据ArrayList<CartGoodsInfo>
	private int selectedCount = 0;
	/**
	 * Sum of price times num over chosen goods, rebuilt from zero on every updateTotalPrice call.
	 */
	private double totalPrice = 0.0;
	/**
	 * Pattern "0.00" always prints two decimals, for example 12.5 becomes "12.50" and 3 becomes
	 * "3.00".
	 */
	private DecimalFormat priceFormat;

	/**
	 * Reports the pause to the statistics service, paired with the resume call below for each
	 * visible period.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
	}

	/**
	 * Keeps the host activity, which onClick uses as the context for its toasts.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_shopping_cartl, null);
		context = getActivity();
		priceFormat = new DecimalFormat("0.00");
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		// Reset so that a recreated view replaces any cart contents instead of appending to them.
		pageIndex = 1;
		// initViews ends by calling loadCartData, which needs context and requestQueue, and the
		// later updateTotalPrice needs priceFormat, so all three must already be set.
		initViews();//加载控件
		return rootView;
	}

	@Override
	public void onStart() {
		LogUtils.debug("onStart");
		super.onStart();
	}

	/**
	 * 刷新购物车数据
	 */
	public void reloadCart() {
		// Page 1 makes the success callback clear both collections before refilling them.
		pageIndex = 1;
		loadCartData();
	}

	private void initViews() {
		rootView.findViewById(R.id.head_img_left).setVisibility(View.GONE);
		titleView = (TextView) rootView.findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.shoppingcart));
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.no_data_ll);
		
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom);
		deleteView = (ImageView) rootView.findViewById(R.id.delete_iv);
		deleteView.setOnClickListener(this);
		totalPriceView = (TextView) rootView.findViewById(R.id.tv_total_price);
		rootView.findViewById(R.id.settlement_ll).setOnClickListener(this);
		allCheckBox = (CheckBox) rootView.findViewById(R.id.all_chekbox);
		allCheckBox.setOnClickListener(this);
		cartScroll = (ScrollView) rootView.findViewById(R.id.cart_scroll);
		AppUtils.setTranslucentStatusBar(getActivity(), rootView.findViewById(R.id.head_top), R.color.head_translucent);
		
		footerView = rootView.findViewById(R.id.footerView);
		goodsListView = (MyExpanListView) rootView.findViewById(R.id.exListView);
		
		// The adapter receives the same list and map instances this class changes, so in-place
		// edits appear after notifyDataSetChanged; assigning new collections to these fields would
		// leave the adapter showing the old ones.
		adapter = new CartAdapter(context, storeList, goodsMap);
		adapter.setCheckListener(this);
		adapter.setActionListener(this);
		goodsListView.setAdapter(adapter);
		
		AppUtils.setTranslucentStatusBar(getActivity(), rootView.findViewById(R.id.head_top), R.color.head_translucent);
		
		// When the view is created for the first time the dialog is only constructed; it is shown
		// here only if it already exists from an earlier view creation.
		if (loadingDialog == null) {
			loadingDialog = new CommonDialog(context);
		} else {
			loadingDialog.show();
		}
		loadCartData();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one used when checkout starts the order screen; other codes and
		// non-OK results leave the cart as it is.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				if (loadingDialog != null) {
					loadingDialog.show();
				} else {
					loadingDialog = new CommonDialog(context);
				}
				pageIndex = 1;
				loadCartData();// 从结算页返回后刷新购物车数据
			}
		}
	}

	/**
	 * 按全选框同步店铺选中状态，购物车无商品时显示空状态
	 */
	private void syncAllChecked() {
		// Copies the master checkbox onto every store while counting goods over all stores; for
		// example, two stores whose goods lists are both empty give a count of 0 and the empty
		// state.
		int count = 0;
		for (int i = 0; i < storeList.size(); i++) {
			storeList.get(i).setChoosed(allCheckBox.isChecked());
			CartStoreInfo store = storeList.get(i);
			ArrayList<CartGoodsInfo> goodsList = goodsMap.get(store
					.getUmid());
			for (@SuppressWarnings("unused") CartGoodsInfo goods : goodsList) {
				count++;
			}
		}
		if (count == 0) {
			showEmptyState();
		} else {
			if(isAdded()){
				titleView.setText(getResources().getString(R.string.shoppingcart));
			}
		}
		
	}

	/**
	 * 加载空状态
	 */
	private void showEmptyState() {
		// getResources needs the fragment to be attached, so the title is set only when isAdded is
		// true.
		if(isAdded()){
			titleView.setText(getResources().getString(R.string.shoppingcart));
		}
		goodsListView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取购物车数据
	 * */
	private void loadCartData() {
		// 请求参数
		Map<String, String> params = CommonParams.buildCommonParams(context);
		// The page index is sent as a string alongside the shared parameters from CommonParams.
		params.put("p", pageIndex + "");

		GsonRequest<ShopCartInfo> goodscartRequest = new GsonRequest<ShopCartInfo>(
				ApiUrls.goodsSelCartUrl, ShopCartInfo.class,
				new ResponseCallbacks.SuccessListener<ShopCartInfo>() {
					// 请求成功回调成功处理
					@Override
					public void onResponse(ShopCartInfo info) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// Code 10000 means success; any other code only shows the server's
						// message, and the list keeps what it had.
						if (info.getResult().getCode() == 10000) {// 请求数据成功
							// The first page replaces the cart, so old stores, goods and the
							// master check are dropped before the new data is added.
							if (pageIndex == 1) {
								storeList.clear();
								goodsMap.clear();
								allCheckBox.setChecked(false);
							}
							ShopCartData data = info.getData();
							if (data != null) {
								ArrayList<CartStoreInfo> list = data.getList();
								
								// An empty or missing list switches to the empty layout and hides
								// the bottom bar with the total and checkout.
								if (list == null || list.size() <= 0) {
									bottomLayout.setVisibility(View.GONE);
									emptyLayout.setVisibility(View.VISIBLE);
								} else {
									bottomLayout.setVisibility(View.VISIBLE);
									emptyLayout.setVisibility(View.GONE);
									goodsListView.setVisibility(View.VISIBLE);
									// Stores are appended to storeList and each store's goods list
									// is stored under its umid in the same pass.
									storeList.addAll(list);
									for (int i = 0; i < list.size(); i++) {
										ArrayList<CartGoodsInfo> goodsList = list
												.get(i).getGoods_list();
										goodsMap.put(list.get(i).getUmid(), goodsList);
										// On page 1 storeList was cleared before addAll, so
										// position i in the response is position i in storeList;
										// every goods item starts unchosen, which leaves the total
										// at 0.00.
										if (pageIndex == 1) {
											CartStoreInfo store = storeList.get(i);
											ArrayList<CartGoodsInfo> goodsArray = goodsMap.get(store.getUmid());
											for (int j = 0; j < goodsArray.size(); j++) {
												CartGoodsInfo goods = goodsArray.get(j);
												if (goods.isChoosed()) {
													goods.setChoosed(false);//数据初始化，全部设置为未选中
												}
											}
										}
									}

								}
							}
						} else {
							Toast.makeText(context, info.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
						// Runs for both success and failure codes: refreshes the list, recounts
						// the total, and expands every group so all goods are visible without
						// tapping a store.
						adapter.notifyDataSetChanged();//更新商品列表
						updateTotalPrice();//重新计算总价
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							goodsListView.expandGroup(i);
						}
						
					}
				}, new ResponseCallbacks.ErrorListener() {
					// 请求错误回调处理
					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// On a network error the current contents stay; the bottom bar is kept
						// only when there are still stores to show.
						if (storeList == null || storeList.size() <= 0) {
							bottomLayout.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						} else {
							bottomLayout.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);
						}
						Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
						adapter.notifyDataSetChanged();
					}
				}, params, context);
		this.requestQueue.add(goodscartRequest);		
	}

	/**
	 * 向后台提交更改购物车商品数量
	 * */
	private void submitChangedNums() {
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = new CommonDialog(context);
		}
		// 请求参数
		Map<String, String> params = CommonParams.buildCommonParams(context);
		// Carries only the goods whose changed flag is set, each as its gpopenid and new num.
		params.put("goods", buildChangedGoodsJson());
		// Builds the JSON a second time just for the log line; the request uses the string from
		// the line above.
		LogUtils.debug("ChangeListNum:"+buildChangedGoodsJson());
		GsonRequest<BaseInfo> subRequest = new GsonRequest<BaseInfo>(
				ApiUrls.goodsCartUpdateUrl, BaseInfo.class,
				new ResponseCallbacks.SuccessListener<BaseInfo>() {
					// 请求成功回调成功处理
					@Override
					public void onResponse(BaseInfo info) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}

						if (info.getResult().getCode() == 10000) {// 请求数据成功
							Toast.makeText(context, getResources().getString(R.string.xiugai_nun_success),
									Toast.LENGTH_SHORT).show();
							// Changed flags are cleared only after the server accepts the update.
							// If it fails, they stay set and are sent again on the next onEditFinished.
							for (int i = 0; i < storeList.size(); i++) {
								CartStoreInfo store = storeList.get(i);
								ArrayList<CartGoodsInfo> goodsList = goodsMap
										.get(store.getUmid());
								for (int j = 0; j < goodsList.size(); j++) {
									if (goodsList.get(j).isChanged()) {
										goodsList.get(j).setChanged(false);
									}
								}
							}
						} else {
							Toast.makeText(context, info.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
						adapter.notifyDataSetChanged();
					}
				}, new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						Toast.makeText(context, getResources().getString(R.string.operation_failure), Toast.LENGTH_SHORT).show();
					}
				}, params, context);
		this.requestQueue.add(subRequest);
	}

	/**
	 * 删除已选商品
	 * */
	private void deleteSelectedGoods() {
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = new CommonDialog(context);
		}

		// 请求参数
		Map<String, String> params = CommonParams.buildCommonParams(context);
		// Carries the gpopenid of every chosen goods item across all stores.
		params.put("goods", buildSelectedGoodsJson());
		LogUtils.debug("getSelect:"+buildSelectedGoodsJson());
		GsonRequest<BaseInfo> delRequest = new GsonRequest<BaseInfo>(
				ApiUrls.goodsDelCartUrl, BaseInfo.class,
				new ResponseCallbacks.SuccessListener<BaseInfo>() {
					// 请求成功回调成功处理
					@Override
					public void onResponse(BaseInfo info) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}

						if (info.getResult().getCode() == 10000) {// 请求数据成功
							Toast.makeText(context, getResources().getString(R.string.delete_sucess),
									Toast.LENGTH_SHORT).show();
							
							// A store is dropped only when its own chosen flag is set, while goods
							// are dropped by their own flags, so a store with some goods left
							// stays in the list.
							List<CartStoreInfo> storePendingDelete = new ArrayList<CartStoreInfo>();
							for (int i = 0; i < storeList.size(); i++) {
								CartStoreInfo store = storeList.get(i);
								if(store.isChoosed()){
									storePendingDelete.add(store);
								}
								
								List<CartGoodsInfo> goodsPendingDelete = new ArrayList<CartGoodsInfo>();								
								List<CartGoodsInfo> goodsList = goodsMap.get(store.getUmid());
								for (int j = 0; j < goodsList.size(); j++) {
									if (goodsList.get(j).isChoosed()) {
										goodsList.get(j).setChoosed(false);
										goodsPendingDelete.add(goodsList.get(j));
									}
								}
								// Goods are gathered first and removed after the index loop,
								// because removing inside the loop would shift later items under j
								// and skip one.
								goodsList.removeAll(goodsPendingDelete);
							}
							// Stores are removed after the outer loop for the same reason, since i
							// indexes storeList while the loop runs.
							storeList.removeAll(storePendingDelete);
							hasEditingGoods = false;
							// Recounts what is left and shows the empty state when no goods
							// remain.
							syncAllChecked();
							adapter.notifyDataSetChanged();
							updateTotalPrice();
						} else {
							Toast.makeText(context, info.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
						adapter.notifyDataSetChanged();
					}
				}, new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						Toast.makeText(context, getResources().getString(R.string.operation_failure), Toast.LENGTH_SHORT).show();
					}
				}, params, context);
		this.requestQueue.add(delRequest);
	}

	/**
	 * 删除单个商品
	 * */
	private void removeGoods(final int storeIndex,final int goodsIndex) {
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = new CommonDialog(context);
		}

		// 请求参数
		Map<String, String> params = CommonParams.buildCommonParams(context);
		// The goods are found through adapter.getChild with the same group and child positions
		// that the success callback later removes.
		params.put("goods", buildGoodJson(storeIndex,goodsIndex));
		LogUtils.debug("getDeGoodsParam:"+buildGoodJson(storeIndex,goodsIndex));

		GsonRequest<BaseInfo> delRequest = new GsonRequest<BaseInfo>(
				ApiUrls.goodsDelCartUrl, BaseInfo.class,
				new ResponseCallbacks.SuccessListener<BaseInfo>() {
					// 请求成功回调成功处理
					@Override
					public void onResponse(BaseInfo info) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						if (info.getResult().getCode() == 10000) {// 请求数据成功
							Toast.makeText(context, getResources().getString(R.string.delete_sucess),
									Toast.LENGTH_SHORT).show();
							// storeIndex and goodsIndex are the positions at the time of the tap,
							// so this assumes the lists did not shift while the request was
							// pending.
							goodsMap.get(storeList.get(storeIndex).getUmid()).remove(goodsIndex); 
							CartStoreInfo store = storeList.get(storeIndex);
							// A store whose last goods item was removed is removed too, so no
							// empty group is left.
							if (goodsMap.get(store.getUmid()).size() == 0) {
								storeList.remove(storeIndex);
								hasEditingGoods = false; // 某一店铺商品都删除了，不存在编辑情况
							}
							adapter.notifyDataSetChanged();
							updateTotalPrice();
						} else {
							Toast.makeText(context, info.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						Toast.makeText(context, getResources().getString(R.string.operation_failure), Toast.LENGTH_SHORT).show();
					}
				}, params, context);
		this.requestQueue.add(delRequest);
	}

	/**
	 * 封装改变商品数量的JSON字符串
	 */
	private String buildChangedGoodsJson() {
		// Walks every store and keeps only changed goods; with two changed items the result is a
		// JSON array of two objects.
		ArrayList<GoodCarParams> goodslist = new ArrayList<GoodCarParams>();
		for (int i = 0; i < storeList.size(); i++) {
			CartStoreInfo store = storeList.get(i);
			ArrayList<CartGoodsInfo> goodsList = goodsMap.get(store
					.getUmid());
			for (int j = 0; j < goodsList.size(); j++) {
				CartGoodsInfo goods = goodsList.get(j);
				if (goodsList.get(j).isChanged()) {
					GoodCarParams param = new GoodCarParams();
					param.setGpopenid(goods.getGpopenid());
					// The quantity is sent as a string, for example num 3 becomes "3".
					param.setNum(goods.getNum()+"");
					goodslist.add(param);
				}
			}
		}
		Gson gson = new Gson();
		// The TypeToken gives Gson the full generic list type for serialization.
		Type type = new TypeToken<ArrayList<GoodCarParams>>() {
		}.getType();
		String result = gson.toJson(goodslist, type);
		return result;
	}

	/**
	 * 封装删除商品的JSON字符串
	 */
	private String buildSelectedGoodsJson() {
		// Same walk as the update JSON but selects by chosen flag and sets only gpopenid, leaving
		// num unset.
		ArrayList<GoodCarParams> goodslist = new ArrayList<GoodCarParams>();
		for (int i = 0; i < storeList.size(); i++) {
			CartStoreInfo store = storeList.get(i);
			ArrayList<CartGoodsInfo> goodsList = goodsMap.get(store
					.getUmid());
			for (int j = 0; j < goodsList.size(); j++) {
				CartGoodsInfo goods = goodsList.get(j);
				if (goodsList.get(j).isChoosed()) {
					GoodCarParams param = new GoodCarParams();
					param.setGpopenid(goods.getGpopenid());
					goodslist.add(param);
				}
			}
		}
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<GoodCarParams>>() {
		}.getType();
		String result = gson.toJson(goodslist, type);
		return result;
	}
	
	/**
	 * 单个商品的JSON字符串
	 */
	private String buildGoodJson(int groupPosition,int childPosition){
		// Wraps a single goods item in a list so the server gets the same array format as a batch
		// delete.
		ArrayList<GoodCarParams> goodslist = new ArrayList<GoodCarParams>();
		CartGoodsInfo goods = (CartGoodsInfo) adapter.getChild(groupPosition, childPosition);
		GoodCarParams param = new GoodCarParams();
		param.setGpopenid(goods.getGpopenid());
		goodslist.add(param);
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<GoodCarParams>>() {
		}.getType();
		String result = gson.toJson(goodslist, type);
		return result;
	}

	/**
	 * 商品数量加一
	 */
	@Override
	public void onNumAdd(int groupPosition, int childPosition, View view, boolean flag) {
		CartGoodsInfo goods = (CartGoodsInfo) adapter.getChild(groupPosition,
				childPosition);
		int num = goods.getNum();
		// Stock arrives as a string and is parsed on each tap; at the limit num stays the same and
		// a toast shows, for example stock "5" with num 5 stays at 5.
		if (num < Integer.parseInt(goods.getStock())) {
			++num;
		} else {
			Toast.makeText(context, getResources().getString(R.string.Alliance_kuCun_more), Toast.LENGTH_SHORT)
					.show();
		}
		// Only marks and stores the value locally; the server is updated when onEditFinished finds
		// changed goods.
		goods.setChanged(true);
		goods.setNum(num);
		((TextView) view).setText(num + "");
		adapter.notifyDataSetChanged();
		updateTotalPrice();
	}

	/**
	 * 商品数量减一
	 */
	@Override
	public void onNumSub(int groupPosition, int childPosition, View view, boolean flag) {
		CartGoodsInfo goods = (CartGoodsInfo) adapter.getChild(groupPosition,
				childPosition);
		int num = goods.getNum();
		// The lower bound is 1, so a count of 1 stays at 1 and a toast is shown instead.
		if (num > 1) {
			--num;
		} else {
			Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT)
					.show();
		}
		goods.setChanged(true);
		goods.setNum(num);
		((TextView) view).setText(num + "");
		adapter.notifyDataSetChanged();
		updateTotalPrice();
	}

	/**
	 * 修改商品数量对话框
	 */
	@Override
	public void onNumEdit(final CartGoodsInfo goods, final TextView priceView) {
		// Kept so confirm can tell whether the entered quantity differs from the starting one.
		final int originalNum = goods.getNum();
		
		changeNumDialog = new Dialog(context, R.style.DialgStyle);
		Window window = changeNumDialog.getWindow();
		View whiteView = LayoutInflater.from(context).inflate(
				R.layout.dialog_change_num, null);
		final EditText numEdit = (EditText) whiteView
				.findViewById(R.id.change_num_et);
		// The keyboard is raised once the dialog is shown and the field has focus, and hidden
		// again on any dismiss, including cancel.
		changeNumDialog.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				numEdit.requestFocus();
				KeyboardUtils.showKeyboard(getActivity());
			}
		});
		
		changeNumDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				KeyboardUtils.hideKeyboard(getActivity());
			}
		});
		
		LinearLayout subView = (LinearLayout) whiteView.findViewById(R.id.num_sub_tv);
		
		LinearLayout addView = (LinearLayout) whiteView.findViewById(R.id.num_add_tv);
		TextView cancelView = (TextView) whiteView.findViewById(R.id.cancle_tv);
		TextView confirmView = (TextView) whiteView.findViewById(R.id.confirm_tv);		
		
		numEdit.setText(originalNum+"");
		numEdit.setSelection(numEdit.getText().toString().length());//光标定位至末尾
		// Starts the dialog's working value at the goods' current quantity.
		pendingNum = goods.getNum();
		
		numEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				final String numString = numEdit.getText().toString();//商品修改后的数量
				// An empty field is allowed so the user can clear it and retype; the confirm
				// button rejects it.
				if(!numString.isEmpty()){
					int num = Integer.parseInt(numString);
					// Values below 1 are rewritten to "1" and values above stock to the stock
					// text; the rewrite calls this watcher again, and the second pass is in range
					// so it stops. For example, stock "8" and input 12 becomes "8".
					if (num < 1) {
						Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
						numEdit.setText("1");
					}else{
						if(num > Integer.parseInt(goods.getStock())){
							Toast.makeText(context, getResources().getString(R.string.Alliance_kuCun_more)+goods.getStock()+getResources().getString(R.string.Alliance_jian), Toast.LENGTH_SHORT).show();
							numEdit.setText(goods.getStock());
						}
					}
				}				
				
				// The cursor is moved to the end after every change, including the rewrites above,
				// so typing continues after the last digit.
				numEdit.setSelection(numEdit.getText().toString().length());//光标定位至末尾
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeNumDialog.dismiss();
			}
		});
		
		confirmView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a non-empty field is accepted; the quantity is written to the goods and
				// shown in the row view passed in.
				if(!numEdit.getText().toString().isEmpty()&&!numEdit.equals("")){
					pendingNum = Integer.parseInt(numEdit.getText().toString());
					goods.setNum(pendingNum);
					priceView.setText(numEdit.getText().toString());
					// The changed flag is set only when the value differs from originalNum, so
					// confirming an unchanged number adds nothing to the next batch update.
					if(Integer.parseInt(numEdit.getText().toString())!=originalNum){
						goods.setChanged(true);// 记录修改标记，更新购物车数量时需要用到
					}	
					changeNumDialog.dismiss();
					// Recounts the total with the new quantity; nothing is sent to the server
					// until onEditFinished.
					updateTotalPrice();
				}else{
					Toast.makeText(context, getResources().getString(R.string.input_goods_num), Toast.LENGTH_SHORT).show();					
				}
			}
		});
		
		addView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The plus button reads the field, adds one if still below stock, and writes the
				// result back, which passes through the watcher again.
				if(!"".equals(numEdit.getText().toString())){
					pendingNum = Integer.parseInt(numEdit.getText().toString());
					if (pendingNum < Integer.parseInt(goods.getStock())) {
						pendingNum++;
					} else {
						Toast.makeText(context, getResources().getString(R.string.Alliance_kuCun_more)+goods.getStock()+getResources().getString(R.string.Alliance_jian), Toast.LENGTH_SHORT).show();
					}
				}else{
					// An empty field counts as 0, so a tap gives 1 when stock is above 0.
					pendingNum = 0;
					if (pendingNum < Integer.parseInt(goods.getStock())) {
						pendingNum++;
					} else {
						Toast.makeText(context, getResources().getString(R.string.Alliance_kuCun_more)+goods.getStock()+getResources().getString(R.string.Alliance_jian), Toast.LENGTH_SHORT).show();
					}
				}								
				numEdit.setText(pendingNum + "");
			}
		});
		
		subView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!"".equals(numEdit.getText().toString())){
					// The minus button stops at 1, for example 1 stays 1 with a toast.
					pendingNum = Integer.parseInt(numEdit.getText().toString());
					if (pendingNum > 1) {
						pendingNum--;
					} else {
						Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
					}
				}else{
					// An empty field is reset to 1.
					pendingNum = 1;
					Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
				}								
				numEdit.setText(pendingNum + "");		
			}
		});
		
		// The layout is placed in the window before show; full width, wrapped height, centred, on
		// a transparent background so the layout's own shape is visible.
		window.setContentView(whiteView);
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);//设置dialog背景透明
		changeNumDialog.show();
	}

	/**
	 * 编辑商品
	 */
	@Override
	public void onEditFinished(int groupPosition) {
		// groupPosition is not used; every store is scanned for goods with the changed flag.
		hasEditingGoods = false;
		// 遍历所有商品，检查是否有数量修改
		for (int i = 0; i < storeList.size(); i++) {
			CartStoreInfo store = storeList.get(i);
			ArrayList<CartGoodsInfo> goodsList = goodsMap.get(store
					.getUmid());
			for (int j = 0; j < goodsList.size(); j++) {
				if (goodsList.get(j).isChanged()) {
					hasChangedNum = true;// 检查更改商品数量标记
				}
			}
		}
		// The flag is cleared before sending; the goods' own changed flags are cleared only when
		// the update succeeds.
		if (hasChangedNum) {
			hasChangedNum = false;
			submitChangedNums();// 向后台提交商品数量更改
		}
	}

	/**
	 * 删除商品
	 */
	@Override
	public void onGoodsDelete(int groupPosition, int childPosition) {
		// Delegates to removeGoods, which asks the server first and edits the local lists only on
		// success.
		removeGoods(groupPosition,childPosition);

	}

	/**
	 * 店铺checkbox监听
	 */
	@Override
	public void onStoreChecked(int groupPosition, boolean flag) {
		// Sets every goods item in the tapped store to the new state, then updates the master
		// checkbox from the stores' flags.
		CartStoreInfo store = storeList.get(groupPosition);
		ArrayList<CartGoodsInfo> goodsList = goodsMap.get(store.getUmid());
		for (int i = 0; i < goodsList.size(); i++) {
			goodsList.get(i).setChoosed(flag);
		}
		if (isAllChosen()) {
			allCheckBox.setChecked(true);
		} else {
			allCheckBox.setChecked(false);
		}
		adapter.notifyDataSetChanged();
		updateTotalPrice();
	}

	/**
	 * 商品checkbox监听
	 */
	@Override
	public void onGoodsChecked(int groupPosition, int childPosition, boolean flag) {
		CartStoreInfo store = storeList.get(groupPosition);
		ArrayList<CartGoodsInfo> goodsList = goodsMap.get(store
				.getUmid());
		// The store is marked chosen only when all its goods now match flag and flag is true; for
		// example, with three goods where the third is checked last, all three match and the store
		// becomes chosen.
		boolean isAllItemChoosd = true;
		for (int i = 0; i < goodsList.size(); i++) {
			if (goodsList.get(i).isChoosed() != flag) {
				isAllItemChoosd = false;
				break;
			}

		}
		if (isAllItemChoosd) {
			store.setChoosed(flag);
		} else {
			store.setChoosed(false);
		}
		if (isAllChosen()) {
			allCheckBox.setChecked(true);
		} else {
			allCheckBox.setChecked(false);
		}
		adapter.notifyDataSetChanged();
		updateTotalPrice();
	}

	/**
	 * Returns true for an empty storeList, because the loop finds no unchosen store.
	 */
	private boolean isAllChosen() {
		boolean allChosen = true;
		for (CartStoreInfo store : storeList) {
			if (!store.isChoosed()) {
				allChosen = false;
				break;
			}
		}
		return allChosen;
	}

	/**
	 * Runs after the click has already flipped the checkbox, so isChecked gives the new state,
	 * which is copied to every store and goods item.
	 */
	private void toggleAllChosen() {
		for (int i = 0; i < storeList.size(); i++) {
			storeList.get(i).setChoosed(allCheckBox.isChecked());
			CartStoreInfo store = storeList.get(i);
			ArrayList<CartGoodsInfo> goodsList = goodsMap.get(store
					.getUmid());
			for (int j = 0; j < goodsList.size(); j++) {
				goodsList.get(j).setChoosed(allCheckBox.isChecked());
			}
		}
		adapter.notifyDataSetChanged();
		updateTotalPrice();
	}

	/**
	 * Rebuilds the count and sum from the chosen flags; for example, price "19.90" with num 2 adds
	 * 39.8, which shows as "39.80".
	 */
	private void updateTotalPrice() {
		selectedCount = 0;
		totalPrice = 0.00;
		for (int i = 0; i < storeList.size(); i++) {
			CartStoreInfo store = storeList.get(i);
			ArrayList<CartGoodsInfo> goodsList = goodsMap.get(store
					.getUmid());
			for (int j = 0; j < goodsList.size(); j++) {
				CartGoodsInfo goods = goodsList.get(j);
				if (goods.isChoosed()) { // 判断是否是选中项，计算价格
					selectedCount++; 
					totalPrice += Double.parseDouble(goods
							.getPrice())
							* goods.getNum();
				}
			}
		}
		totalPriceView.setText("" + priceFormat.format(totalPrice));
		// With nothing selected, syncAllChecked copies the master checkbox onto the stores and
		// shows the empty state if no goods remain.
		if (selectedCount == 0) {
			syncAllChecked();
		} else {
			titleView.setText(getResources().getString(R.string.shoppingcart)); // 有选中项时显示购物车标题
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_chekbox:// 全选按钮
			toggleAllChosen();
			break;
		case R.id.delete_iv: // 删除
			// Deleting needs at least one chosen item, counted by the last updateTotalPrice.
			if (selectedCount == 0) { //非选中状态
				Toast.makeText(activity, getResources().getString(R.string.choose_remove_goods), Toast.LENGTH_SHORT).show();
				return;
			}
			// The confirm dialog's onConfirm calls deleteSelectedGoods, which sends the chosen
			// goods and prunes the lists on success.
			confirmDialog = new CommonDialog(context,getResources().getString(R.string.remind), 2,
					new CommonDialog.ConfirmListener() {
						@Override
						public void onCancel() {
							confirmDialog.dismiss();
						}
						@Override
						public void onConfirm() {
							deleteSelectedGoods();
						}
					});
			// The dialog message is a plain TextView added as its content.
			TextView textView = new TextView(context);
			textView.setTextColor(context.getResources().getColor(R.color.main_text_color));
			textView.setText(getResources().getString(R.string.remove_goods_on_buy_car));
			confirmDialog.addContentView(textView);
			confirmDialog.show();
			break;
		case R.id.settlement_ll: // 结算
			// Checkout also needs at least one chosen item.
			if (selectedCount == 0) {
				Toast.makeText(activity, getResources().getString(R.string.choose_pay_goods), Toast.LENGTH_SHORT).show();
			} else {
				// 遍历所有商品，判断是否存在尚未完成的编辑，
				for (int i = 0; i < storeList.size(); i++) {
					CartStoreInfo store = storeList.get(i);
					// Any store still in edit mode blocks checkout. Once set, hasEditingGoods
					// stays true until onEditFinished or a successful delete clears it.
					if (store.isEdtor()) { // true存在未完成编辑
						hasEditingGoods = true;
					}
				}
				if (hasEditingGoods) { // 存在未完成编辑的商品，不能结算
					Toast.makeText(activity, getResources().getString(R.string.goods_on_bian_ji), Toast.LENGTH_SHORT).show();
					return;
				} else { // 选中项进入结算
					// Each chosen goods item becomes gpid and num, so the order screen gets the
					// current quantities, including edits not yet sent.
					ArrayList<ComfirmOrderGoods> glist = new ArrayList<ComfirmOrderGoods>();
					for (int i = 0; i < storeList.size(); i++) {
						CartStoreInfo store = storeList.get(i);
						ArrayList<CartGoodsInfo> goodsList = goodsMap.get(store.getUmid());
						for (int j = 0; j < goodsList.size(); j++) {
							CartGoodsInfo goods = goodsList.get(j);
							if (goods.isChoosed()) {
								ComfirmOrderGoods comfirmGoods = new ComfirmOrderGoods();
								comfirmGoods.setGpid(goods.getGpopenid());
								comfirmGoods.setNum(goods.getNum() + "");
								glist.add(comfirmGoods);
							}
						}
					}
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<ComfirmOrderGoods>>() {
					}.getType();
					
					Intent intent = new Intent(context,AllianceOrderActivity.class);
					Bundle bundle = new Bundle();
					// "is_cart" set to "1" tells the order screen it was opened from the cart;
					// "goods" carries the chosen items as a JSON array.
					bundle.putString("is_cart", "1");//标记从购物车进入结算
					bundle.putString("goods", gson.toJson(glist, type));//选中商品转化成json字符串
					LogUtils.debug("goods"+gson.toJson(glist, type));
					intent.putExtras(bundle);
					// Request code 1 matches onActivityResult, which reloads the cart when the
					// order screen returns RESULT_OK.
					startActivityForResult(intent, 1);// 返回后在onActivityResult中刷新购物车
				}
			}
			break;
		default:
			break;
		}
	}

}
