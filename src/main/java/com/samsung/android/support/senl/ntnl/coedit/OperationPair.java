/*
 * Holds an immutable pair of client and server values of one type, so a transform can return both
 * sides in a single object.
 */
package com.samsung.android.support.senl.ntnl.coedit;

public final class OperationPair<O> {
    private final O clientOp;
    private final O serverOp;

    public OperationPair(O clientOp, O serverOp) {
        this.clientOp = clientOp;
        this.serverOp = serverOp;
    }

    public O clientOp() {
        return clientOp;
    }

    public O serverOp() {
        return serverOp;
    }
}
