package com.gartatix.fatimhalilintar.photo.ads;

/**
 * Where on a screen a banner goes.
 */
public enum AdPlacement {
    CONTENT
}
