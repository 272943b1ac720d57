/*
 * Lets recognition poll whether its worker was canceled, which cancels the recognizer.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

public interface WorkerInfoContract {
    public boolean isCanceled();
}
