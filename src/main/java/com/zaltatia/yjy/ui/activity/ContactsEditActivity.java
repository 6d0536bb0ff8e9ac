/*
 * Shows a form for adding or editing a wallet-address contact, with the mode taken from the "from"
 * extra of the launching intent. onCreate fills the fields through initViews, and onClick routes
 * the back, delete, scan and finish taps. The scan button starts BarterCaptureActivity for a
 * result, asking for the camera permission first on Android 6.0 and later, and onActivityResult
 * writes the scanned text into the address field. Finish runs validateInput and then
 * submitContact, which posts to the add or update URL. Delete asks for confirmation in a dialog
 * and then posts the id to the delete URL. A response code of 10000 sets RESULT_OK and closes the
 * screen.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.google.zxing.android.BarterCaptureActivity;

import java.util.HashMap;

import unnamed.ActivityHelper;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import android.support.v4.content.ContextCompat;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.LogUtils;
import unnamed.PermissionCallback;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 联系人添加、编辑页面
 */
public class ContactsEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Held so the anonymous callbacks can build dialogs, toasts and intents from this activity.
     */
    private Context context;
    //进行添加、编辑
    private String from;
    /**
     * Values read from the intent extras: id identifies the contact for update and delete
     * requests, and the others prefill the form in edit mode.
     */
    private String name, address, id, mobile, remark;
    private EditText nameEditText, purseAddressEditText, mobileEditText, remarkEditText;
    //标题栏
    private TextView titleView;
    //删除按钮
    private TextView deleteView;
    //扫描返回
    private int scanRequestCode = 1;
    //删除询问框
    private CommonDialog deleteDialog;
    //请求库
    private RequestQueue requestQueue;
    //加载框
    private CommonDialog progressDialog;
    private int pendingRequestCode = 0xA1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_edit);

        this.context = this;

        // The shared application-wide queue that submitContact adds its requests to.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        ActivityHelper.addActivity(this);

        initViews();
    }

    private void initViews() {
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        // Each extra falls back to an empty string, so once a bundle is present no field is left
        // null by a missing key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("from", "");
            name = bundle.getString("name", "");
            address = bundle.getString("address", "");
            id = bundle.getString("id", "");
            mobile = bundle.getString("mobile", "");
            remark = bundle.getString("remark", "");
        }

        findViewById(R.id.head_img_left).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.head_text_title);

        nameEditText = (EditText) findViewById(R.id.name_et);
        purseAddressEditText = (EditText) findViewById(R.id.purse_address_et);
        mobileEditText = (EditText) findViewById(R.id.mobile_et);
        remarkEditText = (EditText) findViewById(R.id.remarks_et);

        deleteView = (TextView) findViewById(R.id.delete_tv);
        deleteView.setOnClickListener(this);
        findViewById(R.id.ewm_img).setOnClickListener(this);
        findViewById(R.id.finish_tv).setOnClickListener(this);

        // Only "contacts_add" and "contacts_edit" are handled. Add mode hides delete because there
        // is no id to delete, while edit mode prefills every field and shows delete. Any other
        // value leaves the title and delete button as laid out.
        if (from.equals("contacts_add")) {
            titleView.setText(getResources().getString(R.string.add_contacts));
            deleteView.setVisibility(View.GONE);
        } else if (from.equals("contacts_edit")) {
            titleView.setText(getResources().getString(R.string.edit_contacts));
            nameEditText.setText(name);
            purseAddressEditText.setText(address);
            mobileEditText.setText(mobile);
            remarkEditText.setText(remark);
            // Puts each cursor at the end of the prefilled text, so typing continues after it
            // instead of at the start.
            nameEditText.setSelection(nameEditText.getText().toString().length());
            purseAddressEditText.setSelection(purseAddressEditText.getText().toString().length());
            mobileEditText.setSelection(mobileEditText.getText().toString().length());
            remarkEditText.setSelection(remarkEditText.getText().toString().length());
            deleteView.setVisibility(View.VISIBLE);
        }
    }

    //返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan returns something other than RESULT_OK and leaves the address field
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == scanRequestCode) {
                Bundle bundle = data.getExtras();
                // The scanner returns its text under the "codedContent" extra. An absent or empty
                // value shows a not-found toast instead of clearing the field.
                String scanResult = bundle.getString("codedContent");
                LogUtils.log("scanResult:" + scanResult);
                if (scanResult == null || "".equals(scanResult)) {
                    showToast(context, getResources().getString(R.string.no_found_purse_address));
                } else {
                    purseAddressEditText.setText(scanResult);
                }
            }
        }
    }

    /**
     * @param message 1添加，2修改,3删除
     * @param url     请求地址
     */
    private void submitContact(String message, String url) {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = new CommonDialog(context);
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // Add ("1") and update ("2") send name, address and mobile, plus remark only when it isn't
        // empty. Update and delete ("3") also send the id from the extras, so "2" carries both
        // sets and "3" carries only the id and the common parameters.
        if (message.equals("1") || message.equals("2")) {
            params.put("name", nameEditText.getText().toString());
            params.put("address", purseAddressEditText.getText().toString());
            params.put("mobile", mobileEditText.getText().toString());
            if (!remarkEditText.getText().toString().equals("")) {
                params.put("remark", remarkEditText.getText().toString());
            }
        }
        if (message.equals("2") || message.equals("3")) {
            params.put("id", id);
        }
        // The response is parsed as ResultInfo. Code 10000 counts as success; any other code shows
        // the server's message and keeps the form open for another try.
        GsonRequest<ResultInfo> contactsAddRequest = new GsonRequest<>(url, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.getResult().getCode() == 10000) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A network or parse failure keeps the screen open with a generic failure toast.
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);

        requestQueue.add(contactsAddRequest);
    }

    //删除联系人询问框
    private void showDeleteDialog() {
        deleteDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming sends the delete request, and the dialog closes right away without
                // waiting for the response.
                submitContact("3", ApiUrls.gethContactsDeleteUrl);
                deleteDialog.dismiss();
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        // The question is shown as a plain TextView built in code and added as the dialog's
        // content.
        TextView contentView = new TextView(context);
        contentView.setTextColor(getResources().getColor(R.color.main_text_color));
        contentView.setText(getResources().getString(R.string.delete_contacts));

        deleteDialog.setButtonTextColor(2, ContextCompat.getColor(context, R.color.tab_text));

        deleteDialog.addContentView(contentView);

        deleteDialog.show();
    }

    //输入验证
    private boolean validateInput() {
        // Checks run in form order and stop at the first failure, so each tap shows at most one
        // toast.
        if (InputValidator.getInstance().isEmpty(nameEditText.getText().toString())) {
            showToast(context, getResources().getString(R.string.please_enter_name));
            return false;
        }
        if (InputValidator.getInstance().isEmpty(purseAddressEditText.getText().toString())) {
            showToast(context, getResources().getString(R.string.please_input_correct_purseaddress));
            return false;
        }
        if (InputValidator.getInstance().isEmpty(mobileEditText.getText().toString())) {
            showToast(context, getResources().getString(R.string.please_enter_phone));
            return false;
        }
        // The mobile number must be exactly 11 characters long; only its length is checked here,
        // not which characters it holds.
        if (mobileEditText.getText().toString().length() != 11) {
            Toast.makeText(context, getResources().getString(R.string.please_input_correct_phone), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.delete_tv:
                showDeleteDialog();
                break;
            case R.id.ewm_img:
                // On Android 6.0 (API 23) and later, camera access has to be granted at runtime,
                // so requestPermission runs first. Older versions grant it at install, so the
                // scanner opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermission(Manifest.permission.CAMERA, new PermissionCallback() {

                        @Override
                        public void onResult(boolean hasPermission) {
                            if (hasPermission) {
                                Intent barterIntent = new Intent(context, BarterCaptureActivity.class);
                                Bundle bundle2 = new Bundle();
                                // Both branches pass from="deposit" to the scanner and use
                                // scanRequestCode, which onActivityResult matches to fill the
                                // address field.
                                bundle2.putString("from", "deposit");
                                barterIntent.putExtras(bundle2);
                                startActivityForResult(barterIntent, scanRequestCode);
                            } else {
                                showPermissionDenied(getResources().getString(R.string.xiangji));
                            }
                        }
                    });
                } else {
                    intent = new Intent(context, BarterCaptureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "deposit");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, scanRequestCode);
                }
                break;
            case R.id.finish_tv:
                // The mode from the intent picks add or update. With any other mode, nothing is
                // sent even when validation passes.
                if (validateInput()) {
                    if (from.equals("contacts_add")) {
                        submitContact("1", ApiUrls.gethContactsAddUrl);
                    } else if (from.equals("contacts_edit")) {
                        submitContact("2", ApiUrls.gethContactsUpdateUrl);
                    }
                }

                break;
        }
    }
}
