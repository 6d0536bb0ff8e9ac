/*
 * Collects the permissions and actions through chained setters, and start decides between
 * delivering at once, showing the rationale, or asking the system. The system's answer comes back
 * through a RequestFragment that is added to the activity just before the request and removes
 * itself once it has answered. deliver always checks the permissions again rather than reading the
 * system's results, so every path ends in the same granted or denied decision. Each instance
 * serves one request; subscribe is start with its two actions replaced by a boolean callback.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission request: with(context).permission(...) names the permissions. start() runs
 * onGranted when all of them are held and onDenied with the missing ones otherwise; when the
 * system says a rationale is due, the rationale is shown before asking. subscribe(callback) hands
 * over true when all are granted. Context must be a FragmentActivity, whose headless fragment
 * receives the system's answer.
 */
public class PermissionHelper {
    /**
     * Cast to Activity in start and to FragmentActivity in request, so any other context fails
     * there.
     */
    private Context context;
    /**
     * Must be set before start; getDenied iterates it.
     */
    private String[] permissions;
    private PermissionAction grantedAction;
    private PermissionAction deniedAction;
    private PermissionRationale rationale;

    private PermissionHelper(Context context) {
        this.context = context;
    }

    public static PermissionHelper with(Context context) {
        return new PermissionHelper(context);
    }

    public PermissionHelper permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper onGranted(PermissionAction action) {
        this.grantedAction = action;
        return this;
    }

    public PermissionHelper onDenied(PermissionAction action) {
        this.deniedAction = action;
        return this;
    }

    public PermissionHelper rationale(PermissionRationale rationale) {
        this.rationale = rationale;
        return this;
    }

    /**
     * Replaces any onGranted or onDenied set earlier, then starts the request.
     */
    public void subscribe(final ResultCallback<Boolean> callback) {
        onGranted(new PermissionAction() {
            @Override
            public void onAction(List<String> permissions) {
                callback.onResult(true);
            }
        });
        onDenied(new PermissionAction() {
            @Override
            public void onAction(List<String> permissions) {
                callback.onResult(false);
            }
        });
        start();
    }

    public void start() {
        // Example: CAMERA and RECORD_AUDIO requested with CAMERA already held gives
        // [RECORD_AUDIO].
        List<String> denied = getDenied();
        if (denied.isEmpty()) {
            deliver();
            return;
        }
        boolean rationaleDue = false;
        for (String permission : denied) {
            // The flags are OR-ed, so one denied permission that is due a rationale is enough to
            // show it.
            rationaleDue |= ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
        }
        if (rationale != null && rationaleDue) {
            rationale.showRationale(context, denied, new PermissionExecutor() {
                @Override
                public void execute() {
                    request();
                }

                @Override
                public void cancel() {
                    // Cancelling checks again, so onDenied receives the permissions still missing.
                    deliver();
                }
            });
        } else {
            // Asks straight away when no rationale was set or none is due.
            request();
        }
    }

    private List<String> getDenied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void request() {
        // The fragment gets a direct link back to this helper so its result handler can call
        // deliver.
        RequestFragment fragment = new RequestFragment();
        fragment.helper = this;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, "permission_request").commitNow();
        // commitNow above attaches the fragment before requestPermissions is called on it, which
        // an unattached fragment would not accept; request code 1 is not checked in the answer.
        fragment.requestPermissions(permissions, 1);
    }

    private void deliver() {
        List<String> denied = getDenied();
        if (denied.isEmpty()) {
            if (grantedAction != null) {
                // onGranted receives every requested permission, not only the ones just granted.
                grantedAction.onAction(Arrays.asList(permissions));
            }
        } else if (deniedAction != null) {
            // onDenied receives only the permissions still missing.
            deniedAction.onAction(denied);
        }
    }

    public static RationaleDialog rationaleDialog(Context context, PermissionExecutor executor) {
        return new RationaleDialog(context, executor);
    }

    /**
     * Offers the app's system settings page, opened for a result under requestCode so the caller
     * can check the permission again on return.
     */
    public static AlertDialog settingDialog(final Activity activity, final int requestCode) {
        // The dialog is only created here; the caller shows it. The negative button has no
        // listener and just closes it.
        return new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("权限被拒绝，请到设置中开启相应权限")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // The answer comes back to the activity's onActivityResult under
                        // requestCode.
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public static class RequestFragment extends Fragment {
        /**
         * A plain field, so a RequestFragment recreated by the system has no helper and delivers
         * nothing.
         */
        private PermissionHelper helper;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Removes itself first; commitAllowingStateLoss allows this even when the answer
            // arrives after the activity saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (helper != null) {
                // grantResults are ignored; deliver checks every permission again itself.
                helper.deliver();
            }
        }
    }
}
