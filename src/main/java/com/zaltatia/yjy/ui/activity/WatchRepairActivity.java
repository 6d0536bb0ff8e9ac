/*
 * Lets the user describe a watch problem, submits it as a warranty request, and passes the steps
 * source the server returns on to a running step service. initViews reads the logged-in username,
 * then binds to and starts StepService; the service's binder arrives later in serviceConnection
 * and is kept in serviceBinder. The confirm button needs non-empty text and opens a confirmation
 * dialog, and confirming it calls submitRepair, which posts the text through the shared request
 * queue. When the response code is 10000, the activity shows a success dialog, saves the updated
 * login data and messages the steps source to the service. Confirming the success dialog ends the
 * activity with result 5556.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.broadcastReseiver.StepService;
import com.zaltatia.yjy.ui.entity.StepsSourceInfo;
import com.zaltatia.yjy.ui.entity.LoginData;

import java.util.HashMap;

import unnamed.ActivityHelper;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import android.support.v4.content.ContextCompat;
import unnamed.GsonRequest;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * 手表保修
 */
public class WatchRepairActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private EditText contentEditText;

    /**
     * Holds this activity; dialogs, toasts, preference lookups and the service binding all use it.
     */
    private Context context;
    /**
     * Read in initViews before bindStepService runs, because the binding intent carries it as the
     * "username" extra.
     */
    private String username;
    private RequestQueue requestQueue;
    /**
     * Replaced with a fresh Messenger on every send. Only sendMessageToService uses it.
     */
    private Messenger messenger;
    /**
     * Result of bindService; onDestroy unbinds only when this is true.
     */
    private boolean serviceBound;
    /**
     * Null until onServiceConnected runs. While it is null, sendStepsSource drops the steps source
     * without retrying, so a response that arrives before the connection completes is not
     * forwarded.
     */
    private IBinder serviceBinder;

    private CommonDialog successDialog;
    private CommonDialog loadingDialog;

    /**
     * Keeps only the binder. onServiceDisconnected leaves serviceBinder unchanged.
     */
    private ServiceConnection serviceConnection=new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {

        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = service;
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_repair);
        context=this;
        // Shared request queue owned by the application object; the submit request goes onto it.
        requestQueue= CurrentApplication.getInstance().getRequestQueue();
        ActivityHelper.addActivity(this);
        initViews();
    }


    private void initViews(){
        // Assumes stored login data with a base section exists; this chain has no null checks.
        username = PreferenceStore.getInstance(context).getLoginData().getBase().getUsername();
        bindStepService();
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView= (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.watch_repair));
        contentEditText= (EditText) findViewById(R.id.content_et);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
        // The right header icon is routed to onClick, which opens a rule description.
        ImageView rightImg= (ImageView) findViewById(R.id.head_img_right);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(R.mipmap.gth2);
        rightImg.setOnClickListener(this);
        AppUtils.setTranslucentStatusBar(this,findViewById(R.id.head_top), R.color.head_translucent);
    }


    /**
     * 提交手表保修信息
     */
    private void submitRepair(){

        // The first submission only creates the dialog without showing it. Later submissions reuse
        // and show the same instance, which is why both listeners check isShowing before
        // dismissing.
        if(loadingDialog!=null){
            loadingDialog.show();
        }else{
            loadingDialog=new CommonDialog(context);
        }
        // Common parameters plus the user's text, sent exactly as typed under "reasons".
        HashMap<String, String> p = CommonParams.buildCommonParams(context);
        p.put("reasons",contentEditText.getText().toString());

        GsonRequest<StepsSourceInfo> getStepsSourceRequest=new GsonRequest<StepsSourceInfo>(ApiUrls.watchWarrantyUrl, StepsSourceInfo.class, new ResponseCallbacks.SuccessListener<StepsSourceInfo>() {
            @Override
            public void onResponse(StepsSourceInfo getStrpesSourceInfo) {
                if(loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // Code 10000 counts as success. Any other code shows the server's own message and
                // changes nothing locally.
                if(getStrpesSourceInfo.getResult().getCode()==10000){
                    showRepairSuccess();
                    // Re-reads the stored login data, sets the new steps source and marks
                    // is_repair "1", then saves it, so later screens reading preferences see the
                    // repaired state.
                    LoginData data= PreferenceStore.getInstance(context).getLoginData();
                    data.setStepsSource(getStrpesSourceInfo.getData().getStepsSource());
                    data.setIs_repair("1");
                    PreferenceStore.getInstance(context).saveLoginData(data);
                    // Forwarded only if the service binder has already arrived.
                    sendStepsSource(getStrpesSourceInfo.getData().getStepsSource());
                    
                }else{
                    Toast.makeText(context,getStrpesSourceInfo.getResult().getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if(loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // Network or parse failure: only a generic failure toast, and no local state
                // changes.
                Toast.makeText(context,getResources().getString(R.string.submit_repair_lose),Toast.LENGTH_SHORT).show();
            }
        }, p, context);
        requestQueue.add(getStepsSourceRequest);
    }


    /**
     * 绑定service
     */
    private void bindStepService() {

        Intent intent = new Intent(context, StepService.class);
        intent.putExtra("username", username);
        // BIND_AUTO_CREATE creates the service if needed. The extra startService call keeps it
        // running after onDestroy unbinds.
        serviceBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        context.startService(intent);
    }


    /**
     * 发送步数来源给service
     */
    public void sendStepsSource(String stepsSource) {

        if (serviceBinder != null) {
            sendMessageToService(serviceBinder,stepsSource);
        }
    }

    private void sendMessageToService(IBinder service,String stepsSource) {
        // Treats the service's binder as a Messenger target, so the service must expose a
        // Messenger-backed binder.
        messenger = new Messenger(service);
        // Message code 3 with the bundle key "stepsSource"; the service has to match both.
        Message msg = Message.obtain(null, 3);
        Bundle bundle = new Bundle();
        bundle.putString("stepsSource", stepsSource);
        msg.setData(bundle);
        try {
            // RemoteException is thrown if the service's process has gone; it is only printed, and
            // the steps source is lost.
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置保修成功对话框
     */
    private void showRepairSuccess(){

        successDialog=new CommonDialog(context, getResources().getString(R.string.remind),1, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

                // Runs only when the user confirms. It saves repair state "0" and returns result
                // 5556 to the caller before closing.
                PreferenceStore.getInstance(context).saveRepairState("0");
                successDialog.dismiss();
                setResult(5556);;
                finish();
            }
        });
        // The dialog body is built in code as a centred TextView and added as its content.
        TextView textView=new TextView(context);
        textView.setText(getResources().getString(R.string.repair_success));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context,R.color.main_text_color));
        successDialog.setButtonTextColor(1,ContextCompat.getColor(context,R.color.mark_red_text));
        successDialog.addContentView(textView);
        successDialog.show();

    }


    private void showConfirmDialog(){
        // Confirming calls submitRepair; cancelling does nothing, so nothing is sent.
        CommonDialog confirmDialog=new CommonDialog(context, getResources().getString(R.string.remind),2, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                submitRepair();
            }
        });
        TextView textView=new TextView(context);
        textView.setText(getResources().getString(R.string.baoxiu_hint));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context,R.color.main_text_color));
        confirmDialog.setButtonTextColor(1,ContextCompat.getColor(context,R.color.mark_red_text));
        confirmDialog.addContentView(textView);
        confirmDialog.show();
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.head_img_left:
                finish();
                break;
            case R.id.confirm_tv:
                // The text is not trimmed, so whitespace-only input passes this check and can be
                // submitted.
                if(!contentEditText.getText().toString().isEmpty())
                    showConfirmDialog();
                else
                    Toast.makeText(context,getResources().getString(R.string.please_input_watch_problem),Toast.LENGTH_SHORT).show();
                break;

            case R.id.head_img_right:
                openRuleDescription(context,"21","");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds only if the bind succeeded. The service itself keeps running because it was also
        // started.
        if (serviceBound)
            unbindService(serviceConnection);
        super.onDestroy();
    }
}
