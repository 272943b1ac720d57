/*
 * A typed NoteOpAttributes that NoteOp uses for replace attributes; it adds no state or behavior
 * of its own.
 */
package com.samsung.android.support.senl.ntnl.coedit.domain.operation;

public class NoteOpReplaceAttributes extends NoteOpAttributes {
    public NoteOpReplaceAttributes(long handle) {
        super(handle);
    }

    public NoteOpReplaceAttributes() {
        super();
    }
}
