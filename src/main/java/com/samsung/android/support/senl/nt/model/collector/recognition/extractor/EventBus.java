/*
 * Contract for a bus that registers and unregisters listeners and publishes events to them.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

import java.util.Set;

public interface EventBus {
    Set<Listenable> getListeners();

    boolean publish(Event event);

    void register(Listenable listener);

    void unregister(Listenable listener);
}
