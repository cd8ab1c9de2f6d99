/*
 * Shows a string resource as a long toast through the application context, so a helper kept by a
 * fragment doesn't hold on to the activity that made it.
 */
package com.gartatix.fatimhalilintar.photo;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user of a page's trouble in a toast.
 */
public final class StatusHelper {
    private final Context context;

    private StatusHelper(Context context) {
        this.context = context;
    }

    public static StatusHelper from(Activity activity) {
        return new StatusHelper(activity.getApplicationContext());
    }

    public void show(int messageResId) {
        Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show();
    }
}
