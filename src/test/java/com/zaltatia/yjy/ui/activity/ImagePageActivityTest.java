/*
 * Checks the large-picture pager. Launched with three urls and position 1, it opens on the second
 * picture with "2/3" in its counter; moving the pager to item 2 changes the counter to "3/3", so
 * the counter is one-based while positions are zero-based.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Pictures shown large, one page each, with where one is among them. */
@RunWith(RobolectricTestRunner.class)
public class ImagePageActivityTest {

    @Test
    public void itOpensAtTheTappedPictureAndCountsWhilePaging() throws Exception {
        // The app is only started; this screen needs no login.
        AppHost.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePageActivity.class)
                .putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")))
                .putExtra("position", 1);
        ImagePageActivity pictures = AppHost.launch(ImagePageActivity.class, intent);
        TextView counter = pictures.findViewById(R.id.curson_tv);
        // Position 1 of 3 shows as 2/3: the counter adds one to the zero-based position.
        assertEquals("2/3", counter.getText().toString());
        ((ViewPager) pictures.findViewById(R.id.hackyViewPager1)).setCurrentItem(2);
        // The counter changes on the page switch itself, with no settle in between.
        assertEquals("3/3", counter.getText().toString());
    }
}
