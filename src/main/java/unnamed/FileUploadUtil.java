/*
 * Sends a multipart POST through one shared AsyncClient, attaching the file under the key "file"
 * and adding the stored login credentials when the user is logged in.
 */
package unnamed;

import android.content.Context;

import com.zaltatia.yjy.ui.entity.LoginData;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUploadUtil {
    private static AsyncClient client = new AsyncClient(true, 80, 443);


    public static void uploadFile(Context mContext, File file,
                                  final String url, final RequestParams requestParams,
                                  final AsyncResponseHandler responseHandler) {
        LoginData loginData = PreferenceStore.getInstance(mContext).getLoginData();
        if (loginData != null && loginData.isLogin()) {
            LogUtils.log("ucopenid:" + loginData.getBase().getUcopenid());

            // These keys are written into the caller's params object; without a logged-in session
            // the request goes out without them.
            requestParams.put("access_token", loginData.getBase().getAccess_token());
            requestParams.put("ucopenid", loginData.getBase().getUcopenid());
        }
        // If the file cannot be opened, only the stack trace is printed: no request is sent and
        // responseHandler is never called.
        try {
            requestParams.put("file", file);
            client.post(url,
                    requestParams, responseHandler);
            LogUtils.log("url=" + url);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static AsyncClient getClient() {
        return client;
    }
}
