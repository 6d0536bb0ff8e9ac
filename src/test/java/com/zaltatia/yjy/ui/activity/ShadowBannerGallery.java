package com.zaltatia.yjy.ui.activity;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;
import android.widget.Gallery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Hosts the banner galleries (MyAdGallery) as a device does, where two Robolectric limits stand in
 * the way. Its AbsSpinner shadow tells the selection listener of setSelection at once, while a
 * device tells it at the next layout, after MyAdGallery.setup has built its indicators; here only
 * the real code tells it. And the clock stands still while the looper runs, so an animated
 * gallery scroll, which reposts itself until its time is up, would never end; here the gallery
 * scrolls without animation.
 */
@Implements(Gallery.class)
public class ShadowBannerGallery extends ShadowAbsSpinner {
    @RealObject
    Gallery gallery;

    @Override
    @Implementation
    protected void setSelection(int position) {
        reflector(AbsSpinnerReflector.class, gallery).setSelection(position);
    }

    @Implementation
    protected void setAnimationDuration(int duration) {
        reflector(GalleryReflector.class, gallery).setAnimationDuration(0);
    }

    @ForType(AbsSpinner.class)
    interface AbsSpinnerReflector {
        @Direct
        void setSelection(int position);
    }

    @ForType(Gallery.class)
    interface GalleryReflector {
        @Direct
        void setAnimationDuration(int duration);
    }
}
