/*
 * Public-field holder pairing a folder path and document UUID with a listener.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public class TemporalServerNoteInfo {

    public String fullFolderPath;
    public String docUuid;
    public ITempServerNoteListener tempServerNoteListener;
}
