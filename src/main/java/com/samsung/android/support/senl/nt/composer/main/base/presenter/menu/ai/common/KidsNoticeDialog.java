/*
 * Shows a message dialog whose text is a plural resource chosen and formatted by itemCount. Its
 * single OK button runs okRunnable when it is not null.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;

public class KidsNoticeDialog {
    public void show(Context context, Runnable okRunnable, int itemCount) {
        AlertDialogBuilderForAppCompat alertDialogBuilder = new AlertDialogBuilderForAppCompat(context);
        alertDialogBuilder
                .setMessage(context.getResources().getQuantityString(R.plurals.kids_notice, itemCount, itemCount))
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okRunnable != null) {
                            okRunnable.run();
                        }
                    }
                });
        AlertDialog notice = alertDialogBuilder.create();
        notice.show();
    }
}
