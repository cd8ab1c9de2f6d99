package com.gartatix.fatimhalilintar.photo;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, for when no app takes the "set as" chooser.
 */
public final class WallpaperFallback {
    /**
     * Every Android release has the picker.
     */
    public static boolean isAvailable() {
        return true;
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * The picker takes no photo from another app, so older releases set the photo directly.
     */
    public static boolean supportsChooser() {
        return false;
    }
}
