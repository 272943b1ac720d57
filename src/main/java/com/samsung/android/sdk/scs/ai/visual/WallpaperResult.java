package com.samsung.android.sdk.scs.ai.visual;

import android.net.Uri;
import android.os.Bundle;

/**
 * Wallpaper Result
 */
public class WallpaperResult {
    /**
     * Unset fields keep Java defaults (status 0, uri and retBundle null), so getters may return
     * null.
     */
    int status;
    Uri uri;
    Bundle retBundle;

    /**
     * Gets the result
     *
     * @return status
     */
    public int getResult() {
        return status;
    }

    /**
     * Gets the uri
     *
     * @return uri
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * Gets the bundle
     *
     * @return bundle
     */
    public Bundle getBundle() {
        return retBundle;
    }

    /**
     * sets the status
     *
     * @param status status
     */
    public void setResult(int status) {
        this.status = status;
    }

    /**
     * sets the uri
     *
     * @param uri uri
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * sets the bundle
     *
     * @param bundle bundle
     */
    public void setBundle(Bundle bundle) {
        // Stores the given reference without copying, so later changes to that bundle show through
        // getBundle().
        this.retBundle = bundle;
    }
}
