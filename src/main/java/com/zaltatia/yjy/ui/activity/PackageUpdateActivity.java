/*
 * Lets the user choose a package upgrade and pay for it. On create it registers with EventBus and,
 * in one request, fetches both the packages and the pay types into lists that the package list
 * adapter and the pay-type dialog adapter share. Tapping a package stores its type and price and
 * opens the pay-type dialog. Pay ids 7 and 4 go through a bank-card dialog and a service-number
 * request; id 7 then gets a serial number that starts the UnionPay plugin, and id 4 opens a web
 * page. Any other id creates an upgrade order and pays it by WeChat, Alipay or a confirm screen.
 * The screen closes with RESULT_OK from onActivityResult or from an Errcode event with code 0.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BandCardListData;
import com.zaltatia.yjy.ui.entity.BankCard;
import com.zaltatia.yjy.ui.entity.BankCardListInfo;
import com.zaltatia.yjy.ui.entity.CreateServiceNoData;
import com.zaltatia.yjy.ui.entity.CreateServiceNoInfo;
import com.zaltatia.yjy.ui.entity.Errcode;
import com.zaltatia.yjy.ui.entity.PackageUpdateData;
import com.zaltatia.yjy.ui.entity.PackageUpdateInfo;
import com.zaltatia.yjy.ui.entity.PackageUpdateList;
import com.zaltatia.yjy.ui.entity.QuickPayType;
import com.zaltatia.yjy.ui.entity.SerialNumberData;
import com.zaltatia.yjy.ui.entity.SerialNumberInfo;
import com.zaltatia.yjy.ui.entity.UpdateOrderInfo;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CommonDialog;
import unnamed.AppUtils;
import unnamed.ApiUrls;
import unnamed.AliPayHelper;
import unnamed.CertificateDialogHelper;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.Md5Util;
import unnamed.WxPayManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;
import unnamed.PackageUpdateAdapter;
import unnamed.PayTypeAdapter3;
import unnamed.BankCardAdapter2;
import unnamed.PreferenceStore;
import com.android.volley.Request;

public class PackageUpdateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous listeners and callbacks can pass it as a Context.
     */
    private Context context;
    private ListView listView;
    private TextView titleTv;

    private PackageUpdateAdapter packageAdapter;

    /**
     * Shared with packageAdapter; the position of a tapped row indexes straight into this list.
     */
    private ArrayList<PackageUpdateList> packageList = new ArrayList<>();

    /**
     * Shared with payTypeAdapter and filled by requestPackageList; the position of a pay-type tap
     * indexes straight into this list.
     */
    private ArrayList<QuickPayType> payTypeList = new ArrayList<>();

    /**
     * Only ever set to 1 in this class, so each package response clears both lists before it adds.
     */
    private int pageNo = 1;
    private CommonDialog loadingDialog;
    private RequestQueue requestQueue;
    /**
     * Set from the tapped package and read later by requestUpdateOrder and requestCreateServiceNo;
     * both stay null until a package is tapped.
     */
    private String packageType;
    private String packagePrice;//套餐价格
    private Dialog payTypeDialog;
    private RecyclerView payTypeRecyclerView;
    private PayTypeAdapter3 payTypeAdapter;
    /**
     * Order sn taken from the server, either from the upgrade-order reply or from the
     * service-number reply.
     */
    private String orderNumber;

    private String selectedPayTypeId;//选择的支付方式ID
    private String orderSn;//订单号
    private ArrayList<BankCard> bankCardList = new ArrayList<>();
    /**
     * Request code for AddBankActivity. A RESULT_OK reply reloads the cards, and onActivityResult
     * skips the pay_result check for this code.
     */
    private final int addBankRequestCode = 34;
    private Dialog bankCardDialog;
    private BankCardAdapter2 bankCardAdapter;
    private BankCard selectedBankCard;
    /**
     * Text view in the footer of the bank-card dialog, updated only when selectedBankCard is
     * non-null.
     */
    private TextView bankDescTv;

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
        setContentView(R.layout.activity_package_update);
        context = this;
        // Uses the one request queue held by the application object, so every request in this
        // screen goes through it.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        // Registered here and unregistered in onDestroy, so onEvent gets Errcode posts only while
        // the activity exists.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * An Errcode with code 0 ends the screen with RESULT_OK. Any other code is ignored.
     */
    @Subscribe
    public void onEvent(Errcode errcode) {
        if (errcode.getErrCode() == 0) {
            setResult(RESULT_OK);
            finish();

        }
    }

    /**
     * Order matters. requestPackageList's success callback calls payTypeAdapter.refresh(), and
     * payTypeAdapter is only created in initPayTypeDialog after the request is queued, so that
     * callback must not run before this method returns.
     */
    private void initViews() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.head_text_title);
        titleTv.setText(getResources().getString(R.string.package_update));
        listView = (ListView) findViewById(R.id.list_lv);
        packageAdapter = new PackageUpdateAdapter(context, packageList);
        listView.setAdapter(packageAdapter);
        initItemClickListener();
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        loadingDialog = new CommonDialog(context);
        // Page 1 makes the package response clear both shared lists before it adds the new items.
        pageNo = 1;
        requestPackageList();
        initPayTypeDialog();
        initBankCardDialog();
    }

    private void initItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type and price are copied now because the later order requests send these
                // values, not the row position.
                packageType = packageList.get(position).getType();
                packagePrice = packageList.get(position).getPrice();
                payTypeDialog.show();
            }
        });
    }

    /**
     * Sends only the common params and fills both packageList and payTypeList from one reply. Code
     * 10000 counts as success. With data present, the pay types are appended and each one's show
     * flag is reset to false, and the packages are appended. A null data block shows a
     * fetch-failure toast, and any other code shows the server's message.
     */
    private void requestPackageList() {
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        GsonRequest<PackageUpdateInfo> request = new GsonRequest<>(ApiUrls.brandAgentPackageUpgradeUrl, PackageUpdateInfo.class, new ResponseCallbacks.SuccessListener<PackageUpdateInfo>() {
            @Override
            public void onResponse(PackageUpdateInfo jfBrandListInfo) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The lists are cleared before the result code is checked. A reply with a code
                // other than 10000 therefore leaves both lists empty and shows only the server
                // message.
                if (pageNo == 1) {
                    payTypeList.clear();
                    packageList.clear();
                }
                if (jfBrandListInfo.getResult().getCode() == 10000) {
                    PackageUpdateData data = jfBrandListInfo.getData();
                    if (data != null) {
                        ArrayList<QuickPayType> typeList = data.getPaytype();
                        if (typeList != null && typeList.size() > 0) {
                            payTypeList.addAll(typeList);
                            // This walks the whole list after addAll. Because the list was just
                            // cleared, that is exactly the new items; for example, 3 returned
                            // types get setShow(false) 3 times.
                            for (int i = 0; i < payTypeList.size(); i++) {
                                payTypeList.get(i).setShow(false);
                            }
                        }
                        ArrayList<PackageUpdateList> packageUpdateLists = data.getList();
                        if (packageUpdateLists != null && packageUpdateLists.size() > 0) {
                            packageList.addAll(packageUpdateLists);
                        }
                    } else {
                        BaseActivity.showToast(context, getResources().getString(R.string.get_info_fail));
                    }
                } else {
                    Toast.makeText(context, jfBrandListInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Both adapters are notified on every success path, including error codes, so the
                // views always match the lists that may have just been cleared.
                packageAdapter.notifyDataSetChanged();
                payTypeAdapter.refresh();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                BaseActivity.showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, map, context);
        requestQueue.add(request);
    }

    /**
     * Builds the bottom dialog of pay types over payTypeList. Each tap closes the dialog, then
     * sends ids 7 and 4 to the bank-card path and every other id to requestUpdateOrder.
     */
    private void initPayTypeDialog() {
        payTypeDialog = new Dialog(context, R.style.MyDialgoStyle);
        Window window = payTypeDialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);
        payTypeRecyclerView = (RecyclerView) view.findViewById(R.id.quick_type_lv);
        view.findViewById(R.id.iv_guanyu).setVisibility(View.GONE);
        payTypeAdapter = new PayTypeAdapter3(context, payTypeList);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        payTypeRecyclerView.setLayoutManager(manager);
        payTypeRecyclerView.setAdapter(payTypeAdapter);
        payTypeAdapter.setListener(new PayTypeAdapter3.ItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                payTypeDialog.dismiss();
                String payTypeId = payTypeList.get(postion).getId();
                // Only the bank-card path stores the id in selectedPayTypeId, because the card tap
                // in the other dialog needs it later.
                if (payTypeId.equals("7") || payTypeId.equals("4")) {
                    selectedPayTypeId = payTypeId;
                    // Client order number: "NO" followed by the MD5 of the logged-in username
                    // joined with the current millis. For example, username u at millis 1000 gives
                    // "NO" + md5("u1000"). It is rebuilt on every tap of these types, so each
                    // attempt gets a new number.
                    orderSn = "NO" + Md5Util.md5(PreferenceStore.getInstance(context).getLoginData().getBase().getUsername() + System.currentTimeMillis());
                    requestBankCardList();
                } else {
                    requestUpdateOrder(postion, payTypeId);
                }
            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }
        });
        // The view goes on the window itself so the dialog spans the full width, sits at the
        // bottom and is only as tall as its list.
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * POSTs the chosen pay type id and the package type to create an upgrade order, then pays with
     * the returned sn. Id 22 goes to WxPayManager, id 24 to AliPayHelper, and any other id to
     * ConfirmQuickActivity with the price and pay name. The callback reads payTypeList at position
     * again, so the list must not change between the tap and the reply.
     */
    private void requestUpdateOrder(int position, String payTypeId) {
        HashMap<String, String> map = CommonParams.buildCommonParams(PackageUpdateActivity.this);
        map.put("ptid", payTypeList.get(position).getId());
        map.put("type", packageType);
        LogUtils.debug("ptid3" + payTypeList.get(position).getId() + "type4" + packageType + getResources().getString(R.string.tongdao) + payTypeId);

        GsonRequest<UpdateOrderInfo> request = new GsonRequest<>(Request.Method.POST, ApiUrls.brandAgentCreateUpgradeOrderUrl, UpdateOrderInfo.class, new ResponseCallbacks.SuccessListener<UpdateOrderInfo>() {

            @Override
            public void onResponse(UpdateOrderInfo updateOrderInfo) {
                // A success code with null data does nothing at all; only codes other than 10000
                // show the server message.
                if (updateOrderInfo.getResult().getCode() == 10000) {
                    if (updateOrderInfo.getData() != null) {
                        orderNumber = updateOrderInfo.getData().getSn();
                        // The literal is on the left, so a null payTypeId compares false instead
                        // of throwing.
                        if ("22".equals(payTypeId)) {
                            WxPayManager.getInstance().pay(context, requestQueue, orderNumber, loadingDialog);
                        } else if ("24".equals(payTypeId)) {
                            AliPayHelper.getInstance(PackageUpdateActivity.this).requestPayInfo(context, requestQueue, orderNumber, loadingDialog);
                        } else {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(context, ConfirmQuickActivity.class);
                            bundle.putString("from_to_quickpay", "from_order_detail");
                            bundle.putString("money", packagePrice);
                            bundle.putString("order_number", orderNumber);
                            bundle.putString("payname", payTypeList.get(position).getName());
                            bundle.putString("buy_reason", getResources().getString(R.string.package_update));
                            bundle.putString("ptid", payTypeList.get(position).getId());
                            LogUtils.debug("ID" + payTypeList.get(position).getId());
                            intent.putExtras(bundle);
                            // Request code 1: a RESULT_OK reply in onActivityResult shows the
                            // upgrade-success toast and finishes with RESULT_OK.
                            startActivityForResult(intent, 1);
                        }
                    }
                } else {
                    BaseActivity.showToast(context, updateOrderInfo.getResult().getMsg());
                }

            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                // This request never shows loadingDialog, so its error path only shows the error
                // text.
                BaseActivity.showToast(context, requestError.toString());
            }
        }, map, this);
        requestQueue.add(request);
    }

    /**
     * Shows loadingDialog and fetches the user's cards with is_show=1. On code 10000 with data,
     * bankCardList is cleared and refilled, and the card dialog opens only if the reply held at
     * least one card. An empty list leaves bankCardList empty and opens nothing, with no message.
     * Also reached again after AddBankActivity returns RESULT_OK.
     */
    private void requestBankCardList() {
        loadingDialog.show();
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        map.put("is_show", "1");
        GsonRequest<BankCardListInfo> request = new GsonRequest(ApiUrls.getBankCardUrl, BankCardListInfo.class, new ResponseCallbacks.SuccessListener<BankCardListInfo>() {
            @Override
            public void onResponse(BankCardListInfo jfBankCardListInfo) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (jfBankCardListInfo.getResult().getCode() == 10000) {
                    BandCardListData data = jfBankCardListInfo.getData();
                    if (data != null) {
                        // Cleared only when data is present, so a failure reply keeps the cards
                        // from the last successful load.
                        bankCardList.clear();
                        ArrayList<BankCard> bankCards = data.getList();
                        if (bankCards != null && bankCards.size() > 0) {
                            for (int i = 0; i < bankCards.size(); i++) {
                                BankCard card = bankCards.get(i);
                                bankCardList.add(card);
                            }
                            if (selectedBankCard != null)
                                bankDescTv.setText(selectedBankCard.getDesc());
                            bankCardAdapter.notifyDataSetChanged();
                            bankCardDialog.show();
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.alliance_get_bank_card_message_loser), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, jfBankCardListInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.alliance_get_bank_card_message_loser), Toast.LENGTH_SHORT).show();
            }
        }, map, context);
        requestQueue.add(request);
    }

    /**
     * Builds the centred card-picker dialog, half the screen high, with a footer row for adding a
     * new card. Tapping a card with a non-empty number calls requestCreateServiceNo with
     * selectedPayTypeId and orderSn from the pay-type tap. A card with an empty number opens
     * AddBankActivity when the stored profile state is "1"; otherwise it shows the certification
     * tip.
     */
    private void initBankCardDialog() {
        bankCardDialog = new Dialog(context, R.style.DialgoStyle);
        Window window = bankCardDialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.select_bank_card_dialog, null);
        View footerView = LayoutInflater.from(context).inflate(R.layout.select_bank_card_footer, null);
        bankDescTv = (TextView) footerView.findViewById(R.id.new_dec_tv);
        ListView listView = (ListView) view.findViewById(R.id.list_lv);
        bankCardAdapter = new BankCardAdapter2(context, bankCardList, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bankCardDialog.dismiss();
                // The footer is also a list row, at position bankCardList.size(), so this check
                // skips taps on it; the footer's new_bank_ll has its own click listener.
                if (position < bankCardList.size()) {
                    BankCard card = bankCardList.get(position);
                    // The card number also goes as ext when the pay type is 4.
                    if (!"".equals(card.getCard_no())) {
                        requestCreateServiceNo(selectedPayTypeId, orderSn, card.getId(), card.getCard_no());
                    } else {
                        String state = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState();
                        if ("1".equals(state)) {
                            Intent intent = new Intent(context, AddBankActivity.class);
                            startActivityForResult(intent, addBankRequestCode);
                        } else {
                            goAddBankCardAuth();
                        }
                    }
                }
            }
        });

        // The footer is added before setAdapter because older platform versions throw if a footer
        // is added after the adapter is set.
        listView.addFooterView(footerView);
        listView.setAdapter(bankCardAdapter);
        view.findViewById(R.id.delete_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankCardDialog.dismiss();
            }
        });
        footerView.findViewById(R.id.new_bank_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankCardDialog.dismiss();
                // Shown before leaving for AddBankActivity; on a RESULT_OK return,
                // requestBankCardList shows it again and dismisses it when its reply arrives.
                loadingDialog.show();
                Intent intent = new Intent(context, AddBankActivity.class);
                startActivityForResult(intent, addBankRequestCode);
            }
        });
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height is half the screen in pixels; for example, a 1920 px high display gives a 960
        // px dialog.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                dm.heightPixels / 2);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Creates the payment order for the bank-card path, sending the package price, the pay type
     * id, the client order number and is_update=1, plus the card number as ext for id 4 only. On
     * code 10000, id 4 opens the returned url in WebTitleActivity; any other id stores the
     * returned order sn and requests a serial number for it with the card id.
     */
    private void requestCreateServiceNo(final String payTypeId, String clientSn, final String creditId, String ext) {
        // After initViews loadingDialog is already set, so the usual path is the else branch that
        // shows it.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        String url = ApiUrls.createFtfOrderUrl;
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        map.put("money", packagePrice);
        map.put("ptid", payTypeId);
        if ("4".equals(payTypeId)) {
            map.put("ext", ext);
        }
        map.put("client_order_sn", clientSn);
        map.put("is_update", "1");
        GsonRequest<CreateServiceNoInfo> request = new GsonRequest(url, CreateServiceNoInfo.class, new ResponseCallbacks.SuccessListener<CreateServiceNoInfo>() {
            @Override
            public void onResponse(CreateServiceNoInfo createServiceNoInfo) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                CreateServiceNoData data = createServiceNoInfo.getData();
                if (createServiceNoInfo.getResult().getCode() == 10000) {
                    if ("4".equals(payTypeId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", data.getUrl());
                        bundle.putString("title", getResources().getString(R.string.china_yinlian));
                        BaseActivity.openActivityWithBundle(context, WebTitleActivity.class, bundle);
                    } else {
                        orderNumber = createServiceNoInfo.getData().getOrder_sn();
                        requestSerialNumber(data.getOrder_sn(), creditId);
                    }
                } else {
                    BaseActivity.showToast(context, createServiceNoInfo.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                BaseActivity.showToast(context, getResources().getString(R.string.get_info_fail));
                // A failure here closes the whole screen, unlike the error paths of the other
                // requests in this class.
                finish();
            }
        }, map, context);
        requestQueue.add(request);
    }

    /**
     * Requests the payment serial for the order and card. On code 10000 with data, it passes the
     * tn to UPPayAssistEx.startPay. The start call's return code goes to showPayFailDialog, and
     * the payment outcome itself comes back through onActivityResult under pay_result.
     */
    private void requestSerialNumber(String orderSn, String creditId) {
        loadingDialog.show();
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        map.put("order_sn", orderSn);
        map.put("credit_id", creditId);
        GsonRequest<SerialNumberInfo> request = new GsonRequest(ApiUrls.msPayUrl, SerialNumberInfo.class, new ResponseCallbacks.SuccessListener<SerialNumberInfo>() {
            @Override
            public void onResponse(SerialNumberInfo serialNumberInfo) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (serialNumberInfo.getResult().getCode() == 10000) {
                    SerialNumberData rateData = serialNumberInfo.getData();
                    if (rateData != null) {
                        int error = UPPayAssistEx.startPay(PackageUpdateActivity.this, null, null, rateData.getTn(), "00");
                        showPayFailDialog(error);
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.alliance_get_serial_number_loser), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, serialNumberInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.alliance_get_serial_number_loser), Toast.LENGTH_SHORT).show();
            }
        }, map, context);
        requestQueue.add(request);
    }

    /**
     * 银联支付插件回调
     */
    void showPayFailDialog(int error) {
        // Only return codes 2 and -1 show the prompt; any other code does nothing. The negative
        // button, labelled confirm, starts the plugin install and closes the pay-type and loading
        // dialogs. The positive button, labelled cancel, sets RESULT_OK with orderSn and back=1
        // but does not finish the activity.
        try {
            if (error == 2 ||
                    error == -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PackageUpdateActivity.this);
                builder.setTitle(getResources().getString(R.string.remind));
                builder.setMessage(getResources().getString(R.string.alliance_toast3));
                builder.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UPPayAssistEx.installUPPayPlugin(PackageUpdateActivity.this);
                        dialog.dismiss();
                        if (payTypeDialog.isShowing()) {
                            payTypeDialog.dismiss();
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
                builder.setPositiveButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("ordernumber", orderSn);
                        bundle.putInt("back", 1);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                    }
                });
                //支付插件未安装情况
                builder.create().show();
            }
        } catch (Exception e) {
            // Any exception while building or showing the prompt is only logged, so the user sees
            // nothing.
            LogUtils.debug("dd222222" + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies reach the switch. Code 1 (ConfirmQuickActivity) finishes with
        // success, addBankRequestCode reloads the cards, and 85 finishes with orderSn as
        // ordernumber.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    showToast(context, getResources().getString(R.string.tao_can_sheng_ji_success));
                    setResult(RESULT_OK);
                    finish();
                    break;
                case addBankRequestCode:
                    requestBankCardList();
                    break;
                case 85:
                    Intent i = new Intent();
                    Bundle b = new Bundle();
                    b.putString("ordernumber", orderSn);
                    i.putExtras(b);
                    setResult(RESULT_OK, i);
                    finish();
                    break;
                default:
                    break;
            }
        }
        // This runs whatever the resultCode is, for any non-null reply not from AddBankActivity.
        // "success" (any case) finishes with RESULT_OK, while "fail" and "cancel" only show a
        // toast. A missing key gives the default "str", which matches no branch.
        if (data != null && requestCode != addBankRequestCode) {
            String resultStr = data.getExtras().getString("pay_result", "str");
            if (resultStr.equalsIgnoreCase("success")) {
                Toast.makeText(PackageUpdateActivity.this, getResources().getString(R.string.alliance_payed) + "！", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            } else if (resultStr.equalsIgnoreCase("fail")) {
                Toast.makeText(PackageUpdateActivity.this, getResources().getString(R.string.alliance_pay_loser) + "！", Toast.LENGTH_LONG).show();
            } else if (resultStr.equalsIgnoreCase("cancel")) {
                Toast.makeText(PackageUpdateActivity.this, getResources().getString(R.string.alliance_pay_cancle) + "！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reached from a card tap when the stored profile state is not "1"; the helper gets that same
     * state to choose its tip.
     */
    private void goAddBankCardAuth() {
        String state = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getState();
        CertificateDialogHelper.getInstance().showCertificationTip(context, state);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so no events are delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
