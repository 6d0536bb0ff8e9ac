package com.zaltatia.yjy.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.entity.LoginData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import unnamed.PreferenceStore;

/** Steps the merchant-area job tests share. */
final class MerchantScreens {

    private MerchantScreens() {
    }

    static LoginData login() {
        return PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).getLoginData();
    }

    static void saveLogin(LoginData login) {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).saveLoginData(login);
    }

    /** Keeps the login but with a token the server no longer knows, as after it expired. */
    static void expireLogin() {
        LoginData login = login();
        login.getBase().setAccess_token("expired");
        saveLogin(login);
    }

    /** The texts of a view and its children, one after the other. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The position of the first row whose texts contain text, or -1. */
    static int row(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (texts(adapter.getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A fresh view of the row whose texts contain text, whose buttons act on that row; waits for
     * the reply that brings it.
     */
    static View rowView(AdapterView<?> list, String text) throws InterruptedException {
        AppHost.await(() -> row(list, text) >= 0);
        int position = row(list, text);
        if (position < 0) {
            throw new AssertionError("no row with " + text);
        }
        return list.getAdapter().getView(position, null, list);
    }

    /** Waits until no row's texts contain text; true once that holds. */
    static boolean gone(AdapterView<?> list, String text) throws InterruptedException {
        return AppHost.await(() -> row(list, text) < 0);
    }

    /** Waits for a toast saying text; true once one was shown. */
    static boolean toasted(String text) throws InterruptedException {
        return AppHost.await(() -> ShadowToast.showedToast(text));
    }

    /** Waits for a dialog showing text and returns it. */
    static Dialog dialogWith(String text) throws InterruptedException {
        AppHost.await(() -> dialog() != null && dialog().isShowing() && texts(dialog().getWindow().getDecorView()).contains(text));
        return dialog();
    }

    /** Clicks the row whose texts contain text, as a tap on the list does; waits for it first. */
    static void clickRow(AdapterView<?> list, String text) throws InterruptedException {
        AppHost.await(() -> row(list, text) >= 0);
        int position = row(list, text);
        if (position < 0) {
            throw new AssertionError("no row with " + text);
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** A freshly bound row of the recycler whose texts contain text, whose clicks act on it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View recyclerRow(android.support.v7.widget.RecyclerView list, String text) throws InterruptedException {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        AppHost.await(() -> adapter.getItemCount() > 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The shown view whose text is text, under root; null when there is none. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the screen the activity starts for a result and returns its intent. */
    static Intent startedForResult(android.app.Activity activity) throws InterruptedException {
        AppHost.await(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null);
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Waits for the screen the app starts next and returns its intent. */
    static Intent started() throws InterruptedException {
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        AppHost.await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** The component of the intent, to compare with a screen's class. */
    static String screenOf(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
