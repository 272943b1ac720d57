package com.samsung.android.app.notes.sync.contentsharing.sharehelpers;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The service that a share helper binds while its share runs, so that the app keeps running until
 * the helper unbinds it at the run's end or error.
 */
public class ShareService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
