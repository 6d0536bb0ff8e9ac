/*
 * Lets the user switch four kinds of notifications on or off. Three of the switches are server
 * settings: their states are fetched at start, and each flip posts its type and a status of "1"
 * for on or "2" for off, flipping the switch back if the call fails. The steps switch is stored
 * only in PreferenceStore and forwarded through a Messenger to StepService, which is bound and
 * started in onCreate and unbound in onDestroy. The reverting flag links toggleSwitch and
 * updateNotifyStatus, so a revert never sends a request of its own.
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
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.broadcastReseiver.StepService;
import com.zaltatia.yjy.ui.entity.MsgopenInfo;
import com.zaltatia.yjy.ui.entity.Msgopenlist;
import com.zaltatia.yjy.ui.entity.ResultInfo;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;

/**
 * <b>功能描述：</b>推送开关
 */
public class NotificationsSetActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private SwitchCompat commissionSwitch;
    private SwitchCompat businessSwitch;
    private SwitchCompat intergralSwitch;
    private SwitchCompat stepsSwitch;
    private CommonDialog loadingDialog;
    private RequestQueue requestQueue;
    private Context context;

    private String username;
    private Messenger messenger;
    private Boolean pushEnabled;
    private boolean serviceBound = false;
    private IBinder serviceBinder;
    /**
     * True while toggleSwitch flips a switch back, so the listener does not send a new request.
     */
    private boolean reverting = false;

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
        // The theme is set before setContentView so the switch style applies to the inflated
        // views.
        setTheme(R.style.Color1SwitchStyle);
        setContentView(R.layout.activity_notifications_set);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        // The logged-in username is read once here and passed to the step service as an intent
        // extra.
        username = PreferenceStore.getInstance(this).getLoginData().getBase().getUsername();
        loadingDialog = new CommonDialog(context);
        initViews();
        bindStepService();
    }

    /**
     * Maps a checked state to the server's status code: true gives "1" and false gives "2".
     */
    private String toStatusCode(boolean flag) {
        if (flag) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * 跟计步数服务通信，将提醒状态推送至服务
     */
    private void sendRemindState(IBinder service, boolean isRemind) {
        // A new Messenger is wrapped around the binder on each call. The message carries what = 2
        // and the boolean under "remindState", and a RemoteException is only printed.
        messenger = new Messenger(service);
        Message msg = Message.obtain(null, 2);
        Bundle date = new Bundle();
        date.putBoolean("remindState", isRemind);
        msg.setData(date);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定计步数服务
     */
    private void bindStepService() {
        Intent intent = new Intent(NotificationsSetActivity.this, StepService.class);
        intent.putExtra("username", username);
        // The return value of bindService is kept so onDestroy unbinds only a binding that
        // succeeded.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Starting the service as well as binding it keeps it running after this screen unbinds,
        // since a started service lives until it is stopped.
        startService(intent);
    }

    /**
     * 监听服务是否连接
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Until this runs serviceBinder is null, and the steps listener then only saves the
            // state to preferences without telling the service.
            serviceBinder = service;  //服务已连接，获取StepService返回的binder
        }
    };

    private void initViews() {
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.notification_setting));
        findViewById(R.id.head_img_left).setOnClickListener(this);

        findViewById(R.id.ly_receive_fenun).setOnClickListener(this);
        findViewById(R.id.ly_receive_jiaoyi).setOnClickListener(this);
        findViewById(R.id.ly_receive_jifen).setOnClickListener(this);
        commissionSwitch = (SwitchCompat) findViewById(R.id.swit_commission);
        businessSwitch = (SwitchCompat) findViewById(R.id.swit_bussiness);
        intergralSwitch = (SwitchCompat) findViewById(R.id.swit_intergral);
        stepsSwitch = (SwitchCompat) findViewById(R.id.swit_steps);
        // The request is asynchronous, so its reply arrives after the listeners below are
        // attached. Any switch whose state the reply changes fires updateNotifyStatus and posts
        // that state back.
        loadSwitchStates();

        pushEnabled = PreferenceStore.getInstance(context).isStepsRemindState();
        // The steps switch is set from preferences before its listener is attached, so restoring
        // it does not resend the reminder state.
        setSwitchState(toStatusCode(pushEnabled), stepsSwitch);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        commissionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                updateNotifyStatus("1", toStatusCode(isChecked), commissionSwitch);
            }
        });
        businessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                updateNotifyStatus("2", toStatusCode(isChecked), businessSwitch);
            }
        });
        intergralSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                updateNotifyStatus("3", toStatusCode(isChecked), intergralSwitch);
            }
        });
        stepsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Setting the switch to the value it already has does not fire the listener again,
                // because CompoundButton only notifies on a change.
                setSwitchState(toStatusCode(isChecked), stepsSwitch);
                PreferenceStore.getInstance(context).setStepsRemindState(isChecked);
                // Skipped while the service is not yet connected; the saved preference still holds
                // the new state.
                if (null != serviceBinder) {
                    sendRemindState(serviceBinder, isChecked);
                }
            }
        });
    }

    /**
     * 加载开关状态
     */
    private void loadSwitchStates() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<MsgopenInfo> request = new GsonRequest<>(ApiUrls.openListsUrl, MsgopenInfo.class,
                new ResponseCallbacks.SuccessListener<MsgopenInfo>() {
                    @Override
                    public void onResponse(MsgopenInfo response) {
                        if (response.getResult().getCode() == 10000) {
                            ArrayList<Msgopenlist> msgList = response.getData().getList();
                            // Entries are applied by their type. Types other than "1", "2" and "3"
                            // are ignored, and a switch with no entry keeps its current state.
                            if (msgList != null && msgList.size() > 0) {
                                for (int i = 0; i < msgList.size(); i++) {
                                    switch (msgList.get(i).getType()) {
                                        case "1":
                                            setSwitchState(msgList.get(i).getStatus(), commissionSwitch);
                                            break;
                                        case "2":
                                            setSwitchState(msgList.get(i).getStatus(), businessSwitch);
                                            break;
                                        case "3":
                                            setSwitchState(msgList.get(i).getStatus(), intergralSwitch);
                                            break;
                                    }
                                }
                            } else {
                                // A null or empty list turns all three server switches on.
                                commissionSwitch.setChecked(true);
                                businessSwitch.setChecked(true);
                                intergralSwitch.setChecked(true);
                            }
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(request);
    }

    private void setSwitchState(String status, SwitchCompat switchCompat) {
        // Any status other than "1", including null, unchecks the switch.
        if ("1".equals(status)) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }
    }

    private void toggleSwitch(SwitchCompat switchCompat) {
        // setChecked calls the change listener synchronously, so the flag is already true when
        // updateNotifyStatus runs for this flip and is cleared right after it returns.
        reverting = true;
        if (switchCompat.isChecked()) {
            switchCompat.setChecked(false);
        } else {
            switchCompat.setChecked(true);
        }
        reverting = false;
    }

    /**
     * 修改开关
     *
     * @param type   开关类型，1：佣金；2：商务提醒；3：积分
     * @param status 状态，1：打开；2：关闭；
     */
    private void updateNotifyStatus(String type, String status, final SwitchCompat switchCompat) {
        // Example: the user turns the commission switch on, status "1" is sent, and the reply has
        // a code other than 10000. toggleSwitch unchecks the switch, the listener calls back here
        // with reverting set, and no second request goes out.
        if (reverting) {
            return;
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("type", type);
        params.put("status", status);
        GsonRequest<ResultInfo> request = new GsonRequest<>(ApiUrls.openMsgUrl, ResultInfo.class,
                new ResponseCallbacks.SuccessListener<ResultInfo>() {
                    @Override
                    public void onResponse(ResultInfo response) {
                        if (response.getResult().getCode() != 10000) {
                            // Only a failed result flips the switch back; on success the switch
                            // already shows the new state.
                            toggleSwitch(switchCompat);
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                // A network error reverts the switch the same way as a failed result code.
                toggleSwitch(switchCompat);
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

        }
    }

    @Override
    public void onDestroy() {
        // Only a successful binding is unbound, since calling unbindService for a connection that
        // was never bound throws IllegalArgumentException.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }
}
