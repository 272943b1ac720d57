package com.samsung.scsp.framework.core.listeners;

/** The listeners of one call; a call without a response listener drops the response. */
public class Listeners {
    public ResponseListener responseListener;
}
