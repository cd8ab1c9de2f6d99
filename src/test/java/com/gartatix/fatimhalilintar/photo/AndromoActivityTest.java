/*
 * Robolectric tests of AndromoActivity's shared behaviour, run through the gallery screen: Up
 * appears and navigates only when a declared parent exists, the action bar doesn't overlay the
 * pager, and the delayed ad load replaces the banner exactly once.
 */
package com.gartatix.fatimhalilintar.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndromoActivityTest {
    private static final String GALLERY = Photogallery_1595312906_e17fa87e11_Content.class.getName();

    /** A screen whose parent is the gallery. */
    public static class GalleryChild extends Photogallery_1595312906_e17fa87e11_Content {
        @Override
        public String[] getParentClassNamesArray() {
            // Names the gallery as the parent; ParentChecker finds it declared, so Up is shown and
            // leads there.
            return new String[] {GALLERY};
        }
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // setup() drives the activity to resumed and visible; idling the main looper then runs
        // work that is already due, but not the ad load delayed by one second.
        T activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean upShown(Activity activity) {
        return (activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void upShowsAndGoesToAReachableParentOnly() {
        Activity gallery = open(Photogallery_1595312906_e17fa87e11_Content.class);
        // With no reachable parent, the gallery hides Up and leaves the home item unhandled, yet
        // Back still finishes it.
        assertFalse(upShown(gallery));
        assertFalse(shadowOf(gallery).clickMenuItem(android.R.id.home));
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());

        Activity child = open(GalleryChild.class);
        assertTrue(upShown(child));
        shadowOf(child).clickMenuItem(android.R.id.home);
        assertEquals(GALLERY, shadowOf(child).getNextStartedActivity().getComponent().getClassName());
        assertTrue(child.isFinishing());
    }

    @Test
    public void galleryPinsTheActionBarOverItsContent() {
        Activity gallery = open(Photogallery_1595312906_e17fa87e11_Content.class);
        TypedArray theme = gallery.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowActionBarOverlay});
        // Because the default is true, this passes only if the theme sets windowActionBarOverlay
        // to false explicitly.
        assertFalse(theme.getBoolean(0, true));
        View pager = gallery.findViewById(R.id.pager);
        int[] location = new int[2];
        pager.getLocationInWindow(location);
        // The pager's top must sit at or below the bottom of the action bar, so no photo is hidden
        // under it.
        assertTrue(location[1] >= gallery.getActionBar().getHeight());
    }

    @Test
    public void bannerReloadsOnceAfterTheScreenOpens() {
        Activity gallery = open(Photogallery_1595312906_e17fa87e11_Content.class);
        ViewGroup ads = gallery.findViewById(R.id.contentAdLayout);
        View banner = ads.getChildAt(0);

        // One second runs onDelayedAdLoad, which must swap in a new banner view while keeping a
        // single child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ads.getChildCount());
        assertNotSame(banner, ads.getChildAt(0));
        banner = ads.getChildAt(0);
        // Ten more seconds leave the same banner, so the load is posted once and not repeated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(banner, ads.getChildAt(0));
    }
}
