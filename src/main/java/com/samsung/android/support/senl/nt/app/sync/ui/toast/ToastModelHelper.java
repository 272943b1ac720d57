/*
 * Shows toasts by creating the toast handler for a model type through ToastModelFactory and
 * forwarding the request to it. The type comes from an argument for info messages and from the
 * error record for errors.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.toast;

import android.content.Context;

import syncinfo.ModelError;

import com.samsung.android.app.notes.sync.infos.ModelType;

import toasthelper.IToastHelper;

public class ToastModelHelper implements IToastHelper {

    @Override
    public void showInfo(Context context, ModelType type, String syncInfo) {
        IModelToast model = ToastModelFactory.create(type);
        model.showInfo(context, syncInfo);
    }

    public void showError(Context context, ModelError errorInfo)  {
        IModelToast model = ToastModelFactory.create(errorInfo.modelType);
        model.showError(context, errorInfo);
    }
}
