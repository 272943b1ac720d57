/*
 * A typed NoteOpAttributes that NoteOp uses for update attributes; it adds no state or behavior of
 * its own.
 */
package com.samsung.android.support.senl.ntnl.coedit.domain.operation;

public class NoteOpUpdateAttributes extends NoteOpAttributes {
    public NoteOpUpdateAttributes(long handle) {
        super(handle);
    }

    public NoteOpUpdateAttributes() {
        super();
    }
}
