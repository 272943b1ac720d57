/*
 * Signals, with no payload, that a CA key has been received.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public interface ICAKeyStoreListener {
    void onCAKeyReceived();
}
