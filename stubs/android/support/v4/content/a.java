/*
 * Stand-in for the support library's ContextCompat under the short name this app calls, which
 * no served build has; it hands on to the real ContextCompat.
 */
package android.support.v4.content;

import android.content.Context;

public class a {
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
