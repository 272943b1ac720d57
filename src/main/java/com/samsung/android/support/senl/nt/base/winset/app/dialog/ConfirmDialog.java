/*
 * Collects a title, message, optional button text resource, optional analytics parameter and
 * optional dismiss action, then turns them into a cancelable alert builder with a single positive
 * button. The click handler logs the analytics parameter when one is set, then either hands off to
 * the caller's listener or dismisses the dialog itself. Button text and the dismiss action are
 * read while buildDialog runs, so their setters must be called before it.
 */
package com.samsung.android.support.senl.nt.base.winset.app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class ConfirmDialog {

    private String mTitle;
    private String mContent;

    /**
     * Button Text Id.
     * specified id : Set the Button Text ID
     * default      : Set the OK button text
     */
    private int mButtonId = -1;

    /**
     * SamsungAnalytics summary code when ok Button clicked..
     */
    private NotesSamsungAnalytics.LogParam mConfirmSAParam = null;

    /**
     * Invoked when the dialog is dismissed.
     */
    private Runnable mDismissRunnable = null;

    public ConfirmDialog(String title, String content) {
        mTitle = title;
        mContent = content;
    }

    //==============================================================================================
    // Public method
    //==============================================================================================

    public AlertDialogBuilderForAppCompat buildDialog(Context context, final DialogInterface.OnClickListener listener) {
        // The chained setters return a supertype, hence the cast back to the builder class.
        AlertDialogBuilderForAppCompat builder =
                (AlertDialogBuilderForAppCompat) new AlertDialogBuilderForAppCompat(context)
                        .setMessage(mContent)
                        .setTitle(mTitle)
                        .setCancelable(true);

        // -1 means setButtonId was never called, so the button falls back to R.string.OK; any
        // other value is used as a string resource id.
        int buttonId = (mButtonId == -1) ? R.string.OK : mButtonId;
        builder.setPositiveButton(buttonId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read only when the button is clicked, so analytics set after buildDialog still
                // take effect.
                if (mConfirmSAParam != null) {
                    mConfirmSAParam.insertLog();
                }

                // A supplied listener takes over dismissal; without one the dialog is closed here.
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });

        // Checked once while building, so a runnable set afterwards is not attached to this
        // builder.
        if (mDismissRunnable != null) {
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDismissRunnable.run();
                }
            });
        }
        return builder;
    }

    public String getContent() {
        return mContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setButtonId(int buttonId) {
        mButtonId = buttonId;
    }

    /**
     * Set ConfirmSamsungAnalytics.
     */
    public void setConfirmSamsungAnalytics(String screenId, String eventId) {
        mConfirmSAParam = new NotesSamsungAnalytics.LogParam(screenId, eventId);
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setPostRunnable(Runnable dismissRunnable) {
        mDismissRunnable = dismissRunnable;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
