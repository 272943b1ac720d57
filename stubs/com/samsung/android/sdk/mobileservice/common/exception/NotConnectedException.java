package com.samsung.android.sdk.mobileservice.common.exception;

/*
 * Stand-in for the device's social service SDK (the account and sharing agent app). That agent is not
 * installed on this machine: a session never connects, so each API built on it throws
 * NotConnectedException, as the real SDK does without its agent.
 */
public class NotConnectedException extends Exception {
    public NotConnectedException(String message) {
        super(message);
    }
}
