/*
 * Owns one PinController and passes two lifecycle steps on to it; the remaining steps only log.
 * Order matters here: onActivityCreated stores the activity in the pin controller, and init reads
 * that activity. Calling init first would therefore fail with a NullPointerException.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.controller;

import android.app.Activity;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.save.SaveModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class ControllerManager {
    private final static String TAG = SOLogger.createTag(ControllerManager.class.getSimpleName());

    /**
     * Created together with the manager and returned by getPinController, so all callers share
     * this one instance.
     */
    private final PinController mPinController = new PinController();

    public void init(ComposerModel composerModel, SaveModel saveModel) {
        LoggerBase.d(TAG, "init#");
        mPinController.init(composerModel, saveModel);
    }

    public void onAttachView() {
        LoggerBase.d(TAG, "onAttachView#");
    }

    public void onActivityCreated(Activity activity) {
        mPinController.onAttachView(activity);
    }

    public void onDetachView() {
        LoggerBase.d(TAG, "onDetachView#");
    }

    public PinController getPinController() {
        return mPinController;
    }
}
