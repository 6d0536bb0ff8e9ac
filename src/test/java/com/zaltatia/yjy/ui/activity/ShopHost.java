package com.zaltatia.yjy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;

import org.robolectric.RuntimeEnvironment;

/** Small steps the shop's tests share: opening a screen with its extras, tapping list rows, reading the screen opened. */
public final class ShopHost {

    private ShopHost() {
    }

    /** Opens the screen with the given extras (name, value pairs) and lets its first replies arrive. */
    public static <T extends Activity> T open(Class<T> screen, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = AppHost.launch(screen, intent);
        AppHost.settle();
        return activity;
    }

    /** Opens the screen with the intent the app started for it and lets its first replies arrive. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = AppHost.launch(screen, intent);
        AppHost.settle();
        return activity;
    }

    /** Taps row position of the list as a person does. */
    public static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildCount() > position ? list.getChildAt(position) : null, position, list.getItemIdAtPosition(position));
    }

    /** Taps the shown text as a person does: the nearest view around it that reacts to a tap. */
    public static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no [" + text + "] shown");
        }
        for (View x = view; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            if (x.hasOnClickListeners()) {
                x.performClick();
                return;
            }
            if (x.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) x.getParent();
                int position = list.getPositionForView(x);
                list.performItemClick(x, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("[" + text + "] does not react to a tap");
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a dialog shows, in the form AppHost.screen gives a screen's. */
    public static String texts(android.app.Dialog dialog) {
        StringBuilder texts = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.append(" [").append(((TextView) view).getText().toString().trim()).append(']');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** The intent of the screen the app started last (taken from the queue), or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The class name of the screen the app started last, or "none". */
    public static String startedScreen() {
        Intent intent = started();
        return intent == null ? "none" : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }
}
