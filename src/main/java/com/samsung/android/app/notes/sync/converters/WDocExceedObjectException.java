package com.samsung.android.app.notes.sync.converters;

import java.io.IOException;

/** A synced document holds more objects than a page read takes in. */
public class WDocExceedObjectException extends IOException {
    public WDocExceedObjectException(String message) {
        super(message);
    }
}
