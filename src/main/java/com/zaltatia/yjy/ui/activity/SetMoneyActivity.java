/*
 * Collects an amount and a reason, writes both into static UserSession fields and closes when the
 * sure button is pressed. Nothing is returned through setResult, so the caller has to read
 * UserSession afterwards. The amount field uses a numeric-decimal keyboard plus a filter that
 * limits what can be typed.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

import unnamed.AppUtils;
import unnamed.UserSession;

public class SetMoneyActivity extends Activity implements View.OnClickListener{
    private EditText moneyEdit;
    private EditText reasonEdit; 
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitivy_setmoney);
        TextView textView = (TextView) findViewById(R.id.head_text_title);
        textView.setText(getResources().getString(R.string.scan_set_money));
        moneyEdit = (EditText) findViewById(R.id.a_setmoney_edit_money);
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        reasonEdit = (EditText) findViewById(R.id.a_setmoney_edit_reason);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.a_setmoney_text_sure).setOnClickListener(this);
        AppUtils.setTranslucentStatusBar(this,findViewById(R.id.head_top),R.color.head_translucent);
        
        moneyEdit.setFilters(new InputFilter[] {   
                new InputFilter() {  
                    @Override  
                    public CharSequence filter(CharSequence source, int start, int end,  
                            Spanned dest, int dstart, int dend) {  
                        // Typing "." or "0" into an empty field inserts "0." instead. Once the
                        // field holds a dot, the substring starting at the dot is checked: for
                        // example, "12.34" gives ".34", length 3, so any further input is rejected
                        // with "". Returning null keeps the input unchanged.
                        if((source.equals(".") || source.equals("0")) && dest.toString().length() == 0){  
                            return "0.";    
                        }  
                        if (dest.toString().contains(".")) {  
                            int index = dest.toString().indexOf(".");    
                            String mlength = dest.toString().substring(index);  
                            if(mlength.length()==3){  
                                return "";  
                            }  
                        }  
                        return null;  
                    }  
                } });  
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.head_img_left:
            finish();
            break;
        case R.id.a_setmoney_text_sure:
            // The amount is trimmed and the reason is stored as typed. There is no validation, so
            // empty values are stored too.
            UserSession.money = moneyEdit.getText().toString().trim(); 
            UserSession.reason = reasonEdit.getText().toString(); 
            finish();
            break;
        }
    }
}
