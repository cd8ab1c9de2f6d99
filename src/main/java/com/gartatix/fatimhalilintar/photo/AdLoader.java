package com.gartatix.fatimhalilintar.photo;

import android.app.Activity;
import android.widget.LinearLayout;

import com.gartatix.fatimhalilintar.photo.ads.AdPlacement;

import adnetwork.BannerView;

public final class AdLoader {
    /**
     * Puts the ad network's banner for placement into layout, in place of any earlier one.
     */
    public static void loadBanner(Activity activity, LinearLayout layout, AdPlacement placement) {
        layout.removeAllViews();
        layout.addView(new BannerView(activity, placement.name()));
    }
}
