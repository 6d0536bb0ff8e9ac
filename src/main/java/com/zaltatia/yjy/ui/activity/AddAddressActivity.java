/*
 * Collects a receiver's name, phone, detailed address and a province/city/area region, then posts
 * them as a new order address. The region picker dialog is built once, in a handler post after
 * initViews, and is shown only when the region field is tapped. Its confirm button stores the
 * chosen SelectRegion and writes the region names into the field. The submit button runs
 * validateInput and then submitAddress. On success, submitAddress returns the entered values
 * through setResult when the caller passed a from value of 14 or 17, and then finishes.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.SelectRegion;
import com.zaltatia.yjy.ui.widget.RegionsPicker;

import java.util.Map;

import unnamed.ActivityHelper;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 添加新的收货地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Dialog regionDialog;
    private RegionsPicker regionPicker;
    private SelectRegion selectedRegion;
    private TextView regionText;
    private EditText phoneEdit, nameEdit, addressEdit;
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog;
    /**
     * Caller-supplied mode from the "from" extra. It stays 0 when the intent has no extras and
     * defaults to 12 when extras exist without that key. Only 14 and 17 change what a successful
     * save returns.
     */
    private int from;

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
        setContentView(R.layout.activity_add_address);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
        ActivityHelper.addActivity(this);
    }

    private void initViews() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_text_title)).setText(getResources().
                getString(R.string.new_add_address));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getInt("from", 12);
        }
        nameEdit = (EditText) findViewById(R.id.receiver_name_et);
        phoneEdit = (EditText) findViewById(R.id.receiver_phone_et);
        addressEdit = (EditText) findViewById(R.id.more_address_et);
        regionText = (TextView) findViewById(R.id.province_tv);
        regionText.setOnClickListener(this);
        View headTopView = findViewById(R.id.head_top);
        AppUtils.setTranslucentStatusBar(this, headTopView, R.color.head_translucent);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // Posting delays building the dialog until the current main-thread message, including the
        // rest of onCreate, has finished. Until the post runs, regionDialog is null and tapping
        // the region field does nothing.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                showRegionDialog();
            }
        });
    }

    /**
     * Only builds and configures the dialog and does not show it; the first tap on the region
     * field displays it. The window is full width, wraps its content height and sits at the bottom
     * of the screen.
     */
    private void showRegionDialog() {
        regionDialog = new Dialog(context,
                R.style.MyDialgoStyle);
        Window window = regionDialog.getWindow();
        View regionView = LayoutInflater.from(context).inflate(
                R.layout.select_regions_dialog, null);
        regionPicker = (RegionsPicker) regionView
                .findViewById(R.id.regionspicker);
        regionView.findViewById(R.id.sure_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A null result from the picker keeps any earlier selection and text, but
                        // the dialog is still dismissed.
                        SelectRegion region = regionPicker.getData();
                        if (region != null) {
                            selectedRegion = region;
                            // Null names are skipped, so a region with no area gives just the
                            // province and city names joined with no separator.
                            StringBuffer buffer = new StringBuffer();
                            if (selectedRegion.getPname() != null) {
                                buffer.append(selectedRegion.getPname());
                            }
                            if (selectedRegion.getCname() != null) {
                                buffer.append(selectedRegion.getCname());
                            }
                            if (selectedRegion.getAname() != null) {
                                buffer.append(selectedRegion.getAname());
                            }
                            String regionStr = buffer.toString();
                            regionText.setText(regionStr);
                        }
                        regionDialog.dismiss();
                    }
                });
        window.setContentView(regionView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 验证地址输入
     */
    private boolean validateInput() {
        // Checks run in field order and stop at the first empty field, so each tap shows at most
        // one toast. Text is not trimmed, so a field holding only spaces passes.
        if (nameEdit.getText().toString().isEmpty()) {
            showToast(context, getResources().getString(R.string.hint_receiver_default));
            return false;
        }
        if (phoneEdit.getText().toString().isEmpty()) {
            showToast(context, getResources().getString(R.string.hint_receiver_phone));
            return false;
        }
        if (addressEdit.getText().toString().isEmpty()) {
            showToast(context, getResources().getString(R.string.hint_more_address));
            return false;
        }
        // In this class the region text is written only in the picker's confirm handler, right
        // after selectedRegion is set, and submitAddress reads selectedRegion directly.
        if (regionText.getText().toString().isEmpty()) {
            showToast(context, getResources().getString(R.string.choose_address));
            return false;
        }
        return true;
    }

    private void submitAddress() {
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        // The common parameters are extended with the form values; province, city and area come
        // straight from selectedRegion and can be null when the picker leaves a level unset.
        Map<String, String> params = CommonParams.buildCommonParams(context);
        params.put("name", nameEdit.getText().toString());
        params.put("mobile", phoneEdit.getText().toString());
        params.put("address", addressEdit.getText().toString());
        params.put("province", selectedRegion.getPname());
        params.put("city", selectedRegion.getCname());
        params.put("area", selectedRegion.getAname());
        GsonRequest<BaseInfo> request = new GsonRequest<BaseInfo>(ApiUrls.addOrderAddressUrl,
                BaseInfo.class,
                new ResponseCallbacks.SuccessListener<BaseInfo>() {
                    @Override
                    public void onResponse(BaseInfo baseInfo) {
                        if (loadingDialog != null) loadingDialog.dismiss();
                        // Only result code 10000 counts as success; other codes show the server
                        // message in a toast and keep the screen open so the user can edit and
                        // resend.
                        if (baseInfo.getResult().getCode() == 10000) {
                            // Callers passing 14 or 17 get the same extras back, with a result
                            // code equal to their from value; any other from value finishes
                            // without setting a result.
                            if (from == 14) {
                                Intent intent = new Intent();
                                intent.putExtra("name", nameEdit.getText().toString());
                                intent.putExtra("phone", phoneEdit.getText().toString());
                                intent.putExtra("address", addressEdit.getText().toString());
                                intent.putExtra("province", selectedRegion.getPname());
                                intent.putExtra("city", selectedRegion.getCname());
                                intent.putExtra("area", selectedRegion.getAname());
                                setResult(14, intent);
                            } else if (from == 17) {
                                Intent intent = new Intent();
                                intent.putExtra("name", nameEdit.getText().toString());
                                intent.putExtra("phone", phoneEdit.getText().toString());
                                intent.putExtra("address", addressEdit.getText().toString());
                                intent.putExtra("province", selectedRegion.getPname());
                                intent.putExtra("city", selectedRegion.getCname());
                                intent.putExtra("area", selectedRegion.getAname());
                                setResult(17, intent);
                            }
                            showToast(context, getResources().getString(R.string.success_add));
                            finish();
                        } else {
                            Toast.makeText(context, baseInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A failed request leaves the form filled in so the user can retry.
                if (loadingDialog != null) loadingDialog.dismiss();
                Toast.makeText(context, context.getResources().getString(R.string.errer_data), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.btn_ok://保存并使用
                if (validateInput()) {
                    submitAddress();
                }
                break;
            case R.id.province_tv:
                // Shows the dialog built in showRegionDialog; the same dialog instance is reused
                // on every tap.
                if (regionDialog != null)
                    regionDialog.show();
                break;
        }
    }
}
