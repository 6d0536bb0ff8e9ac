/*
 * Inflates each layout file under src/main/res/layout inside a set-up AppCompatActivity and
 * collects every failure. One run therefore reports all layouts that fail, not only the first.
 */
package com.zaltatia.yjy.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /** Every layout of src/main/res inflates, so each view class it names exists and reads its attributes. */
    @Test
    public void everyLayoutInflates() throws IOException {
        Context context = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        // listFiles returns null when the directory is missing, so the test relies on running from
        // the module directory.
        File[] files = new File("src/main/res/layout").listFiles();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            // The id comes from the file name. A name with no layout resource gives 0, which
            // inflate rejects, and that is recorded as a failure.
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            try {
                // a <merge> layout goes straight into the view that inflates it
                boolean merge = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("<merge");
                // A merge layout cannot be inflated without attaching, so attachToRoot follows the
                // flag.
                inflater.inflate(id, new LinearLayout(context), merge);
            } catch (RuntimeException e) {
                failures.add(name + ": " + e);
            }
        }
        // The message lists each failing layout with its exception, one per line.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
