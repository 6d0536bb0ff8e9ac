package com.zaltatia.yjy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Pattern;

/** What the points tests share: the dialogs and toasts a person sees, typing, and the SVI flows and miners a person reads. */
final class PointsHost {

    private PointsHost() {
    }

    /** Types the text key by key at the end of the field, so its filters and watchers see each key. */
    static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.getText().append(String.valueOf(c));
        }
    }

    /** Presses the keys of the text on the field, so its input type decides what it takes. */
    static void press(EditText field, String text) {
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The dialog opened last, which is showing. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the dialog opened last, or "" when none is showing. */
    static String dialogText() {
        Dialog dialog = dialog();
        StringBuilder texts = new StringBuilder();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    /** Presses the confirm button of the dialog opened last (the single or the paired one), then lets replies in. */
    static void confirm() throws InterruptedException {
        Dialog dialog = dialog();
        View single = dialog.findViewById(R.id.confirm1_tv);
        (single != null && single.isShown() ? single : dialog.findViewById(R.id.confirm_tv)).performClick();
        AppHost.settle();
    }

    /** Waits until a dialog whose texts contain the text is showing. */
    static boolean awaitDialog(String text) throws InterruptedException {
        return AppHost.await(() -> dialogText().contains(text));
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The usable SVC that the conversion screen shows the logged-in member. */
    static String usableSvc() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SVCChangeActivity.class).putExtra("total_svc", "0");
        SVCChangeActivity change = AppHost.launch(SVCChangeActivity.class, open);
        AppHost.await(() -> ((TextView) change.findViewById(R.id.output_number_tv)).length() > 0);
        return ((TextView) change.findViewById(R.id.output_number_tv)).getText().toString();
    }

    /** The texts of the logged-in account's flow of released SVI. */
    static String releaseFlow() throws Exception {
        Activity flow = AppHost.launch(OverflowCloudBalanceActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), OverflowCloudBalanceActivity.class).putExtra("from", "release"));
        AppHost.settle();
        return AppHost.screen(flow);
    }

    /**
     * The texts of the logged-in account's flow of usable SVI of the type with this label, where a person finds it: the
     * SVC page's usable ring opens the asset flow, and its 筛选 the types; the chosen type goes back to the asset flow
     * (资产转出 among them), or opens the balance list of that type (CloudBalanceScreenDetailsActivity).
     */
    static String usableSviFlow(String label) throws Exception {
        RecyclerView overview = AppHost.launch(OverflowCloudActivityOne.class).findViewById(R.id.list_rv);
        AppHost.await(() -> overview.getAdapter().getItemCount() > 0);
        AppHost.settle();
        overview.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ly_release_money).performClick();
        Activity assets = AppHost.next();
        AppHost.await(() -> assets.findViewById(R.id.no_data_tv).isShown() || AppHost.screen(assets).contains("SVI]"));
        assets.findViewById(R.id.right_tv).performClick();
        Intent pick = shadowOf(assets).getNextStartedActivityForResult().intent;
        Activity types = AppHost.launch(AssetsTypeActivity.class, pick);
        AppHost.await(() -> MerchantScreens.find(types.getWindow().getDecorView(), label) != null);
        ((View) MerchantScreens.find(types.getWindow().getDecorView(), label).getParent().getParent()).performClick();
        types.findViewById(R.id.right_tv).performClick();
        Activity flow = types.isFinishing() ? assets : AppHost.next();
        if (flow == assets) {
            shadowOf(assets).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        }
        // only the reply to the choice lists this type's rows and no row of another type
        Pattern other = Pattern.compile("\\[(?!" + label + "])[^\\]]+] \\[\\+[0-9.]+SVI]");
        AppHost.await(() -> AppHost.screen(flow).contains("[" + label + "]") && !other.matcher(AppHost.screen(flow)).find());
        AppHost.settle();
        return AppHost.screen(flow);
    }

    /** The texts of the row of the logged-in member's miner list that shows the text. */
    static String minerRow(String text) throws Exception {
        MinerActivity miners = AppHost.launch(MinerActivity.class);
        AppHost.settle();
        return MerchantScreens.texts(MerchantScreens.rowView((ListView) miners.findViewById(R.id.list_lv), text));
    }
}
