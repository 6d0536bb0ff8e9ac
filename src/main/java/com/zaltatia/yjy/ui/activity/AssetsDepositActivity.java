/*
 * Lets the user send SVI from their balance to a wallet address and shows the fee and the amount
 * that will arrive as they type. Each time the screen starts, loadDepositInfo fetches the balance,
 * rates, limits and two state flags into fields, and the amount watcher and validateInput read
 * those fields. The address can be typed, scanned with the QR scanner, or picked from
 * ContactsActivity, and onActivityResult writes it back into the field. The confirm flow runs in
 * order: cashState check, validateInput, depositState check, password popup, then submitDeposit on
 * the popup's finish button. A successful submit sets depositSucceeded so that leaving the screen
 * reports RESULT_OK to the caller.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.DepositData;
import com.zaltatia.yjy.ui.entity.DepositInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.google.zxing.android.BarterCaptureActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

import unnamed.ActivityHelper;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.KeyboardUtils;
import unnamed.PermissionCallback;
import unnamed.RequestError;
import unnamed.RequestQueue;
import android.support.v4.content.ContextCompat;
import unnamed.ResponseCallbacks;
import unnamed.LogUtils;

public class AssetsDepositActivity extends BaseActivity implements View.OnClickListener
{
    private Context       context;
    private RequestQueue  requestQueue;
    private DecimalFormat decimalFormat;

    private View      headView;//头部View
    private TextView  titleText;//标题
    private ImageView rightImage;//右侧图片

    private TextView canDepositNumText;//可充值余额Text
    private TextView depositDescText;//充值详情Text
    private EditText purseAddressEdit;//钱包地址编辑
    private EditText depositNumEdit;//充值数量编辑
    private EditText remarksEdit;//留言编辑

    private CommonDialog loadingDialog;//载入等待框

    private CommonDialog resultDialog;//结果提示框
    private CommonDialog notConsumerDialog;//非消费者提示框
    private CommonDialog todayChangeDialog;//今日不能兑换提示框

    private PopupWindow passwordPopup;//输入交易密码PopupWindow
    private View        shadowView;//阴影
    private EditText    passwordEdit;//交易密码
    private TextView    finishText;//完成Text

    /**
     * Updated by the amount watcher on every edit and read later by validateInput and the success
     * message, so it always reflects the last parsed text rather than the server's view.
     */
    private double inputAmount         = 0;//输入值
    /**
     * Amount that arrives before the fee is taken off, truncated to 4 decimals when the exact
     * product is longer.
     */
    private double receiveAmount       = 0;//到账值
    private double availableSvi;//可用SVI
    /**
     * These server-supplied values stay 0 until the first loadDepositInfo response is parsed, so
     * fees and limits computed before then use zeros.
     */
    private double rate;// 兑换比率
    private double chargeRate;// 手续费率
    private double chargeAmount;// 预估手续费
    private double limitSvi;// SVI限额
    private double minCharge;// 最小手续费
    private double minSvi;// 最小划转量
    /**
     * Both flags stay null until the first successful response, so until then any check for "0" or
     * "1" fails and the confirm and all-amount buttons fall into their else branches.
     */
    private String depositState;//1-消费者;其他-非消费者
    private String cashState;//0-可充值;其他-今日不能兑换

    /**
     * Request code matched in onActivityResult for results coming back from the QR scanner.
     */
    private int scanRequestCode     = 1;//二维码扫描请求code
    private int unusedRequestCode   = 161;//未使用
    /**
     * Set only after a successful submit; the back key and the header's left button then call
     * setResult(RESULT_OK) before finishing.
     */
    private boolean depositSucceeded = false;//充值成功

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_deposit);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);
        //初始化布局
        initViews();
    }

    @Override
    public void onStart()
    {
        // Runs on every start, including the return from the scanner or contacts screen, so the
        // balance and rates are fetched again each time the screen becomes visible.
        loadDepositInfo();
        super.onStart();
    }

    /**
     * 初始化布局
     */
    private void initViews()
    {
        // Used for every amount shown on screen, forcing exactly four decimals, e.g. 12.3 becomes
        // "12.3000" and 0 becomes "0.0000".
        decimalFormat = new DecimalFormat("#0.0000");
        //设置沉浸状态，颜色
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        headView = findViewById(R.id.head_top);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.escrow_third_wallet));
        rightImage = (ImageView) findViewById(R.id.head_img_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.czy_sm);
        rightImage.setOnClickListener(this);

        canDepositNumText = (TextView) findViewById(R.id.can_deposit_num);
        depositDescText = (TextView) findViewById(R.id.deposit_desc_tv);
        purseAddressEdit = (EditText) findViewById(R.id.purse_address_et);
        depositNumEdit = (EditText) findViewById(R.id.deposit_num_et);
        remarksEdit = (EditText) findViewById(R.id.remarks_et);
        findViewById(R.id.contacts_img).setOnClickListener(this);
        findViewById(R.id.all_deposit_tv).setOnClickListener(this);
        findViewById(R.id.confirm_deposit).setOnClickListener(this);
        findViewById(R.id.rule_img).setOnClickListener(this);
        findViewById(R.id.trade_tv).setOnClickListener(this);

        //设置充值数额编辑输入框监听
        initAmountWatcher();

        //初始化输入交易密码PopupWindow
        initPasswordPopup();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the scanner or contacts screen are ignored and leave
        // the address field as it was.
        if (resultCode == Activity.RESULT_OK)
        {
            //处理扫描结果（在界面上显示）
            if (requestCode == scanRequestCode)
            {
                // The scanner returns its decoded text under the "codedContent" extra; an empty or
                // missing value shows a toast instead of clearing the field.
                String scanResult = data.getExtras().getString("codedContent");
                LogUtils.log("scanResult:" + scanResult);
                if (scanResult != null && !"".equals(scanResult))
                {
                    //二维码扫描到的钱包地址
                    purseAddressEdit.setText(scanResult);
                    // Moves the cursor to the end of the inserted address so further typing
                    // appends to it.
                    purseAddressEdit.setSelection(purseAddressEdit.getText().toString().length());
                }
                else
                {
                    showToast(context, getResources().getString(R.string.no_found_purse_address));
                }
            }
            // 66 is the request code onClick uses when it opens ContactsActivity; a missing
            // "address" extra fills the field with an empty string.
            if (requestCode == 66)
            {
                String contactPhone = data.getExtras().getString("address", "");
                //联系人中选择的钱包地址
                purseAddressEdit.setText(contactPhone);
                purseAddressEdit.setSelection(purseAddressEdit.getText().toString().length());
            }
        }
    }

    /**
     * 初始化数量编辑框监听
     */
    private void initAmountWatcher()
    {
        //为数量输入框添加监听
        depositNumEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //处理输入框初始值为"."时的情况
                if (depositNumEdit.getText().toString().equals("."))
                {
                    depositNumEdit.setText("");
                }
                //处理输入框删除时为空的情况
                if (depositNumEdit.getText().toString().equals(""))
                {
                    // Empty text resets the amount and shows an all-zero summary line without
                    // touching the fee fields.
                    inputAmount = 0;
                    //设置充值详情
                    depositDescText.setText(getResources().getString(R.string.zhuanzhang) + "0" + getResources()
                            .getString(R.string.deposit_desc) + "0" + getResources().getString(R.string.daozhang)
                            + "0" + getResources().getString(R.string.ge) + "GA");
                }
                else
                {
                    //保存输入的充值数量
                    inputAmount = Double.parseDouble(depositNumEdit.getText().toString());
                    //计算手续费
                    BigDecimal bigDecimal = new BigDecimal(inputAmount * chargeRate);
                    chargeAmount = Math.max(bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue(), minCharge);
                    //输入金额*兑换数额   相乘出现小数点右侧4位以上，即失去精度，使用以下方法
                    double amount = new BigDecimal(Double.toString(inputAmount)).multiply(new BigDecimal(Double.toString(rate))).doubleValue();
                    // Splits the product's text on the dot to count its decimal digits;
                    // Double.toString always writes at least one digit after the dot for ordinary
                    // values.
                    String[] split = (amount + "").split("\\.");
                    //小数点右侧字符串
                    char[] rightString = split[1].toCharArray();
                    //右侧字符串长度
                    int length = rightString.length;
                    // More than 4 decimals are cut down, not rounded: with input 1.2345 and rate
                    // 0.3 the product is 0.37035, so receiveAmount becomes 0.3703. Shorter
                    // products such as 0.45 are kept as they are.
                    if (length > 4)
                    {
                        //计算到账数量
                        BigDecimal bigDecimal2 = new BigDecimal(inputAmount * rate);
                        receiveAmount = bigDecimal2.setScale(4, BigDecimal.ROUND_DOWN).doubleValue();
                    }
                    else
                    {
                        receiveAmount = amount;
                    }
                    //设置充值详情
                    depositDescText.setText(getResources().getString(R.string.zhuanzhang) + decimalFormat.format
                            (inputAmount) + getResources().getString(R.string.deposit_desc) + decimalFormat.format
                            (chargeAmount) + getResources().getString(R.string.daozhang) + decimalFormat.format
                            (receiveAmount - chargeAmount) + getResources().getString(R.string.ge) + "GA");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String temp = s.toString().trim();
                // A leading dot is cleared here as well, because the trimmed check below returns
                // early when the dot is at index 0.
                if (s.toString().startsWith("."))
                {
                    depositNumEdit.setText("");
                }
                int posDot = temp.indexOf(".");
                // A posDot of -1 (no dot) or 0 (leading dot) needs no trimming.
                if (posDot <= 0) return;
                // 小数点后最多4位
                int len = temp.length() - posDot - 1;
                if (len > 4)
                {
                    // 如果.后输入的数字大于4位，则删除多余的输入
                    int startIndex = posDot + 4;
                    s.delete(startIndex + 1, startIndex + 2);
                }
            }
        });
    }

    /**
     * 加载充值信息
     */
    private void loadDepositInfo()
    {
        // On the first call the dialog is only created, not shown; later calls reuse and show it.
        // The callbacks below assume loadingDialog is non-null.
        if (loadingDialog != null)
        {
            loadingDialog.show();
        }
        else
        {
            loadingDialog = new CommonDialog(context);
        }
        //获取公共参数集合
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<DepositInfo> depositInfoGsonRequest = new GsonRequest<DepositInfo>(ApiUrls
                .gethIndexUrl, DepositInfo.class, new ResponseCallbacks.SuccessListener<DepositInfo>()
        {
            @Override
            public void onResponse(DepositInfo response)
            {
                //判断返回结果码
                if (loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                // Only result code 10000 takes the success path; any other code shows the server's
                // message as a toast.
                if (response.getResult().getCode() == 10000)
                {
                    DepositData depositData = response.getData();
                    if (depositData != null)
                    {
                        //保存返回信息
                        availableSvi = Double.parseDouble(depositData.getSvi());
                        chargeRate = Double.parseDouble(depositData.getCharge());
                        rate = Double.parseDouble(depositData.getRate());
                        limitSvi = Double.parseDouble(depositData.getLimit_svi());
                        minCharge = Double.parseDouble(depositData.getMin_charge());
                        minSvi = Double.parseDouble(depositData.getMin_svi());
                        depositState = depositData.getState();
                        cashState = depositData.getCash_state();
                        //设置可充值余额
                        if ("1".equals(cashState))
                        {
                            canDepositNumText.setText(getResources().getString(R.string.can_deposit_num) + "0" +
                                    "SVI");
                        }
                        else
                        {
                            canDepositNumText.setText(getResources().getString(R.string.can_deposit_num) +
                                    depositData.getSvi() + "SVI");
                        }
                    }
                }
                else
                {
                    showToast(context, response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener()
        {
            @Override
            public void onErrorResponse(RequestError error)
            {
                //获取结果失败
                if (loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                // Network or parse failures keep the previous field values, so the form keeps
                // using whatever rates were loaded last.
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        //加入请求队列
        requestQueue.add(depositInfoGsonRequest);
    }

    /**
     * 提交充值申请
     */
    private void submitDeposit()
    {
        if (loadingDialog != null)
        {
            loadingDialog.show();
        }
        else
        {
            loadingDialog = new CommonDialog(context);
        }

        //获取公共参数集合
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // The amount is sent as the raw typed text, not the parsed double, so the server receives
        // exactly what the field shows.
        params.put("address", purseAddressEdit.getText().toString());
        params.put("amount", depositNumEdit.getText().toString());
        // The remark is only sent when the field is not empty; the password comes from the popup's
        // field.
        if (!"".equals(remarksEdit.getText().toString()))
        {
            params.put("remark", remarksEdit.getText().toString());
        }
        params.put("password", passwordEdit.getText().toString());

        GsonRequest<ResultInfo> resultInfoGsonRequest = new GsonRequest<ResultInfo>(ApiUrls
                .gethSendToAddressUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>()
        {
            @Override
            public void onResponse(ResultInfo response)
            {
                //判断返回结果码
                if (loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                // On success the popup is closed and the keyboard hidden before the dialog
                // appears, so the keyboard does not cover it.
                if (response.getResult().getCode() == 10000)
                {
                    //成功，关闭输入密码界面
                    passwordPopup.dismiss();
                    // Remembered so that leaving the screen tells the caller that a deposit went
                    // through.
                    depositSucceeded = true;
                    KeyboardUtils.hideKeyboard(AssetsDepositActivity.this);
                    //提示结果
                    showResultDialog("1", "");
                }
                else
                {
                    // On a server rejection the password popup stays open, so the user can correct
                    // the password and press finish again.
                    showResultDialog("0", response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener()
        {
            @Override
            public void onErrorResponse(RequestError error)
            {
                //获取结果失败
                if (loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                // A network failure only shows a toast; the popup and all the typed values stay as
                // they were.
                showToast(context, getResources().getString(R.string.deposit_fail));
            }
        }, params, context);
        //加入请求队列
        requestQueue.add(resultInfoGsonRequest);
    }

    /**
     * 初始化输入交易密码PopupWindow
     */
    private void initPasswordPopup()
    {
        //输入交易密码弹出框部分
        View passwordPopView = LayoutInflater.from(context).inflate(R.layout.deposit_pop, null);
        shadowView = passwordPopView.findViewById(R.id.shadow);
        passwordEdit = (EditText) passwordPopView.findViewById(R.id.password_et);
        finishText = (TextView) passwordPopView.findViewById(R.id.finish_tv);
        finishText.setOnClickListener(this);
        shadowView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the dimmed area around the form closes the popup without submitting.
                passwordPopup.dismiss();
            }
        });
        // The popup fills the whole window, so shadowView can act as a full-screen backdrop.
        passwordPopup = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                .MATCH_PARENT);
        passwordPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Any way of closing the popup also hides the soft keyboard opened for the
                // password.
                KeyboardUtils.hideKeyboard(AssetsDepositActivity.this);
            }
        });
        // Focusable so the password EditText inside the popup can take keyboard input.
        passwordPopup.setFocusable(true);
        passwordPopup.setTouchable(true);
        passwordPopup.setOutsideTouchable(true);
        passwordPopup.setBackgroundDrawable(new BitmapDrawable());
        passwordPopup.setContentView(passwordPopView);
    }

    /**
     * 显示非消费者提示框
     */
    private void showNotConsumerDialog()
    {
        // A new dialog is built on each call and stored in the field, so the listener dismisses
        // the current instance.
        notConsumerDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new
                CommonDialog.ConfirmListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        // Confirm opens PackageDetailActivity and then closes the dialog; cancel
                        // only closes it.
                        openActivity(context, PackageDetailActivity.class);
                        notConsumerDialog.dismiss();
                    }

                    @Override
                    public void onCancel()
                    {
                        notConsumerDialog.dismiss();
                    }
                });
        //创建提示内容Text
        TextView contentText = new TextView(context);
        contentText.setTextColor(getResources().getColor(R.color.main_text_color));
        contentText.setText(getResources().getString(R.string.is_not_consumer));
        notConsumerDialog.setButtonTextColor(2, ContextCompat.getColor(context, R.color.tab_text));
        notConsumerDialog.setConfirmText(getResources().getString(R.string.go_to_know));
        notConsumerDialog.addContentView(contentText);
        notConsumerDialog.show();
    }

    /**
     * 显示今日兑换空
     */
    private void showTodayChangeNoneDialog()
    {
        // Shown when cashState is not "0", from both the all-amount button and the confirm button.
        todayChangeDialog = new CommonDialog(context, getResources().getString(R.string.remind), 1, new CommonDialog
                .ConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                todayChangeDialog.dismiss();
            }

            @Override
            public void onCancel()
            {

            }
        });
        //创建提示内容Text
        TextView contentText = new TextView(context);
        contentText.setText(getResources().getString(R.string.today_deposit_change_none));
        contentText.setGravity(Gravity.CENTER_HORIZONTAL);
        contentText.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        todayChangeDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        todayChangeDialog.addContentView(contentText);
        todayChangeDialog.show();
    }

    /**
     * 提示结果
     *
     * @param resultCode "1"-成功;"0"-失败
     * @param failMsg 失败信息
     */
    private void showResultDialog(final String resultCode, String failMsg)
    {
        //提示结果
        resultDialog = new CommonDialog(context, getResources().getString(R.string.remind), 1, new CommonDialog
                .ConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                //点击确定
                if (resultCode.equals("1"))
                {
                    resultDialog.dismiss();
                    //清空数据
                    resetForm();
                }
                else if (resultCode.equals("0"))
                {
                    resultDialog.dismiss();
                }
            }

            @Override
            public void onCancel()
            {

            }
        });
        //创建提示内容Text
        TextView contentText = new TextView(context);
        // The success text uses inputAmount, which still holds the amount from the submitted
        // request because the form is not cleared until confirm.
        if (resultCode.equals("1"))
        {
            contentText.setText(getResources().getString(R.string.deposit) + decimalFormat.format(inputAmount)
                    + getResources().getString(R.string.svi_apply_success));
        }
        else if (resultCode.equals("0"))
        {
            contentText.setText(failMsg);
        }
        contentText.setGravity(Gravity.CENTER_HORIZONTAL);
        contentText.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        resultDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));
        resultDialog.addContentView(contentText);
        resultDialog.show();
    }

    /**
     * 充值成功后清空界面数据
     */
    private void resetForm()
    {
        //加载充值信息
        loadDepositInfo();
        //清空输入数据
        passwordEdit.setText("");
        depositNumEdit.setText("");
        purseAddressEdit.setText("");
        remarksEdit.setText("");
    }

    /**
     * 验证输入
     *
     * @return boolean
     */
    private boolean validateInput()
    {
        //钱包地址
        if (InputValidator.getInstance().isEmpty(purseAddressEdit.getText().toString()))
        {
            showToast(context, getResources().getString(R.string.please_input_correct_purseaddress));
            return false;
        }
        //充值数量
        if (InputValidator.getInstance().isEmpty(depositNumEdit.getText().toString()))
        {
            showToast(context, getResources().getString(R.string.please_input_deposit_svi));
            return false;
        }
        // Catches the typed zero forms with up to four decimals; other zero spellings such as "00"
        // fall through to the minSvi check below.
        if (depositNumEdit.getText().toString().equals("0") || depositNumEdit.getText().toString().equals("0.")
                || depositNumEdit.getText().toString().equals("0.0") || depositNumEdit.getText().toString()
                .equals("0.00") || depositNumEdit.getText().toString().equals("0.000") || depositNumEdit.getText()
                .toString().equals("0.0000"))
        {
            showToast(context, getResources().getString(R.string.deposit_can_not_zero));
            return false;
        }
        // Uses inputAmount from the watcher, so the bounds compare the parsed value against the
        // limits loaded by loadDepositInfo.
        if (inputAmount < minSvi)
        {
            showToast(context, getResources().getString(R.string.sorry_minable_svi) + minSvi + getResources()
                    .getString(R.string.SVI_input));
            return false;
        }
        // The toast shows the requested amount, not the available balance.
        if (inputAmount > availableSvi)
        {
            showToast(context, getResources().getString(R.string.sorry_canusable_svi) + decimalFormat.format
                    (inputAmount) + getResources().getString(R.string.SVI_input));
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        //根据不同的按下的键做相应处理
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Reports success to the caller before finishing; super.onKeyDown still runs
            // afterwards with the same key.
            if (depositSucceeded) setResult(Activity.RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.head_img_left:
                if (depositSucceeded) setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.all_deposit_tv:
                // Fills in the whole available balance only when cashState is "0"; the watcher
                // then recalculates fee and arrival for that value.
                if ("0".equals(cashState))
                {
                    depositNumEdit.setText(availableSvi + "");
                    depositNumEdit.setSelection(depositNumEdit.getText().toString().length());
                }
                else
                {
                    showTodayChangeNoneDialog();
                }
                break;
            case R.id.confirm_deposit:
                // Order matters: cashState is checked first, then the input, then whether
                // depositState is "1", before the password popup appears.
                if ("0".equals(cashState))
                {
                    //确认充值数量
                    if (validateInput())
                    {
                        if ("1".equals(depositState))
                        {
                            //显示输入密码框
                            passwordPopup.showAsDropDown(headView);
                            final Handler handler = new Handler();
                            // The keyboard is opened 500 ms after the popup is shown, giving the
                            // popup time to appear and focus its password field.
                            handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    //弹出软键盘
                                    KeyboardUtils.showKeyboard(AssetsDepositActivity.this);
                                }
                            }, 500);
                        }
                        else
                        {
                            showNotConsumerDialog();
                        }
                    }
                }
                else
                {
                    showTodayChangeNoneDialog();
                }
                break;
            case R.id.rule_img:
                // Opens the rule description using the arguments "23" and "".
                openRuleDescription(context, "23", "");
                break;
            case R.id.finish_tv:
                // An empty password stops here with a toast; otherwise the request is sent and the
                // popup stays open until the response.
                if (InputValidator.getInstance().isEmpty(passwordEdit.getText().toString()))
                {
                    showToast(context, getResources().getString(R.string.please_input_transpwd));
                    return;
                }
                submitDeposit();
                break;
            case R.id.contacts_img:
                // The chosen contact's address comes back in onActivityResult under request code
                // 66.
                Intent addIntent = new Intent(context, ContactsActivity.class);
                startActivityForResult(addIntent, 66);
                break;
            case R.id.head_img_right:
                //跳转到二维码扫描界面
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    requestPermission(Manifest.permission.CAMERA, new PermissionCallback()
                    {
                        @Override
                        public void onResult(boolean isGranted)
                        {
                            if (isGranted)
                            {
                                // The "from" extra set to "deposit" is passed to the scanner, and
                                // its result returns under scanRequestCode.
                                Intent scanIntent = new Intent(context, BarterCaptureActivity.class);
                                Bundle fromBundle = new Bundle();
                                fromBundle.putString("from", "deposit");
                                scanIntent.putExtras(fromBundle);
                                startActivityForResult(scanIntent, scanRequestCode);
                            }
                            else
                            {
                                //权限被禁止，或者开启弹框
                                showPermissionDenied(getResources().getString(R.string.xiangji));
                            }
                        }
                    });
                }
                else
                {
                    Intent scanIntent = new Intent(context, BarterCaptureActivity.class);
                    Bundle fromBundle = new Bundle();
                    fromBundle.putString("from", "deposit");
                    scanIntent.putExtras(fromBundle);
                    startActivityForResult(scanIntent, scanRequestCode);
                }
                break;
            case R.id.trade_tv:
                // Opens the transaction list with the int extra "type" set to 51.
                Bundle tradeBundle = new Bundle();
                tradeBundle.putInt("type", 51);
                openActivityWithBundle(context, DepositTradeListActivity.class, tradeBundle);
                break;
            default:
                break;
        }
    }
}
