/*
 * Uploads an image as a file: it compresses the image at the given path, adds type, app id and,
 * when logged in, the access token and ucopenid, and posts it to the file-upload endpoint. Each
 * outcome reaches the caller through UploadCallback: onSuccess with the parsed UploadFileInfo when
 * the result code is 10000, and onFailure for any other code or a transport error, each followed
 * by a toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.UploadFileInfo;
import com.google.gson.Gson;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class ImageUploader {

    private static volatile ImageUploader instance;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock make
     * sure only one instance is created even when threads race here.
     */
    public static ImageUploader getInstance() {
        if (instance == null) {
            synchronized (ImageUploader.class) {
                if (instance == null) {
                    instance = new ImageUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Protected rather than private, so subclasses may call it.
     */
    protected ImageUploader() {

    }

    public void upload(final Context context, String path, final UploadCallback callback) {
        // The compressed copy is uploaded, not the file at path.
        String bitmapPath = BitmapDecoder.compressImage(context, path);
        final Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("type", "image");
        params.put("appid", AppConfig.appKey);

        PreferenceStore store = PreferenceStore.getInstance(context);
        LoginData data = store.getLoginData();
        // Guests upload without token parameters. The server response then decides the result
        // code.
        if (data != null && data.isLogin()) {
            params.put("access_token", data.getBase().getAccess_token());
            params.put("ucopenid", data.getBase().getUcopenid());
        }
        // Sets a 50-second timeout on the client returned by getClient before each upload.
        FileUploadUtil.getClient().setTimeout(50000);
        FileUploadUtil.uploadFile(context, new File(bitmapPath), ApiUrls.fileUploadUrl, params,
                new AsyncResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        UploadFileInfo info = gson.fromJson(response.toString(), UploadFileInfo.class);
                        // Only code 10000 counts as success. Any other code calls onFailure and
                        // shows the server's own message.
                        if (info.getResult().getCode() == 10000) {
                            callback.onSuccess(info);
                        } else {
                            callback.onFailure();
                            Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        callback.onFailure();
                        Toast.makeText(context, context.getResources().getString(R.string.upload_image_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                     String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        LogUtils.log("error:" + responseString);
                        LogUtils.log("statusCode:" + statusCode);
                        callback.onFailure();
                        Toast.makeText(context, context.getResources().getString(R.string.upload_image_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Exactly one of these methods is called per upload. onSuccess receives the whole parsed
     * response.
     */
    public interface UploadCallback {

        void onSuccess(UploadFileInfo data);

        void onFailure();
    }
}
