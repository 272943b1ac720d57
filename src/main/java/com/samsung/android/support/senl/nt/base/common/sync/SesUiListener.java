/*
 * Callback pair for a connection and a disconnection that carries an int state.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public interface SesUiListener {
    void onConnected();
    void onDisConnected(int state);
}
