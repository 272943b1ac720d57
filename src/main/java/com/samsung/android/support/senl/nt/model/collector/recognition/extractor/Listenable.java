/*
 * A listener that names the single event type it accepts and handles it.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

public interface Listenable {
    String requestName();

    void run(Event event);
}
