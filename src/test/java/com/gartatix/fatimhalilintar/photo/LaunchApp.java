/*
 * Starts the manifest's launcher activity the way a launcher would, then reads the resumed screen:
 * the action bar title, whether Up is shown, the title and caption of the page in view, and the
 * banner's text. It finally draws the whole window into a bitmap.
 */
package com.gartatix.fatimhalilintar.photo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): plays the host's part. It starts the launcher activity of the manifest
 * with the index_position extra (-Dindex), prints what the screen shows and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher activity's class, which is loaded by name so
        // buildActivity can create it with this same intent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Integer.getInteger reads the index_position system property; when it is unset, -1 is
        // passed.
        intent.putExtra("index_position", Integer.getInteger("index_position", -1));
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Action bar: " + activity.getActionBar().getTitle());
        System.out.println("Up shown: " + ((activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0));
        ViewGroup pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page in view is the one whose left edge equals the pager's scroll offset,
            // because pages lie side by side at multiples of the page width.
            if (page.getLeft() == pager.getScrollX()) {
                System.out.println("Photo: " + ((TextView) page.findViewById(R.id.title)).getText());
                TextView caption = page.findViewById(R.id.caption);
                System.out.println("Caption: " + (caption.getVisibility() == View.VISIBLE ? caption.getText() : "(hidden)"));
            }
        }
        ViewGroup ads = activity.findViewById(R.id.contentAdLayout);
        System.out.println("Banner: " + (ads.getChildCount() > 0 ? ((TextView) ads.getChildAt(0)).getText() : "none"));

        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing into this bitmap produce real pixels; the bitmap
        // takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
