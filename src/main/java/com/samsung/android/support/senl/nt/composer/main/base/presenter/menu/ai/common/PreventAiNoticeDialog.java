/*
 * Shows a modal notice built from string resources, with a settings button that runs okAction and
 * two ways out, the Cancel button and a back press, that both run cancelAction. Either action may
 * be null, in which case that path runs nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common;

import android.content.Context;
import android.content.DialogInterface;

import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;

public class PreventAiNoticeDialog {

    public void show(Context context, Runnable okAction, Runnable cancelAction) {
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(context);
        String message = context.getString(R.string.settings_notes_prevent_ai);
        // The message is passed to setMessage as a StringBuilder rather than as a resource id.
        // setCancelable(true) lets a back press cancel the dialog, which routes to the cancel
        // listener below.
        builder.setTitle(R.string.settings_notes_prevent_ai_title)
                .setMessage(new StringBuilder().append(message))
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelAction != null) {
                            cancelAction.run();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null check lets callers pass no cancel handling; the dialog is
                        // dismissed either way.
                        if (cancelAction != null) {
                            cancelAction.run();
                        }
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.action_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // okAction runs with no explicit dismiss here, unlike the Cancel button.
                        if (okAction != null) {
                            okAction.run();
                        }
                    }
                });

        // A new dialog is built and shown on every call, and no reference is kept, so nothing in
        // this class can close it later.
        builder.create().show();
    }
}
