/*
 * The implementation is chosen on the first getInstance call and kept for the process. The two
 * anchor-type getters return int values from it. The three setAnchorView overloads hand a dialog
 * to its setDialogAnchor together with a view, a view plus an anchor type, or an x, y position.
 */
package com.samsung.android.support.senl.cm.base.framework.app;

import android.app.Dialog;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.sem.app.AbsDialogCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.app.DialogCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

/**
 * Process-wide singleton over the dialog anchoring implementation that DialogCompatImplFactory
 * chooses from the device type.
 */
public class DialogCompat {
    private static DialogCompat sInstance;
    private final AbsDialogCompatImplFactory.IDialogCompatImpl mImpl;

    private DialogCompat(AbsDialogCompatImplFactory.IDialogCompatImpl impl) {
        mImpl = impl;
    }

    public static synchronized DialogCompat getInstance() {
        if (sInstance == null) {
            sInstance = new DialogCompat(new DialogCompatImplFactory().create(DeviceInfo.getDeviceType()));
        }
        return sInstance;
    }

    public int getDefaultAnchorType() {
        return mImpl.getDefaultAnchorType();
    }

    public int getToolbarAnchorType() {
        return mImpl.getToolbarAnchorType();
    }

    /**
     * No anchor type is passed here, so the implementation decides it; the third overload takes
     * one explicitly.
     */
    public void setAnchorView(Dialog dialog, View anchorView) {
        mImpl.setDialogAnchor(dialog, anchorView);
    }

    /**
     * x and y are passed through unchanged; what they are measured against is decided by the
     * implementation.
     */
    public void setAnchorView(Dialog dialog, int x, int y) {
        mImpl.setDialogAnchor(dialog, x, y);
    }

    public void setAnchorView(Dialog dialog, View anchorView, int anchorType) {
        mImpl.setDialogAnchor(dialog, anchorView, anchorType);
    }
}
