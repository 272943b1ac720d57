/*
 * For platform versions 2 and 3, create returns DialogCompatSemImpl, which passes each anchor
 * overload's arguments unchanged to the matching Dialog.semSetAnchor overload. Other versions get
 * the parent's no-op implementation. The anchor-type getters return the same 0 and 1 as the
 * parent, so a caller can pass them to either implementation.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.app;

import android.app.Dialog;
import android.view.View;

public class DialogCompatImplFactory extends AbsDialogCompatImplFactory {

    @Override
    public IDialogCompatImpl create(int devicePlatformVersion) {
        switch (devicePlatformVersion) {
            case 2 :
            case 3 :
                return new DialogCompatSemImpl();
            default :
                return super.create(devicePlatformVersion);
        }
    }

    public static class DialogCompatSemImpl implements IDialogCompatImpl {
        @Override
        public int getDefaultAnchorType() {
            return 0;
        }

        @Override
        public int getToolbarAnchorType() {
            return 1;
        }

        @Override
        public void setDialogAnchor(Dialog dialog, View anchorView) {
            dialog.semSetAnchor(anchorView);
        }

        @Override
        public void setDialogAnchor(Dialog dialog, int x, int y) {
            dialog.semSetAnchor(x, y);
        }

        @Override
        public void setDialogAnchor(Dialog dialog, View anchorView, int anchorType) {
            dialog.semSetAnchor(anchorView, anchorType);
        }
    }
}
