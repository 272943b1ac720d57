/*
 * Shows a confirmation dialog with a caller-supplied message. It has a turn-off button that runs
 * okRunnable and a cancel button that runs cancelRunnable, and each runnable is skipped when null.
 * No cancel listener is set, so a cancellation, if the dialog allows one, runs neither runnable.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;

public class AiOndeviceOffDialog {
    public void show(Context context, Runnable okRunnable, Runnable cancelRunnable, String msg) {
        AlertDialogBuilderForAppCompat alertDialogBuilder = new AlertDialogBuilderForAppCompat(context);
        alertDialogBuilder.setTitle(R.string.ai_turn_off_ondevice_dialog_title)
                .setMessage(msg)
                .setPositiveButton(R.string.hw_toolbar_turn_off, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okRunnable != null) {
                            okRunnable.run();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelRunnable != null) {
                            cancelRunnable.run();
                        }
                    }
                });
        // The dialog is created and shown at once, and no reference is kept, so callers cannot
        // dismiss it themselves.
        AlertDialog notice = alertDialogBuilder.create();
        notice.show();
    }
}
