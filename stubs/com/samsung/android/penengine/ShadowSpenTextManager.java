package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.widget.SpenTextManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the pen engine (see PenEngine): the text manager's native side. It keeps the text
 * manager that each handle was made for, so that the engine can tell it where the cursor is.
 */
@Implements(value = SpenTextManager.class, isInAndroidSdk = false)
public class ShadowSpenTextManager {
    static final Map<Long, SpenTextManager> sManagers = new ConcurrentHashMap<>();

    @Implementation
    protected static void Native_init(long nativeTextManager, SpenTextManager textManager) {
        sManagers.put(nativeTextManager, textManager);
    }

    @Implementation
    protected static void Native_finalize(long nativeTextManager) {
        sManagers.remove(nativeTextManager);
    }
}
