/*
 * States of the continuity service binding and the peer link.
 */
package com.samsung.android.support.senl.nt.base.common.inapp;

public enum ContinuityState {
    INIT, PEER_CONNECTED, PEER_DISCONNECTED, CONNECTED, DISCONNECTED
}
