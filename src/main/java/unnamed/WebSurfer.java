package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens a QQ chat with a customer-service number. The QQ app takes the chat link; without QQ on
 * the device a toast says so.
 */
public class WebSurfer {
    private static WebSurfer instance;
    private Context context;

    private WebSurfer(Context context) {
        this.context = context;
    }

    /**
     * appId is the QQ open platform id; the chat link needs none.
     */
    public static WebSurfer getInstance(String appId, Context context) {
        if (instance == null) {
            instance = new WebSurfer(context);
        }
        return instance;
    }

    /**
     * uin is the QQ number to chat with. sigt is the chat signature, empty for a public number.
     */
    public void open(Activity activity, String uin, String sigt) {
        Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1&src_type=web&sigt=" + sigt);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
        }
    }
}
