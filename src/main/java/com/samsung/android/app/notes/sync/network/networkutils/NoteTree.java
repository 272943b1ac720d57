package com.samsung.android.app.notes.sync.network.networkutils;

/**
 * Takes the parts of a server's multipart answer as FormatVersionVar reads them: a part with a
 * file name comes as bytes, any other as text.
 */
public abstract class NoteTree {
    public abstract void handleStringBody(String name, String stringBody);

    public abstract void handleBinaryBody(String name, String fileName, byte[] binData);
}
