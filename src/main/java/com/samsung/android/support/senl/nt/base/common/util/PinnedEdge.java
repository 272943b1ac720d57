/*
 * Tracks whether a pinned edge panel is running by combining a system setting with a content
 * provider query, and notifies a listener when the setting changes. The value is computed in the
 * constructor and again on each panel_mode change, but only on tablet or foldable devices;
 * elsewhere it stays false. Callers pair registerSettingsContentObserver with
 * unregisterSettingsContentObserver and may set the listener at any time.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.observer.SettingsContentObserver;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.FoldStateCompat;

public class PinnedEdge {

    public interface StateChangeListener {
        void onStateChanged(boolean isPinnedPanelRunning);
    }

    private static final String TAG = "PinnedEdge";
    private static final String PANEL_MODE = "panel_mode";
    private static final int MODE_PANEL = 0;
    private static final int MODE_PIN = 1;

    private final ContentResolver mContentResolver;
    /**
     * Stays false until a successful read on a tablet or foldable device. A failed read keeps the
     * previous value.
     */
    private boolean mPinnedPanelRunning = false;

    private StateChangeListener mStateChangeListener;

    /**
     * Recomputes before notifying, so the listener receives the updated value. With no listener
     * set, the callback only recomputes.
     */
    private final SettingsContentObserver.SettingsContentChangedCallback mPanelModeSettingsCallback =
            new SettingsContentObserver.SettingsContentChangedCallback() {
                @Override
                public void onChanged(boolean selfChange, Uri uri) {
                    initPinnedPanelRunning();
                    if (null != mStateChangeListener) {
                        mStateChangeListener.onStateChanged(isPinnedPanelRunning());
                    }
                }
            };

    public PinnedEdge(@NonNull Context context) {
        mContentResolver = context.getContentResolver();
        initPinnedPanelRunning();
    }

    public boolean isPinnedPanelRunning() {
        return mPinnedPanelRunning;
    }

    /**
     * Registers under the same device condition as initPinnedPanelRunning, passing MODE_PANEL as
     * the third argument. Unregistering calls remove unconditionally.
     */
    public void registerSettingsContentObserver() {
        if (DeviceUtils.isTabletModel() || FoldStateCompat.getInstance().isFoldableDevice()) {
            SettingsContentObserver.getInstance().addSettingsContentChangedCallback(
                    mPanelModeSettingsCallback, PANEL_MODE, MODE_PANEL);
        }
    }

    public void setStateChangeListener(StateChangeListener listener) {
        mStateChangeListener = listener;
    }

    public void unregisterSettingsContentObserver() {
        SettingsContentObserver.getInstance().removeSettingsContentChangedCallback(
                mPanelModeSettingsCallback);
    }

    private static final String APP_EDGE_AUTHORITY =
            "com.samsung.android.app.appsedge.data.AppsEdgeDataProvider";
    private static final String METHOD_IS_ENABLE_PINNED_EDGE = "isEnablePinnedEdge";

    private static final String BUNDLE_KEY_ENABLE_PINNED_EDGE = "enablePinnedEdge";

    private void initPinnedPanelRunning() {
        if (DeviceUtils.isTabletModel() || FoldStateCompat.getInstance().isFoldableDevice()) {
            try {
                int panelMode = Settings.System.getInt(mContentResolver, PANEL_MODE, 0);
                boolean useDualBrowser;

                if (MODE_PIN == panelMode) {
                    useDualBrowser = true;
                } else {
                    useDualBrowser = false;
                }

                // True only when the provider reports enabled and panel_mode equals MODE_PIN (1).
                // For example, a provider answer of true with panel_mode 0 gives false. A missing
                // provider or null Bundle throws, which is caught and leaves the field unchanged.
                mPinnedPanelRunning = mContentResolver.call(Uri.parse("content://" + APP_EDGE_AUTHORITY),
                                METHOD_IS_ENABLE_PINNED_EDGE, null, null)
                                .getBoolean(BUNDLE_KEY_ENABLE_PINNED_EDGE) && useDualBrowser;
            } catch (Exception e) {
                LoggerBase.d(TAG, "initPinnedPanelRunning# " + e.toString());
            }
        }
        // Logs the current value on every call, including on devices that skip the read.
        LoggerBase.d(TAG, "initPinnedPanelRunning# " + mPinnedPanelRunning);
    }
}
