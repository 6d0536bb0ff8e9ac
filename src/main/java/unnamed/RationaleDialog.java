/*
 * Wraps a PermissionExecutor in a confirm dialog that back presses and outside taps do not close,
 * so only its buttons end it. Confirm calls execute. Cancel calls the listener if one is set by
 * tap time, otherwise executor.cancel.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to allow the permissions. Confirm goes on with the request. Cancel runs the cancel
 * listener when one is set, and otherwise reports the permissions denied.
 */
public class RationaleDialog {
    private AlertDialog.Builder builder;
    /**
     * Read inside the negative click handler at tap time, not when the builder is made, so it can
     * be set any time before the tap.
     */
    private CancelListener cancelListener;

    public RationaleDialog(Context context, final PermissionExecutor executor) {
        builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("该功能需要您授予相应权限，请允许")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        } else {
                            executor.cancel();
                        }
                    }
                });
    }

    /**
     * Returns this, so it can be chained before show.
     */
    public RationaleDialog setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public void show() {
        // AlertDialog.Builder.show creates a new dialog on each call, so calling show twice stacks
        // two dialogs.
        builder.show();
    }

    public interface CancelListener {
        void onCancel();
    }
}
