/*
 * Edits one short text, either the shop introduction or the alliance announcement, chosen by the
 * "type" extra. It prefills any existing "notice" text and keeps a live counter of the characters
 * left. Saving is refused while the text is over the limit; otherwise the text goes back to the
 * caller under a key that depends on the type.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;

import unnamed.AppUtils;

public class ShopServiceAuntSetActivity extends BaseActivity implements View.OnClickListener {


    private String notice;
    private TextView titleView;

    /**
     * 1 selects the introduction (20-character limit), 2 the announcement (120); any other value
     * leaves maxLength at 0 and sets no title or hint.
     */
    private int type = 0;
    private EditText contentEdit;
    private TextView counterView;
    /**
     * Set by onTextChanged, which fires before afterTextChanged, so the counter always reads the
     * text that was just edited.
     */
    private CharSequence currentText;
    private int maxLength;
    private Context activityContext ;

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
        setContentView(R.layout.activity_shop_service_aunt_set);
        activityContext = ShopServiceAuntSetActivity.this;
        initViews();
    }

    private void initViews() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.type = bundle.getInt("type", 0);
            this.notice = bundle.getString("notice", "");
        }
        findViewById(R.id.head_img_left).setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.head_text_title);
        this.contentEdit = (EditText) findViewById(R.id.aunt_set);
        // Prefilling happens before the watcher is added, so it does not fire the watcher; the
        // counter is set directly below instead.
        if (!"".equals(this.notice))
            contentEdit.setText(notice);
        if (type == 1){
            this.titleView.setText(getResources().getString(R.string.weidian_jian_jie));
            contentEdit.setHint(getResources().getString(R.string.input_er_shi_han_zi));
            maxLength = 20;
        }else if (type == 2){
            this.titleView.setText(getResources().getString(R.string.alliance_announcement));
            contentEdit.setHint(getResources().getString(R.string.input_yi_bai_er_shi));
            maxLength = 120;
        }
        ((TextView) findViewById(R.id.save)).setOnClickListener(this);
        counterView = (TextView) findViewById(R.id.textView1);
        // Initial remaining count, e.g. limit 20 with a 5-character notice shows "15".
        counterView.setText("" + (maxLength - contentEdit.getText().length()));
        CharSequence text = contentEdit.getText();
        // Puts the cursor after the prefilled text so typing appends to it.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        contentEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                //限制字数
                currentText = arg0;
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                selectionStart = contentEdit.getSelectionStart();
                selectionEnd = contentEdit.getSelectionEnd();
                Log.e("length", "" + currentText.length());
                // At or under the limit the counter shows the characters left in hint colour, e.g.
                // 18 of 20 shows "2".
                if (currentText.length() <= maxLength) {
                    counterView.setTextColor(getResources().getColor(R.color.hint_text_color));
                    counterView.setText("" + (maxLength - currentText.length()));
                } else {
                    counterView.setTextColor(getResources().getColor(R.color.mark_red_text));
                    // Over the limit it turns red and shows the excess with a minus sign, e.g. 23
                    // characters with limit 20 shows "-3".
                    counterView.setText("-" + (currentText.length() - maxLength));
                }
            }
        });

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.save:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard first so it is gone even when saving is refused below.
                imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0); //强制隐藏键盘
                // Typing past the limit is allowed; the limit is enforced only here, at save time.
                if (contentEdit.getText().length() > maxLength) {
                    Toast.makeText(activityContext, getResources().getString(R.string.you_input_zi_chao_le), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Type 1 returns "setdesc", type 2 "setnotice"; any other type returns RESULT_OK
                // with an empty bundle.
                if(type == 1) {
                    bundle.putString("setdesc", contentEdit.getText().toString());
                }else if (type == 2){
                    bundle.putString("setnotice", contentEdit.getText().toString());
                }
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
