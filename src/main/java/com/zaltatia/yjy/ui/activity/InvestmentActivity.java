/*
 * Converts points into cash. The screen loads the available points, exchange rate, download link
 * and transfer type, previews the cash value as the user types, and after confirmation posts the
 * entered points. onCreate calls initViews, which wires the clicks, creates the progress dialog,
 * starts loadInfo and attaches the text watcher. The watcher keeps money and the two labels in
 * step with the input, and the confirmation and result dialogs build their text from money,
 * exchangeRate, type and bonusIntegral. After a successful exchange, confirming the result dialog
 * clears the input and calls loadInfo again.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.GetInvesInfo;
import com.zaltatia.yjy.ui.entity.InvestmentData;
import com.zaltatia.yjy.ui.entity.InvestmentInfo;

import java.text.DecimalFormat;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import android.support.v4.content.ContextCompat;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/*
 * 转投界面
 */
public class InvestmentActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * Written only by the text watcher. The dialogs reuse it, so it holds the value from the last
     * edit and is not recomputed there.
     */
    private double money; // 按兑换比率折算的现金，随输入的积分变化
    /**
     * Stays 0 until loadInfo succeeds, so anything typed before then previews 0.00.
     */
    private double exchangeRate; // 积分现金兑换比率
    /**
     * Used only in dialog text and never sent in the exchange request.
     */
    private int bonusIntegral = 100; // 类型为 0 时额外计入的积分
    /**
     * Null until loadInfo succeeds; the download click checks for this.
     */
    private String downloadUrl; // 下载地址
    /**
     * An int field defaults to 0, so the bonus wording is used until loadInfo supplies another
     * type.
     */
    private int type; // 转投类型，为 0 时额外计入奖励积分
    /**
     * Formats cash with two decimals, for example 3 as 3.00 and 0.5 as 0.50.
     */
    private DecimalFormat decimalFormat;

    private RequestQueue requestQueue;

    /**
     * Shows the available points exactly as loadInfo returns them.
     */
    private TextView integralTextView;
    /**
     * Mirrors the typed points, or 0 when the field is empty. The money calculation parses this
     * label, not the field.
     */
    private TextView integralLabelTextView;
    /**
     * Shows money in the two-decimal format. The other-type dialogs copy this text as it is.
     */
    private TextView moneyTextView;
    private EditText integralEditText;

    private TextView titleTextView;
    private ImageView rightImageView;

    private CommonDialog progressDialog;
    /**
     * Rebuilt on each confirm tap; its callbacks dismiss the instance that is current at that
     * moment.
     */
    private CommonDialog remindDialog;
    /**
     * Built anew for each successful exchange.
     */
    private CommonDialog resultDialog;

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
        setContentView(R.layout.activity_investment);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    /**
     * loadInfo starts before the watcher is attached. The watcher reads exchangeRate only when the
     * text changes, so edits made before the response arrives use a rate of 0.
     */
    private void initViews() {
        decimalFormat = new DecimalFormat("#0.00");
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
        findViewById(R.id.download_tv).setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.head_text_title);
        titleTextView.setText(getResources().getString(R.string.integral_investment));
        rightImageView = (ImageView) findViewById(R.id.head_img_right);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.mipmap.gth_sh);
        rightImageView.setOnClickListener(this);
        integralTextView = (TextView) findViewById(R.id.integral_tv);
        integralEditText = (EditText) findViewById(R.id.integral_et);
        integralLabelTextView = (TextView) findViewById(R.id.integral);
        moneyTextView = (TextView) findViewById(R.id.money);
        // 设置透明状态栏
        AppUtils.setTranslucentStatusBar(InvestmentActivity.this, findViewById(R.id.head_top), R.color.head_translucent);
        // Must exist before loadInfo, since both its callbacks and exchangeIntegral use this
        // dialog.
        progressDialog = new CommonDialog(context);
        loadInfo();
        addIntegralWatcher();
    }

    // 添加积分监听器
    private void addIntegralWatcher() {
        // Only afterTextChanged does any work. For example, input 250 at rate 0.01 sets the label
        // to 250 and the money text to 2.50.
        integralEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field sets both labels to 0. The parse below then reads 0, and the
                // money text is replaced with 0.00.
                if (integralEditText.getText().toString().equals("")) {
                    integralLabelTextView.setText("0");
                    moneyTextView.setText("0");
                } else {
                    integralLabelTextView.setText(integralEditText.getText().toString());
                }
                // For a lone dot, the else branch first sets the label to a dot. setText then runs
                // this watcher again with empty text, and that inner call resets the label to 0
                // before this outer call parses it.
                if (integralEditText.getText().toString().equals(".")) {
                    integralEditText.setText("");
                }
                // Parses the label that was just updated, so the value is the input or 0, never
                // the raw empty field.
                money = Double.parseDouble(integralLabelTextView.getText().toString()) * exchangeRate;
                moneyTextView.setText("" + decimalFormat.format(money));
            }
        });
    }

    // 加载数据
    private void loadInfo() {
        // Stores the balance and conversion settings in fields that the watcher, the dialogs and
        // the download click read later. Nothing is added to or cleared from any list.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<InvestmentInfo> investmentInfoRequest = new GsonRequest<>(ApiUrls.orderInvestmentInfoUrl,
                InvestmentInfo.class,
                new ResponseCallbacks.SuccessListener<InvestmentInfo>() {
                    @Override
                    public void onResponse(InvestmentInfo investmentInfo) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // 10000 is the success code. Any other code leaves the earlier rate, type
                        // and link in place and shows the server message.
                        if (investmentInfo.getResult().getCode() == 10000) {
                            InvestmentData data = investmentInfo.getData();
                            if (data != null) {

                                // 当前可用积分
                                integralTextView.setText(data.getAmount());
                                // 积分现金兑换比率
                                exchangeRate = data.getExchange_rate();
                                // 下载地址
                                downloadUrl = data.getDownload_wap();
                                // 转投类型
                                type = data.getType();

                            } else {
                                showToast(context, getResources().getString(R.string.get_info_fail));
                            }
                        } else {
                            // This path does not dismiss the progress dialog, unlike the network
                            // error path.
                            Toast.makeText(context, investmentInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(investmentInfoRequest);
    }

    // 显示确认消耗提示对话框
    private void showConfirmDialog() {
        // Two-button reminder. Confirm starts exchangeIntegral and then dismisses the reminder;
        // cancel only dismisses it.
        remindDialog = new CommonDialog(context, getResources()
                .getString(R.string.remind), 2,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        exchangeIntegral();
                        remindDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        remindDialog.dismiss();
                    }
                });

        TextView txt = new TextView(context);
        txt.setTextColor(getResources().getColor(R.color.main_text_color));
        // For type 0, bonusIntegral is added only to the text shown. For example, 200 entered with
        // a rate of 0.01 shows (200+100) and 3.00. The request in exchangeIntegral still sends only
        // the entered value.
        if (type == 0) {
            txt.setText(getResources().getString(R.string.you_first_zhuan_tou) +
                    bonusIntegral + getResources().getString(R.string.first_zhuan_tou_toast1) + "(" +
                    integralEditText.getText().toString() + "+" + bonusIntegral + ")" + getResources().getString(R.string.integral_wei) +
                    decimalFormat.format(money + (double)bonusIntegral*exchangeRate) + getResources().getString(R.string.first_zhuan_tou_toast2));
        } else {
            // Other types show the entered points and the money label's text as it is, with no
            // bonus.
            txt.setText(getResources().getString(R.string.gong_zhuan_tou) + integralEditText.getText().toString() +
                    getResources().getString(R.string.integral_wei) + moneyTextView.getText().toString() +
                    getResources().getString(R.string.first_zhuan_tou_toast2));
        }
        // A new TextView becomes the body each time because the dialog is also new on each call.
        remindDialog.addContentView(txt);
        remindDialog.show();
    }

    // 积分兑换现金
    private void exchangeIntegral() {
        // initViews always creates the dialog, so the else branch runs here. A dialog created in
        // the first branch would not be shown during this call.
        if (progressDialog == null) {
            progressDialog = new CommonDialog(context);
        } else {
            progressDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // The field text is sent as typed; this method does no numeric check of its own.
        params.put("integral", integralEditText.getText().toString());
        GsonRequest<GetInvesInfo> getInvestInfoRequest = new GsonRequest<>(ApiUrls.orderInvestmentAddUrl,
                GetInvesInfo.class,
                new ResponseCallbacks.SuccessListener<GetInvesInfo>() {
                    @Override
                    public void onResponse(GetInvesInfo getInvestInfo) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (getInvestInfo.getResult().getCode() == 10000) {
                            // Tells the launching activity that the exchange succeeded.
                            setResult(Activity.RESULT_OK);
                            // Confirm clears the field, and through the watcher that resets both
                            // labels to 0. It then calls loadInfo to reload the balance. Cancel
                            // does nothing.
                            resultDialog = new CommonDialog(context,
                                    getResources().getString(R.string.remind), 1,
                                    new CommonDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            resultDialog.dismiss();
                                            integralEditText.setText("");
                                            loadInfo();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                            TextView textView = new TextView(context);
                            // Follows the same bonus rule as the confirmation text: type 0 shows
                            // the entered points plus bonusIntegral and the cash for both
                            // together, for example 200 at rate 0.01 gives 3.00.
                            if (type == 0) {
                                textView.setText("(" + integralEditText.getText().toString() + "+" + bonusIntegral + ")" +
                                        getResources().getString(R.string.integral_zhuan_tou)
                                        + decimalFormat.format(money + (double)bonusIntegral*exchangeRate)
                                        + getResources().getString(R.string.jin_rui_dian_shang_toast));
                            } else {
                                textView.setText(integralEditText.getText().toString() +
                                        getResources().getString(R.string.integral_zhuan_tou) +
                                        moneyTextView.getText().toString() +
                                        getResources().getString(R.string.jin_rui_dian_shang_toast));
                            }
                            textView.setGravity(Gravity.CENTER_HORIZONTAL);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
                            // Button index 1 is recolored, matching the one-button style passed to
                            // the constructor above.
                            resultDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
                            resultDialog.addContentView(textView);
                        } else {
                            Toast.makeText(context, getInvestInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A failed request only toasts and dismisses the dialog; the entered points stay
                // in the field.
                Toast.makeText(context, getResources().getString(R.string.get_info_fail),
                        Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, params, context);
        requestQueue.add(getInvestInfoRequest);
    }

    /**
     * Returns false and shows a prompt when InputValidator reports the field as empty, so the
     * confirmation dialog is not opened.
     */
    private boolean checkIntegralInput() {
        if (InputValidator.getInstance().isEmpty(integralEditText.getText().toString())) {
            showToast(context, getResources().getString(R.string.please_input_integral));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the download branch uses this intent.
        Intent intent;
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.confirm_tv:
                if (checkIntegralInput()){
                    showConfirmDialog();
                }
                break;
            // Opens downloadUrl with a VIEW intent. Until loadInfo has succeeded the link is null,
            // and a failure toast is shown instead.
            case R.id.download_tv:
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                if (downloadUrl == null) {
                    showToast(context, getResources().getString(R.string.get_info_fail));
                    break;
                }
                Uri content_url = Uri.parse(downloadUrl);
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.head_img_right:
                // The id 11 and the rules title are passed as they are to openRuleDescription.
                openRuleDescription(context, "11", getResources().
                        getString(R.string.zhuan_tou_integral_rules));
                break;
            default:
                break;
        }
    }
}
