/*
 * Builds AppCompat alert dialogs whose window width is fixed to the display width minus a margin
 * on each side, computed once in the constructor and applied in create(). The dialog from the last
 * create() or show() is kept so dismiss() and isShowing() can act on it; both do nothing before a
 * dialog exists.
 */
package com.samsung.android.support.senl.nt.base.winset.builder;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;

/**
 * AlertDialog Builder class
 * 
 * @ingroup Winset
 * @brief You can use this class when make alertdialog.
 *
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    private static final String TAG = "AlertDialogBuilder";
    /**
     * Side margins in dp, turned into pixels in the constructor; the larger one applies when the
     * display is not taller than it is wide.
     */
    private static final float DIALOG_WIDTH_MARGIN = 29;
    private static final float DIALOG_WIDTH_MARGIN_TABLET = 124;
    private AlertDialog mDialog;
    private int mMinLength;

    /**
     * @param context Context
     */
    public AlertDialogBuilder(Context context) {
        this(context, R.style.Notes_AlertDialogTheme);
    }

    /**
     * @param context Context
     * @param themeId A style resource indicating the color scheme, layout, and
     *            related visual attributes to use for dialogs created from this
     *            builder.
     */
    public AlertDialogBuilder(Context context, int themeId) {
        super(context, themeId);
        LoggerBase.d(TAG, "AlertDialogBuilder(Context context, int theme)");

        int height = context.getResources().getDisplayMetrics().heightPixels;
        int width = context.getResources().getDisplayMetrics().widthPixels;

        float margin = width < height ? DIALOG_WIDTH_MARGIN : DIALOG_WIDTH_MARGIN_TABLET;
        // For a 1080 x 2340 display the smaller margin is chosen; if it converts to 87 px, the
        // width becomes 1080 - 2 * 87 = 906 px.
        width = width - (int) (ResourceUtils.convertDpToPixel(context, margin) * 2);
        mMinLength = width;

        ComposerLogger.logAppended(new StringBuilder("mMinLength = "), mMinLength, TAG);
    }

    @Override
    public AlertDialog create() {
        LoggerBase.d(TAG, "create");
        mDialog = super.create();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The dialog's current attributes are copied first so that setting them back changes only
        // the width.
        lp.copyFrom(window.getAttributes());

        lp.width = mMinLength;

        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.alertdialog_bg);
        return mDialog;
    }

    public void dismiss() {
        LoggerBase.d(TAG, "try dismiss " + Integer.toHexString(hashCode()));
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
            LoggerBase.d(TAG, "dismiss done!!!");
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public AlertDialog show() {
        LoggerBase.d(TAG, "show : " + Integer.toHexString(hashCode()));
        // AlertDialog.Builder.show() builds the dialog through create(), so the override above
        // still sets its width and background.
        mDialog = super.show();
        return mDialog;
    }

}
