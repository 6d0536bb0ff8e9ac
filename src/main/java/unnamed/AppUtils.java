/*
 * Static helpers for status bar layout and colour, adding the login token to sign-in URLs, the
 * version lookup, routing links for a web view, taking the segment after gopenid from a URL, a
 * Bluetooth prompt and point formatting. The methods share no state. The status bar methods other
 * than setLightStatusBar check Build.VERSION.SDK_INT and change nothing below Lollipop, except
 * that setTranslucentStatusBar then hides the spacer view. setTranslucentStatusBar calls
 * setStatusBarTransparent and getStatusBarHeight in turn.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginDataBase;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

public class AppUtils {
    /**
     * 获取状态栏的高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        Object obj;
        Field field;
        int x, statusBarHeight = -1;
        try {
            // Reads the status_bar_height id from the internal R.dimen class by reflection and
            // resolves it to pixels; any failure leaves the result at -1.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;

    }

    /**
     * 设置状态栏为透明色
     *
     * @param activity 主界面
     * @param view     状态栏对应的View
     */
    public static void setTranslucentStatusBar(Activity activity, View view, int colorId) {
        // Applies the same flag and colour steps as the block below, so on Lollipop and later both
        // run; below Lollipop only the spacer view is hidden.
        setStatusBarTransparent(activity);
        /** 5.0以上可以设置状态栏透明与字体颜色*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏透明
            Window window = activity.getWindow();
            // 去掉系统状态栏默认的深色半透明背景
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // 设置一个和状态栏一样高的layout，可以将头布局向下移动，避免被遮挡到
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Math.max turns the -1 failure value from getStatusBarHeight into 0.
            lParams.height = Math.max(0, AppUtils.getStatusBarHeight(activity));
            view.setBackgroundColor(activity
                    .getResources().getColor(colorId));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置状态栏透明
     *
     * @param activity 主界面
     */
    private static void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //SDK >= 21
                View decorView = activity.getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //修改系统状态栏颜色
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(R
                        .color.transparent));
            }
        }
    }

    /**
     * 拼接签名信息
     *
     * @param context 上下文
     * @param url     需要拼接的地址
     * @return 拼接好的地址
     */
    public static String appendAuthToken(Context context, String url) {
        // Only URLs containing appsignin change: x/appsignin becomes
        // x/appsignin/u/<uskey>/wap_token/<wap_token>/, with both values taken from the stored
        // login data.
        if (url.contains("appsignin")) {
            PreferenceStore preferences = PreferenceStore.getInstance(context);
            LoginDataBase base = preferences.getLoginData().getBase();
            String token = "/u/" + base.getUskey() + "/wap_token/" + base.getWap_token() + "/";
            StringBuilder sb = new StringBuilder(url).append(token);
            url = sb.toString();
        }
        return url;
    }
    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        return packageInfo.versionCode;
    }

    /**
     * Get App packageInfo
     *
     * @return packageInfo
     */
    private static PackageInfo getPackageInfo2(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void openUrl(Activity act, String url) {
        // Looks up the WebSurfer for SURFER_KEY with the application context, so the activity is
        // passed only to open.
        WebSurfer surfer = WebSurfer.getInstance(AppConstants.SURFER_KEY,
                act.getApplicationContext());
        surfer.open(act,url, "");
    }

    /**
     * A link on the page's own host loads in the web view, which carries the app's script bridge;
     * a link to another host opens outside the app.
     */
    public static void openLink(WebView view, String url, String pageUrl) {
        String host = Uri.parse(url).getHost();
        // Hosts compare case-insensitively. A URL with no host, such as an opaque URI, or a null
        // pageUrl goes to the external branch.
        if (host != null && pageUrl != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
            view.loadUrl(url);
        } else {
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                LogUtils.log("no activity for " + url);
            }
        }
    }

    /**
     * 获取gopenid的方法
     *
     * @param userUrl
     * @return
     */
    public static String getGopenidSegment(String userUrl) {
        String subString;
        // For /u/gopenid/ab.html, the .html split leaves /u/gopenid/ab, the / split gives "", u,
        // gopenid, ab, and ab is returned. The split argument is a regex, so its dot matches any
        // character. The last gopenid segment wins, and a segment must follow it; otherwise index
        // -1 or the array length is read and ArrayIndexOutOfBoundsException is thrown.
        if (userUrl.contains(".")) {
            subString = userUrl.split(".html")[0];
        } else {
            subString = userUrl;
        }
        String strs[] = subString.split("/");
        int matchIndex = -2;
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].equals("gopenid")) {
                matchIndex = i;
            }
        }
        return strs[matchIndex + 1];
    }

    public static void setStatusBarLayout(Activity context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = context.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            Window window = context.getWindow();
            //修改系统状态栏颜色
            window.setStatusBarColor(context.getResources().getColor(R
                    .color.transparent));
            // Replaces the view's layout params with new LinearLayout params: full width, content
            // height and a 50-pixel top margin instead of a measured status bar height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                            .LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 50, 0, 0);
            view.setLayoutParams(params);
        }
    }

    /**
     * 描述：提示打开蓝牙的弹框
     */
    public static void showBluetoothDialog(final Context context) {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        CommonDialog commonDialog = new CommonDialog(context, "提示", 1, new CommonDialog
                .ConfirmListener() {
            @Override
            public void onConfirm() {
                // enable() returns false when the request cannot start, and a device without
                // Bluetooth has a null adapter; both cases show the failure toast.
                if (bluetoothAdapter != null && bluetoothAdapter.enable()) {
                    Toast.makeText(context, "打开蓝牙功能成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "打开蓝牙功能失败，请到'系统设置'中手动开启蓝牙功能！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        TextView tvTitle = new TextView(context);
        tvTitle.setTextColor(context.getResources().getColor(R.color.main_text_color));
        tvTitle.setText(context.getResources().getString(R.string.wei_le_open_lan_ua));
        commonDialog.addContentView(tvTitle);
        commonDialog.show();
    }
    public static String formatPoints(int points){

        // The pattern #.## keeps at most two decimals and drops trailing zeros. For example, 3
        // points give 3 × 0.7 = 2.0999999999999996, which prints as 2.1, and 0 prints as 0.
        DecimalFormat df = new DecimalFormat("#.##");

        return df.format(points*0.7d);


    }


    //设置白色状态栏
    @TargetApi(23)
    public static void setLightStatusBar(Activity activity) {
        // setSystemUiVisibility replaces the whole flag set, so the LAYOUT_STABLE flag set by the
        // other methods is dropped. @TargetApi only silences lint, and LIGHT_STATUS_BAR takes
        // effect from API 23.
        View decorView = activity.getWindow().getDecorView();

        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View
                .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    }
}
