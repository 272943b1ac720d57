package com.samsung.android.support.senl.nt.base.winset.app.popover;

import android.app.Dialog;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.support.senl.cm.base.framework.app.DialogCompat;
import com.samsung.android.support.senl.nt.base.R;

/**
 * Static helpers that anchor a dialog to a point or view when the device and layout allow
 * popovers, and do nothing otherwise.
 */
public class AlertDialogWrapper {

    public @interface AnchorType {
        /**
         * Read from DialogCompat at class load, so these are not compile-time constants and cannot
         * be used as switch case labels.
         */
        int DEFAULT = DialogCompat.getInstance().getDefaultAnchorType();
        int TOOLBAR = DialogCompat.getInstance().getToolbarAnchorType();
    }

    /**
     * Set to show dialog anchored to point.
     *
     * @param dialog    Dialog window to align to point.
     * @param location  Anchor point to align the dialog window.
     */
    public static void setAnchorView(Dialog dialog, Point location) {
        // Dialog is not yet instantiated
        if (dialog == null || location == null) {
            return;
        }

        if (PopOverUtils.isAbleToSetAnchor(dialog.getContext())) {
            DialogCompat.getInstance().setAnchorView(dialog, location.x, location.y);
        }
    }

    /**
     * Set to show dialog anchored to view.
     *
     * @param dialog    Dialog window to align to view.
     * @param view      Anchor view to align the dialog window.
     */
    public static void setAnchorView(Dialog dialog, View view) {
        // Dialog is not yet instantiated
        if (dialog == null || view == null) {
            return;
        }

        if (PopOverUtils.isAbleToSetAnchor(dialog.getContext())) {
            DialogCompat.getInstance().setAnchorView(dialog, view);
        }
    }

    /**
     * Set to show dialog anchored to view. You can choose which position to anchor.
     *
     * @param dialog    Dialog window to align to view.
     * @param view      Anchor view to align the dialog window.
     * @param anchorType Type of anchor position.
     */
    public static void setAnchorView(Dialog dialog, View view, @AnchorType final int anchorType) {
        if (dialog == null || view == null) {
            // Dialog is not yet instantiated
            return;
        }

        if (PopOverUtils.isAbleToSetAnchor(dialog.getContext())) {
            DialogCompat.getInstance().setAnchorView(dialog, view, anchorType);
        }
    }

    /**
     * A null dialog or a dialog without a window is left untouched.
     */
    public static void anchorLayoutStyle(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();

        if (window == null) {
            return;
        }

        // Popover case: no dim behind and the popover shadow elevation. Otherwise the window is
        // pinned bottom-center with zero offsets and the normal shadow.
        if (PopOverUtils.isAbleToSetAnchor(dialog.getContext())) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setElevation(dialog.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.alert_dialog_popover_shadow));
        } else {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            window.setAttributes(lp);

            window.setElevation(dialog.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.alert_dialog_normal_shadow));
        }
    }

}
