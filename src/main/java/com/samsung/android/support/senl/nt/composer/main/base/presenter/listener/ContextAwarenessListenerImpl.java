/*
 * Relays context-awareness results to java.util.Observable observers, but only while the bound
 * Activity is alive. init binds the Activity, and release unbinds it, after which every result is
 * dropped. The start callback only logs.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.listener;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessListener;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;

import java.util.Observable;

public class ContextAwarenessListenerImpl extends Observable implements ContextAwarenessListener {

    private static final String TAG = Logger.createTag("ContextAwarenessListenerImpl");
    private Activity mActivity;

    public void init(@NonNull Activity activity) {
        LoggerBase.d(TAG, "init#");
        mActivity = activity;
    }

    /**
     * Invalid when init was never called, after release, or once the Activity is finishing or
     * destroyed.
     */
    public boolean isValidState() {
        final boolean invalid = null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed();
        if (invalid) {
            LoggerBase.d(TAG, "isValidState# invalid");
        }
        return !invalid;
    }

    @Override
    public void onContextAwarenessFinished(@NonNull IContextAwarenessResult data) {
        LoggerBase.d(TAG, "onContextAwarenessFinished#");
        if (isValidState()) {
            // Observable.notifyObservers does nothing unless setChanged has been called first, so
            // the order of these two calls matters.
            setChanged();
            notifyObservers(data);
        }
    }

    @Override
    public void onContextAwarenessStarted() {
        LoggerBase.d(TAG, "onContextAwarenessStarted#");
    }

    public void release() {
        LoggerBase.d(TAG, "release#");
        mActivity = null;
    }
}
