package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts the system camera for a result. The photo is written to a new file under yjy/ on
 * external storage, shared with the camera through the app's FileProvider, and its path is
 * returned at once, before the picture exists.
 */
public class CameraHelper {
    private static CameraHelper instance;

    public static CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    /**
     * Without the camera permission, or without a camera app, the callback is told and null is
     * returned.
     */
    public String takePhoto(Activity activity, int requestCode, CameraCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionDenied();
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "yjy");
        dir.mkdirs();
        File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, "com.zaltatia.yjy.ui.fileprovider", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            callback.onPermissionDenied();
            return null;
        }
        return photo.getPath();
    }

    public interface CameraCallback {
        void onPermissionDenied();
    }
}
