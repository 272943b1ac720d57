/*
 * Wraps android.util.Log with a tag fixed at creation; each get call builds a new instance, and
 * only the info level is offered.
 */
package com.samsung.scsp.error;

import android.util.Log;

/** A log with a fixed tag. */
public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger get(String tag) {
        return new Logger(tag);
    }

    public void i(String message) {
        Log.i(tag, message);
    }
}
