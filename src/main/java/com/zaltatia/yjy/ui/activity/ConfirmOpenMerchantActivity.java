/*
 * Lets the user pick a merchant level for a phone number and then open it by paying with points or
 * with money. Phone, code, level list and a register flag arrive in the intent extras. A bottom
 * dialog with a scroller picker lists the level names, and confirming a level fills the price
 * texts and rebuilds the pay-type list from that level. "Next" validates input, reads the chosen
 * pay type and opens one of two confirm dialogs: the points one posts the open request directly,
 * the money one starts the quick-pay screen with request code 1. Success on either path swaps the
 * open layout for a finish layout that shows the phone and level. The payType field links the Next
 * click to the dialogs and is set back to 0 after either dialog choice.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.OpenMerchantLevel;
import com.zaltatia.yjy.ui.entity.OpenMerchantPayInfo;
import com.zaltatia.yjy.ui.entity.OpenMerchantPayType;
import com.zaltatia.yjy.ui.widget.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.LogUtils;
import unnamed.PayTypeAdapter2;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 开通联盟商界面
 */

public class ConfirmOpenMerchantActivity extends BaseActivity implements View.OnClickListener {
    private TextView selectLevel;
    private String code;
    private Dialog levelDialog;
    private ScrollerNumberPicker scrollerNumberPicker;
    private Context context;
    private LinearLayout openLayout;
    private LinearLayout finishLayout;
    private LinearLayout passwordLayout;
    private TextView lineTv;
    private LinearLayout payLayout;
    /**
     * Replaced by the "level" extra list; picker index i always maps to levels.get(i), which
     * supplies name, integral, money, lfid and pay types.
     */
    private ArrayList<OpenMerchantLevel> levels = new ArrayList<>();
    /**
     * Empty until a level is confirmed in the dialog, then replaced by that level's pay-type list;
     * with it empty, Next leaves payType at 0.
     */
    private ArrayList<OpenMerchantPayType> payTypes = new ArrayList<>();
    private TextView phoneNumTv;
    private TextView openLevelTv;
    /**
     * 0 means no pay type chosen; Next sets it from the list, and confirm or cancel in either
     * dialog sets it back to 0.
     */
    private int payType = 0;
    private CommonDialog confirmMoneyDialog;
    private CommonDialog confirmIntegralDialog;
    private RequestQueue requestQueue;
    private CommonDialog progressDialog;
    private String phone;
    private EditText passwordEdit;
    /**
     * "0" shows the password row and makes the password required; "1" hides it. Any other value
     * leaves the row as inflated and skips the password check.
     */
    private String isRegister;
    private TextView integralTv;
    private TextView titleView;
    private TextView moneyTv;
    private PayTypeAdapter2 payTypeAdapter;
    private RecyclerView payTypeList;
    private TextView freeTv;
    private TextView integralUnit;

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
        setContentView(R.layout.confirm_open_activity);
        this.context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initView();
    }

    private void initView() {
        // Every extra is read only when a bundle is present; the parcelable list replaces the
        // initial empty levels list.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone", "");
            code = bundle.getString("code", "");
            levels = bundle.getParcelableArrayList("level");
            isRegister = bundle.getString("isReg", "");
            LogUtils.log("level" + levels);
            LogUtils.log("paytype" + payTypes);
        }
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.open_merchant));
        openLayout = (LinearLayout) findViewById(R.id.open_ll);
        finishLayout = (LinearLayout) findViewById(R.id.finish_ll);
        passwordLayout = (LinearLayout) findViewById(R.id.password_ll);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        lineTv = (TextView) findViewById(R.id.line_tv);
        payLayout = (LinearLayout) findViewById(R.id.pay_ll);
        // The register flag decides both the password row's visibility here and whether checkInput
        // requires a password.
        if (isRegister.equals("0")) {
            passwordLayout.setVisibility(View.VISIBLE);
            lineTv.setVisibility(View.VISIBLE);
        } else if (isRegister.equals("1")) {
            passwordLayout.setVisibility(View.GONE);
            lineTv.setVisibility(View.GONE);
        }
        integralTv = (TextView) findViewById(R.id.integral_tv);
        integralUnit = (TextView) findViewById(R.id.huo);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        freeTv = (TextView) findViewById(R.id.free);
        selectLevel = (TextView) findViewById(R.id.select_level_tv);
        phoneNumTv = (TextView) findViewById(R.id.phone_num_tv);
        openLevelTv = (TextView) findViewById(R.id.open_level_tv);
        findViewById(R.id.select_level).setOnClickListener(this);
        findViewById(R.id.next_tv).setOnClickListener(this);
        findViewById(R.id.back_home).setOnClickListener(this);
        payTypeList = (RecyclerView) findViewById(R.id.pay_type_lv);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        // initLevelDialog must run first because it inflates the picker that fillLevelPicker
        // fills.
        initLevelDialog();
        fillLevelPicker();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, used by the money-confirm dialog's quick-pay launch, is handled;
        // success shows the same finish view as the points path.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    openLayout.setVisibility(View.GONE);
                    finishLayout.setVisibility(View.VISIBLE);
                    phoneNumTv.setText(phone);
                    openLevelTv.setText(selectLevel.getText().toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 填写级别选择picker的值
     */
    private void fillLevelPicker() {

        // Names are added in level order so the picker's selected index matches the index in
        // levels; setDefault(0) preselects the first level.
        ArrayList<String> names = new ArrayList<>();
        names.clear();
        for (int i = 0; i < levels.size(); i++) {
            names.add(levels.get(i).getName());
        }
        scrollerNumberPicker.setData(names);
        scrollerNumberPicker.setDefault(0);
    }

    private void initLevelDialog() {
        levelDialog = new Dialog(context, R.style.MyDialgoStyle);
        View contentView = LayoutInflater.from(context).inflate(R.layout.select_level_dialog, null);
        scrollerNumberPicker = (ScrollerNumberPicker) contentView.findViewById(R.id.scrollerNumberPicker);
        contentView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelDialog.dismiss();
                // The label, price views, texts and pay-type list are all taken from the picker's
                // current index, so they stay on the same level.
                selectLevel.setText(scrollerNumberPicker.getSelectedText());
                updatePriceViews();
                integralTv.setText(levels.get(scrollerNumberPicker.getSelected()).getIntegral() + getResources().getString(R.string.alliance_integral));
                moneyTv.setText(levels.get(scrollerNumberPicker.getSelected()).getProxy_pay_money() + getResources().getString(R.string.Alliance_yuan));
                payTypes = levels.get(scrollerNumberPicker.getSelected()).getPayType();
                // A new adapter is built on each confirm so the list always shows the pay types of
                // the level just chosen.
                payTypeAdapter = new PayTypeAdapter2(context, payTypes);
                payTypeAdapter.setListener(new PayTypeAdapter2.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int postion) {
                        // Single choice: the tapped entry is marked selected and every other entry
                        // is cleared, so Next finds at most one.
                        for (int i = 0; i < payTypes.size(); i++) {
                            if (i == postion) {
                                payTypes.get(i).setSelect(true);
                            } else payTypes.get(i).setSelect(false);
                        }
                        payTypeAdapter.notifyDataSetChanged();
                    }
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                payTypeList.setLayoutManager(layoutManager);
                payTypeList.setAdapter(payTypeAdapter);
            }
        });
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelDialog.dismiss();
            }
        });
        Window dialogWindow = levelDialog.getWindow();
        dialogWindow.setContentView(contentView);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void updatePriceViews() {
        if (selectLevel.getText().toString() != null) {
            integralTv.setVisibility(View.VISIBLE);
            integralUnit.setVisibility(View.VISIBLE);
            moneyTv.setVisibility(View.VISIBLE);
        } else {
            integralTv.setVisibility(View.GONE);
            integralUnit.setVisibility(View.GONE);
            moneyTv.setVisibility(View.GONE);
        }
        // Integral and money are compared as strings. If both are "0" the level is free: the
        // prices and the pay section are hidden and the free label shown. With integral "0" and
        // money "100", only the points text is hidden and the money and pay list stay visible.
        if (levels.get(scrollerNumberPicker.getSelected()).getIntegral().equals("0") && levels.get(scrollerNumberPicker.getSelected()).getProxy_pay_money().equals("0")) {
            integralTv.setVisibility(View.GONE);
            integralUnit.setVisibility(View.GONE);
            moneyTv.setVisibility(View.GONE);
            freeTv.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);
        } else {
            if (levels.get(scrollerNumberPicker.getSelected()).getIntegral().equals("0")) {
                integralTv.setVisibility(View.GONE);
                integralUnit.setVisibility(View.GONE);
            } else {
                integralTv.setVisibility(View.VISIBLE);
                integralUnit.setVisibility(View.VISIBLE);
            }
            moneyTv.setVisibility(View.VISIBLE);
            freeTv.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Money path: the chosen level's money and lfid, the pay type as a string, the phone, the
     * password and the reason go to the quick-pay screen; its result comes back to
     * onActivityResult with code 1.
     */
    private void showMoneyPayConfirm() {
        confirmMoneyDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, ConfirmQuickActivity.class);
                bundle.putString("from_to_quickpay", "from_open_merchant");
                bundle.putString("money", levels.get(scrollerNumberPicker.getSelected()).getProxy_pay_money());
                bundle.putString("lfid", levels.get(scrollerNumberPicker.getSelected()).getLfid());
                bundle.putString("ptid", "" + payType);
                bundle.putString("phone", phone);
                bundle.putString("password", passwordEdit.getText().toString());
                bundle.putString("buy_reason", getResources().getString(R.string.open_merchant));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                // Safe to clear here because the pay type was already copied into the bundle as
                // "ptid".
                payType = 0;
                confirmMoneyDialog.dismiss();
            }

            @Override
            public void onCancel() {
                payType = 0;
                confirmMoneyDialog.dismiss();
            }
        });
        TextView tv = new TextView(context);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        // The message reuses moneyTv's text, so it already carries the yuan suffix set when the
        // level was confirmed.
        tv.setText(getResources().getString(R.string.you_have_pay) + moneyTv.getText().toString() + getResources().getString(R.string.wei) + phone + getResources().getString(R.string.kai_tong_wei) + selectLevel.getText().toString() + "，" + getResources().getString(R.string.shi_fou_kai_tong));
        confirmMoneyDialog.addContentView(tv);
        confirmMoneyDialog.show();
    }

    private void showIntegralPayConfirm() {
        confirmIntegralDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // submitOpenMerchant reads payType to build its parameters, so the reset to 0 has
                // to come after this call.
                submitOpenMerchant();
                payType = 0;
                confirmIntegralDialog.dismiss();
            }

            @Override
            public void onCancel() {
                payType = 0;
                confirmIntegralDialog.dismiss();
            }
        });
        TextView tv = new TextView(context);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        tv.setText(getResources().getString(R.string.you_xiaohao) + integralTv.getText().toString() + getResources().getString(R.string.wei) + phone + getResources().getString(R.string.kai_tong_wei) + selectLevel.getText().toString() + "，" + getResources().getString(R.string.shi_fou_kai_tong));
        confirmIntegralDialog.addContentView(tv);
        confirmIntegralDialog.show();
    }

    private void submitOpenMerchant() {
        if (progressDialog == null) {
            progressDialog = new CommonDialog(context);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The request carries the level's lfid, the mobile number, the password text and, only
        // when payType is not 0, the pay type.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("lfid", levels.get(scrollerNumberPicker.getSelected()).getLfid());
        if (payType != 0){
            params.put("type", "" + payType);
        }
        params.put("mobile", phone);
        if (passwordEdit.getText().toString() != null) {
            params.put("password", passwordEdit.getText().toString());
        }
        GsonRequest<OpenMerchantPayInfo> request = new GsonRequest<OpenMerchantPayInfo>(ApiUrls.payCreateMobileUrl, OpenMerchantPayInfo.class, new ResponseCallbacks.SuccessListener<OpenMerchantPayInfo>() {
            @Override
            public void onResponse(OpenMerchantPayInfo openMerchantPayInfo) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Code 10000 counts as success and shows the finish layout directly; other codes
                // show the server's message and leave the form in place.
                if (openMerchantPayInfo.getResult().getCode() == 10000) {
                    openLayout.setVisibility(View.GONE);
                    finishLayout.setVisibility(View.VISIBLE);
                    phoneNumTv.setText(phone);
                    openLevelTv.setText(selectLevel.getText().toString());
                } else {
                    Toast.makeText(context, openMerchantPayInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.select_level:
                levelDialog.show();
                break;
            case R.id.next_tv:
                if (checkInput()) {
                    // The last selected entry wins; with single selection that is the tapped one,
                    // and with none selected payType stays 0 and the points dialog is used.
                    for (int i = 0; i < payTypes.size(); i++) {
                        if (payTypes.get(i).isSelect()) {
                            payType = payTypes.get(i).getType();
                        }
                    }
                    LogUtils.log("type111" + payType);
                    // 类型 0、1、2 走积分确认，其余走金额支付
                    if (payType == 0 || payType == 1 || payType == 2) {
                        showIntegralPayConfirm();
                    } else {
                        showMoneyPayConfirm();
                    }
                }
                break;
            case R.id.back_home:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: the password only when
     * isRegister is "0", then the level label, which stays empty until a level is confirmed.
     */
    private boolean checkInput() {
        InputValidator inputValidator = InputValidator.getInstance();
        if (isRegister.equals("0")) {
            if (inputValidator.isEmpty(passwordEdit.getText().toString())) {
                showToast(context, getResources().getString(R.string.please_write_login_password));
                return false;
            }
        }
        if (inputValidator.isEmpty(selectLevel.getText().toString())) {
            showToast(context, getResources().getString(R.string.please_choose_dredge_grade));
            return false;
        }
        return true;
    }
}
