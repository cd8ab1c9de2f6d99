/*
 * Host fix, not the app's: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class, which SDK 35 lacks, so WallpaperManager can't load under it without this empty class.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
