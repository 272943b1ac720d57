/*
 * Lists the modes that an STT session can be in.
 */
package com.samsung.android.support.senl.nt.stt.base.model.mode;

public enum STTMode {

    /* STT modes */
    RECORD, REPLAY, EDIT, SELECTION
}
