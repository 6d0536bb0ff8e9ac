/*
 * Opens a CommonDialog over a fresh activity, clicks either its confirm or its cancel button, and
 * checks which listener method ran and that the dialog closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
    /**
     * Each callback appends a marker, so one equality check proves both which method ran and that
     * it ran only once.
     */
    private final StringBuilder calls = new StringBuilder();

    private Dialog open(int flag) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog object is not kept; since it is fetched back as ShadowDialog's latest dialog,
        // the constructor must show it by itself.
        new CommonDialog(activity, "title", flag, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                calls.append("confirm;");
            }

            @Override
            public void onCancel() {
                calls.append("cancel;");
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmButtonRunsOnConfirm() {
        // With flag 2 the dialog has both the confirm_tv and cancle_tv buttons that these tests
        // click.
        Dialog dialog = open(2);
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertEquals("confirm;", calls.toString());
        // A click both calls the listener and dismisses the dialog; the caller does not have to
        // close it.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelButtonRunsOnCancel() {
        Dialog dialog = open(2);
        dialog.findViewById(R.id.cancle_tv).performClick();
        assertEquals("cancel;", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
