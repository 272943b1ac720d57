/*
 * Stand-in for the voice assistant SDK's response callback: an action handler answers a request
 * through it.
 */
package com.samsung.android.sdk.bixby2.action;

import android.app.PendingIntent;

public abstract class ResponseCallback {
    public abstract void onComplete(String data);

    public abstract void onComplete(String data, PendingIntent action);
}
