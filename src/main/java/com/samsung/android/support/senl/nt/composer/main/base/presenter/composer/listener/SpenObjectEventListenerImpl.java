/*
 * Receives the note's object add, change and remove events and passes each one unchanged to every
 * listener in a BridgeListenerList. It then asks the handoff handler to send a data message with
 * the value 1000. Each event is written to the file log before forwarding. Listeners register
 * through the add and remove methods, and isEnable tells whether any are present. release() drops
 * the handoff handler and empties and discards the list, so no event or registration method may be
 * called after it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.changedInfo.SpenObjectChangedInfo;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff.HandoffHandler;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class SpenObjectEventListenerImpl implements SpenWNote.ObjectEventListener {
    private static final String TAG = Logger.createTag("SpenObjectEventListenerImpl");
    private HandoffHandler mHandoffHandler;
    private BridgeListenerList<SpenWNote.ObjectEventListener> mBridgeListenerList;

    public SpenObjectEventListenerImpl(HandoffHandler handoffHandler) {
        mHandoffHandler = handoffHandler;
        mBridgeListenerList = new BridgeListenerList<>();
    }

    @Override
    public void onObjectAdded(SpenWPage spenPageDoc, ArrayList<SpenObjectBase> addedList, int count) {
        Logger.addFileLog(TAG, "onObjectAdded# " + count, 4);

        Iterator<SpenWNote.ObjectEventListener> iterator = mBridgeListenerList.iterator();
        while (iterator.hasNext()) {
            iterator.next().onObjectAdded(spenPageDoc, addedList, count);
        }

        // The handoff message is sent after the listeners run, so by then every listener has
        // already seen the added objects.
        sendHandoffDataMsg();
    }

    @Override
    public void onObjectChanged(SpenWPage spenPageDoc, SpenObjectChangedInfo changedInfo, int count) {
        Logger.addFileLog(TAG, "onObjectChanged# " + changedInfo.type + ":" + count, 2);

        Iterator<SpenWNote.ObjectEventListener> iterator = mBridgeListenerList.iterator();
        while (iterator.hasNext()) {
            iterator.next().onObjectChanged(spenPageDoc, changedInfo, count);
        }

        sendHandoffDataMsg();
    }

    @Override
    public void onObjectRemoved(SpenWPage spenPageDoc, ArrayList<SpenObjectBase> removedList, int count) {
        Logger.addFileLog(TAG, "onObjectRemoved# " + count, 4);

        Iterator<SpenWNote.ObjectEventListener> iterator = mBridgeListenerList.iterator();
        while (iterator.hasNext()) {
            iterator.next().onObjectRemoved(spenPageDoc, removedList, count);
        }

        sendHandoffDataMsg();
    }

    public void addSpenObjectEventListener(SpenWNote.ObjectEventListener listener) {
        mBridgeListenerList.addBridgeListener(listener);
    }

    public void removeSpenObjectEventListener(SpenWNote.ObjectEventListener listener) {
        mBridgeListenerList.removeBridgeListener(listener);
    }

    public boolean isEnable() {
        return !mBridgeListenerList.isEmpty();
    }


    private void sendHandoffDataMsg() {
        // The handler is null when constructed with null or after release, and then no message is
        // sent.
        if (null != mHandoffHandler) {
            mHandoffHandler.sendHandoffDataMsg(1000);
        }
    }

    public void release() {
        mHandoffHandler = null;
        // The list is emptied before the reference is dropped, so it no longer holds any
        // registered listener.
        mBridgeListenerList.clear();
        mBridgeListenerList = null;
    }
}
