/*
 * Robolectric tests of the gallery screen: opening at an index, swiping, toggling captions across
 * recreation, sharing, and setting the wallpaper under granted, rationale and denied permission
 * states and at old SDK levels. The helpers open the activity through a kept controller, reach
 * pages through the adapter's fragments, fake swipes with raw touch events and build the photo's
 * context menu by hand. Shared and saved bytes are compared with the bundled assets.
 */
package com.gartatix.fatimhalilintar.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhotogalleryTest {
    /**
     * Asset folder of the photos; photo_1.png is page 0 and photo_2.png is page 1.
     */
    private static final String PHOTOS = "Photogallery_1595312906_e17fa87e11/gallery_0/";

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Kept so a test can recreate the very activity it opened.
     */
    private ActivityController<Photogallery_1595312906_e17fa87e11_Content> controller;

    private Photogallery_1595312906_e17fa87e11_Content open(Integer index) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Without the extra, the gallery opens on its first photo.
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        controller = Robolectric.buildActivity(Photogallery_1595312906_e17fa87e11_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static View page(Photogallery_1595312906_e17fa87e11_Content activity, int position) {
        // Reaches the page's view through the adapter's per-position fragment holder.
        return activity.pagerAdapter.pageFragments.get(position).get().getView();
    }

    private static View shownPage(Photogallery_1595312906_e17fa87e11_Content activity) {
        View page = page(activity, activity.pager.getCurrentItem());
        // Proves the page is really in view: its left edge must match the pager's scroll offset,
        // which the pager sets to item times page width.
        assertEquals(activity.pager.getScrollX(), page.getLeft());
        return page;
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    private static boolean captionShown(View page) {
        return page.findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    private static void swipe(View view, float dx) {
        // The events share one down time and step ten milliseconds apart; two moves let the pager
        // pass its touch slop and then scroll by the full dx before the up event decides the page.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
        // Lets work posted by the page change run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the photo on the page: the context menu's item of the group, or null. */
    private static MenuItem contextItem(Activity activity, View page, int group) {
        // createContextMenu goes through the photo's registered listener, which ends in the
        // activity's onCreateContextMenu.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        page.findViewById(R.id.photo).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Items are matched by group id; the tests use group 1 for the wallpaper item and
            // group 3 for share.
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static void grantStorage() {
        // With storage granted up front, the wallpaper path skips the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    private static byte[] read(InputStream in) throws IOException {
        // Closes the stream it was given once it is read.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static byte[] photo(Activity activity, String file) throws IOException {
        return read(activity.getAssets().open(PHOTOS + file));
    }

    private static Intent chooser(Activity activity, String title, String action) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        assertEquals("image/*", target.getType());
        assertTrue((target.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return target;
    }

    @Test
    public void opensOnTheFirstPhotoWithoutAnIndex() {
        Photogallery_1595312906_e17fa87e11_Content activity = open(null);

        // One banner is already in place before the delayed load, and the first page shows its
        // caption by default.
        assertEquals("Fatimah Halilintar Album Photo", activity.getActionBar().getTitle());
        View page = shownPage(activity);
        assertEquals("Blue", title(page));
        assertEquals("A light blue circle", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertTrue(captionShown(page));
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void opensAtTheChosenPhoto() {
        Photogallery_1595312906_e17fa87e11_Content activity = open(2);

        // An index of 2 selects the third photo directly.
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Orange", title(shownPage(activity)));
    }

    @Test
    public void swipeTurnsThePage() {
        Photogallery_1595312906_e17fa87e11_Content activity = open(1);

        // Starting on page 1: 40 px stays under a quarter of the pager width, so the page doesn't
        // turn; 200 px to the right turns back to page 0, and -200 px returns to page 1.
        swipe(activity.pager, 40);
        assertEquals("Green", title(shownPage(activity)));
        swipe(activity.pager, 200);
        assertEquals("Blue", title(shownPage(activity)));
        swipe(activity.pager, -200);
        assertEquals("Green", title(shownPage(activity)));
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        Photogallery_1595312906_e17fa87e11_Content activity = open(1);

        // One click hides the caption on all three live pages, not just on the page on screen.
        shadowOf(activity).clickMenuItem(R.id.captions);
        for (int position = 0; position < 3; position++) {
            assertTrue(!captionShown(page(activity, position)));
        }

        // After recreation, the pager holds three pages again, rebuilt from their saved arguments
        // with the caption still hidden; the next click shows it again.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.pager.getChildCount());
        for (int position = 0; position < 3; position++) {
            assertTrue(!captionShown(page(activity, position)));
        }
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertTrue(captionShown(shownPage(activity)));
    }

    @Test
    public void sharesThePhotoOnScreen() throws IOException {
        Photogallery_1595312906_e17fa87e11_Content activity = open(null);
        // The stream is a content URI whose bytes must equal the asset, so the photo was copied
        // out and served by the file provider.
        shadowOf(activity).clickMenuItem(R.id.share);
        Uri stream = chooser(activity, "Share using", Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(photo(activity, "photo_1.png"), read(activity.getContentResolver().openInputStream(stream)));

        activity = open(1);
        // Fires the share item of the context menu, group 3, on page 1 the way the framework
        // would.
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, contextItem(activity, shownPage(activity), 3));
        stream = chooser(activity, "Share using", Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(photo(activity, "photo_2.png"), read(activity.getContentResolver().openInputStream(stream)));

        // A copy that can't be written shares nothing, and the screen stays.
        File files = activity.getFilesDir();
        for (File file : files.listFiles()) {
            file.delete();
        }
        // The directory can be deleted only once it is empty; a plain file under the same name
        // then blocks anything written beneath it.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setsThePhotoOnScreenAsWallpaper() throws IOException {
        grantStorage();
        // Saved photos go to a public Pictures folder; the first save here is wallpaper.png and
        // the second is wallpaper1.png.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Fatimah Halilintar-Album Photo");

        Photogallery_1595312906_e17fa87e11_Content activity = open(null);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        chooser(activity, "Set as", Intent.ACTION_ATTACH_DATA);
        assertArrayEquals(photo(activity, "photo_1.png"), Files.readAllBytes(new File(album, "wallpaper.png").toPath()));

        activity = open(1);
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, contextItem(activity, shownPage(activity), 1));
        chooser(activity, "Set as", Intent.ACTION_ATTACH_DATA);
        assertArrayEquals(photo(activity, "photo_2.png"), Files.readAllBytes(new File(album, "wallpaper1.png").toPath()));
    }

    @Test
    public void wallpaperAsksForTheStoragePermission() {
        Photogallery_1595312906_e17fa87e11_Content activity = open(null);
        // With the rationale flag set, the click first asks in a dialog; the negative button
        // requests nothing, and the positive one requests the storage permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity = open(null);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Without a rationale, the permission is requested at once with request code 2; a denied
        // result starts nothing, and a granted one goes on to the chooser.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Clears earlier starts so the null check below sees only what the denied result starts.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        chooser(activity, "Set as", Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void wallpaperPickerWhenNoAppTakesTheChooser() {
        grantStorage();
        Photogallery_1595312906_e17fa87e11_Content activity = open(null);
        // checkActivities makes startActivity throw when nothing resolves the intent; only the
        // wallpaper picker is registered, so the chooser fails and ACTION_SET_WALLPAPER is started
        // instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Picker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void olderReleasesSetTheWallpaperDirectlyAndToastItsChange() {
        grantStorage();
        Photogallery_1595312906_e17fa87e11_Content activity = open(null);
        // A change broadcast before any direct set shows no toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        int sdk = Build.VERSION.SDK_INT;
        // Faking SDK_INT as FROYO sends the click down the direct WallpaperManager path; finally
        // restores the real level for later code.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.FROYO);
        try {
            shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The system wallpaper now holds a bitmap, and the same broadcast now raises the toast.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noWallpaperItemsWhereTheDeviceTakesNoWallpaper() {
        int sdk = Build.VERSION.SDK_INT;
        // Only construction runs under CUPCAKE and setup runs at the real level, so the test
        // expects wallpaper support to be fixed when the activity object is created.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.CUPCAKE);
        try {
            controller = Robolectric.buildActivity(Photogallery_1595312906_e17fa87e11_Content.class);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Photogallery_1595312906_e17fa87e11_Content activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Menu menu = shadowOf(activity).getOptionsMenu();
        // Share stays in both menus while the wallpaper items are left out of both the options
        // menu and the context menu.
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
        assertNull(contextItem(activity, shownPage(activity), 1));
        assertNotNull(contextItem(activity, shownPage(activity), 3));
    }
}
