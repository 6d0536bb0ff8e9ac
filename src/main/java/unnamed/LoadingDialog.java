package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.zaltatia.yjy.ui.R;

/**
 * Loading dialog built from laod_dialog, like CommonDialog's, but shown only on show(). The back
 * key cannot cancel it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.DialgStyle);
        setContentView(R.layout.laod_dialog);
        setCancelable(false);
    }
}
