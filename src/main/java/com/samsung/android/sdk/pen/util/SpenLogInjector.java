package com.samsung.android.sdk.pen.util;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

/**
 * Records the use of a pen feature (an id such as "P001") in the device's usage log, the vendor's
 * context framework provider; without that provider nothing is recorded.
 */
public final class SpenLogInjector {
    private static final Uri LOG_URI = Uri.parse("content://com.samsung.android.providers.context.log.use_app_feature_survey");

    private SpenLogInjector() {
    }

    public static void insertLog(Context context, String feature, String extra) {
        ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(LOG_URI);
        if (client == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("app_id", context.getPackageName());
        values.put("feature", feature);
        values.put("extra", extra);
        try {
            client.insert(LOG_URI, values);
        } catch (RemoteException | RuntimeException ignored) {
            // The usage log is best effort.
        } finally {
            client.close();
        }
    }
}
