package com.zaltatia.yjy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small steps the cart, order, payment and address tests share. */
final class OrderKit {

    private OrderKit() {
    }

    /** The text of the last toast, or "" when none was shown. */
    static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text;
    }

    /** Taps the confirm button of the dialog shown last and lets the replies arrive. */
    static void confirm() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
    }

    /** The row view the list's adapter builds for position, as a person sees it. */
    static View row(AdapterView<? extends ListAdapter> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the list's row at position. */
    static void tapRow(AdapterView<? extends ListAdapter> list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /** The intent of the screen the app started last, left unopened; null when none. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches a screen with the extras of intent and lets its first replies arrive. */
    static <T extends Activity> T open(Class<T> screen, Intent extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        T activity = AppHost.launch(screen, intent);
        AppHost.settle();
        return activity;
    }
}
