package com.gartatix.fatimhalilintar.photo;

import android.os.Build;

public final class DeviceSupport {
    /**
     * Apps can set the wallpaper through WallpaperManager, which came with Eclair (API 5).
     */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
