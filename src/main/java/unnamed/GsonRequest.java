/*
 * Volley request that decodes a JSON reply with Gson into a caller-given class and hands it to a
 * success listener. Before decoding, the same text is read as a LoginInfo; the login-expired code
 * posts to a Handler, which shows a dialog and disconnects the saved Bluetooth watch address. On
 * confirm it marks the stored login as logged out and opens LoginActivity. Headers and a
 * 30-second, no-retry policy are set at construction.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.zaltatia.yjy.ui.activity.LoginActivity;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.LoginInfo;
import com.google.gson.Gson;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.exception.BleException;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends BaseRequest<T> {
    private Map<String, String> headers;
    private ResponseCallbacks.SuccessListener<T> listener;
    private Class<T> dataClass;
    private Context context;
    private Gson gson = new Gson();
    private CommonDialog loginDialog;
    private Watch watch;

    public GsonRequest(int method, String url, Class<T> dataClass,
                       ResponseCallbacks.SuccessListener<T> listener, ResponseCallbacks.ErrorListener errorListener,Map<String, String>headers,Context context) {
        super(method, url, errorListener);
        this.dataClass = dataClass;
        this.listener = listener;
        this.context = context;
        // A null map becomes an empty one, so getHeaders never returns null; a non-null map is
        // kept as given.
        if(headers!=null)
            this.headers = headers;
        else
            this.headers = new HashMap<String, String>();
        watch  = Watch.getInstance(context);

        // 30000 ms timeout, zero retries, backoff multiplier 1.0: a slow request fails once
        // instead of being resent.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
    }

    public GsonRequest(String url, Class<T> dataClass,
                       ResponseCallbacks.SuccessListener<T> listener, ResponseCallbacks.ErrorListener errorListener,Map<String, String> headers,Context context) {
        // The form without a method always passes POST.
        this(Request.Method.POST,url,dataClass,listener,errorListener,headers,context);
    }

    @Override
    protected ResponseCallbacks<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to Volley's default
            // when none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            LogUtils.log("result:"+jsonString);

            // 999998 表示登录失效，弹出重新登录的对话框
            LoginInfo  l = gson.fromJson(jsonString, LoginInfo.class);
            // The null checks let replies without a result object skip the expiry check.
            if(l!=null&&l.getResult()!=null&&l.getResult().getCode()==999998)
                loginExpiredHandler.sendEmptyMessage(0);

            // The reply is still delivered as a success when the expired code was seen; the body
            // is parsed a second time, into dataClass. Only UnsupportedEncodingException becomes
            // an error response here.
            return ResponseCallbacks.success(gson.fromJson(jsonString, dataClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return ResponseCallbacks.error(new ResponseParseError(e));
        }
    }

    @Override
    protected Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    /**
     * Created while the request is constructed, so it is bound to that thread's Looper;
     * parseNetworkResponse runs on a Volley worker thread and uses it to reach that thread for the
     * dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler loginExpiredHandler = new Handler() {
        @Override
        public void handleMessage(Message m){
            LogUtils.log("DialogUtil");
            loginDialog = new CommonDialog(context,
                    "提示", 1, new CommonDialog.ConfirmListener() {

                @Override
                public void onConfirm() {
                    loginDialog.dismiss();
                    LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                    // Only the login flag is cleared; the rest of the stored LoginData is saved
                    // back as it was.
                    loginData.setLogin(false);
                    PreferenceStore.getInstance(context).saveLoginData(loginData);
                    Intent intent = new Intent(context,LoginActivity.class);
                    // CLEAR_TOP closes activities above an existing LoginActivity; the bundle
                    // carries flag=100 to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 100);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

                @Override
                public void onCancel() {

                }

            });
            TextView desir =new TextView(context);
            LoginData loginData= PreferenceStore.getInstance(context).getLoginData();
            if(loginData!=null){
                String address= loginData.getMac();
                // The saved MAC address is upper-cased before disconnecting; a null or empty
                // address skips the disconnect.
                if(address!=null&&!address.equals("")){
                    disconnectBle(address.toUpperCase());
                }
            }
            desir.setText("登录失效请重新登录");
            loginDialog.addContentView(desir);
        }
    };

    private void disconnectBle(String address){
        // Both callbacks are empty, so the disconnect result is not reported.
        watch.disconnect(address, new BleCallback() {
            @Override
            public void onSuccess(Object o, String address) {

            }

            @Override
            public void onFailure(BleException exception, String address) {

            }
        });


    }
}
