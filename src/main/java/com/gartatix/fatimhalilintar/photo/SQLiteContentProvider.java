/*
 * Abstract ContentProvider base whose only state is a per-thread Boolean, unset in each new
 * thread.
 */
package com.gartatix.fatimhalilintar.photo;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
