/*
 * Contract for showing sync info and error notifications from a ModelInfo or ModelError, and
 * removing one by model session id.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import android.content.Context;

import syncinfo.ModelError;
import syncinfo.ModelInfo;

public interface IModelNotification {

    public void showInfo(Context context, ModelInfo resInfo);

    public void showError(Context context, ModelError resError);


    public void remove(Context context, int modelSessionId);

}
