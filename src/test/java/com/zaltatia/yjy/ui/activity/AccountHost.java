package com.zaltatia.yjy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.JsonObject;
import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** What the account and message tests share: the stand-in's issued codes, toasts, dialogs. */
public final class AccountHost {
    private static int nextPhone = (int) (System.nanoTime() % 9000000);

    private AccountHost() {
    }

    /** The stand-in's records of a collection, as it keeps them (the server's side of a test). */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> records(String collection) throws Exception {
        return ((Map<String, List<JsonObject>>) field("store")).get(collection);
    }

    private static Object field(String name) throws Exception {
        Field api = ApiServer.class.getDeclaredField("api");
        api.setAccessible(true);
        Field field = ApiServer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(api.get(null));
    }

    /** A mobile number no test has used in this run. */
    public static String newPhone() {
        return String.format("137%08d", nextPhone++ % 100000000);
    }

    /**
     * An account someone registered earlier: asks the stand-in for a code and registers with it,
     * as the app does (its values in the headers). Returns the phone.
     */
    public static String registered(String password, String... fields) throws Exception {
        String phone = newPhone();
        post("customer/regsms", "mobile", phone);
        String[] values = {"username", phone, "password", password, "code", apiserver.StandIn.smsCode(phone)};
        String[] all = Arrays.copyOf(values, values.length + fields.length);
        System.arraycopy(fields, 0, all, values.length, fields.length);
        post("customer/register", all);
        return phone;
    }

    /**
     * A new member as the server keeps one (profile not yet verified, no trading password, an
     * ordinary level; other fields as given), logged in through LoginActivity; the screens the
     * login opens stay unopened.
     */
    public static Application newMemberLoggedIn(String... fields) throws Exception {
        Application app = AppHost.start();
        String[] member = {"trans_pwd", "0"};
        String[] all = Arrays.copyOf(member, member.length + fields.length);
        System.arraycopy(fields, 0, all, member.length, fields.length);
        AppHost.loggedIn(registered("pass678", all), "pass678");
        return app;
    }

    public static void post(String path, String... values) throws Exception {
        String reply = AppHost.request(path, values);
        if (!reply.contains("\"code\":10000")) {
            throw new IllegalStateException(path + ": " + reply);
        }
    }

    /** The screen the given one opened last for a result (screens opened plainly are passed over). */
    public static ShadowActivity.IntentForResult openedForResult(android.app.Activity screen) {
        ShadowActivity.IntentForResult opened;
        do {
            opened = shadowOf(screen).getNextStartedActivityForResult();
        } while (opened != null && opened.requestCode < 0);
        return opened;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(android.app.Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * MainActivity as the login leaves it (the step services running), its home page loaded, then
     * on its "mine" tab; the screens it opened on the way are left unopened.
     */
    public static MainActivity mineTab() throws Exception {
        AppHost.hostServices();
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.settle();
        ((BottomNavigationBar) main.findViewById(R.id.main_tab)).selectTab(3);
        AppHost.settle();
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // only the screens the tests open count
        }
        return main;
    }

    /** Taps the entry of the mine tab's feature grid that shows the name. */
    public static void tapMenu(MainActivity main, String name) {
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.list_gv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.equals(((android.widget.TextView) item.findViewById(R.id.name_tv)).getText().toString())) {
                grid.performItemClick(item, i, grid.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(name + " is not in the menu");
    }

    public static String text(android.app.Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the dialog shown last. */
    public static String dialogText() {
        StringBuilder texts = new StringBuilder();
        collect(dialog().getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            texts.append(" [").append(((android.widget.TextView) view).getText()).append(']');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The dialog shown last, null when none is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the confirm button of the CommonDialog shown last (single or pair). */
    public static void confirm() {
        Dialog dialog = dialog();
        View pair = dialog.findViewById(R.id.confirm_tv);
        (pair != null && pair.isShown() ? pair : dialog.findViewById(R.id.confirm1_tv)).performClick();
    }
}
