/*
 * Gives out one lock object per file path so that callers who synchronize on it handle the same
 * path one at a time. A null path yields null. After removeSynchronizedObject, the next request
 * for that path creates a new object, so threads still holding the old one are no longer
 * serialized with later ones.
 */
package com.samsung.android.support.senl.nt.data.common.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is a thread-safe class that enables only one thread to access the file using file path.
 */
public class DocFileThreadSafe {
    private static final ConcurrentHashMap<String, Object> sSDocUsingMap = new ConcurrentHashMap<>();

    public static Object getSynchronizedObjectByFilePath(String sdocFilePath) {
        Object synchronizedObject = null;
        if (sdocFilePath != null) {
            synchronizedObject = sSDocUsingMap.get(sdocFilePath);
            if (synchronizedObject == null) {
                Object newObject = new Object();
                // putIfAbsent returns the object another thread stored first, so two racing
                // callers for the same path always end up with the same lock.
                synchronizedObject = sSDocUsingMap.putIfAbsent(sdocFilePath, newObject);
                if (synchronizedObject == null) {
                    synchronizedObject = newObject;
                }
            }
        }
        return synchronizedObject;
    }

    public static void removeSynchronizedObject(String sdocFilePath) {
        if (sdocFilePath != null) {
            DocFileThreadSafe.sSDocUsingMap.remove(sdocFilePath);
        }
    }
}
