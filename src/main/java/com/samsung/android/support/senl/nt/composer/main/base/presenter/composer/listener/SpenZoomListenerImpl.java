/*
 * Relays zoom callbacks from the pen engine to a list of app-side ZoomListener objects, passing
 * the scale, focus point and viewport size through unchanged. Listeners are added without
 * duplicates and removed on demand, and isEnable reports whether anyone is listening.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import com.samsung.android.sdk.pen.engine.deltaZoom.SpenZoomListener;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;

public class SpenZoomListenerImpl implements SpenZoomListener {
    private static final String TAG = Logger.createTag(SpenZoomListenerImpl.class.getSimpleName());
    private final ArrayList<ZoomListener> mZoomListenerList = new ArrayList<>();

    @Override
    public void onZoom(float scale, float x, float y, float viewportWidth, float viewportHeight) {
        for (ZoomListener zoomListener : mZoomListenerList) {
            zoomListener.onZoom(scale, x, y, viewportWidth, viewportHeight);
        }
    }

    public void addZoomListener(ZoomListener zoomListener) {
        // A repeated add is ignored, so one listener never receives the same zoom event twice.
        if (!mZoomListenerList.contains(zoomListener)) {
            mZoomListenerList.add(zoomListener);
        }
    }

    public void removeZoomListener(ZoomListener zoomListener) {
        mZoomListenerList.remove(zoomListener);
    }

    public boolean isEnable() {
        // True as soon as at least one listener is registered.
        return !mZoomListenerList.isEmpty();
    }

    public interface ZoomListener {
        void onZoom(float scale, float x, float y, float viewportWidth, float viewportHeight);
    }
}
