/*
 * Supplies one lazily created, process-wide bus. Its default implementation keeps listeners in a
 * hash set and delivers each event synchronously to every listener whose requested name equals the
 * event's type. Register, unregister and publish all lock that same set, so a delivery cannot
 * overlap a change to the listener set.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.HashSet;
import java.util.Set;

public class EventManager {
    private static EventBus sDefaultEventBus;

    /**
     * Synchronized so that two threads calling this for the first time cannot each create a bus.
     */
    public static synchronized EventBus getEventBus() {
        if (sDefaultEventBus == null) {
            sDefaultEventBus = new DefaultEventBusImpl();
        }

        return sDefaultEventBus;
    }

    public static class DefaultEventBusImpl implements EventBus {
        private final static String TAG = CollectLogger.createTag("DefaultEventBusImpl");

        private final Set<Listenable> mListeners = new HashSet<>();

        private DefaultEventBusImpl() {
        }

        @Override
        public Set<Listenable> getListeners() {
            return mListeners;
        }

        @Override
        public boolean publish(Event event) {
            boolean isPublished = false;

            synchronized (mListeners) {
                for (Listenable listener : mListeners) {
                    // Matching is exact string equality, so the event type must not be null or
                    // this throws before any listener runs.
                    if (event.getEventType().equals(listener.requestName())) {
                        try {
                            listener.run(event);
                            // A listener that throws is logged and skipped. The result is true if
                            // at least one matching listener finished normally.
                            isPublished = true;
                        } catch (Exception e) {
                            LoggerBase.e(TAG, "publish failed " + e.toString());
                        }
                    }
                }
            }

            return isPublished;
        }

        @Override
        public void register(Listenable listener) {
            synchronized (mListeners) {
                mListeners.add(listener);
            }
        }

        @Override
        public void unregister(Listenable listener) {
            synchronized (mListeners) {
                mListeners.remove(listener);
            }
        }
    }
}
