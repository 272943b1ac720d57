/*
 * Callback taking a page index, relayed by SpenComposerListenerManager.onThumbnailChanged when a
 * listener is set.
 */
package com.samsung.android.sdk.composer.listener;

public interface SpenThumbnailChangeListener {
    void onThumbnailChanged(int pageIndex);
}
