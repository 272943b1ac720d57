/*
 * Forwards sync error and info messages to ToastModelHelper for display, creating a new helper on
 * each call so the class holds no state.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.content.Context;

import syncinfo.ModelError;

import com.samsung.android.app.notes.sync.infos.ModelType;
import com.samsung.android.support.senl.nt.app.sync.ui.toast.ToastModelHelper;

import toast.ToastModelContract;

/**
 * Toast Contract Implements.
 */
public class ToastModelContractImpl implements ToastModelContract {

    public void showError(Context context, ModelError modelError) {
        ToastModelHelper toastModelManager = new ToastModelHelper();
        toastModelManager.showError(context, modelError);
    }

    @Override
    public void showInfo(Context context, ModelType type, String errorString) {
        ToastModelHelper toastModelManager = new ToastModelHelper();
        toastModelManager.showInfo(context, type, errorString);
    }

}
