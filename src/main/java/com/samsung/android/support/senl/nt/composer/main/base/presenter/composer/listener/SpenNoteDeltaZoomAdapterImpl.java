/*
 * Fans the SDK's scroll-lock and zoom-lock changes out to the composer's registered listeners,
 * logging each change first. Listeners are called in the order they were added. The list accepts
 * duplicates, and a duplicate is notified once per entry. isEnable reports whether at least one
 * listener is registered.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScrollerListener;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SpenNoteDeltaZoomAdapterImpl extends SpenNoteZoomScrollerListener {

    private static final String TAG = Logger.createTag("SpenNoteDeltaZoomAdapterImpl");
    /**
     * remove drops only the first matching entry, so a listener added twice needs two removes
     * before it stops being notified.
     */
    private final List<SpenNoteZoomScrollerListener> mNoteZoomScrollerListeners = new ArrayList<>();

    @Override
    public void onScrollLockChanged(boolean isScrollLocked) {
        ComposerLogger.logFlag("onScrollLockChanged# ", isScrollLocked, TAG);
        for (SpenNoteZoomScrollerListener listener : mNoteZoomScrollerListeners) {
            listener.onScrollLockChanged(isScrollLocked);
        }
    }

    @Override
    public void onZoomLockChanged(boolean isZoomLocked) {
        ComposerLogger.logFlag("onZoomLockChanged# ", isZoomLocked, TAG);
        for (SpenNoteZoomScrollerListener listener : mNoteZoomScrollerListeners) {
            listener.onZoomLockChanged(isZoomLocked);
        }
    }

    public void addZoomScrollerListener(SpenNoteZoomScrollerListener listener) {
        if (mNoteZoomScrollerListeners != null) {
            mNoteZoomScrollerListeners.add(listener);
        }

    }

    public boolean isEnable() {
        return !mNoteZoomScrollerListeners.isEmpty();
    }

    public void removeZoomScrollerListener(SpenNoteZoomScrollerListener listener) {
        if (mNoteZoomScrollerListeners != null) {
            mNoteZoomScrollerListeners.remove(listener);
        }

    }

}
