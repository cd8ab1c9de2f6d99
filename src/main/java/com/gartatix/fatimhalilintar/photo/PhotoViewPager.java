/*
 * Subclass of ViewPager that passes on only the attribute-set constructor that layout inflation
 * calls.
 */
package com.gartatix.fatimhalilintar.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The gallery's pager of photos.
 */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
