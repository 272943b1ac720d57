/*
 * Shows sharing messages as short toasts, with showInfo passing the given text straight through.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.toast;

import android.content.Context;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import syncinfo.ModelError;

/** Toasts of sharing: its news as given, and that sharing failed. */
public class ShareToast implements IModelToast {
    @Override
    public void showInfo(Context context, String syncInfo) {
        ToastHandler.show(context, syncInfo, ToastHandler.LENGTH_SHORT);
    }

    @Override
    public void showError(Context context, ModelError errorInfo) {
        // errorInfo is never read, so every share error shows the same failure string.
        ToastHandler.show(context, R.string.share_toast_failed, ToastHandler.LENGTH_SHORT);
    }
}
