package com.zaltatia.yjy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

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

    /** Taps row position of the list as a person does. */
    public static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildCount() > position ? list.getChildAt(position) : null, position, list.getItemIdAtPosition(position));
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
