package com.samsung.scsp.framework.core;

/** A failure of a cloud platform call, with the server's or the client's result code. */
public class ScspException extends RuntimeException {
    public final int rcode;

    public ScspException(int rcode, String message) {
        super(message);
        this.rcode = rcode;
    }
}
