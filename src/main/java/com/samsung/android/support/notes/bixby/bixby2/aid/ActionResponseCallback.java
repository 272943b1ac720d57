/*
 * Receives request start, failure, or the finished result as JSON text.
 */
package com.samsung.android.support.notes.bixby.bixby2.aid;

public interface ActionResponseCallback<T> {
    void onError();

    void onPreExecuteRequest();

    void onRequestComplete(T t);
}
