/*
 * Lets the user pick a courier from a server-supplied list and type a tracking number, then
 * submits both for the order passed in as "sn". initView wires the header, the courier row and the
 * submit button, starts loadLogisticsCompanies and builds the picker and success dialogs. The
 * courier names fill a ScrollerNumberPicker inside a bottom dialog whose confirm button copies the
 * selection into logisticsView. Submit runs checkInput and then submitLogistics; a success code
 * sets RESULT_OK and shows a dialog whose buttons both close the screen, which
 * RefundOrReturnActivity reads under request code 93 to reload.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.LogistcsList;
import com.zaltatia.yjy.ui.entity.Logistics_express;
import com.zaltatia.yjy.ui.entity.LogistiscData;
import com.zaltatia.yjy.ui.entity.RcodeInfo;
import com.zaltatia.yjy.ui.widget.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class RefundWriteLogisticsActivity extends BaseActivity implements OnClickListener {
    private TextView titleView;

    private ImageView rightImage;

    private RequestQueue requestManager;
    private Context context;
    private CommonDialog loadingDialog;

    private ScrollerNumberPicker picker;
    /**
     * Stays null if the intent carries no extras; it is put into the submit params as order_sn
     * either way.
     */
    private String orderSn;
    private Dialog successDialog;
    /**
     * Shows the chosen courier name; checkInput treats empty text as no courier chosen, and its
     * text is what gets submitted.
     */
    private TextView logisticsView;
    private EditText logisticsNoEdit;
    private Dialog logisticsDialog;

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
        setContentView(R.layout.refund_write_logistics_activity);
        context = this;
        requestManager = CurrentApplication.getInstance().getRequestQueue();
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderSn = bundle.getString("sn", "");
        }
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.tui_huo_wu_liu));
        rightImage = (ImageView) findViewById(R.id.head_img_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        rightImage.setImageResource(R.mipmap.gth_sh);
        findViewById(R.id.logistics_ll).setOnClickListener(this);
        logisticsView = (TextView) findViewById(R.id.logistics_tv);
        logisticsNoEdit = (EditText) findViewById(R.id.logistics_no_et);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        loadingDialog = new CommonDialog(context);
        // The response handler writes into picker, which initPickerDialog assigns, so picker must
        // exist before the response is handled.
        loadLogisticsCompanies();
        initPickerDialog();
        initSuccessDialog();
    }

    private void loadLogisticsCompanies() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<Logistics_express> request = new GsonRequest<>(ApiUrls.expressListsUrl, Logistics_express.class, new ResponseCallbacks.SuccessListener<Logistics_express>() {
            @Override
            public void onResponse(Logistics_express logistics_express) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (logistics_express.getResult().getCode() == 10000) {
                    LogistiscData datas = logistics_express.getData();
                    if (datas != null) {
                        ArrayList<LogistcsList> listDatas = datas.getList();
                        // A null or empty list leaves the picker unchanged and shows no toast.
                        if (listDatas != null && listDatas.size() > 0) {
                            // Names are copied in server order, so picker position i matches
                            // listDatas index i; setDefault(0) preselects the first courier.
                            ArrayList<String> display = new ArrayList<String>();
                            display.clear();
                            for (int i = 0; i < listDatas.size(); i++) {
                                display.add(listDatas.get(i).getName());
                            }
                            picker.setData(display);
                            picker.setDefault(0);
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.get_wuliu_message_fauiler), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, logistics_express.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_wuliu_message_fauiler), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestManager.add(request);
    }

    private void initPickerDialog() {
        // Built once and reused, so the picker keeps its data and selection between openings.
        logisticsDialog = new Dialog(context, R.style.MyDialgoStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.settlement_method, null);
        picker = (ScrollerNumberPicker) view.findViewById(R.id.scrollerNumberPicker1);
        view.findViewById(R.id.confirm_tv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                logisticsDialog.dismiss();
                // The displayed name becomes the return_logistics value submitted later, so the
                // courier name itself is sent.
                logisticsView.setText(picker.getSelectedText());
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel keeps any courier confirmed earlier.
                logisticsDialog.dismiss();

            }
        });

        Window window = logisticsDialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        // Lays the sheet out full width and as tall as its content, anchored to the bottom by the
        // gravity above.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Checks the courier first and the tracking number second, showing one toast for the first
     * missing field; only exactly empty text fails, so whitespace passes.
     */
    private boolean checkInput() {
        if (logisticsView.getText().toString().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.choose_wu_liu_company), Toast.LENGTH_SHORT).show();
            return false;
        } else if (logisticsNoEdit.getText().toString().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.please_write_kuai_di_dan), Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }

    private void submitLogistics() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("order_sn", orderSn);
        // Both values are read from the views at submit time, not when the picker was confirmed.
        params.put("return_logistics", logisticsView.getText().toString());
        params.put("return_logistics_no", logisticsNoEdit.getText().toString());
        GsonRequest<RcodeInfo> request = new GsonRequest<>(ApiUrls.returnSendUrl, RcodeInfo.class, new ResponseCallbacks.SuccessListener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo info) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (info.getResult().getCode() == 10000) {
                    successDialog.show();
                    // RESULT_OK is set only on a success code; leaving after a failure keeps
                    // Android's default RESULT_CANCELED, so the calling screen does not reload.
                    setResult(RESULT_OK);
                } else {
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

    private void initSuccessDialog() {
        successDialog = new Dialog(context, R.style.MyDialgoStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.writelogistics_dialog, null);
        // Both buttons dismiss and finish, so after a successful submit the screen closes
        // whichever one is tapped.
        view.findViewById(R.id.confirm_tv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                successDialog.dismiss();
                finish();
            }
        });
        view.findViewById(R.id.cancle_tv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                successDialog.dismiss();
                finish();
            }
        });
        Window window = successDialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.logistics_ll:
                logisticsDialog.show();
                break;
            case R.id.submit_tv:
                // When checkInput fails nothing is sent; the toast it showed is the only feedback.
                if (checkInput()) {
                    submitLogistics();
                }
                break;
            case R.id.head_img_right:
                openRuleDescription(context, "1", getResources().getString(R.string.shou_huo_rules));
                break;
        }
    }


}
