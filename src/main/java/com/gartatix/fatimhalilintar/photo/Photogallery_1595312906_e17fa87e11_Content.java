/*
 * Shows a fixed set of photo assets in a swipeable pager, one page per entry of the photo-files
 * string array, and lets the user toggle captions, share the current photo or set it as wallpaper.
 * The pager adapter builds each page from three parallel string arrays and keeps weak references
 * to the pages it has handed out. The captions toggle and the pager listener methods this class
 * implements use those references to push the shared captionsVisible flag into live pages. Sharing
 * copies the asset into the app's files directory and sends a provider URI. Setting wallpaper
 * first checks the storage write permission, then either copies the asset into a public Pictures
 * folder and offers an attach-data chooser, or streams the asset straight to WallpaperManager. A
 * receiver registered in onCreate and unregistered in onDestroy toasts only while a direct
 * wallpaper set is pending.
 */
package com.gartatix.fatimhalilintar.photo;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1595312906_e17fa87e11_Content extends AndromoActivity implements ViewPager.e {
    int selectedPosition = -1;
    /**
     * Always true here; it gates reading the "index_position" extra in onCreate.
     */
    private boolean restoreIndexFromIntent = true;

    /**
     * Read once per instance; when false the wallpaper menu item is removed and both wallpaper
     * methods return without doing anything.
     */
    private boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();

    private boolean shareEnabled = true;

    /**
     * Besides giving the starting caption state, this decides whether the captions toggle is kept
     * in the options menu.
     */
    private boolean captionsDefault = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set to true just before a direct WallpaperManager write and back to false on failure or
     * after the success toast, so wallpaper changes made elsewhere produce no toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Field initialisers run in declaration order, so captionsDefault is already assigned when
     * this copies it.
     */
    private boolean captionsVisible = captionsDefault;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    private StatusHelper statusHelper = null;

    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1595312906_e17fa87e11_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps the two unpinned styles to their pinned counterparts and passes any other style
        // through, e.g. UnpinnedNoImage becomes PinnedNoImage.
        int themeId = super.getDetailOverridesResId();

        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeId;
    }


    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Clearing the flag after the toast means only the first change broadcast after a
            // direct set is reported.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1595312906_e17fa87e11_activity_title);

        // A restored instance takes the saved flag (true if the key is missing); a fresh start
        // takes captionsDefault.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;

        statusHelper = StatusHelper.from(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver stays active for the
        // activity's whole lifetime.
        registerReceiver(wallpaperReceiver, intentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current screen, e.g. 32 px at density 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        // Hooks this activity's a and b methods to the pager so page movement keeps captions in
        // step.
        pager.setOnPageChangeListener(this);
        if (restoreIndexFromIntent) {
            Bundle intentExtras = getIntent().getExtras();
            // -1 is the "no index" sentinel, used both when there are no extras and when the key
            // is absent; any other value is handed to pager.a.
            int indexFromIntent = intentExtras != null ? intentExtras.getInt("index_position", -1) : -1;
            if (indexFromIntent != -1) {
                pager.a(indexFromIntent, false);
            }
        }

        // The same banner is loaded again in onDelayedAdLoad.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout),
                com.gartatix.fatimhalilintar.photo.ads.AdPlacement.CONTENT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if ((menu != null)) {
            // The captions toggle is only offered when captions start visible.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added in code, not from the menu resource, and is always shown as an
        // action with the share icon.
        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    // Handle Options Menu selections
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Read once; the share and captions branches both act on this page, while the wallpaper
        // branch reads the current item again after the permission check.
        final int current = pager.getCurrentItem();

        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkStoragePermissionThenSetWallpaper();
                return true;

            case R.id.share:
                // Null when sharing is disabled, the position has no asset or the copy fails; then
                // nothing is started.
                Intent shareChooser = createShareChooser(current);
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;

            case R.id.captions:
                // Toggle the captions
                captionsVisible = !captionsVisible;
                // Update current item
                updateCaptions(current, captionsVisible, true);
                // Update other items
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Only positions that went through instantiateItem have entries; missing
                    // entries and cleared references both give null and are skipped.
                    WeakReference<Fragment> weakFragment = pagerAdapter.pageFragments.get(i);
                    Fragment fragment = (weakFragment != null) ? weakFragment.get() : null;
                    // The cast relies on getItem producing only PhotoViewerFragment pages.
                    PhotoViewerFragment f = (PhotoViewerFragment) fragment;
                    // The current page was already updated above with animation, so it is skipped
                    // here; the others change without animation.
                    if ((i != current) && (f != null)) {
                        f.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
        }

        // Handle other menu items / passing it on to the overridden method
        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentStatePagerAdapter.instantiateItem returns the page already held for that position or
     * creates one through getItem, and the override below records it in pageFragments. The bounds
     * check lets callers pass a neighbour freely, e.g. with 5 pages, position 5 is ignored.
     */
    private void updateCaptions(int position, boolean visible, boolean withAnimation) {
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (f != null) {
                f.setCaptionVisible(visible, withAnimation);
            }
        }
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void a(int position, float positionOffset) {
        // Refreshes the given page and the one after it so both show the current caption state; a
        // position past the last page is dropped by updateCaptions.
        updateCaptions(position, captionsVisible, false);
        updateCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public void b(int position) {
        // pager.d is cleared before the page is refreshed without animation.
        pager.d = null;
        updateCaptions(position, captionsVisible, false);
    }

    /**
     * An adapter for showing multiple full photos in a view pager.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; weak references keep this map from holding pages alive after the
         * adapter lets them go.
         */
        Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            // The array is re-read on every call; its length alone sets the number of pages.
            return getResources().getStringArray(R.array.Photogallery_1595312906_e17fa87e11_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                // The three arrays are parallel: the same index gives a page's file, title and
                // caption, so titles and captions need at least as many entries as files.
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1595312906_e17fa87e11_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1595312906_e17fa87e11_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1595312906_e17fa87e11_photo_captions);
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                    // Same folder prefix as getPhotoAssetPath, so the page and the share and
                    // wallpaper code address the same asset.
                    String fullPath = "Photogallery_1595312906_e17fa87e11/gallery_0/" + photoFiles[position];
                    // New pages take captionsVisible as it is at creation time, so pages created
                    // after a toggle start in the toggled state.
                    return PhotoViewerFragment.newInstance(fullPath, photoTitles[position], photoCaptions[position], captionsVisible, statusHelper);
                }
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry stays in the map with a cleared reference; instantiateItem replaces it
            // when the position comes back.
            WeakReference<Fragment> weakFragment = pageFragments.get(position);
            if (weakFragment != null) {
                weakFragment.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                // Any older reference for this position is cleared and replaced, so the map points
                // to the page last returned for it.
                WeakReference<Fragment> weakFragment = pageFragments.get(position);
                if (weakFragment != null) {
                    weakFragment.clear();
                }
                pageFragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }

    private Intent createShareIntent(int position) {
        // Check if we can share
        if (!shareEnabled) {
            // Returns null in three cases: sharing disabled, no asset path for the position, or
            // any exception while copying.
            return null;
        }

        // Prepare to share
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        //Fetch Filename
        String photoFilename = getPhotoAssetPath(position);

        //Skip when no asset path was found
        if (photoFilename != "") {

            //Get extension
            String extension = photoFilename.substring(photoFilename.lastIndexOf("."));

            //Create filename
            String tempFile = (System.currentTimeMillis() + extension);
            File file = new File(getFilesDir(), tempFile);

            //Open input stream
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = getAssets().open(photoFilename);

                //Create temporary shareable asset
                byte[] bytestream = new byte[1024];
                int fileLen;
                out = new FileOutputStream(file);
                // Copies 1024-byte chunks until read returns zero or less.
                while ((fileLen = in.read(bytestream, 0, 1024)) > 0) {
                    out.write(bytestream, 0, fileLen);
                }

                //Close Streams
                out.close();
                in.close();

                // The authority string is the package name followed by ".provider".
                Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);

                //Put URI on Share Intent
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                return shareIntent;
            } catch (Exception e) {
                // On any failure both streams are closed if they were opened, and the method falls
                // through to return null.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    private Intent createShareChooser(int position) {
        // Check if we can share
        if (!shareEnabled) {
            return null;
        }

        Intent shareIntent = createShareIntent(position);

        if (shareIntent != null) {
            // Wraps the intent in a chooser titled with share_using; a null intent stays null.
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return null;
    }

    private String getPhotoAssetPath(int position) {
        //Fetch Filename
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1595312906_e17fa87e11_photo_files);
        // Out-of-range positions give "", which every caller checks before using the path, e.g.
        // position 3 with three files.
        if (!((position >= 0) && (position < photoFiles.length) && (photoFiles[position] != ""))) {
            return "";
        }
        // Get the Photo Asset File Name and return the Asset Path
        return "Photogallery_1595312906_e17fa87e11/gallery_0/" + photoFiles[position];
    }


    private void setWallpaper(int position) {
        // Check if we can set wallpaper
        if (!wallpaperEnabled) {
            return;
        }
        // From Gingerbread on, or when the fallback reports chooser support, the photo goes
        // through the attach-data chooser; otherwise the asset is streamed straight to
        // WallpaperManager.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperFallback.supportsChooser()) {
            setAsWallpaper(position);
        } else {
            // Set the wallpaper directly from the asset
            String filename = getPhotoAssetPath(position);
            if (filename != "") {
                try {
                    // Set before setStream so the change broadcast that follows finds it and shows
                    // the success toast.
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(filename);
                    WallpaperManager.getInstance(this).setStream(in);
                    in.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // Get the Photo Asset File Name and return the Asset Path
        String filename = getPhotoAssetPath(position);

        if (filename != "") {
            // Copy the asset to the Pictures library
            Uri imageContentUri = copyAssetToPictures(position, wallpaperEnabled);

            Uri checkedUri = findOrInsertMediaUri(this, new File(imageContentUri.getPath()));

            if (checkedUri != null) {
                // Prepare the file attachment
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(checkedUri, "image/*");
                intent.putExtra("mimeType", "image/*");

                // Set Flags
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                //Create Chooser
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();

                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException exception) {
                    // No activity handles the chooser: use the fallback or set the wallpaper directly
                    if (WallpaperFallback.isAvailable()) {
                        WallpaperFallback.launch(this);
                        return;
                    }
                    try {
                        if (filename != "") {
                            try {
                                wallpaperPending = true;
                                InputStream in = getResources().getAssets().open(filename);
                                WallpaperManager.getInstance(this).setStream(in);
                                in.close();
                                getActivityTitleForAnalytics();
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException npe) {
                    }
                }
            }
        }
    }

    private static Uri findOrInsertMediaUri(Context context, File file) {
        final String filename = file.getAbsolutePath();
        final ContentResolver resolver = context.getContentResolver();
        // Matches on the DATA column, which holds the absolute file path.
        final Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{filename}, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            // An existing row gives a content URI ending in its id, e.g. id 42 becomes
            // EXTERNAL_CONTENT_URI plus "/42".
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // With no matching row, a row is inserted only when the file exists on disk; otherwise the
        // result is null.
        if (file.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, filename);
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private Uri copyAssetToPictures(int position, boolean wallpaper) {
        //Fetch Filename
        String photoFilename = getPhotoAssetPath(position);

        //Skip when no asset path was found
        if (photoFilename != "") {

            Uri validatedPhotoFile = Uri.parse(photoFilename);
            if (validatedPhotoFile != null) {

                // Get filename raw
                String filename = validatedPhotoFile.getLastPathSegment();
                String extension = filename.substring(filename.lastIndexOf("."));


                // Wallpaper copies are named "wallpaper" with the asset's extension, e.g.
                // gallery_0/sunset.png becomes wallpaper.png; other copies keep the asset's own
                // name.
                if (wallpaper) {
                    //Provide the proper filename and extension for wallpaper
                    if ((filename == null) || ("".equals(filename))) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if ((filename == null) || ("".equals(filename))) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                //Get Local Android Pictures Path
                java.io.File publicPictures = null;

                // Froyo and later use the public Pictures directory; older releases build the same
                // folder path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    publicPictures = new java.io.File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), java.io.File.separator + "Fatimah Halilintar-Album Photo");
                } else {
                    publicPictures = new java.io.File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Fatimah Halilintar-Album Photo");
                }

                if (!publicPictures.exists()) {
                    publicPictures.mkdirs();
                }

                String fullAppPath = publicPictures.getAbsolutePath();

                if (fullAppPath != null) {
                    //Pick a file name that is not taken yet
                    fullAppPath = uniqueFileUri(fullAppPath, filename, extension);
                }

                Uri copiedUri = null;
                File copiedFile = null;

                if (fullAppPath != null) {
                    copiedUri = Uri.parse(fullAppPath);
                    copiedFile = (copiedUri != null) ? new File(copiedUri.getPath()) : null;
                }

                // Copy
                if (copiedFile != null) {
                    try {
                        // An IOException here is only logged, and the URI is still returned to the
                        // caller.
                        copyStream(getResources().getAssets().openFd(photoFilename), copiedFile);
                        // Let the media scanner pick up the copy
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copiedUri);
                        // The scan broadcast asks the media scanner to index the new copy.
                        sendBroadcast(scanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return copiedUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String path, String filename, String extension) {
        int count = 0;

        String fullAppPath = filename + extension;

        File checkFileExists;
        checkFileExists = new java.io.File(path, fullAppPath);
        // Appends an increasing counter until the name is free, e.g. with wallpaper.jpg and
        // wallpaper1.jpg present the result is wallpaper2.jpg.
        while (checkFileExists.exists()) {
            fullAppPath = filename + (++count) + extension;
            checkFileExists = new java.io.File(path, fullAppPath);
        }

        return ("file://" + path + File.separator + fullAppPath);
    }

    private static void copyStream(AssetFileDescriptor fd, File output) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 8 KB blocks through buffered streams until read returns -1.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(fd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(output));

            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Errors are logged and rethrown; the finally block still closes both streams, and a
            // close failure is rethrown too.
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Used to request the permission and to pick out its result in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;

    /**
     * Set before the rationale dialog so its listener requests with the same code the result
     * handler expects.
     */
    private int permissionRequestCode;

    private void showPermissionRationale(String showPermissionText, DialogInterface.OnClickListener performAction) {
        // Builds a dialog with the given text and the same listener attached twice, then shows it.
        new android.support.v7.app.c.a(this)
                .b(showPermissionText)
                .a(performAction)
                .b(performAction)
                .a()
                .show();
    }

    /**
     * Three outcomes: with the permission already granted the wallpaper is set at once; with a
     * rationale due the dialog is shown first; otherwise the permission is requested directly.
     * Both request paths finish in onRequestPermissionsResult.
     */
    private void checkStoragePermissionThenSetWallpaper() {
        //Request Code
        permissionRequestCode = PERMISSION_REQUEST_CODE;

        //Check Permission
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            //Check if we should show rationale
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //Show permission Rationale
                showPermissionRationale(getString(R.string.file_save_permission_request), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int result) {
                        // Only the positive button leads to the request; any other button closes
                        // the dialog without asking.
                        if (result == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1595312906_e17fa87e11_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                //Request Permission
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else {
            //Allow Wallpaper Set
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are left to the superclass.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        //Check Permission
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            setWallpaper(pager.getCurrentItem());
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        // Both items get id 0, so onContextItemSelected tells them apart by group: 1 for
        // wallpaper, 3 for share.
        final int setWallpaper = 0;
        final int share = 0;

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, setWallpaper, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, share, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Get position
        final int current = pager.getCurrentItem();
        // Groups 1 and 3 run their actions, group 2 is consumed with no action, and any other
        // group goes to the superclass.
        if (current != -1) {
            switch (item.getGroupId()) {
                case 1:
                    //Check if we have the Access Write Permission and set Wallpaper
                    if (wallpaperEnabled) {
                        checkStoragePermissionThenSetWallpaper();
                    }
                    return true;

                case 3:
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(current);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    return true;

                case 2:
                    return true;

                default:
                    break;
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the banner into the same layout used in onCreate.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout),
                com.gartatix.fatimhalilintar.photo.ads.AdPlacement.CONTENT);
    }
}
