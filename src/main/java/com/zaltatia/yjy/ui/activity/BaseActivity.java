/*
 * Common base for the app's activities. onCreate sets a placeholder layout, takes the
 * application-wide request queue, and registers the activity with ActivityHelper and
 * ActivityRegistry; onResume and onPause forward to StatService. Static helpers show toasts and
 * start activities, while instance helpers send GsonRequests through the shared queue: one fetches
 * a rule description URL and opens it in WebTitleActivity, another checks for an app update and
 * hands the result to AppUpdater. Permission requests store a single callback that is answered
 * either at once or from onRequestPermissionsResult.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.GetUrlInfo;
import com.zaltatia.yjy.ui.entity.UpdataAppInfo;
import com.zaltatia.yjy.ui.entity.updataData;
import com.tencent.wxop.stat.StatService;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.ActivityRegistry;
import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.AppUpdater;
import unnamed.AppUtils;
import android.support.v4.content.ContextCompat;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.RequestQueue;
import unnamed.PermissionCallback;
import android.support.v4.app.ActivityCompat;
import unnamed.RequestError;
import unnamed.ResponseCallbacks;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static and shared by every caller, so a new message replaces the text of the existing toast
     * instead of queueing another; it keeps the context of the first call.
     */
    private static Toast toast;

    /**
     * Taken from the application in onCreate, so every request sent through these helpers goes
     * into one app-wide queue.
     */
    private RequestQueue requestQueue;

    private ProgressDialog progressDialog;

    private CommonDialog updateDialog, permissionDialog;

    /**
     * Only one callback is held; calling requestPermission again before the system answers
     * replaces the earlier one.
     */
    private PermissionCallback permissionCallback;

    public boolean enabled = true;

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call setContentView again after super.onCreate, which replaces this layout.
        setContentView(R.layout.activity_base);

        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        ActivityHelper.addActivity(this);

        //将activity 加入列表中
        ActivityRegistry.register(this, getTopActivityName(this));
    }

    /**
     * 利用toast显示文本消息
     *
     * @param context
     * @param value
     */
    public static void showToast(Context context, String value) {
        // The first call creates the toast; later calls only swap its text and show it again.
        if (toast == null) {
            toast = Toast.makeText(context, value,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(value);
        }
        toast.show();
    }

    /**
     * 页面跳转
     *
     * @param context
     * @param clazz
     */
    public static void openActivity(Context context, Class<?> clazz) {
        // Builds an explicit intent with no extras or flags; openActivityWithBundle does the same
        // and adds the given bundle.
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        context.startActivity(intent);
    }

    /**
     * 带数据的页面跳转
     *
     * @param context
     * @param clazz
     */
    public static void openActivityWithBundle(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 获取消息url并跳转
     */
    public void openRuleDescription(final Context context, String id, final String title) {
        // Sends the common parameters plus the message id; the reply counts as success only when
        // the result code is 10000 and the data URL is non-empty.
        HashMap<String, String> params = CommonParams.buildCommonParams(BaseActivity.this);
        params.put("id", id);
        GsonRequest<GetUrlInfo> request = new GsonRequest<>(ApiUrls.getMsgContentUrl,
                GetUrlInfo.class,
                new ResponseCallbacks.SuccessListener<GetUrlInfo>() {
                    //请求成功
                    @Override
                    public void onResponse(GetUrlInfo response) {
                        if (response.getResult().getCode() == 10000) {
                            String url = response.getData().getUrl();
                            if (url != null && !url.equals("")) {
                                // The intent is built from the caller's context but launched from
                                // this activity; url and title travel as bundle extras.
                                Intent intent = new Intent(context, WebTitleActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("title", title);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                // A blank URL, a code other than 10000 and a network error all end
                                // in the same get_info_fail toast.
                                BaseActivity.showToast(context, getResources().getString(R.string.get_info_fail));
                            }
                        } else {
                            BaseActivity.showToast(context, getResources().getString(R.string.get_info_fail));
                        }

                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        BaseActivity.showToast(context, getResources().getString(R.string.get_info_fail));
                    }
                }, params, this);
        requestQueue.add(request);
    }

    /**
     * 版本更新
     *
     * @param updateType
     */
    protected void checkUpdate(final Context context, final Boolean showProgress, final int updateType) {
        // The blocking progress dialog appears only when showProgress is set, and every reply path
        // below dismisses it under the same test.
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getResources().getString(R.string.baseActivity_examine_update));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(BaseActivity.this);
        // Sends the installed version code with the platform and client identifiers from
        // AppConfig, so the server decides whether an update applies.
        params.put("version_code", "" + AppUtils.getVersionCode(this));
        params.put("os", AppConfig.platformType);
        params.put("app_type", AppConfig.clientSource);
        GsonRequest<UpdataAppInfo> request = new GsonRequest<>(ApiUrls.versionUpgradeUrl,
                UpdataAppInfo.class,
                new ResponseCallbacks.SuccessListener<UpdataAppInfo>() {

                    @Override
                    public void onResponse(UpdataAppInfo updataAppInfo) {
                        if (showProgress) {
                            progressDialog.dismiss();
                        }
                        // Only a 10000 result is handled; any other code is dropped silently once
                        // the progress dialog closes.
                        if (updataAppInfo.getResult().getCode() == 10000) {
                            updataData data = updataAppInfo.getData();
                            // For is_update "0" a notice dialog appears only when showProgress is
                            // set, so checks made without progress stay silent.
                            if (data.getIs_update().equals("0")) {
                                if (showProgress) {
                                    updateDialog = new CommonDialog(context, getResources().getString(R.string.baseActivity_update), 1, new CommonDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            updateDialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                    TextView tv = new TextView(context);
                                    tv.setText(getResources().getString(R.string.updata_no));
                                    updateDialog.addContentView(tv);
                                }
                            } else if (data.getIs_update().equals("1")) {
                                // Values "1" and "2" both go to AppUpdater and differ only in the
                                // boolean passed as its third argument; updateType is forwarded
                                // unchanged, and any other value does nothing.
                                AppUpdater appUpdater = new AppUpdater(BaseActivity.this, data, false);
                                appUpdater.showUpdateDialog(updateType);
                            } else if (data.getIs_update().equals("2")) {
                                AppUpdater appUpdater = new AppUpdater(BaseActivity.this, data, true);
                                appUpdater.showUpdateDialog(updateType);
                            }
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        // A network failure only closes the progress dialog; no message is shown.
                        if (showProgress) {
                            progressDialog.dismiss();
                        }

                    }
                }, params, BaseActivity.this);
        requestQueue.add(request);
    }


    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 请求权限
     *
     * @param permission
     */

    public void requestPermission(String permission, PermissionCallback permissionCallback) {
        // Stored before the check because when the permission is missing the answer comes later
        // through onRequestPermissionsResult.
        this.permissionCallback = permissionCallback;
        Log.e("BaseActivity", "0");
        // When the permission is not yet granted, the system dialog is requested with code 1, the
        // code matched in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            Log.e("BaseActivity", "1");

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
            }

        } else {
            // If the permission is already granted, the callback fires synchronously with true and
            // no system dialog appears.
            this.permissionCallback.onResult(true);
            Log.e("BaseActivity", "2" + ContextCompat.checkSelfPermission(this, permission));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 1 belongs to requestPermission and is consumed here; other codes pass to the
        // superclass.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first result is read because requestPermission asks for a single
                    // permission; an empty array counts as denied.
                    if (permissionCallback != null) {
                        permissionCallback.onResult(true);
                    }

                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onResult(false);
                    }

                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 提示没有权限
     */
    public void showPermissionDenied(String functionName) {
        // Builds a new dialog on each call and keeps it in a field so its confirm button can
        // dismiss it.
        permissionDialog = new CommonDialog(this, getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                permissionDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        TextView tv = new TextView(this);
        // Picks the message by comparing functionName with the camera and address labels from
        // resources or with the literal "读写"; any other name gets the generic no-permission text.
        if (functionName.equals(getResources().getString(R.string.xiangji))) {
            tv.setText(getResources().getString(R.string.no_camare_permission));
        } else if (functionName.equals("读写")) {
            tv.setText(getResources().getString(R.string.no_write_permission));
        } else if (functionName.equals(getResources().getString(R.string.address_message))) {
            tv.setText(getResources().getString(R.string.get_address_message_failuter));
        } else {
            tv.setText(getResources().getString(R.string.no_permission_desc));
        }
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        tv.setGravity(Gravity.CENTER);
        permissionDialog.addContentView(tv);
    }

    /**
     * 获取当前顶部activity的名字
     *
     * @param context
     * @return
     */
    public static String getTopActivityName(Context context) {
        // Asks the system for one running task and returns the simple name of its top activity,
        // i.e. the text after the last dot.
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager
                .getRunningTasks(1);
        String activityClassName = rti.get(0).topActivity.getClassName();
        int index = activityClassName.lastIndexOf(".");
        String className = activityClassName.substring(index + 1);
        return className;
    }

}
