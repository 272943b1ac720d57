package j2;

import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners that hear when a cloud sync starts and ends.
 */
public final class SyncListenerRegistry {
    private static final CopyOnWriteArrayList<SyncProgressListener> sListeners = new CopyOnWriteArrayList<>();

    private SyncListenerRegistry() {
    }

    public static void addListener(SyncProgressListener listener) {
        if (listener != null) {
            sListeners.addIfAbsent(listener);
        }
    }

    public static void removeListener(SyncProgressListener listener) {
        sListeners.remove(listener);
    }

    public static void notifyStarted() {
        for (SyncProgressListener listener : sListeners) {
            listener.onStarted();
        }
    }

    /** Tells every listener that the sync ended with the error code (-1 for none). */
    public static void notifyEnded(int errorCode) {
        for (SyncProgressListener listener : sListeners) {
            listener.onEnded(errorCode);
        }
    }
}
