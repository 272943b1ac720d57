/*
 * Callback for snap control that reports offline-mode start, completion with an optional forced
 * release, an error for a page, and a final release.
 */
package com.samsung.android.support.senl.nt.coedit.control.common;

public interface SnapControlCallback {
    void onStartOfflineMode(String uuid);

    void onCompleted(String uuid, boolean forceRelease);

    void onError(String pageId);

    void onRelease();
}
