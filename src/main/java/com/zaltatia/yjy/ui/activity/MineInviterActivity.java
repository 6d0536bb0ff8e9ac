/*
 * Lets the user enter an 11-character phone number and set that user as their inviter, using two
 * requests to the same endpoint. The confirm button runs checkPhone, then queryInviter sends type
 * "1" to look the number up; the reply's data code is kept in inviterState and picks the text and
 * option value of a confirmation dialog. Only when inviterState is 1 does confirming call
 * bindInviter, which sends type "2" and, on success, returns result 1001, saves the phone as
 * introducer in the stored login data and finishes. phone, tipView and inviterState are fields
 * shared across these steps, so the dialog and the bind request use the values from the latest
 * lookup.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.InviterInfo;
import com.zaltatia.yjy.ui.entity.LoginData;

import java.util.HashMap;

import unnamed.ActivityHelper;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

public class MineInviterActivity extends BaseActivity implements View.OnClickListener {
    private Button confirmButton;
    private EditText phoneInput;
    private String title, phone;
    private TextView tipView;
    private Context context;
    private CommonDialog loadingDialog;
    private RequestQueue requestQueue;
    /**
     * Set in queryInviter's success callback and read later by the dialog's confirm listener; it
     * stays 0 until a lookup succeeds.
     */
    private int inviterState;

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
        setContentView(R.layout.activity_mine_inviter);

        context = this;

        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        // Registered with ActivityHelper right after the content view and request queue are set
        // up, before the views are wired.
        ActivityHelper.addActivity(this);

        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        title = getIntent().getStringExtra("title");

        findViewById(R.id.head_img_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_text_title)).setText(title);

        phoneInput = (EditText) findViewById(R.id.et_inviter);
        // The length filter caps input at 11 characters, which checkPhone relies on for its final
        // length test.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        confirmButton = (Button) findViewById(R.id.btn_inviter_confirm);
        confirmButton.setOnClickListener(this);

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.btn_inviter_confirm:  // 提交
                if (checkPhone()) {
                    // queryInviter's callbacks dismiss this dialog only if it is showing.
                    loadingDialog = new CommonDialog(context);
                    queryInviter();
                }
                break;
        }
    }

    /**
     * 验证手机号
     */
    private boolean checkPhone() {
        // Only the trimmed length is checked: "" gives the please-enter toast, "138" gives the
        // phone-error toast, and 11 characters pass.
        phone = phoneInput.getText().toString().trim();
        if (phone.length() == 0 || phone == null) {
            showToast(context, getResources().getString(R.string.please_enter_phone));
            return false;
        }

        if (phone.length() > 0 && phone.length() < 11) {
            showToast(context, getResources().getString(R.string.phone_error));
            return false;
        }

        // Input is capped at 11 characters, so any length reaching here is 11 and this returns
        // true.
        return phone.length() == 11;
    }

    /**
     * 确认邀请人，查询手机号
     */
    private void queryInviter() {
        // Type "1" asks the server to look the number up; bindInviter sends the same parameters
        // with type "2" to the same URL.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("mobile", phone);
        params.put("type", "1");

        GsonRequest<InviterInfo> request = new GsonRequest<InviterInfo>(
                ApiUrls.setPidUrl,
                InviterInfo.class,
                new ResponseCallbacks.SuccessListener<InviterInfo>() {
                    @Override
                    public void onResponse(InviterInfo inviterInfo) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // Only result code 10000 counts as success; any other code shows the
                        // server's message as a toast.
                        if (inviterInfo.getResult().getCode() == 10000) {
                            String name = inviterInfo.getData().getName();
                            inviterState = inviterInfo.getData().getCode();

                            // A fresh TextView is built per lookup and later placed into the
                            // dialog by showConfirmDialog, so it must be set before that call.
                            tipView = new TextView(context);

                            if (inviterState == 1) {

                                // An empty name drops the parentheses, e.g. phone 13800000000 with
                                // name "A" inserts "13800000000(A)" between the two string
                                // resources.
                                if ("".equals(name))
                                    tipView.setText(getResources().getString(R.string.you_will_setting) + phone + getResources().getString(R.string.wei_you_inviter));
                                else
                                    tipView.setText(getResources().getString(R.string.you_will_setting) + phone + "(" + name + ")" + getResources().getString(R.string.wei_you_inviter));
                                // Lookup state 1 opens the dialog with option 2, state 2 with
                                // option 1; any other state shows no dialog.
                                showConfirmDialog(2);
                            } else if (inviterState == 2) {

                                tipView.setText(getResources().getString(R.string.you_will_setting) + phone + getResources().getString(R.string.user_no_exist));
                                showConfirmDialog(1);
                            }

                        } else {
                            showToast(context, inviterInfo.getResult().getMsg());
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError requestError) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        showToast(context, getResources().getString(R.string.get_info_fail));
                    }
                },
                params, context);

        requestQueue.add(request);
    }

    /**
     * 确认邀请人，弹框
     */
    private void showConfirmDialog(int i) {
        // The int argument is passed unchanged to CommonDialog; tipView supplies the dialog body.
        new CommonDialog(context, getResources().getString(R.string.remind), i, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming binds only when the lookup reported state 1; for state 2 it just
                // closes the dialog, and cancelling does nothing either way.
                if (inviterState == 1) {
                    Log.d("haha", "confirm: 1111111111111111111111111111111");
                    bindInviter();  // 绑定邀请人
                }
            }

            @Override
            public void onCancel() {

            }
        }).addContentView(tipView);
    }


    /**
     * 绑定邀请人
     */
    private void bindInviter() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("mobile", phone);
        params.put("type", "2");

        GsonRequest<InviterInfo> request = new GsonRequest<InviterInfo>(
                ApiUrls.setPidUrl,
                InviterInfo.class,
                new ResponseCallbacks.SuccessListener<InviterInfo>() {
                    @Override
                    public void onResponse(InviterInfo inviterInfo) {
                        if (inviterInfo.getResult().getCode() == 10000) {
                            // Result 1001 tells the calling activity the inviter was bound.
                            setResult(1001);

                            // The saved login data is updated locally so the new introducer is
                            // stored without another login request.
                            LoginData data = PreferenceStore.getInstance(context).getLoginData();
                            data.getBase().setIntroducer(phone);
                            PreferenceStore.getInstance(context).saveLoginData(data);

                            finish();
                        } else {
                            showToast(context, inviterInfo.getResult().getMsg());
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError requestError) {
                        // On failure the screen stays open, so the user can press confirm again.
                        showToast(context, getResources().getString(R.string.get_info_fail));
                    }
                },
                params, context);

        requestQueue.add(request);
    }
}
