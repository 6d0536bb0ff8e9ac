/*
 * Shows the shopping cart as an expandable list of stores, each with its goods, and lets the user
 * select, change quantities, delete and check out. loadCartData fills storeList and storeGoodsMap,
 * which are keyed by store umid. CartAdapter is handed these same two collections. Adapter
 * callbacks change their flags and counts, then call recalculateTotal, which sets selectedCount
 * and totalAmount; selectedCount in turn gates the delete and settlement buttons. Quantity edits
 * only mark goods as changed until onEditFinished sends them in one update request. Settlement
 * serialises the chosen goods to JSON and starts the order screen for result with request code 1;
 * an OK result reloads page 1.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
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

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CartAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.KeyboardUtils;
import unnamed.LogUtils;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * Acts as click listener for the header and bottom bar and as the adapter's check and action
 * listener, so every selection, quantity and delete event from the list comes back into this
 * class.
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener, CartAdapter.CartCheckListener, CartAdapter.CartActionListener {
	private ImageView deleteIcon;
	private TextView titleView, totalPriceView;
	private Context context;
	private LinearLayout noDataLayout, bottomLayout;

	/**
	 * Holds the same storeList and storeGoodsMap instances as this activity, so any change made
	 * here must be followed by notifyDataSetChanged to reach the screen.
	 */
	private CartAdapter cartAdapter;

	private RequestQueue requestQueue;
	// 进度条 dis
	private CommonDialog loadingDialog;
	/**
	 * Delete confirmation; a new one is built on each delete click that has a selection.
	 */
	private CommonDialog confirmDialog;
	// 修改数量dis
	private Dialog changeNumDialog;

	private ScrollView scrollView;
	private View footerView;
	private CheckBox allCheckBox;
	private MyExpanListView listView;
	private DecimalFormat priceFormat;

	/**
	 * Set in settlement when any store reports edit mode, which blocks checkout; cleared by
	 * onEditFinished and by deletes that empty the cart or a store.
	 */
	private boolean editingFlag;
	/**
	 * Scratch flag used only inside onEditFinished to decide whether an update request is needed.
	 */
	private boolean numChanged;

	/**
	 * Written only by recalculateTotal, as the sum of price times num over chosen goods.
	 */
	private double totalAmount = 0;
	/**
	 * Number of chosen goods lines, not units; onClick reads it to allow delete and settlement.
	 */
	private int selectedCount = 0;
	/**
	 * Working quantity of the change-number dialog, shared by its plus, minus and confirm
	 * handlers.
	 */
	private int tempNum = 0;
	/**
	 * Always reset to 1 before a load here; loadCartData clears the lists and selection only when
	 * it is 1.
	 */
	private int pageIndex = 1;

	/**
	 * Order here defines the adapter's group positions, so index-based callbacks depend on it.
	 */
	private ArrayList<CartStoreInfo> storeList = new ArrayList<CartStoreInfo>();
	/**
	 * Every store in storeList needs an entry here: the loops below call methods on the looked-up
	 * list without a null check.
	 */
	private Map<String, ArrayList<CartGoodsInfo>> storeGoodsMap = new HashMap<String, ArrayList<CartGoodsInfo>>();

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
		// Pan mode moves the window so the focused quantity field stays visible above the keyboard
		// instead of resizing the layout.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_shopping_cartl);
		context = this;
		priceFormat = new DecimalFormat("0.00");
		// Uses the application-wide queue, so requests outlive nothing of their own and share one
		// dispatcher.
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		// Binds the views and starts the first cart load.
		initViews();
	}

	private void initViews() {

		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.shoppingcart));

		noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
		deleteIcon = (ImageView) findViewById(R.id.delete_iv);
		deleteIcon.setOnClickListener(this);
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		findViewById(R.id.settlement_ll).setOnClickListener(this);

		allCheckBox = (CheckBox) findViewById(R.id.all_chekbox);
		allCheckBox.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.cart_scroll);


		footerView = findViewById(R.id.footerView);
		listView = (MyExpanListView) findViewById(R.id.exListView);
		// The adapter reads the shared collections directly rather than copies.
		cartAdapter = new CartAdapter(ShoppingCartActivity.this, storeList, storeGoodsMap);
		cartAdapter.setCheckListener(this);
		cartAdapter.setActionListener(this);
		listView.setAdapter(cartAdapter);

		// Applies the translucent status bar colour behind the header view.
		AppUtils.setTranslucentStatusBar(ShoppingCartActivity.this, findViewById(R.id.head_top), R.color.head_translucent);

		// 进度条
		loadingDialog = new CommonDialog(context);
		// 网络请求 列表
		pageIndex = 1;
		// The first load runs without showing the dialog; the response handlers dismiss it only if
		// it is showing.
		loadCartData();
	}

	// 从确认订单返回 返回码为-1
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the startActivityForResult call in settlement, so a completed
		// order reloads the cart from page 1.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// An existing dialog is shown; a freshly created one is not shown for this load.
				if (loadingDialog != null) {
					loadingDialog.show();
				} else {
					loadingDialog = new CommonDialog(context);
				}
				// 网络请求 列表
				pageIndex = 1;
				loadCartData();
				break;
			default:
				break;
			}
		}
	}

	// 刷新选择数量
	private void refreshSelectionState() {
		// Copies the master checkbox state onto every store, then counts all goods lines
		// regardless of selection; zero means the cart is empty. Example: stores holding 3 and 0
		// goods give 3, so only the title is reset.
		int chooseNum = 0;
		for (int i = 0; i < storeList.size(); i++) {
			storeList.get(i).setChoosed(allCheckBox.isChecked());
			CartStoreInfo cartStoreInfo = storeList.get(i);
			ArrayList<CartGoodsInfo> goodsInfoList = storeGoodsMap.get(cartStoreInfo.getUmid());
			for (CartGoodsInfo cartGoodsInfo : goodsInfoList) {
				chooseNum++;
			}
		}
		if (chooseNum == 0) {
			showEmptyState();
		} else {
			titleView.setText(getResources().getString(R.string.shoppingcart));
		}
	}

	/**
	 * Hides the list and bottom bar and shows the no-data layout; nothing here makes the list
	 * visible again, which loadCartData does on a non-empty response.
	 */
	private void showEmptyState() {
		titleView.setText(getResources().getString(R.string.shoppingcart));
		listView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 网络请求
	 */
	private void loadCartData() {
		// Common parameters plus the page number as a string.
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		params.put("p", pageIndex + "");
		GsonRequest<ShopCartInfo> gsonRequest = new GsonRequest<>(ApiUrls.goodsSelCartUrl, ShopCartInfo.class, new ResponseCallbacks.SuccessListener<ShopCartInfo>() {
			@Override
			public void onResponse(ShopCartInfo response) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				int retcode = response.getResult().getCode();
				// 10000 is the only result code treated as success; any other shows the server
				// message, yet the adapter refresh, total and group expansion below still run.
				if (retcode == 10000) {
					// Page 1 replaces the old lists; any other code keeps them.
					if (pageIndex == 1) {
						storeList.clear();
						storeGoodsMap.clear();
						allCheckBox.setChecked(false);
					}
					// Null data leaves the lists as they are, which on page 1 means already
					// cleared.
					ShopCartData cartData = response.getData();
					if (cartData != null) {
						ArrayList<CartStoreInfo> responeStoreInfo = cartData.getList();
						// An empty store list switches to the no-data layout but leaves the list
						// view's own visibility unchanged.
						if (responeStoreInfo == null || responeStoreInfo.size() <= 0) {
							// 没有网点
							bottomLayout.setVisibility(View.GONE);
							noDataLayout.setVisibility(View.VISIBLE);
						} else {
							bottomLayout.setVisibility(View.VISIBLE);
							noDataLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// Stores are appended; a duplicate umid adds a second store entry
							// while its map entry is replaced by the later goods list.
							storeList.addAll(responeStoreInfo);
							for (int i = 0; i < responeStoreInfo.size(); i++) {
								ArrayList<CartGoodsInfo> goodsInfoList = responeStoreInfo.get(i).getGoods_list();
								storeGoodsMap.put(responeStoreInfo.get(i).getUmid(), goodsInfoList);
								// On page 1 the lists were cleared first, so index i in storeList
								// is the same store as index i in the response; all goods start
								// unchosen to match the unchecked master box.
								if (pageIndex == 1) {
									CartStoreInfo cartStore = storeList.get(i);
									ArrayList<CartGoodsInfo> cartGoods = storeGoodsMap.get(cartStore.getUmid());
									// 勾选状态复位
									for (int j = 0; j < cartGoods.size(); j++) {
										CartGoodsInfo goodInfo = cartGoods.get(j);
										if (goodInfo.isChoosed()) {
											goodInfo.setChoosed(false);
										}
									}
								}
							}
						}
					}
				} else {
					showToast(context, response.getResult().getMsg());
				}
				// 更新页面
				cartAdapter.notifyDataSetChanged();
				recalculateTotal();
				for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
					listView.expandGroup(i);
				}
			}
		}, new ResponseCallbacks.ErrorListener() {
			@Override
			public void onErrorResponse(RequestError error) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// A failed load keeps the existing lists and shows the bottom bar only if stores
				// remain.
				if (storeList == null || storeList.size() <= 0) {
					// 没有网点
					bottomLayout.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				} else {
					bottomLayout.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
				}
				showToast(context, getResources().getString(R.string.get_info_fail));
				cartAdapter.notifyDataSetChanged();
			}
		}, params, context);
		requestQueue.add(gsonRequest);
	}

	/**
	 * 网络请求
	 */
	private void submitNumChanges() {
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = new CommonDialog(context);
		}
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		// The goods parameter is a JSON array of every changed goods line with its gpopenid and
		// new num; it is built again for the log line.
		params.put("goods", buildChangedGoodsJson());
		LogUtils.log("ChangeListNum:" + buildChangedGoodsJson());
		GsonRequest<BaseInfo> gsonRequest = new GsonRequest<>(ApiUrls.goodsCartUpdateUrl, BaseInfo.class, new ResponseCallbacks.SuccessListener<BaseInfo>() {
			@Override
			public void onResponse(BaseInfo response) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (response.getResult().getCode() == 10000) {
					showToast(context, getResources().getString(R.string.xiugai_nun_success));
					// Clearing the changed flags on success keeps the next onEditFinished from
					// sending these quantities again.
					for (int i = 0; i < storeList.size(); i++) {
						CartStoreInfo cartStore = storeList.get(i);
						ArrayList<CartGoodsInfo> cartGoods = storeGoodsMap.get(cartStore.getUmid());
						for (int j = 0; j < cartGoods.size(); j++) {
							if (cartGoods.get(j).isChanged()) {
								cartGoods.get(j).setChanged(false);
							}
						}
					}
				} else {
					showToast(context, response.getResult().getMsg());
				}
				cartAdapter.notifyDataSetChanged();
			}
		}, new ResponseCallbacks.ErrorListener() {
			@Override
			public void onErrorResponse(RequestError error) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// On failure the changed flags stay set, so the next finished edit resends these
				// goods with any new ones.
				showToast(context, getResources().getString(R.string.operation_failure));
			}
		}, params, context);
		requestQueue.add(gsonRequest);
	}

	private void deleteSelectedGoods() {
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = new CommonDialog(context);
		}
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		// Sends the gpopenid of every chosen goods line across all stores in one delete request.
		params.put("goods", buildSelectedGoodsJson());
		LogUtils.log("getSelect:" + buildSelectedGoodsJson());
		GsonRequest<BaseInfo> gsonRequest = new GsonRequest<>(ApiUrls.goodsDelCartUrl, BaseInfo.class, new ResponseCallbacks.SuccessListener<BaseInfo>() {
			@Override
			public void onResponse(BaseInfo response) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (response.getResult().getCode() == 10000) {
					showToast(context, getResources().getString(R.string.delete_sucess));

					// On success, stores flagged as chosen are collected, chosen goods are
					// unchecked and removed from each store's list, then the collected stores are
					// removed. Example: store A chosen with a1 and a2 both chosen is dropped;
					// store B unchosen with b1 chosen of b1 and b2 keeps b2.
					List<CartStoreInfo> list = new ArrayList<CartStoreInfo>();
					for (int i = 0; i < storeList.size(); i++) {
						CartStoreInfo cartStore = storeList.get(i);
						if (cartStore.isChoosed()) {
							list.add(cartStore);
						}
						List<CartGoodsInfo> goodsList = new ArrayList<CartGoodsInfo>();
						List<CartGoodsInfo> cartGoods = storeGoodsMap.get(cartStore.getUmid());
						for (int j = 0; j < cartGoods.size(); j++) {
							if (cartGoods.get(j).isChoosed()) {
								cartGoods.get(j).setChoosed(false);
								goodsList.add(cartGoods.get(j));
							}
						}
						cartGoods.removeAll(goodsList);
					}
					// Removing stores from storeList leaves their map entries in place.
					storeList.removeAll(list);
					editingFlag = false;
					// Shows the empty state when no goods remain, then the total is recomputed
					// from what is left.
					refreshSelectionState();
					cartAdapter.notifyDataSetChanged();
					recalculateTotal();
				} else {
					showToast(context, response.getResult().getMsg());
				}
				cartAdapter.notifyDataSetChanged();
			}
		}, new ResponseCallbacks.ErrorListener() {
			@Override
			public void onErrorResponse(RequestError error) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				showToast(context, getResources().getString(R.string.operation_failure));
			}
		}, params, context);
		requestQueue.add(gsonRequest);
	}

	/**
	 * Both arguments are the adapter's group and child positions; the request body is built from
	 * them now and the same positions are used again on success, so the lists must not shift in
	 * between.
	 */
	private void deleteGoods(final int store_id,final int goodsId) {
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = new CommonDialog(context);
		}
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		params.put("goods", buildSingleGoodsJson(store_id, goodsId));
		LogUtils.log("getDeGoodsParam:" + buildSingleGoodsJson(store_id, goodsId));
		GsonRequest<BaseInfo> gsonRequest = new GsonRequest<>(ApiUrls.goodsDelCartUrl, BaseInfo.class, new ResponseCallbacks.SuccessListener<BaseInfo>() {
			@Override
			public void onResponse(BaseInfo response) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (response.getResult().getCode() == 10000) {
					showToast(context, getResources().getString(R.string.delete_sucess));
					// goodsId is an int, so remove picks the by-index overload and drops the child
					// at that position.
					storeGoodsMap.get(storeList.get(store_id).getUmid()).remove(goodsId);
					CartStoreInfo cartStore = storeList.get(store_id);
					// A store whose last goods line was removed is dropped from the list.
					if (storeGoodsMap.get(cartStore.getUmid()).size() == 0) {
						storeList.remove(store_id);
						editingFlag = false;
					}
					cartAdapter.notifyDataSetChanged();
					recalculateTotal();
				
				} else {
					showToast(context, response.getResult().getMsg());
				}
			}
		}, new ResponseCallbacks.ErrorListener() {
			@Override
			public void onErrorResponse(RequestError error) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				showToast(context, getResources().getString(R.string.operation_failure));
			}
		}, params, context);
		requestQueue.add(gsonRequest);
	}

	private String buildChangedGoodsJson() {
		// Collects only goods whose changed flag is set, with num sent as a string; with no
		// changed goods Gson writes an empty JSON array.
		ArrayList<GoodCarParams> goods = new ArrayList<GoodCarParams>();
		for (int i = 0; i < storeList.size(); i++) {
			CartStoreInfo cartStore = storeList.get(i);
			ArrayList<CartGoodsInfo> cartGoods = storeGoodsMap.get(cartStore.getUmid());
			for (int j = 0; j < cartGoods.size(); j++) {
				CartGoodsInfo cartGood = cartGoods.get(j);
				if (cartGoods.get(j).isChanged()) {
					GoodCarParams addGoodParams = new GoodCarParams();

					addGoodParams.setGpopenid(cartGood.getGpopenid());
					addGoodParams.setNum(cartGood.getNum() + "");
					goods.add(addGoodParams);
				}
			}
		}
		// The TypeToken gives Gson the full generic list type for serialisation.
		return new Gson().toJson(goods, new TypeToken<ArrayList<GoodCarParams>>() {
		}.getType());
	}

	private String buildSelectedGoodsJson() {
		// Only the gpopenid is set on each entry, since deletion needs no quantity.
		ArrayList<GoodCarParams> goods = new ArrayList<GoodCarParams>();
		for (int i = 0; i < storeList.size(); i++) {
			CartStoreInfo cartStore = storeList.get(i);
			ArrayList<CartGoodsInfo> cartGoods = storeGoodsMap.get(cartStore.getUmid());

			for (int j = 0; j < cartGoods.size(); j++) {
				CartGoodsInfo cartGood = cartGoods.get(j);
				if (cartGoods.get(j).isChoosed()) {
					GoodCarParams addGoodParams = new GoodCarParams();
					addGoodParams.setGpopenid(cartGood.getGpopenid());
					goods.add(addGoodParams);
				}
			}
		}
		return new Gson().toJson(goods, new TypeToken<ArrayList<GoodCarParams>>() {
		}.getType());
	}

	private String buildSingleGoodsJson(int groupPosition, int childPosition) {
		ArrayList<GoodCarParams> goods = new ArrayList<GoodCarParams>();
		// Reads the goods through the adapter, so the positions must match its groups and
		// children.
		CartGoodsInfo cartGood = (CartGoodsInfo) cartAdapter.getChild(groupPosition, childPosition);
		GoodCarParams addGoodParams = new GoodCarParams();
		addGoodParams.setGpopenid(cartGood.getGpopenid());
		goods.add(addGoodParams);
		return new Gson().toJson(goods, new TypeToken<ArrayList<GoodCarParams>>() {
		}.getType());
	}

	/**
	 * 商品数量增加 CartAdapter.CartActionListener 的回调
	 *
	 * @param groupPosition
	 * @param childPosition
	 * @param view
	 */
	@Override
	public void onNumAdd(int groupPosition, int childPosition, View view, boolean isEditing) {
		// Stock arrives as a string and is parsed on every press; a non-numeric value makes
		// parseInt throw.
		CartGoodsInfo goodsInfo = (CartGoodsInfo) cartAdapter.getChild(groupPosition, childPosition);
		int num = goodsInfo.getNum();
		// Caps at stock. Example: num 5 with stock "5" stays 5 and shows a toast, but the goods is
		// still marked changed and written back.
		if (num < Integer.parseInt(goodsInfo.getStock())) {
			num++;
		} else {
			showToast(context, getResources().getString(R.string.Alliance_kuCun_more));
		}
		goodsInfo.setChanged(true);
		goodsInfo.setNum(num);
		((TextView) view).setText(num + "");

		cartAdapter.notifyDataSetChanged();
		recalculateTotal();
	}

	/**
	 * 商品数量减少 CartAdapter.CartActionListener 的回调
	 *
	 * @param groupPosition
	 * @param childPosition
	 * @param view
	 */
	@Override
	public void onNumSub(int groupPosition, int childPosition, View view, boolean isEditing) {
		CartGoodsInfo goodsInfo = (CartGoodsInfo) cartAdapter.getChild(groupPosition, childPosition);
		int num = goodsInfo.getNum();
		// Floor of 1. Example: num 1 stays 1 with a toast; the goods is still marked changed.
		if (num > 1) {
			num--;
		} else {
			Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
		}
		goodsInfo.setChanged(true);
		goodsInfo.setNum(num);
		((TextView) view).setText(num + "");

		cartAdapter.notifyDataSetChanged();
		recalculateTotal();
	}

	/**
	 * 商品数量编辑 CartAdapter.CartActionListener 的回调
	 *
	 * @param goodsInfo
	 * @param tvPreum
	 */
	@Override
	public void onNumEdit(final CartGoodsInfo goodsInfo, final TextView tvPreum) {
		// Keeps the quantity from before the dialog opened so confirm can tell whether it really
		// changed.
		final int temp = goodsInfo.getNum();
		changeNumDialog = new Dialog(context, R.style.DialgStyle);
		Window window = changeNumDialog.getWindow();
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_change_num, null);
		final EditText numEdit = (EditText) v.findViewById(R.id.change_num_et);
		// The keyboard is raised when the dialog shows and lowered when it is dismissed, however
		// that happens.
		changeNumDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				numEdit.requestFocus();
				KeyboardUtils.showKeyboard(ShoppingCartActivity.this);
			}
		});
		changeNumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				KeyboardUtils.hideKeyboard(ShoppingCartActivity.this);
			}
		});
		LinearLayout numSub = (LinearLayout) v.findViewById(R.id.num_sub_tv);
		LinearLayout numAdd = (LinearLayout) v.findViewById(R.id.num_add_tv);
		TextView calcelTv = (TextView) v.findViewById(R.id.cancle_tv);
		TextView confirmTv = (TextView) v.findViewById(R.id.confirm_tv);

		numEdit.setText(temp + "");

		// Puts the cursor after the prefilled number so typing appends.
		numEdit.setSelection(numEdit.getText().toString().length());
		tempNum = goodsInfo.getNum();

		// Clamps typed input into the range 1 to stock; empty text is allowed while typing, and
		// text beyond int range makes parseInt throw.
		numEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 查看内容是否为空
				String goodsNumsString = numEdit.getText().toString();
				if (!goodsNumsString.isEmpty()) {
					int inputNum = Integer.parseInt(goodsNumsString);
					if (inputNum < 1) {
						Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
						// setText re-enters this watcher, which now sees an in-range value and
						// stops. Example: stock "8" and typed "12" shows a toast, then the text
						// becomes 8.
						numEdit.setText("1");
					} else if (inputNum > Integer.parseInt(goodsInfo.getStock())) {
						Toast.makeText(context,
								getResources().getString(R.string.Alliance_kuCun_more) + goodsInfo.getStock() + getResources().getString(R.string.Alliance_jian),
								Toast.LENGTH_SHORT).show();
						numEdit.setText(goodsInfo.getStock());
					}
				}
				// Runs after every change, including the clamped rewrites, so the cursor stays at
				// the end.
				numEdit.setSelection(numEdit.getText().toString().length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		calcelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				changeNumDialog.dismiss();
			}
		});

		// Confirm writes the number to the goods and its row view, marks it changed only when it
		// differs from the opening value, dismisses the dialog and recomputes the total; empty
		// text shows a toast and keeps the dialog open.
		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (numEdit.getText().toString().isEmpty() || numEdit.equals("")) {
					showToast(context, getResources().getString(R.string.input_goods_num));
				} else {
					tempNum = Integer.parseInt(numEdit.getText().toString());
					goodsInfo.setNum(tempNum);
					tvPreum.setText(numEdit.getText().toString());
					if (Integer.parseInt(numEdit.getText().toString()) != temp) {
						goodsInfo.setChanged(true);
					}
					changeNumDialog.dismiss();
					recalculateTotal();
				}
			}
		});

		// Empty text counts as 0 and steps to 1 when stock is at least 1. Example: text "3" with
		// stock "3" stays 3 with a toast.
		numAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"".equals(numEdit.getText().toString())) {
					tempNum = Integer.parseInt(numEdit.getText().toString());
					if (tempNum < Integer.parseInt(goodsInfo.getStock())) {
						tempNum++;
					} else {
						showToast(context, getResources().getString(R.string.Alliance_kuCun_more) + goodsInfo.getStock() + getResources().getString(R.string.Alliance_jian));
					}
				} else {
					tempNum = 0;
					if (tempNum < Integer.parseInt(goodsInfo.getStock())) {
						tempNum++;
					} else {
						showToast(context, getResources().getString(R.string.Alliance_kuCun_more) + goodsInfo.getStock() + getResources().getString(R.string.Alliance_jian));
					}
				}
				numEdit.setText(tempNum + "");
			}
		});
		// Never goes below 1; empty text is set to 1 with a toast.
		numSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"".equals(numEdit.getText().toString())) {
					tempNum = Integer.parseInt(numEdit.getText().toString());
					if (tempNum > 1) {
						tempNum--;
					} else {
						Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
					}
				} else {
					tempNum = 1;
					Toast.makeText(context, getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
				}
				numEdit.setText(tempNum + "");
			}
		});

		// Uses the inflated layout as the window content, centred and full width, on a transparent
		// background so only the layout's own background shows.
		window.setContentView(v);
		window.setGravity(Gravity.CENTER);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		changeNumDialog.show();

	}

	/**
	 * 结束编辑
	 *
	 * @param groupPosition
	 */
	@Override
	public void onEditFinished(int groupPosition) {
		// Scans every goods line for the changed flag; if any is set, one update request carries
		// all changed lines, and numChanged is reset first so it starts false next time.
		editingFlag = false;
		for (int i = 0; i < storeList.size(); i++) {
			CartStoreInfo cartStore = storeList.get(i);
			ArrayList<CartGoodsInfo> cartGoods = storeGoodsMap.get(cartStore.getUmid());
			for (int j = 0; j < cartGoods.size(); j++) {
				if (cartGoods.get(j).isChanged()) {
					numChanged = true;
				}
			}
		}
		if (numChanged) {
			numChanged = false;
			// 修改购物车数量
			submitNumChanges();

		}
	}

	/**
	 * CartCheckListener的回调 删除商品
	 *
	 * @param groupPosition
	 * @param childPosition
	 */
	@Override
	public void onGoodsDelete(final int groupPosition, final int childPosition) {

		// Positions are passed through unchanged as the adapter's group and child indices.
		deleteGoods(groupPosition, childPosition);

	}

	/**
	 * CartCheckListener的回调 店铺选择
	 *
	 * @param groupPosition
	 * @param isChecked
	 */
	@Override
	public void onStoreChecked(int groupPosition, boolean isChecked) {
		// A store check applies to all its goods, then the master box is set from whether every
		// store is now chosen.
		CartStoreInfo cartStore = storeList.get(groupPosition);
		ArrayList<CartGoodsInfo> cartGoods = storeGoodsMap.get(cartStore.getUmid());

		for (int i = 0; i < cartGoods.size(); i++) {
			CartGoodsInfo goods = cartGoods.get(i);
			goods.setChoosed(isChecked);
		}
		if (isAllStoresChecked()) {
			allCheckBox.setChecked(true);
		} else {
			allCheckBox.setChecked(false);
		}
		cartAdapter.notifyDataSetChanged();
		recalculateTotal();
	}

	/**
	 * CartCheckListener的回调 商品选择
	 *
	 * @param groupPosition
	 * @param childPosition
	 * @param isChecked
	 */
	@Override
	public void onGoodsChecked(int groupPosition, int childPosition, boolean isChecked) {
		CartStoreInfo cartStore = storeList.get(groupPosition);
		ArrayList<CartGoodsInfo> cartGoods = storeGoodsMap.get(cartStore.getUmid());

		// The store flag follows only when every goods line already holds isChecked, so the
		// clicked line must carry its new flag before this runs. Example: unchecking one of three
		// gives false; checking the last unchosen one gives true.
		boolean allChosenFlag = true;
		for (int i = 0; i < cartGoods.size(); i++) {
			if (cartGoods.get(i).isChoosed() == isChecked) {
				continue;
			} else {
				allChosenFlag = false;
				break;
			}
		}
		if (allChosenFlag == true) {
			cartStore.setChoosed(isChecked);
		} else {
			cartStore.setChoosed(false);
		}
		if (isAllStoresChecked()) {
			allCheckBox.setChecked(true);
		} else {
			allCheckBox.setChecked(false);
		}
		cartAdapter.notifyDataSetChanged();
		recalculateTotal();
	}

	/**
	 * True for an empty store list, since the loop finds no unchosen store.
	 */
	private boolean isAllStoresChecked() {
		boolean isAllChecked = true;
		for (CartStoreInfo store : storeList) {
			if (!store.isChoosed()) {
				isAllChecked = false;
				break;
			}
		}
		return isAllChecked;
	}

	/**
	 * Copies the master box state onto every store and goods line, then refreshes and recomputes.
	 */
	private void toggleAllChecked() {
		for (int i = 0; i < storeList.size(); i++) {
			storeList.get(i).setChoosed(allCheckBox.isChecked());
			CartStoreInfo cartStore = storeList.get(i);
			ArrayList<CartGoodsInfo> cartGoods = storeGoodsMap.get(cartStore.getUmid());
			for (int j = 0; j < cartGoods.size(); j++) {
				cartGoods.get(j).setChoosed(allCheckBox.isChecked());
			}
		}
		cartAdapter.notifyDataSetChanged();
		recalculateTotal();
	}

	/**
	 * Parses each chosen line's price string and multiplies it by num. Example: price "12.50" and
	 * num 3 add 37.5, which the "0.00" format shows as 37.50; a non-numeric price makes
	 * parseDouble throw.
	 */
	private void recalculateTotal() {
		selectedCount = 0;
		totalAmount = 0;
		for (int i = 0; i < storeList.size(); i++) {
			CartStoreInfo cartStore = storeList.get(i);
			ArrayList<CartGoodsInfo> cartGoods = storeGoodsMap.get(cartStore.getUmid());
			for (int j = 0; j < cartGoods.size(); j++) {
				CartGoodsInfo singleGoods = cartGoods.get(j);
				if (singleGoods.isChoosed()) {
					selectedCount++;
					totalAmount += (Double.parseDouble(singleGoods.getPrice()) * singleGoods.getNum());
				}
			}
		}
		totalPriceView.setText(priceFormat.format(totalAmount) + "");
		// With nothing chosen, refreshSelectionState also writes the master box state onto every
		// store flag.
		if (selectedCount == 0) {
			refreshSelectionState();
		} else {
			titleView.setText(getResources().getString(R.string.shoppingcart));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The CheckBox has already toggled itself before onClick runs, so toggleAllChecked reads
		// the new state.
		case R.id.all_chekbox:
			toggleAllChecked();
			break;

		case R.id.delete_iv: // 删除商品
			// Relies on selectedCount from the latest recalculateTotal.
			if (selectedCount == 0) {
				showToast(context, getResources().getString(R.string.choose_remove_goods));
			} else {
				confirmDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
					@Override
					public void onCancel() {
						confirmDialog.dismiss();
					}

					@Override
					public void onConfirm() {

						// Confirming sends the delete request; the list changes only once it
						// succeeds.
						deleteSelectedGoods();
					}
				});
				TextView contentTv = new TextView(context);
				contentTv.setTextColor(context.getResources().getColor(R.color.main_text_color));
				contentTv.setText(getResources().getString(R.string.remove_goods_on_buy_car));
				confirmDialog.addContentView(contentTv);
				confirmDialog.show();
			}
			break;

		case R.id.settlement_ll:// 结算
			if (selectedCount == 0) {
				showToast(context, getResources().getString(R.string.choose_pay_goods));
			} else {
				// Any store reporting edit mode blocks checkout with a toast.
				for (int i = 0; i < storeList.size(); i++) {
					CartStoreInfo cartStore = storeList.get(i);
					if (cartStore.isEdtor()) {
						editingFlag = true;
					}
				}
				if (!editingFlag) {
					// Each chosen line becomes an entry with gpid taken from gpopenid and num as a
					// string; the JSON goes in the goods extra alongside is_cart set to "1".
					ArrayList<ComfirmOrderGoods> goods = new ArrayList<ComfirmOrderGoods>();
					for (int i = 0; i < storeList.size(); i++) {
						CartStoreInfo cartStore = storeList.get(i);
						ArrayList<CartGoodsInfo> cartGoods = storeGoodsMap.get(cartStore.getUmid());
						for (int j = 0; j < cartGoods.size(); j++) {
							CartGoodsInfo singleGoods = cartGoods.get(j);
							if (singleGoods.isChoosed()) {
								ComfirmOrderGoods good = new ComfirmOrderGoods();
								good.setGpid(singleGoods.getGpopenid());
								good.setNum("" + singleGoods.getNum());
								goods.add(good);
							}
						}
					}
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<ComfirmOrderGoods>>() {
					}.getType();

					Intent intent = new Intent(context, AllianceOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("is_cart", "1");
					bundle.putString("goods", gson.toJson(goods, type));
					LogUtils.log("goods" + gson.toJson(goods, type));
					intent.putExtras(bundle);
					// Request code 1 is handled in onActivityResult to reload the cart after the
					// order screen returns OK.
					startActivityForResult(intent, 1);
				} else {
					showToast(context, getResources().getString(R.string.goods_on_bian_ji));
				}
			}

			break;

		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}

	}

}
