/*
 * Stand-in for the ad network's banner: no ad service is reached. It is a plain box that says
 * which placement it fills.
 */
package adnetwork;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
    public BannerView(Context context, String placement) {
        super(context);
        setText("Ad: " + placement);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF000000);
        setBackgroundColor(0xFFFFD54F);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
