/*
 * Collects an after-sale request for one order (refund type, goods state, reason, refund amount,
 * description and up to three photos) and posts it to the server. initViews reads the order
 * number, price, freight, mode and state from the intent extras and derives the refund ceilings
 * from them. In "edit" mode, loadReturnInfo prefills the form from the server. Picking a type,
 * goods state or reason goes through showPopupChoices into refreshFormState, which resets the
 * amount, its hint and whether it can be edited. Photos are kept in imageList and filled from
 * camera and album results in onActivityResult, partly relayed through handler. Submitting runs
 * checkInput, then uploadImage uploads the photos one at a time and submitApply posts the form
 * with the returned URLs.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.RcodeInfo;
import com.zaltatia.yjy.ui.entity.ReturnGoddsDescData;
import com.zaltatia.yjy.ui.entity.ReturnGoodsDescInfo;
import com.zaltatia.yjy.ui.entity.UploadFileInfo;
import com.zaltatia.yjy.ui.widget.ScrollerNumberPicker;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.ImageDisplayHelper;
import unnamed.PermissionCallback;
import unnamed.BitmapDecoder;
import unnamed.ImageUploader;
import unnamed.CameraHelper;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;
import unnamed.AfterSaleImageAdapter;
import unnamed.PopupListAdapter;

/**
 * 申请售后界面
 */
public class ApplyForAfterSalesActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set to this activity in onCreate and used as the context for dialogs, toasts, inflation and
	 * requests.
	 */
	private Context context;
	private TextView titleText;
	/**
	 * A single popup is created in initViews and reused by showPopupChoices, which replaces its
	 * content view on every call.
	 */
	private PopupWindow popupWindow;
	/**
	 * Created only in edit mode by loadReturnInfo; both response handlers dismiss it only if it is
	 * showing.
	 */
	private CommonDialog progressDialog;
	private String orderSn; // 订单号
	private String price; // 商品价格
	private String logistics; // 运费
	private String orderState; // 订单状态
	private String fromType; // 操作类型：修改或新增

	private EditText refundMoneyEdit; // 退款金额
	private TextView returnTypeText; // 退货类型
	private TextView goodsStateText; // 货物状态
	private TextView refundReasonText; // 退款原因
	private EditText refundDescEdit; // 退款说明
	private LinearLayout goodsStateLayout; // 货物状态布局
	/**
	 * Price plus freight as a float. It is the amount ceiling in every case except a return-goods
	 * request whose reason is ci_cun_no_good or other, where the price alone is the limit.
	 */
	private float maxRefundMoney; // 最大退款金额
	/**
	 * Texts formatted by moneyFormat with exactly two decimals, used for the amount field, its
	 * hints and the limit toasts.
	 */
	private String maxRefundText; // 最大退款金额文本
	private String maxRefundNoFreightText; // 最大退款金额不含运费文本
	private String freightText; // 运费文本

	private RequestQueue requestQueue;
	/**
	 * US symbols keep a dot as the decimal separator whatever the device locale, so the texts
	 * always parse back with Float.parseFloat; for example 12.5 becomes "12.50".
	 */
	private DecimalFormat moneyFormat;

	/**
	 * Built by showPickerDialog with its own confirm and cancel handlers; initViews builds it with
	 * defaultChoices and mode 0.
	 */
	private Dialog pickerDialog;
	private ScrollerNumberPicker numberPicker;
	private ArrayList<String> pickerItems = new ArrayList<String>();
	/**
	 * A single empty choice, used only to build pickerDialog in initViews.
	 */
	private String[] defaultChoices = { "" };

	/**
	 * Each entry holds "type" ("local_url" for a device path, "netword_url" for a saved server
	 * image) and "url". The same list is passed to imageAdapter, so every change here is followed
	 * by a notify or by resetting the adapter.
	 */
	private ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>(); // 图片列表
	private GridView imageGrid;
	private AfterSaleImageAdapter imageAdapter;
	private Dialog selectImageDialog;
	private Dialog imageOptionsDialog;
	private CommonDialog deleteConfirmDialog;
	private TextView deleteText;
	private TextView seeBigImageText;
	/**
	 * A grid tap at index imageList.size() adds a photo only while the size is below this value,
	 * and openAlbum lets the album pick only the slots still free.
	 */
	private int maxImageCount = 3;
	/**
	 * pickMode decides whether a camera or album result is appended (multiSelectMode) or
	 * overwrites the entry at selectedIndex (replaceOneMode); the grid click listener sets it.
	 */
	private int replaceOneMode = 4; // 替换一张图片的模式
	private int multiSelectMode = 5; // 多选模式
	private int pickMode = multiSelectMode; // 图片选择模式
	/**
	 * The file path returned by CameraHelper.takePhoto. onActivityResult reads it when a camera
	 * result arrives, because that result is matched only by its request code.
	 */
	private String cameraPath;
	private String cutPath;
	/**
	 * Set in onClick just before the camera or album opens and passed along as the request code,
	 * so onActivityResult knows whether to append or replace.
	 */
	private int requestCode = -1;
	/**
	 * The grid position tapped last. Replace, delete and preview all act on it, and it stays -1
	 * until the first tap.
	 */
	private int selectedIndex = -1;

	/**
	 * These codes serve both as activity request codes in onActivityResult and as Message.what
	 * values in messageCallback, so each must stay distinct from the others.
	 */
	private final int msgAddItem = 7;
	private final int msgRefreshList = 8;
	private final int msgAddGalleryItem = 6;
	private final int msgReplaceItem = 9;
	private final int msgCropAdd = 10;
	private final int msgCropReplace = 11;
	private final int msgCameraAdd = 12;
	private final int msgCameraReplace = 13;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_for_after_sales_activity);
		// Built before initViews, which formats the ceiling texts with it.
		moneyFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		context = this;
		// The shared queue must be in place before initViews, which may send the edit-mode request
		// through loadReturnInfo.
		requestQueue = CurrentApplication.getInstance().getRequestQueue();
		initViews();
	}

	/**
	 * 当另一个Activity(前台)覆盖该Activity时调用
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 重新激活恢复到该Activity时调用
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews() {
		// Only a missing key falls back to its default: "from" becomes "new" and "sn" and "state"
		// become empty, while price and logistics get no default.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			orderSn = extras.getString("sn", "");
			fromType = extras.getString("from", "new");
			price = extras.getString("price");
			logistics = extras.getString("logistics");
			orderState = extras.getString("state", "");
		}

		// Created once here; showPopupChoices later sets its content and anchor each time.
		popupWindow = new PopupWindow(context);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.apply_aftersale));
		refundMoneyEdit = (EditText) findViewById(R.id.refund_money_et);
		returnTypeText = (TextView) findViewById(R.id.return_goods_type);
		goodsStateText = (TextView) findViewById(R.id.goods_state);
		refundReasonText = (TextView) findViewById(R.id.refund_reason);
		refundDescEdit = (EditText) findViewById(R.id.refund_money_message);
		findViewById(R.id.apply_for_tv).setOnClickListener(this);
		goodsStateLayout = (LinearLayout) findViewById(R.id.ll_goods_state);

		returnTypeText.setOnClickListener(this);
		goodsStateText.setOnClickListener(this);
		refundReasonText.setOnClickListener(this);

		imageGrid = (GridView) findViewById(R.id.list_gv);
		imageAdapter = new AfterSaleImageAdapter(context, imageList);
		imageGrid.setAdapter(imageAdapter);

		// A "from" value of "7" allows a refund only: the goods-state row is hidden, and the type
		// is fixed, disabled and loses its dropdown drawable so it no longer looks pickable.
		if (fromType.equals("7")) { // 来源为7时只能仅退款
			goodsStateLayout.setVisibility(View.GONE);
			returnTypeText.setText(getResources().getString(
					R.string.only_return_money));
			returnTypeText.setEnabled(false);
			returnTypeText.setCompoundDrawables(null, null, null, null);
		}

		// The same refund-only lockdown applies when editing an order whose state is "7";
		// checkInput skips the goods-state check in both cases.
		if (fromType.equals("edit") && orderState.equals("7")) { // 修改售后信息，且订单状态为7
			goodsStateLayout.setVisibility(View.GONE);
			returnTypeText.setText(getResources().getString(
					R.string.only_return_money));
			returnTypeText.setEnabled(false);
			returnTypeText.setCompoundDrawables(null, null, null, null);
		}

		// The amount starts disabled; refreshFormState enables it once the chosen type and goods
		// state allow editing.
		refundMoneyEdit.setEnabled(false);
		// Both extras must be numeric strings. For example, price "99.5" and logistics "10" give
		// maxRefundMoney 109.5, maxRefundText "109.50", maxRefundNoFreightText "99.50" and
		// freightText "10.00".
		maxRefundMoney = Float.parseFloat(price) + Float.parseFloat(logistics);
		maxRefundText = moneyFormat.format(maxRefundMoney);
		maxRefundNoFreightText = moneyFormat.format(Float.parseFloat(price));
		freightText = moneyFormat.format(Float.parseFloat(logistics));
		// The field shows the full ceiling in the hint color until the form is filled in.
		refundMoneyEdit.setText(maxRefundText + "");
		refundMoneyEdit
				.setTextColor(getResources().getColor(R.color.hint_text_color));
		AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top),
				R.color.head_translucent);
		// Only builds the picker for the empty default choice; the dialog is not shown here.
		showPickerDialog(defaultChoices, 0);
		// Sends a request only in edit mode; in "new" mode the form stays at the defaults set
		// above.
		loadReturnInfo();
		setListeners();
		initSelectImageDialog();
		initImageOptionsDialog();
	}

	/** 加载退货信息 */
	private void loadReturnInfo() {
		// Prefills the form only when an existing request is being edited, keyed by order_sn
		// together with the common parameters.
		if (fromType.equals("edit")) {
			progressDialog = new CommonDialog(context);
			HashMap<String, String> params = CommonParams
					.buildCommonParams(context);
			params.put("order_sn", orderSn);
			GsonRequest<ReturnGoodsDescInfo> request = new GsonRequest<ReturnGoodsDescInfo>(
					ApiUrls.getReturnOrderUrl,
					ReturnGoodsDescInfo.class,
					new ResponseCallbacks.SuccessListener<ReturnGoodsDescInfo>() {
						@Override
						public void onResponse(ReturnGoodsDescInfo returnGoodsDescInfo) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							// A result code of 10000 counts as success; any other code shows the
							// get_info_fail toast and leaves the form unchanged.
							if (returnGoodsDescInfo.getResult().getCode() == 10000) {
								ReturnGoddsDescData data = returnGoodsDescInfo
										.getData();
								refundMoneyEdit.setText(data.getReturn_money());
								refundMoneyEdit.setTextColor(getResources().getColor(R.color.hint_text_color));

								// Saved images arrive as one comma-separated string. Each non-empty
								// part becomes a "netword_url" entry, so submission re-uploads it from
								// the cache.
								String[] arr = data.getReturn_img().split(",");
								// Java's split drops trailing empty strings, and the empty check
								// drops the rest. For example, "a.jpg,,b.jpg," becomes "a.jpg", ""
								// and "b.jpg", which yields two entries.
								for (int i = 0; i < arr.length; i++) {
									if (arr[i].isEmpty()) {
										continue;
									}
									HashMap<String, String> temp = new HashMap<String, String>();
									temp.put("type", "netword_url");
									temp.put("url", arr[i]);
									imageList.add(temp);
								}

								imageAdapter.notifyDataSetChanged();
								// Goods-state code "1" maps to no_had_goods and "2" to had_goods;
								// any other value leaves the text as it was. The type code maps to
								// the return-type texts in the same way.
								String return_goods_type = data
										.getReturn_goods_type();
								if (return_goods_type.equals("1")) {
									goodsStateText.setText(getResources()
											.getString(R.string.no_had_goods));
								} else if (return_goods_type.equals("2")) {
									goodsStateText.setText(getResources()
											.getString(R.string.had_goods));
								}
								String type = data.getType();
								if (type.equals("1")) {
									returnTypeText.setText(getResources()
											.getString(
													R.string.only_return_money));
								} else if (type.equals("2")) {
									returnTypeText.setText(getResources()
											.getString(
													R.string.return_goods_return_money));
								}
								if (return_goods_type.equals("2")) {
									String originalPrice = refundMoneyEdit
											.getText().toString();
									refundMoneyEdit.setSelection(originalPrice.length());
								}
								
								String desc = data.getReturn_reason_desc();
								refundDescEdit.setText(desc);
								String returnReason = data.getReturn_reason();
								// The reason is set before refreshFormState so that the ceiling
								// and hint it picks match the saved reason.
								refundReasonText.setText(returnReason);
								// refreshFormState overwrites the amount with the computed ceiling
								// and sets the hint and enabled state, so the saved amount is
								// written back afterwards and the cursor moved to its end.
								refreshFormState();
								refundMoneyEdit.setText(data.getReturn_money());
								refundMoneyEdit.setSelection(refundMoneyEdit.getText().length());
							} else {
								BaseActivity.showToast(
										context,
										getResources().getString(
												R.string.get_info_fail));
							}
						}
					}, new ResponseCallbacks.ErrorListener() {
						@Override
						public void onErrorResponse(RequestError error) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							BaseActivity.showToast(
									context,
									getResources().getString(
											R.string.get_info_fail));
						}
					}, params, context);
			requestQueue.add(request);
		}
	}

	private void setListeners() {
		// Positions below imageList.size() are existing photos; the position equal to the size is
		// treated as the add tile.
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					final int position, long arg3) {
				selectedIndex = position;
				if (position == imageList.size()) {
					// With three photos already chosen (size 3), the add tile only shows a toast
					// naming the limit.
					if (imageList.size() < maxImageCount) {
						pickMode = multiSelectMode;
						selectImageDialog.show();
					} else {
						Toast.makeText(
								context,
								getResources().getString(R.string.yi_shang_chuan)
										+ maxImageCount
										+ getResources().getString(R.string.zhang_tu_pian),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Tapping an existing photo switches to replace mode, so a camera or album
					// result overwrites this entry instead of being appended.
					pickMode = replaceOneMode;
					selectedIndex = position;
					imageOptionsDialog.show();
				}
			}
		});
		// Shows a numeric keypad that also allows a decimal point; the filter below limits what
		// can be entered.
		refundMoneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// 空输入时以"."或"0"开头变为"0"，小数点后最多两位
		refundMoneyEdit.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// If the field is empty and the first key is "." or "0", it is stored as "0". Once
				// the text holds a dot, a key is dropped if the result would have more than two
				// digits after the dot (e.g. "12.345", whose tail ".345" has length 4). Returning
				// null keeps the typed text unchanged.
				if ((source.equals(".") || source.equals("0"))
						&& dest.toString().length() == 0) {
					return "0";
				} else if (dest.toString().contains(".")) {
					// Rebuilds the text as it would look after the edit: the part before dstart,
					// then the typed slice, then the part after dend. The length check then runs
					// on that result.
					String result = dest.subSequence(0, dstart).toString()
							+ source.subSequence(start, end)
							+ dest.subSequence(dend, dest.length());
					int pos = result.indexOf(".");
					if (pos >= 0 && result.substring(pos).length() > 3) {
						return "";
					}
				}
				return null;
			}
		} });
		// Clamps the amount when the field loses focus, and moves the cursor to the end when it
		// gains focus.
		refundMoneyEdit
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							// An empty or lone "." amount becomes "0" and returns before parsing,
							// because Float.parseFloat throws on those strings.
							if (refundMoneyEdit.getText().toString().equals("") || refundMoneyEdit.getText().toString().equals(".")) {
								refundMoneyEdit.setText("0");
								return;
							}
							float moneyEntered = Float.parseFloat(refundMoneyEdit.getText().toString());
							// The limit follows the same rule as refreshFormState. For a
							// return-goods request with reason ci_cun_no_good or other and price
							// 99.5, an entry of 105 becomes "99.50". With any other reason or
							// type, 105 stays and 120 becomes "109.50".
							if (returnTypeText
									.getText()
									.toString()
									.equals(getResources()
											.getString(
													R.string.return_goods_return_money))) { // 如果退货类型为退货退款
								if (refundReasonText.getText().toString().equals(getResources().getString(R.string.ci_cun_no_good)) || refundReasonText.getText().toString().equals(getResources().getString(R.string.other))) {
									if (moneyEntered > Float.parseFloat(price)) {
										refundMoneyEdit.setText(maxRefundNoFreightText);
									}
								} else {
									if (moneyEntered > maxRefundMoney) {
										refundMoneyEdit.setText(maxRefundText + "");
									}
								}
							} else {
								if (moneyEntered > maxRefundMoney) {
									refundMoneyEdit.setText(maxRefundText + "");
								}
							}
							
						} else {
							String originalPrice = refundMoneyEdit.getText().toString();
							refundMoneyEdit.setSelection(originalPrice.length());
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled camera or album leaves imageList unchanged.
		if (resultCode == RESULT_OK) {
			Bundle bundle;
			switch (requestCode) {
			// Camera result: a new "local_url" entry is appended with the path stored by
			// openCamera.
			case msgAddItem: // 从相机添加图片
				HashMap<String, String> cameraInfo = new HashMap<String, String>();
				cameraInfo.put("type", "local_url");
				cameraInfo.put("url", cameraPath);
				imageList.add(cameraInfo);
				imageAdapter.notifyDataSetChanged();
				break;
			case msgRefreshList: // 从相机单选替换已选图片
				// Camera replace: the tapped entry is changed in place, and since the adapter
				// holds the same list, a notify is enough to redraw it.
				HashMap<String, String> item = imageList.get(selectedIndex);
				item.put("type", "local_url");
				item.put("url", cameraPath);
				imageAdapter.notifyDataSetChanged();
				break;
			case msgAddGalleryItem: // 从相册多选添加图片
				// The album returns its chosen paths under "data", and each one becomes a new
				// "local_url" entry.
				bundle = data.getExtras();
				if (bundle != null) {
					ArrayList<String> choicesFromGallery = bundle.getStringArrayList("data");
					for (int i = 0; i < choicesFromGallery.size(); i++) {
						String path = choicesFromGallery.get(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("type", "local_url");
						map.put("url", path);
						imageList.add(map);
					}
					imageAdapter.notifyDataSetChanged();
				}
				break;
			case msgReplaceItem: // 从相册单选替换已选图片
				if (selectedIndex != -1) {
					bundle = data.getExtras();
					if (bundle != null) {
						ArrayList<String> itemFromGallery = bundle.getStringArrayList("data");
						HashMap<String, String> map = imageList.get(selectedIndex);
						map.put("type", "local_url");
						// A single-pick album result replaces the tapped entry with the first
						// returned path.
						map.put("url", itemFromGallery.get(0));
						imageAdapter.notifyDataSetChanged();
					}
				}
				break;
			case msgCropAdd: // 裁剪后添加图片
				cutPath = data.getStringExtra("photocutpath");
				// The decoding and rewriting run on a worker thread, and the result is posted to
				// handler so the adapter is only changed on the main thread.
				new Thread(new Runnable() {
					public void run() {
						// A null 150 by 150 sampled decode means the file is not a readable image,
						// and nothing is added.
						if (BitmapDecoder
								.decodeSampledBitmap(cutPath, 150, 150) != null) {
							final HashMap<String, String> map = new HashMap<String, String>();
							map.put("type", "local_url");
							Bitmap cutMap = BitmapDecoder
									.decodeFile(cutPath);
							File file = new File(cutPath);
							FileOutputStream fos = null;
							try {
								fos = new FileOutputStream(file);
								// The file is rewritten in place as a PNG at quality 100, rotated
								// by the angle readPictureDegree reads from it. The entry is
								// posted only after that write; on FileNotFoundException it is
								// just logged and nothing is added.
								BitmapDecoder.rotateBitmap(
										BitmapDecoder.readPictureDegree(cutPath),
										cutMap).compress(
										Bitmap.CompressFormat.PNG,
										100,
										fos);
								map.put("url", cutPath);
								Message message = new Message();
								message.what = msgAddItem;
								message.obj = map;
								handler.sendMessage(message);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} finally {
								if (null != fos) {
									try {
										fos.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}

				}).start();
				break;
			case msgCropReplace: // 裁剪后替换已选图片
				cutPath = data.getStringExtra("photocutpath");
				if (selectedIndex != -1) {
					// Same rewrite as the add branch, but it changes the entry at selectedIndex
					// from the worker thread and then only posts a refresh for the main thread.
					new Thread(new Runnable() {
						public void run() {
							if (BitmapDecoder
									.decodeFile(cutPath) != null) {
								final HashMap<String, String> map = imageList
										.get(selectedIndex);
								map.put("type", "local_url");
								Bitmap cutMap = BitmapDecoder
										.decodeFile(cutPath);
								File file = new File(cutPath);
								FileOutputStream fos = null;
								try {
									fos = new FileOutputStream(file);
									BitmapDecoder.rotateBitmap(
											BitmapDecoder.readPictureDegree(cutPath),
											cutMap).compress(
											Bitmap.CompressFormat.PNG,
											100, fos);
									map.put("url", cutPath);
									Message message = new Message();
									message.what = msgRefreshList;
									handler.sendMessage(message);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} finally {
									if (null != fos) {
										try {
											fos.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}

					}).start();
				}
				break;
			case msgCameraAdd: // 添加裁剪后的图片
				cutPath = data.getStringExtra("photocutpath");
				// Closes the selection dialog and relays the cut path to handler as
				// msgAddGalleryItem, which appends it as a new "local_url" entry.
				selectImageDialog.dismiss();
				Bundle addFromCameraBundle = data.getExtras();
				if (addFromCameraBundle != null) {
					addFromCameraBundle.getStringArrayList("data");
					Message message = new Message();
					message.what = msgAddGalleryItem;
					message.obj = cutPath;
					handler.sendMessage(message);
				}
				break;
			case msgCameraReplace: // 用裁剪后的图片替换已选图片
				cutPath = data.getStringExtra("photocutpath");
				// Relays the cut path as msgReplaceItem, which overwrites the entry at
				// selectedIndex on the main thread.
				selectImageDialog.dismiss();
				Bundle replaceFromCameraBundle = data.getExtras();
				if (replaceFromCameraBundle != null) {
					Message message = new Message();
					message.what = msgReplaceItem;
					message.obj = cutPath;
					handler.sendMessage(message);
				}
				break;
			}
		}
	}

	/**
	 * Runs on the thread that owns handler, so the adapter and grid are changed there.
	 */
	private Handler.Callback messageCallback = new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case msgAddItem:
				HashMap<String, String> temp = (HashMap<String, String>) msg.obj;
				// The map built by the crop thread is handed to imageAdapter.addItem rather than
				// added to imageList here.
				imageAdapter.addItem(temp);
				break;
			case msgRefreshList:
				imageAdapter.notifyDataSetChanged();
				break;
			case msgAddGalleryItem: // 添加图片
				String path = (String) msg.obj;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "local_url");
				map.put("url", path);
				imageList.add(map);
				// Setting the adapter again makes the grid rebuild from imageList after the
				// append.
				imageGrid.setAdapter(imageAdapter);
				break;
			case msgReplaceItem: // 替换已选图片
				HashMap<String, String> replaceMap = imageList
						.get(selectedIndex); // 获取被点击的图片
				replaceMap.put("type", "local_url"); // 修改对应HashMap内容
				replaceMap.put("url", (String) msg.obj);
				imageAdapter.notifyDataSetChanged();
				break;
			}
			// Returning false lets Handler also call its own handleMessage, which does nothing in
			// a plain Handler.
			return false;
		}
	};

	/**
	 * Built during field initialization, so it is bound to the looper of the thread that creates
	 * the activity.
	 */
	private Handler handler = new Handler(messageCallback);

	/** 初始化选择图片弹窗 */
	private void initSelectImageDialog() {
		// The same layout serves both image dialogs. Here the had_img_view block is hidden,
		// leaving only camera, album and cancel, while initImageOptionsDialog shows it to add
		// delete and preview.
		selectImageDialog = new Dialog(context, R.style.MyDialgoStyle);
		View view = LayoutInflater.from(context).inflate(
				R.layout.apply_for_after_sales_select_image, null);
		LinearLayout hadImgView = (LinearLayout) view
				.findViewById(R.id.had_img_view);
		hadImgView.setVisibility(View.GONE);
		Window window = selectImageDialog.getWindow();
		window.setContentView(view);
		// Docked to the bottom at full width with height fitting its content; every button is
		// routed to this activity's onClick.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.taking_picture_tv).setOnClickListener(this);
		view.findViewById(R.id.album_tv).setOnClickListener(this);
		view.findViewById(R.id.cancle_tv).setOnClickListener(this);
	}

	/** 初始化选项弹窗 */
	private void initImageOptionsDialog() {
		imageOptionsDialog = new Dialog(context, R.style.MyDialgoStyle);
		View view = LayoutInflater.from(context).inflate(
				R.layout.apply_for_after_sales_select_image, null);
		deleteText = (TextView) view.findViewById(R.id.delete_tv);
		seeBigImageText = (TextView) view.findViewById(R.id.see_big_image_tv);
		LinearLayout hadImgView = (LinearLayout) view
				.findViewById(R.id.had_img_view);
		// The options dialog is opened for an existing photo, so the delete and preview rows are
		// shown.
		hadImgView.setVisibility(View.VISIBLE);
		Window window = imageOptionsDialog.getWindow();
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.taking_picture_tv).setOnClickListener(this);
		view.findViewById(R.id.album_tv).setOnClickListener(this);
		view.findViewById(R.id.cancle_tv).setOnClickListener(this);
		deleteText.setOnClickListener(this);
		seeBigImageText.setOnClickListener(this);
	}

	private void openImagePreview() {
		Intent it = new Intent(context, ImagePageActivity.class);
		Bundle bundle = new Bundle();
		ArrayList<String> imageUrls = new ArrayList<String>();
		// Both device paths and server URLs are passed as given, and selectedIndex tells the
		// preview which image to open first.
		for (int i = 0; i < imageList.size(); i++) {
			imageUrls.add(imageList.get(i).get("url"));
		}
		bundle.putStringArrayList("urls", imageUrls);
		bundle.putInt("position", selectedIndex);
		bundle.putInt("load_method", 80);
		it.putExtras(bundle);
		startActivity(it); // 打开预览界面
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a toast and returns false.
	 */
	private boolean checkInput() {
		if (returnTypeText.getText().toString().isEmpty()) {
			Toast.makeText(
					context,
					getResources().getString(
							R.string.please_choose_return_type),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		// Goods state is required only when neither the "from" value nor the order state is "7",
		// matching the cases where initViews hides that row.
		if (!fromType.equals("7")) {
			if (!orderState.equals("7")) {
				if (goodsStateText.getText().toString().isEmpty()) {
					Toast.makeText(
							context,
							getResources().getString(
									R.string.please_choose_goods_state),
							Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}

		if (refundReasonText.getText().toString().isEmpty()) {
			Toast.makeText(
					context,
					getResources().getString(
							R.string.please_choose_refund_reason),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (refundMoneyEdit.getText().toString().isEmpty()) {
			Toast.makeText(
					context,
					getResources().getString(
							R.string.please_input_refund_money),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// Repeats the focus-loss clamp as a hard check, so the ceiling holds even if the amount
		// field never lost focus before submit. Return-goods with reason ci_cun_no_good or other
		// is limited to the price; every other case is limited to price plus freight.
		if (returnTypeText.getText().toString()
				.equals(getResources().getString(R.string.return_goods_return_money))) {
			if (refundReasonText.getText().toString().equals(getResources().getString(R.string.ci_cun_no_good)) || refundReasonText.getText().toString().equals(getResources().getString(R.string.other))) {
				if ((Float.parseFloat(refundMoneyEdit.getText().toString()) > Float.parseFloat(price))) {
					BaseActivity.showToast(context, "最大退款金额为" + maxRefundNoFreightText + "元，请重新输入。");
					return false;
				}
			} else {
				if ((Float.parseFloat(refundMoneyEdit.getText().toString()) > maxRefundMoney)) {
					BaseActivity.showToast(context, "最大退款金额为" + maxRefundText + "元，请重新输入。");
					return false;
				}
			}
		} else {
			if ((Float.parseFloat(refundMoneyEdit.getText().toString()) > maxRefundMoney)) {
				BaseActivity.showToast(context, "最大退款金额为" + maxRefundText + "元，请重新输入。");
				return false;
			}
		}
		return true;
	}

	/**
	 * Uploads imageList one entry at a time, starting with the first. Each success starts the next
	 * upload from its own callback, and uploadIndex and uploadedUrls carry the progress between
	 * calls.
	 */
	private void uploadImage(String url) {
		// Shows the existing progress dialog, or creates one the first time.
		if (uploadDialog != null) {
			uploadDialog.show();
		} else {
			uploadDialog = new CommonDialog(context);
		}
		ImageUploader.getInstance().upload(context, url,
				new ImageUploader.UploadCallback() {
					@Override
					public void onSuccess(UploadFileInfo result) {
						if (result.getResult().getCode() == 10000) {
							// uploadIndex now points at the next entry. While entries remain, the
							// returned URL is appended with a trailing comma.
							uploadIndex++;
							if (uploadIndex < imageList.size()) {
								uploadedUrls.append(result.getData().getUrl())
										.append(",");

								String urlVal = "";
								String displayUrl = "";
								// A saved server image is uploaded again from the file that
								// ImageDisplayHelper.getCachePath maps its URL to; a device image
								// is uploaded from its own path.
								if (imageList.get(uploadIndex).get("type")
										.equals("netword_url")) {
									urlVal = imageList.get(uploadIndex).get(
											"url");
									displayUrl = ImageDisplayHelper
											.getInstance()
											.getCachePath(
													imageList
															.get(uploadIndex)
															.get("url"));
									uploadImage(displayUrl);

								} else {
									displayUrl = imageList.get(uploadIndex)
											.get("url");
									uploadImage(displayUrl);
								}

							} else {
								// The last URL gets no comma, so three images produce "u1,u2,u3".
								// The index is reset for the next submit and the form is posted.
								uploadedUrls.append(result.getData().getUrl());
								uploadIndex = 0;
								submitApply();
							}

						} else {
							if (uploadDialog.isShowing()) {
								uploadDialog.dismiss();
							}
							// A non-success code or a failed upload clears uploadIndex and
							// uploadedUrls, so the next submit starts again from the first image.
							uploadIndex = 0;
							uploadedUrls = new StringBuffer();
							Toast.makeText(context, result.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure() {
						if (uploadDialog.isShowing()) {
							uploadDialog.dismiss();
						}
						uploadIndex = 0;
						uploadedUrls = new StringBuffer();
						Toast.makeText(
								context,
								getResources().getString(
										R.string.alliance_upload_voucher_defeated),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Turns the displayed texts back into codes: return_type and return_goods_type are "1" or "2",
	 * and optional fields are sent only when non-empty.
	 */
	private void submitApply() {
		HashMap<String, String> params = CommonParams.buildCommonParams(context);
		params.put("order_sn", orderSn);
		if (returnTypeText.getText().toString()
				.equals(getResources().getString(R.string.only_return_money))) {
			params.put("return_type", "1");
		} else if (returnTypeText.getText().toString()
				.equals(getResources().getString(R.string.return_goods_return_money))) {
			params.put("return_type", "2");
		}
		params.put("content", refundDescEdit.getText().toString());

		if (!goodsStateText.getText().toString().isEmpty()) {
			if (goodsStateText.getText().toString()
					.equals(getResources().getString(R.string.no_had_goods))) {
				params.put("return_goods_type", "1");
			} else if (goodsStateText.getText().toString().equals(getResources().getString(R.string.had_goods))) {
				params.put("return_goods_type", "2");
			}
		}
		if (!refundReasonText.getText().toString().isEmpty()) {
			params.put("return_reason", refundReasonText.getText().toString());
		}

		if (!refundMoneyEdit.getText().toString().isEmpty()) {
			params.put("return_money", refundMoneyEdit.getText().toString());
		}
		if (!uploadedUrls.toString().equals("")) {
			params.put("img", uploadedUrls.toString());
		}
		// The buffer is cleared once its value is in params, so a later submit does not reuse
		// these URLs.
		uploadedUrls = new StringBuffer();
		GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
				ApiUrls.returnOrderUrl, RcodeInfo.class,
				new ResponseCallbacks.SuccessListener<RcodeInfo>() {
					@Override
					public void onResponse(RcodeInfo baseInfo) {
						if (uploadDialog.isShowing()) {
							uploadDialog.dismiss();
						}
						// On code 10000, RESULT_OK is set before finish so the calling screen can
						// react; any other code shows the server's message and keeps the form
						// open.
						if (baseInfo.getResult().getCode() == 10000) {
							Toast.makeText(
									context,
									getResources().getString(
											R.string.alliance_submit_apply_for_success),
									Toast.LENGTH_SHORT).show();
							ApplyForAfterSalesActivity.this.setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(context, baseInfo.getResult()
									.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new ResponseCallbacks.ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						if (uploadDialog.isShowing()) {
							uploadDialog.dismiss();
						}
						Toast.makeText(
								context,
								getResources().getString(
										R.string.alliance_submit_apply_for_defeated),
								Toast.LENGTH_SHORT).show();
					}
				}, params, context);
		requestQueue.add(request);
	}

	/**
	 * Shows choices as a dropdown under target, with the list as wide as the return-type view.
	 * Picking one sets target's text and then refreshFormState.
	 */
	private void showPopupChoices(final TextView target, final String[] choices) {
		View popupView = View.inflate(context, R.layout.popwindow_view2, null);
		ListView listView = (ListView) popupView.findViewById(R.id.lv);
		AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.width = returnTypeText.getMeasuredWidth();
		listView.setLayoutParams(params);
		PopupListAdapter adapter = new PopupListAdapter(context, choices);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				Log.e("999999", "onItemClick: " + target.getText().toString() + "--------" + choices[position]);
				// A changed return type or goods state clears the reason, because the reason lists
				// in onClick depend on the goods state; re-picking the same value keeps it.
				if (target == returnTypeText || target == goodsStateText) {
					if (!target.getText().toString().equals(choices[position])) {
						refundReasonText.setText("");
					}
				}
				target.setText(choices[position]);
				popupWindow.dismiss();
				refreshFormState();
			}

		});
		listView.setAdapter(adapter);
		popupWindow.setContentView(popupView);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(target);
	}

	/**
	 * Recomputes the amount from the current choices and discards any typed value. For
	 * return-goods, goods state is forced to had_goods and disabled, and the amount becomes
	 * "99.50" for reason ci_cun_no_good or other (price 99.5) or "109.50" otherwise. For any other
	 * type, goods state is re-enabled and the amount becomes "109.50".
	 */
	public void refreshFormState() {
		if (returnTypeText
				.getText()
				.toString()
				.equals(getResources().getString(
						R.string.return_goods_return_money))) {
			if (refundReasonText.getText().toString().equals(getResources().getString(R.string.ci_cun_no_good)) || refundReasonText.getText().toString().equals(getResources().getString(R.string.other))) {
				refundMoneyEdit.setText(maxRefundNoFreightText);
				refundMoneyEdit.setHint(getResources().getString(R.string.at_most) + "￥" + maxRefundNoFreightText);
			} else {
				refundMoneyEdit.setText(maxRefundText + "");
				refundMoneyEdit.setHint(getResources().getString(R.string.at_most) + "￥" + maxRefundText + "，" + getResources().getString(R.string.refund_money_desc) + " ￥" + freightText);
			}
			goodsStateText.setText(getResources().getString(R.string.had_goods));
			goodsStateText.setEnabled(false);
		} else {
			goodsStateText.setEnabled(true);
			refundMoneyEdit.setText(maxRefundText + "");
			refundMoneyEdit.setHint(getResources().getString(R.string.at_most) + "￥" + maxRefundText + "，含发货邮费 ￥" + freightText);
		}
		// The amount stays greyed out and disabled until both type and goods state are chosen. For
		// example, only_return_money with no_had_goods keeps it fixed at the full ceiling, while
		// every other complete pair makes it editable with the cursor at the end.
		if (returnTypeText.getText().toString().isEmpty()
				|| goodsStateText.getText().toString().isEmpty()) {
			refundMoneyEdit.setEnabled(false);
			refundMoneyEdit.setTextColor(getResources().getColor(
					R.color.hint_text_color));
		} else {
			if (returnTypeText.getText().toString()
					.equals(getResources().getString(R.string.only_return_money))) {
				if (goodsStateText
						.getText()
						.toString()
						.equals(getResources().getString(
								R.string.no_had_goods))) {
					refundMoneyEdit.setEnabled(false);
					refundMoneyEdit.setTextColor(getResources().getColor(
							R.color.hint_text_color));
				} else {
					refundMoneyEdit.setEnabled(true);
					refundMoneyEdit.setSingleLine(true);
					String originalPrice = refundMoneyEdit.getText().toString();
					refundMoneyEdit.setSelection(originalPrice.length());
					refundMoneyEdit.setTextColor(getResources().getColor(
							R.color.main_text_color));
				}
			} else {
				refundMoneyEdit.setEnabled(true);
				refundMoneyEdit.setSingleLine(true);
				String originalPrice = refundMoneyEdit.getText().toString();
				refundMoneyEdit.setSelection(originalPrice.length());
				refundMoneyEdit.setTextColor(getResources().getColor(
						R.color.main_text_color));
			}
		}
	}

	/**
	 * 显示选择器dialog
	 * 
	 * @param texts
	 *            选项文本数组
	 */
	private void showPickerDialog(String[] texts, final int mode) {
		// Builds a new dialog on every call and refills pickerItems from texts. Confirm writes the
		// picked text to the return type for mode 1, the goods state for mode 2 or the reason for
		// mode 3; mode 0 writes nothing.
		pickerDialog = new Dialog(context, R.style.MyDialgoStyle);
		View view = LayoutInflater.from(context).inflate(
				R.layout.settlement_method, null);
		numberPicker = (ScrollerNumberPicker) view
				.findViewById(R.id.scrollerNumberPicker1);
		pickerItems.clear();
		for (int i = 0; i < texts.length; i++) {
			pickerItems.add(texts[i]);
		}
		numberPicker.setData(pickerItems);
		numberPicker.setDefault(0);

		view.findViewById(R.id.confirm_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pickerDialog.dismiss();
						if (mode == 1) {
							returnTypeText.setText(numberPicker
									.getSelectedText());
						} else if (mode == 2) {
							goodsStateText.setText(numberPicker
									.getSelectedText());
						} else if (mode == 3) {
							refundReasonText.setText(numberPicker
									.getSelectedText());
						}
					}
				});
		view.findViewById(R.id.cancel_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pickerDialog.dismiss();
					}
				});
		Window window = pickerDialog.getWindow();
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_img_left: // 返回键
			finish();
			break;
		case R.id.taking_picture_tv: // 拍照
			// Both image dialogs are closed because either one may have been the source of this
			// tap.
			selectImageDialog.dismiss();
			imageOptionsDialog.dismiss();
			// From Android M on, camera permission is requested at runtime. The request code is
			// chosen inside the callback, so it reflects pickMode at the moment of the grant.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermission(Manifest.permission.CAMERA, new PermissionCallback() {
					@Override
					public void onResult(boolean granted) {
						if (granted) {
							if (pickMode == multiSelectMode) {
								requestCode = msgAddItem;
							} else {
								requestCode = msgRefreshList;
							}
							openCamera();
						} else {
							showPermissionDenied(getResources().getString(R.string.xiangji));
						}
					}
				});
			} else {
				if (pickMode == multiSelectMode) {
					requestCode = msgAddItem;
				} else {
					requestCode = msgRefreshList;
				}
				openCamera();
			}
			break;
		case R.id.album_tv: // 从相册选择
			selectImageDialog.dismiss();
			imageOptionsDialog.dismiss();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// The album path asks for storage permission in the same way, choosing the album
				// add or replace code.
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
					@Override
					public void onResult(boolean granted) {
						if (granted) {
							if (pickMode == multiSelectMode) {
								requestCode = msgAddGalleryItem;
							} else {
								requestCode = msgReplaceItem;
							}
							openAlbum();
						} else {
							showPermissionDenied("读写");
						}
					}
				});
			} else {
				if (pickMode == multiSelectMode) {
					requestCode = msgAddGalleryItem;
				} else {
					requestCode = msgReplaceItem;
				}
				openAlbum();
			}
			break;
		case R.id.cancle_tv:
			selectImageDialog.dismiss();
			imageOptionsDialog.dismiss();
			break;
		case R.id.delete_tv:
			imageOptionsDialog.dismiss();
			// Builds a confirmation dialog; confirming removes the entry at selectedIndex and
			// redraws the grid.
			deleteConfirmDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2,
					new CommonDialog.ConfirmListener() {
						@Override
						public void onConfirm() {
							imageList.remove(selectedIndex);
							imageAdapter.notifyDataSetChanged();
						}

						@Override
						public void onCancel() {
							deleteConfirmDialog.dismiss();
						}
					});
			TextView textview = new TextView(context);
			textview.setText(getResources().getString(R.string.is_delete_photo));
			deleteConfirmDialog.addContentView(textview);
			break;
		case R.id.see_big_image_tv:
			imageOptionsDialog.dismiss();
			openImagePreview();
			break;
		case R.id.return_goods_type: // 退货类型
			showPopupChoices(returnTypeText, getResources().getStringArray(
					R.array.return_type));
			break;
		case R.id.goods_state: // 货物状态
			showPopupChoices(goodsStateText, getResources().getStringArray(
					R.array.refund_goods_state));
			break;
		case R.id.refund_reason: // 退款原因
			// The reason list depends on the goods state: had_goods_refund_reason when goods are
			// held, otherwise no_goods_refund_reason.
			if (goodsStateText.getText().equals(
					getResources().getString(R.string.had_goods))) {
				showPopupChoices(refundReasonText, getResources()
						.getStringArray(R.array.had_goods_refund_reason));
				break;
			}
			showPopupChoices(refundReasonText, getResources().getStringArray(
					R.array.no_goods_refund_reason));
			break;
		case R.id.apply_for_tv: // 提交
			// Only the first entry decides the path. If its url is non-empty, the upload chain
			// starts (a saved image from its cache file); otherwise, or with no photos, the form
			// is posted right away with the progress dialog.
			if (checkInput()) {
				if (imageList.size() > 0) {
					String url = imageList.get(0).get("url"); // 第一张图片的URL
					if (imageList.get(0).get("type").equals("netword_url")) { // 如果第一张是网络请求URL
						if (url != null && !url.equals("")) {
							String displayUrl = ImageDisplayHelper
									.getInstance().getCachePath(
											imageList.get(0).get("url"));
							uploadImage(displayUrl);
						} else {
							if (uploadDialog != null) {
								uploadDialog.show();
							} else {
								uploadDialog = new CommonDialog(context);
							}
							submitApply();
						}
					} else {
						if (url != null && !url.equals("")) {
							uploadImage(imageList.get(0).get("url"));
						} else {
							if (uploadDialog != null) {
								uploadDialog.show();
							} else {
								uploadDialog = new CommonDialog(context);
							}
							submitApply();
						}
					}
				} else {
					if (uploadDialog != null) {
						uploadDialog.show();
					} else {
						uploadDialog = new CommonDialog(context);
					}
					submitApply();
				}
			}
			break;
		}
	}

	/**
	 * Upload progress shared between uploadImage's callbacks and submitApply: the next index, the
	 * comma-joined URLs and the progress dialog.
	 */
	private int uploadIndex = 0;
	private StringBuffer uploadedUrls = new StringBuffer();
	private CommonDialog uploadDialog;

	private void openCamera() {
		// Stores the path the camera will write to; the result comes back to onActivityResult
		// under requestCode.
		cameraPath = CameraHelper.getInstance().takePhoto(this, requestCode, new CameraHelper.CameraCallback() {
			@Override
			public void onPermissionDenied() {
				showToast(context, getResources().getString(R.string.get_camera_permission_fail));
			}
		});
		LogUtils.log("path" + cameraPath);
	}

	private void openAlbum() {
		Intent intent = new Intent(this, GetImageFromMobile.class);
		Bundle bundle = new Bundle();
		// The free slots: with one photo chosen, the album may return up to 2. Replace mode always
		// asks for exactly 1.
		int disable = maxImageCount - imageList.size();
		if (pickMode == multiSelectMode) {
			bundle.putInt("number", disable); // 最大几张
		} else {
			bundle.putInt("number", 1); // 单选1张
		}
		intent.putExtras(bundle);
		// The album result comes back to onActivityResult under the code chosen in onClick.
		startActivityForResult(intent, requestCode);
	}
}
