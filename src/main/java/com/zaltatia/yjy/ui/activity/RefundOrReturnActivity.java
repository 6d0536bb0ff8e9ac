/*
 * Shows the negotiation history of an after-sales request for one order and routes each action in
 * the list to another screen or a server call. initView reads the order number, user type,
 * statuses, price and logistics from the intent extras, builds RefundAdapter with an action
 * listener and then calls loadRefundInfo. Actions that open other screens use request codes 90 to
 * 93; when one comes back with RESULT_OK, onActivityResult shows the loading dialog and reloads.
 * Refusing a refund and confirming receipt post directly and reload on success. Each successful
 * reload writes the server's return status into returnStatus and refundStatus and pushes it into
 * the adapter before redrawing.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.RcodeInfo;
import com.zaltatia.yjy.ui.entity.RefundData;
import com.zaltatia.yjy.ui.entity.RefundInfo;
import com.zaltatia.yjy.ui.entity.RefundTopContent;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.LogUtils;
import unnamed.RefundAdapter;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class RefundOrReturnActivity extends BaseActivity implements OnClickListener {
    private ListView listView;
    private View headerView;
    private TextView titleView;
    private ImageView rightImage;

    private Context context;
    private CommonDialog loadingDialog;
    private RequestQueue requestManager;
    /**
     * Taken from the "sn" extra; sent as order_sn in every request here and passed on to the order
     * detail screen.
     */
    private String orderSn;
    private int userType;
    /**
     * Starts from the "returnStatus" extra and is replaced by the server's return_status whenever
     * a load returns data.
     */
    private int returnStatus;
    private int commentStatus;
    /**
     * Shared with RefundAdapter; loadRefundInfo replaces its contents in place rather than
     * assigning a new list.
     */
    private ArrayList<RefundTopContent> contents = new ArrayList<>();
    private RefundAdapter adapter;
    /**
     * Created anew on each onConfirmReceipt call; both buttons of its listener dismiss it.
     */
    private CommonDialog remindDialog;
    private String price;
    private String logistics;
    /**
     * Set from the same return_status value as returnStatus; onModifyRequest reads it to decide
     * whether to add the "state" extra.
     */
    private int refundStatus;//退款状态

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
        setContentView(R.layout.refund_or_return_activity);
        context = this;
        requestManager = CurrentApplication.getInstance().getRequestQueue();
        initView();
    }

    private void initView() {
        // Without extras every field keeps its Java default: orderSn, price and logistics stay
        // null and the ints stay 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderSn = bundle.getString("sn", "");
            userType = bundle.getInt("userType", 0);
            returnStatus = bundle.getInt("returnStatus", 0);
            commentStatus = bundle.getInt("commentStatus", 0);
            price = bundle.getString("price");
            logistics = bundle.getString("logistics");
        }
        LogUtils.log("returnStatus=" + returnStatus + ",userType=" + userType);
        headerView = LayoutInflater.from(context).inflate(R.layout.header_empty, null);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.negotiation_history));
        rightImage = (ImageView) findViewById(R.id.head_img_right);
        rightImage.setVisibility(View.GONE);
        rightImage.setOnClickListener(this);
        rightImage.setImageResource(R.mipmap.gth_sh);
        listView = (ListView) findViewById(R.id.list_lv);
        // The adapter receives the initial userType, returnStatus and orderSn; its status is later
        // changed through setReturnStatus or by assigning adapter.returnStatus directly.
        adapter = new RefundAdapter(context, contents, userType, returnStatus, orderSn, new RefundAdapter.RefundActionListener() {
            @Override
            public void onAgreeRefund(String sn) {
                Intent intent = new Intent(context, RefuseRefundOrReturnActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.tui_kuan_shi_bai_yuan_yin));
                bundle.putString("sn", sn);
                intent.putExtras(bundle);
                // Request code 90 is shared with onAgreeReturn; on RESULT_OK it presets the
                // adapter status to 25 and reloads.
                startActivityForResult(intent, 90);
            }

            @Override
            public void onAgreeReturn(String sn) {
                Intent intent = new Intent(context, RefuseRefundOrReturnActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.tui_juan_shi_bai_yuan_yin));
                bundle.putString("sn", sn);
                intent.putExtras(bundle);
                startActivityForResult(intent, 90);
            }

            @Override
            public void onSubmitLogistics(String logistics, String logisticsNo) {
                LogUtils.log("查看物流");
                Intent intent = new Intent(context, LogisticsInformationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("logistics", logistics);
                bundle.putString("logistics_no", logisticsNo);
                intent.putExtras(bundle);
                // Request code 91 only triggers a plain reload on RESULT_OK.
                startActivityForResult(intent, 91);
            }

            @Override
            public void onRefuseRefund(String sn) {
                // The dialog shown here is dismissed by completeRefund's callbacks; on success it
                // stays up until the follow-up reload answers.
                loadingDialog.show();
                completeRefund(sn);
            }

            @Override
            public void onModifyRequest(String sn) {
                Intent intent = new Intent(context, ApplyForAfterSalesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                bundle.putString("price", price);
                bundle.putString("logistics", logistics);
                bundle.putString("from", "edit");
                // "state" is added only when the last loaded status equals 12; before any load
                // returns data refundStatus is 0, so the extra is left out.
                if (refundStatus == 12) {
                    bundle.putString("state", "7");
                }
                intent.putExtras(bundle);
                // Request code 92 only triggers a plain reload on RESULT_OK.
                startActivityForResult(intent, 92);
            }

            @Override
            public void onWriteLogistics(String sn) {
                Intent intent = new Intent(context, RefundWriteLogisticsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                intent.putExtras(bundle);
                // Request code 93 presets the adapter status to 24 on RESULT_OK before reloading.
                startActivityForResult(intent, 93);
            }

            @Override
            public void onConfirmReceipt(final String orderSn) {
                remindDialog = new CommonDialog(context, getResources().getString(R.string.remind),
                        2, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        remindDialog.dismiss();
                        loadingDialog.show();
                        // Uses the callback's final orderSn argument, which the anonymous listener
                        // captures, not the field of the same name.
                        confirmReceipt(orderSn);
                    }

                    @Override
                    public void onCancel() {
                        remindDialog.dismiss();
                    }
                });
                TextView textView = new TextView(context);
                textView.setText(getResources().getString(R.string.que_ren_shou_huo_hou));
                textView.setTextColor(getResources().getColor(R.color.main_text_color));
                // The dialog body is a plain TextView carrying the receipt reminder text in the
                // main text colour.
                remindDialog.addContentView(textView);
            }

            @Override
            public void onImageClick(String url1, String url2, int pos) {
                Intent intent = new Intent(context, ImagePageActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<String> urls = new ArrayList<>();
                // Null or empty urls are skipped, so the list holds zero, one or two entries while
                // pos is passed unchanged; for example url1 null and url2 set gives a one-item
                // list.
                if (url1 != null && !url1.isEmpty()) {
                    urls.add(url1);
                }
                if (url2 != null && !url2.isEmpty()) {
                    urls.add(url2);
                }
                bundle.putStringArrayList("urls", urls);
                bundle.putInt("position", pos);
                bundle.putInt("load_method", 79);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        listView.setAdapter(adapter);
        findViewById(R.id.order_detail_tv).setOnClickListener(this);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        loadingDialog = new CommonDialog(context);
        loadRefundInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as backing out, leaves the screen and adapter as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 90:
                    loadingDialog.show();
                    // This preset stays in the adapter only until a reload succeeds; a successful
                    // load calls setReturnStatus and replaces it, while a network error leaves 25
                    // in place.
                    adapter.returnStatus = 25;
                    loadRefundInfo();
                    break;
                case 91:
                    loadingDialog.show();
                    loadRefundInfo();
                    break;
                case 92:
                    loadingDialog.show();
                    loadRefundInfo();
                    break;
                case 93:
                    loadingDialog.show();
                    // Same as case 90 but with 24; a failed reload keeps 24 in the adapter.
                    adapter.returnStatus = 24;
                    loadRefundInfo();

                    break;
            }
        }
    }

    /**
     * Posts order_sn to the receive endpoint. On success it leaves the loading dialog open and
     * chains loadRefundInfo, whose callbacks close it; on a failure code or a network error it
     * closes the dialog itself and shows a toast.
     */
    private void confirmReceipt(String orderSn) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", orderSn);
        GsonRequest<RcodeInfo> request = new GsonRequest<>(ApiUrls.orderShopReturnReceiveUrl, RcodeInfo.class, new ResponseCallbacks.SuccessListener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo info) {
                if (info.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.que_ren_shou_huo), Toast.LENGTH_SHORT).show();
                    loadRefundInfo();
                } else {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.que_ren_shou_huo_shi_bai), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestManager.add(request);
    }

    /**
     * Same pattern as confirmReceipt against the return endpoint; on success it also presets
     * adapter.returnStatus to 25 before the reload, so the list shows that status until the reload
     * answers.
     */
    private void completeRefund(String orderSn) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", orderSn);
        GsonRequest<RcodeInfo> request = new GsonRequest<>(ApiUrls.orderShopReturnUrl, RcodeInfo.class, new ResponseCallbacks.SuccessListener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo info) {
                if (info.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.caozuo_success), Toast.LENGTH_SHORT).show();
                    adapter.returnStatus = 25;
                    loadRefundInfo();
                } else {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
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
        requestManager.add(request);
    }

    /**
     * Fetches the refund record for orderSn and redraws; called from initView, onActivityResult,
     * confirmReceipt and completeRefund.
     */
    private void loadRefundInfo() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", orderSn);
        GsonRequest<RefundInfo> request = new GsonRequest<>(ApiUrls.refundInfoAltUrl, RefundInfo.class, new ResponseCallbacks.SuccessListener<RefundInfo>() {
            @Override
            public void onResponse(RefundInfo refundInfo) {
                // Closing the dialog here also ends the dialog left open by the success paths of
                // confirmReceipt and completeRefund.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (refundInfo.getResult().getCode() == 10000) {
                    RefundData data = refundInfo.getData();
                    if (data != null) {
                        returnStatus = data.getReturn_status();
                        ArrayList<RefundTopContent> datas = data.getList();
                        // Rows are cleared only when the server returns a non-empty list, so a
                        // null or empty list keeps the previous history on screen.
                        if (datas != null && datas.size() > 0) {
                            contents.clear();
                            contents.addAll(datas);
                        }
                        refundStatus = data.getReturn_status();
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.get_message_fauiler), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, refundInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs on every parsed response, so the adapter gets the server status when data
                // arrived and the field's current value otherwise.
                adapter.setReturnStatus(returnStatus);
                adapter.notifyDataSetChanged();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A network error leaves both the list and the adapter status untouched.
                Toast.makeText(context, getResources().getString(R.string.get_message_fauiler), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestManager.add(request);
    }


    @Override
    public void onClick(View v) {
        // Created for every click but only filled and used by the order detail case.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.order_detail_tv:
                Intent intent = new Intent(context, OrderMangeConfirmActivity.class);
                bundle.putString("sn", orderSn);
                bundle.putInt("status", 4);
                bundle.putInt("userType", userType);
                bundle.putInt("commentStatus", commentStatus);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.head_img_right:
                openRuleDescription(context, "1", getResources().getString(R.string.shou_huo_rules));
                break;
        }
    }

}
