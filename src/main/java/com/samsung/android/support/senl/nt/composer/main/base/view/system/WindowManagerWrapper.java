/*
 * Reports fold changes on foldable devices to a caller-supplied callback. On a device that
 * FoldStateCompat says is not foldable, the constructor returns at once and leaves every field
 * null, so no listener is ever registered. Otherwise it registers a Jetpack WindowManager layout
 * listener that runs on the activity's main executor and forwards each FoldingFeature it finds.
 * release() must be called to unregister that listener, and repeated calls are harmless.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.system;

import android.app.Activity;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.samsung.android.support.senl.cm.base.framework.view.FoldStateCompat;

public class WindowManagerWrapper {
    private WindowInfoTrackerCallbackAdapter mWindowInfoTracker = null;
    private DeviceStateChangeCallback mDeviceChangeCallback;
    private Callback mCallback;

    public interface Callback {
        void onChangedDeviceState(FoldingFeature oemFeature);
    }

    public WindowManagerWrapper(Activity activity, Callback callback) {
        if (!FoldStateCompat.getInstance().isFoldableDevice()) {
            return;
        }
        // The callback is stored only on foldable devices, so getCallback returns null on other
        // devices.
        mCallback = callback;
        mDeviceChangeCallback = new DeviceStateChangeCallback();
        mWindowInfoTracker = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(activity));
        // Registering against the activity means layout updates arrive for that activity's window
        // only, delivered on the main thread.
        mWindowInfoTracker.addWindowLayoutInfoListener(activity, ContextCompat.getMainExecutor(activity), mDeviceChangeCallback);
    }

    public void release() {
        // A null tracker covers both a non-foldable device and an earlier release, so a second
        // call does nothing.
        if (mWindowInfoTracker == null) {
            return;
        }
        mWindowInfoTracker.removeWindowLayoutInfoListener(mDeviceChangeCallback);
        mWindowInfoTracker = null;
        mDeviceChangeCallback = null;
    }

    public class DeviceStateChangeCallback implements Consumer<WindowLayoutInfo> {

        @Override
        public void accept(WindowLayoutInfo windowLayoutInfo) {
            // Fires the callback once for every FoldingFeature; a layout with no folding feature
            // produces no call at all, and other display feature types are skipped.
            for (DisplayFeature feature : windowLayoutInfo.getDisplayFeatures()) {
                if (feature instanceof FoldingFeature) {
                    getCallback(WindowManagerWrapper.this).onChangedDeviceState((FoldingFeature) feature);
                }
            }
        }
    }

    public static Callback getCallback(WindowManagerWrapper wrapper) {
        return wrapper.mCallback;
    }
}
