/*
 * Checked exception whose message is the caller's text with a fixed prefix in front.
 */
package com.samsung.android.support.senl.nt.app.main.common.exception;

public class DisplayDataException extends Exception {

    public DisplayDataException(String message) {
        super("DisplayDataException# error : " + message);
    }
}
