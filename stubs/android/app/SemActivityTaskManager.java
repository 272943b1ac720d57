/*
 * Stand-in for the vendor framework's activity task manager, which stock Android lacks. It keeps
 * the registered task change callbacks; this host's tasks don't report to it, so none is called.
 */
package android.app;

import java.util.ArrayList;
import java.util.List;

public class SemActivityTaskManager {
    private static final SemActivityTaskManager sInstance = new SemActivityTaskManager();
    private final List<SemTaskChangeCallback> mCallbacks = new ArrayList<>();

    public static SemActivityTaskManager getInstance() {
        return sInstance;
    }

    public void registerTaskChangeCallback(SemTaskChangeCallback callback) {
        mCallbacks.add(callback);
    }

    public void unregisterTaskChangeCallback(SemTaskChangeCallback callback) {
        mCallbacks.remove(callback);
    }
}
