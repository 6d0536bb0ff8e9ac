package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.FragmentTabAdapter;

/** What the wallet tests share: the dialog and toast a person sees, the bill rows and the first steps of adding a card. */
final class Wallet {

    private Wallet() {
    }

    static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text.toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The dialog shown last while it is still showing, else null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the dialog shown last, "" when none is showing. */
    static String dialogText() {
        Dialog dialog = dialog();
        StringBuilder texts = new StringBuilder();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    /** Clicks the visible view of the dialog shown last whose text is the given one. */
    static void clickInDialog(String text) {
        View view = find(dialog().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + dialogText());
        }
        view.performClick();
    }

    /** Clicks the view with the given id in the row under root that shows the text. */
    static void clickInRowOf(View root, String text, int id) {
        View row = find(root, text);
        while (row != null && row.findViewById(id) == null) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            throw new AssertionError("no row with " + text);
        }
        row.findViewById(id).performClick();
    }

    /** Clicks the view with the given id that holds the visible text, as a person taps a row. */
    static void clickRowOf(Activity activity, String text, int rowId) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && view.getId() != rowId) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row with " + text + " in " + AppHost.screen(activity));
        }
        view.performClick();
    }

    /** The bill rows of the tab at index (0 is all bills). */
    static RecyclerView billRows(Activity bills, int index) {
        ViewPager pager = (ViewPager) bills.findViewById(R.id.mypager);
        FragmentTabAdapter tabs = (FragmentTabAdapter) pager.getAdapter();
        return (RecyclerView) tabs.getItem(index).getView().findViewById(R.id.list_lv);
    }

    /**
     * Goes through the first two steps with the holder's own card numbered cardNo: step 2 opens
     * with the bank that its number names, and the person picks that bank and a savings card;
     * returns the code screen.
     */
    static Activity firstTwoSteps(String cardNo, String bank) throws Exception {
        return firstTwoSteps(cardNo, bank, null);
    }

    /** The first two steps, with another person's card when holder is not null. */
    static Activity firstTwoSteps(String cardNo, String bank, String holder) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBankActivity.class).putExtra("other", holder != null);
        Activity add = AppHost.launch(AddBankActivity.class, intent);
        if (holder != null) {
            ((EditText) add.findViewById(R.id.edit_name)).setText(holder);
            ((EditText) add.findViewById(R.id.idcode_et)).setText("110101199001011234");
        } else {
            assertEquals("张三", ((TextView) add.findViewById(R.id.edit_name)).getText().toString());
        }
        ((EditText) add.findViewById(R.id.edit_idcard)).setText(cardNo);
        add.findViewById(R.id.btn_next).performClick();
        AppHost.settle();
        Activity step2 = AppHost.next();
        assertEquals(cardNo, step2.getIntent().getStringExtra("card_no"));
        // Step 2 opens with the bank that the number's leading digits name.
        assertEquals(bank, ((TextView) step2.findViewById(R.id.tv_bank_name)).getText().toString());

        step2.findViewById(R.id.ly_bank_type).performClick();
        Activity choose = AppHost.next();
        AppHost.settle();
        choose.findViewById(R.id.ly_chuxu).performClick();
        RecyclerView banks = (RecyclerView) choose.findViewById(R.id.list_lv);
        for (int i = 0; i < banks.getChildCount(); i++) {
            if (bank.equals(((TextView) banks.getChildAt(i).findViewById(R.id.bank_name)).getText().toString())) {
                banks.getChildAt(i).performClick();
            }
        }
        choose.findViewById(R.id.right_tv).performClick();
        shadowOf(step2).receiveResult(shadowOf(step2).getNextStartedActivityForResult().intent,
                shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals(bank, ((TextView) step2.findViewById(R.id.tv_bank_name)).getText().toString());
        assertEquals(string(R.string.AddBankActivity_deposit_card), ((TextView) step2.findViewById(R.id.tv_bank_type)).getText().toString());

        ((EditText) step2.findViewById(R.id.edit_phone)).setText("13800000000");
        step2.findViewById(R.id.btn_next).performClick();
        AppHost.settle();
        return AppHost.next();
    }

    /** Asks for the SMS code and waits for the reply (the countdown keeps the looper busy). */
    static void requestCode(Activity code) throws Exception {
        code.findViewById(R.id.confirmation_code_tv).performClick();
        AppHost.await(() -> string(R.string.message_send_hint).equals(toast()));
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
}
