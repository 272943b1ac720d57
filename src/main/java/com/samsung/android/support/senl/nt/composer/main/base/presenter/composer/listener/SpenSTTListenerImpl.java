/*
 * Logs each SPenSTTListener callback (pen drawing started, recognition started, recognition
 * failed, result inserted) and relays it to every registered bridge listener, in iterator order
 * and with the arguments unchanged.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import com.samsung.android.sdk.pen.recoguifeature.spentotext.SPenSTTListener;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Iterator;

public class SpenSTTListenerImpl extends SPenSTTListener {
    private static final String TAG = Logger.createTag("SpenSTTListenerImpl");

    /**
     * release clears this list and sets it to null, and every method here dereferences it, so none
     * of them may be called after release.
     */
    private BridgeListenerList<SPenSTTListener> mBridgeListenerList;

    public SpenSTTListenerImpl() {
        mBridgeListenerList = new BridgeListenerList<>();
    }

    @Override
    public void onPenDrawingStarted(float x, float y, int maxLengthOfResult) {
        LoggerBase.i(TAG, "onSpenToTextPenDrawingStarted x :" + x + " y :" + y + " mode :" + maxLengthOfResult);
        Iterator<SPenSTTListener> it = mBridgeListenerList.iterator();
        while (it.hasNext()) {
            it.next().onPenDrawingStarted(x, y, maxLengthOfResult);
        }
    }

    public void addBridgeListener(SPenSTTListener listener) {
        mBridgeListenerList.addBridgeListener(listener);
    }

    @Override
    public void onRecognitionFailed() {
        LoggerBase.i(TAG, "onSpenToTextRecognitionFailed ");
        Iterator<SPenSTTListener> it = mBridgeListenerList.iterator();
        while (it.hasNext()) {
            it.next().onRecognitionFailed();
        }
    }

    @Override
    public void onRecognitionStarted() {
        LoggerBase.i(TAG, "onRecognitionStarted");
        Iterator<SPenSTTListener> it = mBridgeListenerList.iterator();
        while (it.hasNext()) {
            it.next().onRecognitionStarted();
        }
    }

    @Override
    public void onResultInserted() {
        LoggerBase.i(TAG, "onSpenToTextResultInserted ");
        Iterator<SPenSTTListener> it = mBridgeListenerList.iterator();
        while (it.hasNext()) {
            it.next().onResultInserted();
        }
    }

    /**
     * Registered bridge listeners are dropped first, so none of them receives a callback from this
     * instance again.
     */
    public void release() {
        mBridgeListenerList.clear();
        mBridgeListenerList = null;
    }

    public void removeBridgeListener(SPenSTTListener listener) {
        mBridgeListenerList.removeBridgeListener(listener);
    }
}
