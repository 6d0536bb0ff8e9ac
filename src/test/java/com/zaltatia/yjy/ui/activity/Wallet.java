package com.zaltatia.yjy.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.entity.LoginData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceStore;

/** What the wallet tests share: a certified account, the dialog and toast a person sees. */
final class Wallet {

    private Wallet() {
    }

    /** Logs in and marks the stored profile as certified (state "1") with the given bank number. */
    static Application certified(String bankNo) throws Exception {
        Application app = AppHost.loggedIn();
        PreferenceStore store = PreferenceStore.getInstance(app);
        LoginData data = store.getLoginData();
        data.getBase().getProfiles().setState("1");
        data.getBase().getProfiles().setBank_no(bankNo);
        store.saveLoginData(data);
        return app;
    }

    /**
     * Logs the given account in through LoginActivity, as a person does, on the host a test has
     * started (another account may be logged in before); the screens the login opens are left unopened.
     */
    static Application loggedInAs(String phone, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = AppHost.launch(LoginActivity.class,
                new android.content.Intent(app, LoginActivity.class).putExtra("flag", 0));
        AccountHost.type(login, com.zaltatia.yjy.ui.R.id.loging_text_tel, phone);
        AccountHost.type(login, com.zaltatia.yjy.ui.R.id.loging_text_pwd, password);
        login.findViewById(com.zaltatia.yjy.ui.R.id.login_btn_ok).performClick();
        AppHost.await(() -> {
            LoginData data = PreferenceStore.getInstance(app).getLoginData();
            return data != null && data.isLogin() && phone.equals(data.getBase().getUsername());
        });
        AppHost.settle();
        while (org.robolectric.Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // the login's way on to MainActivity is not taken
        }
        return app;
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
