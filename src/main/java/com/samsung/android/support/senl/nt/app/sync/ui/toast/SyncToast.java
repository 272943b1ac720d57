package com.samsung.android.support.senl.nt.app.sync.ui.toast;

import android.content.Context;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import syncinfo.ModelError;

/** Toasts of cloud sync: its news as given, and that a sync failed. */
public class SyncToast implements IModelToast {
    @Override
    public void showInfo(Context context, String syncInfo) {
        ToastHandler.show(context, syncInfo, ToastHandler.LENGTH_SHORT);
    }

    @Override
    public void showError(Context context, ModelError errorInfo) {
        ToastHandler.show(context, R.string.settings_sync_now_failed, ToastHandler.LENGTH_SHORT);
    }
}
