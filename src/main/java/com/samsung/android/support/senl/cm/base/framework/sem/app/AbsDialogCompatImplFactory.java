package com.samsung.android.support.senl.cm.base.framework.sem.app;

import android.app.Dialog;
import android.view.View;

/**
 * Base factory for dialog anchoring whose create ignores the platform version and returns
 * DialogCompatPureImpl. In that implementation the anchor-type getters return 0 and 1 and all
 * three setDialogAnchor overloads do nothing. Subclasses override create to return an
 * implementation that really anchors the dialog.
 */
public class AbsDialogCompatImplFactory {

    public IDialogCompatImpl create(int devicePlatformVersion) {
        return new DialogCompatPureImpl();
    }

    public interface IDialogCompatImpl {
        int getDefaultAnchorType();

        int getToolbarAnchorType();

        void setDialogAnchor(Dialog dialog, View anchorView);

        void setDialogAnchor(Dialog dialog, int x, int y);

        void setDialogAnchor(Dialog dialog, View anchorView, int anchorType);
    }

    public static class DialogCompatPureImpl implements IDialogCompatImpl {
        @Override
        public int getDefaultAnchorType() {
            return 0;
        }

        @Override
        public int getToolbarAnchorType() {
            return 1;
        }

        /**
         * The three setters leave the dialog untouched, so calling code can use them
         * unconditionally whichever implementation create returned.
         */
        @Override
        public void setDialogAnchor(Dialog dialog, View anchorView) {

        }

        @Override
        public void setDialogAnchor(Dialog dialog, int x, int y) {

        }

        @Override
        public void setDialogAnchor(Dialog dialog, View anchorView, int anchorType) {

        }
    }
}
