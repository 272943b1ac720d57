/*
 * Provides one lazily created, process-wide bus that delivers events to listeners by name.
 * Listeners are kept in a set. publish matches each event's type against every listener's
 * requestName. It posts each match's run call to the main looper instead of calling it on the
 * publishing thread.
 */
package com.samsung.android.support.senl.nt.coedit.caller;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.util.HashSet;
import java.util.Set;

public class CoeditNoteEventManager {

    public static final String LINK_EVENT_STRING = "COEDIT_LINK_";
    private static EventBus sDefaultEventBus = null;

    /**
     * The method is synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized EventBus getEventBus() {
        if (null == sDefaultEventBus) {
            sDefaultEventBus = new DefaultEventBusImpl();
        }
        return sDefaultEventBus;
    }

    public static class DefaultEventBusImpl implements EventBus {

        private static final String TAG = "DefaultEventBusImpl";
        /**
         * As a set, registering the same listener twice keeps one entry. Every access, iteration
         * included, locks on this set.
         */
        private final Set<Listenable> mListeners = new HashSet<>();

        private DefaultEventBusImpl() {
        }

        @Override
        public boolean publish(final  Event event) {
            synchronized (mListeners) {
                boolean isEventAccepted = false;
                for (final Listenable listenable: mListeners) {
                    // A null event type throws here. A listener whose requestName is null never
                    // matches.
                    if (event.getEventType().equals(listenable.requestName())) {
                        try {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // This runs after publish has returned. A listener
                                    // unregistered in between still receives this event.
                                    listenable.run(event);
                                }
                            });
                            // True means at least one matching listener was posted, not that it
                            // has run.
                            isEventAccepted = true;
                        } catch (Exception e) {
                            CoeditLogger.e(TAG, "publish failed " + e.getMessage());
                        }
                    }
                }
                return isEventAccepted;
            }
        }

        @Override
        public void register(Listenable eventListener) {
            synchronized (mListeners) {
                mListeners.add(eventListener);
            }
        }

        @Override
        public void unregister(Listenable eventListener) {
            synchronized (mListeners) {
                mListeners.remove(eventListener);
            }
        }

        @Override
        public void unregisterAll() {
            synchronized (mListeners) {
                mListeners.clear();
            }
        }
    }
}
