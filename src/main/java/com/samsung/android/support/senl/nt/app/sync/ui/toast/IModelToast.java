/*
 * Per-model toast contract: show an info string or show an error record.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.toast;

import android.content.Context;

import syncinfo.ModelError;

public interface IModelToast {
    void showInfo(Context context, String syncInfo);

    void showError(Context context, ModelError errorInfo);
}
