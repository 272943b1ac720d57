package com.samsung.android.app.notes.sync.contentsharing.sesdb;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Hears changes of the shared spaces and items that the social service agent keeps, on the main
 * thread. Register it with SesShareReadResolver.addContentObserver.
 */
public abstract class ShareContentObserver extends ContentObserver {
    public ShareContentObserver() {
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    public abstract void onChange(boolean selfChange);
}
