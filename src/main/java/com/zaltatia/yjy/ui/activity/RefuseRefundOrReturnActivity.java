/*
 * Collects a typed reason for refusing a refund or return on one order and submits it to the
 * server. onCreate takes the app-wide request queue, then initView reads the "title" and "sn"
 * extras and wires the header back button and the confirm button. Confirming with a non-empty
 * reason calls submitRefund, which posts the common parameters plus the order number and reason. A
 * success code sets RESULT_OK and closes the screen; any other outcome shows a toast and leaves
 * the screen open for another try.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.RcodeInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;

/**
 * 拒绝退款/退货
 */
public class RefuseRefundOrReturnActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity; it serves as the context for toasts, the loading dialog and the
     * request.
     */
    private Context context;
    private TextView titleView;
    private ImageView rightIcon;
    //申请拒绝原因
    private TextView reasonInput;
    //订单号
    private String orderSn;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    /**
     * Set from the "title" extra with "" as the default; it stays null when the intent carries no
     * extras at all, and the same holds for orderSn.
     */
    private String title;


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
        setContentView(R.layout.refuse_refund_or_return_activity);
        context = this;
        // Requests are added to this shared queue, and their callbacks run later, after onCreate
        // has returned.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initView();
    }

    private void initView() {
        // Extras are read once here, so orderSn is fixed for the life of the screen and is sent
        // unchanged on every retry.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title", "");
            orderSn = bundle.getString("sn", "");
        }
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(title);

        rightIcon = (ImageView) findViewById(R.id.head_img_right);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.gth);

        reasonInput = (TextView) findViewById(R.id.resean_et);

        findViewById(R.id.service_phone).setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

    }

    /**
     * 提交拒绝退款
     */

    private void submitRefund() {
        // A new dialog is made for each submission, and both callbacks dismiss it only when it is
        // showing.
        loadingDialog = new CommonDialog(context);
        // The shared parameters come first, and the two order fields are added on top, replacing
        // any entries with the same keys.
        Map<String, String> map = CommonParams.buildCommonParams(context);
        map.put("order_sn", orderSn);
        // The reason is read again at send time; onClick has already rejected an empty field, but
        // the check does not trim, so spaces alone pass.
        map.put("return_fail_reason", reasonInput.getText().toString());
        GsonRequest request = new GsonRequest(ApiUrls.refundInfoUrl,
                RcodeInfo.class, new ResponseCallbacks.SuccessListener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo data) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Only result code 10000 is treated as success here; any other code shows the
                // server's own message.
                if (data.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.commit_success), Toast.LENGTH_SHORT).show();
                    // The caller receives RESULT_OK before finish closes this screen.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(context, data.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A failed request shows a generic message and keeps the typed reason, so
                // confirming again resends it.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.commit_request_failuter), Toast.LENGTH_SHORT).show();
            }
        }, map, context);
        requestQueue.add(request);
    }

    @Override
    public void onClick(View view) {
        // Only the back and confirm ids have cases here; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;

            case R.id.confirm_tv:
                if (!reasonInput.getText().toString().isEmpty()) {
                    submitRefund();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.please_input_ju_jue_yuan_yin), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
