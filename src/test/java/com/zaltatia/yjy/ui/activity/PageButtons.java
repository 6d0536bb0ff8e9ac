package com.zaltatia.yjy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zaltatia.yjy.ui.AppHost;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The buttons of the page a screen's web view loaded. Robolectric's web view runs no script, so a
 * tap does what the button's onclick asks: it calls the method of the screen's AndroidFunction
 * bridge that the onclick names, with the arguments written there.
 */
public final class PageButtons {

    private static final Pattern BUTTON = Pattern.compile(
            "<button name=\"\\w+\" onclick=\"AndroidFunction\\.(\\w+)\\(([^\"]*)\\)\">([^<]*)</button>");

    private PageButtons() {
    }

    /** Taps the button labelled label on the page the web view loaded last. */
    public static void tap(WebView web, String label) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher button = BUTTON.matcher(page);
        while (button.find()) {
            if (!button.group(3).equals(label)) {
                continue;
            }
            String args = button.group(2).replace("&lt;", "<").replace("&quot;", "\"").replace("&amp;", "&");
            JsonArray values = JsonParser.parseString("[" + args + "]").getAsJsonArray();
            Object[] strings = new Object[values.size()];
            Class<?>[] types = new Class<?>[values.size()];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = values.get(i).getAsString();
            }
            Arrays.fill(types, String.class);
            Object bridge = shadowOf(web).getJavascriptInterface("AndroidFunction");
            Method method = bridge.getClass().getMethod(button.group(1), types);
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                throw new AssertionError(button.group(1) + " is not open to the page");
            }
            method.invoke(bridge, strings);
            AppHost.settle();
            return;
        }
        throw new AssertionError("no button [" + label + "] on " + url + ": " + page);
    }
}
