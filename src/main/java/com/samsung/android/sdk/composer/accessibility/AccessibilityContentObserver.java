/*
 * Abstract base for observers of the secure accessibility settings; subclasses supply onChange,
 * which runs on the Handler passed to the constructor.
 */
package com.samsung.android.sdk.composer.accessibility;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public abstract class AccessibilityContentObserver extends ContentObserver {
    public AccessibilityContentObserver(Handler handler) {
        super(handler);
    }

    @Override
    public abstract void onChange(boolean selfChange, Uri uri);

    /**
     * Subscribes this one instance to two URIs, so onChange must use its uri argument to tell them
     * apart; false means descendant URIs are not watched.
     */
    public void register(ContentResolver resolver) {
        resolver.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED), false, this);
        resolver.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false, this);
    }

    public void unregister(ContentResolver resolver) {
        resolver.unregisterContentObserver(this);
    }
}
