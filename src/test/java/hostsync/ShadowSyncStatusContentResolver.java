/*
 * Stand-in for the device's content service where it tells of sync status changes, which the host
 * (Robolectric) leaves out: listeners are kept by their handle, and no sync runs here to call them.
 * Everything else of the content resolver stays Robolectric's.
 */
package hostsync;

import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(ContentResolver.class)
public class ShadowSyncStatusContentResolver extends ShadowContentResolver {
    private static final Map<Object, SyncStatusObserver> sListeners = new ConcurrentHashMap<>();

    @Implementation
    protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
        Object handle = new Object();
        sListeners.put(handle, callback);
        return handle;
    }

    @Implementation
    protected static void removeStatusChangeListener(Object handle) {
        if (handle != null) {
            sListeners.remove(handle);
        }
    }
}
