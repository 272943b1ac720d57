/*
 * Forwards model notification show, remove and error requests to a new NotificationModelHelper on
 * each call, passing the caller's context and model data unchanged.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.content.Context;

import syncinfo.ModelError;

import com.samsung.android.app.notes.sync.infos.ModelType;
import com.samsung.android.support.senl.nt.app.sync.ui.notification.NotificationModelHelper;

import syncinfo.ModelInfo;

import notification.NotificationModelContract;

public class NotificationModelContractImpl implements NotificationModelContract {

    public void showInfo(Context context, ModelInfo modelInfo) {
        new NotificationModelHelper().showInfo(context, modelInfo);
    }

    @Override
    public void remove(Context context, ModelType type, int requestId) {
        new NotificationModelHelper().remove(context, type, requestId);
    }

    public void showError(Context context, ModelError modelError) {
        new NotificationModelHelper().showError(context, modelError);
    }
}
