package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;

import java.util.UUID;

/** Note uuids. A co-edit note's uuid carries a prefix, so that it is known by its uuid alone. */
public final class UUIDUtils {
    private static final String COEDIT_PREFIX = "coedit_";

    private UUIDUtils() {
    }

    public static String newUUID(Context context) {
        return newUUID(context, false);
    }

    public static String newUUID(Context context, boolean isCoedit) {
        String uuid = UUID.randomUUID().toString();
        return isCoedit ? COEDIT_PREFIX + uuid : uuid;
    }

    public static boolean isCoeditUuid(String uuid) {
        return uuid != null && uuid.startsWith(COEDIT_PREFIX);
    }
}
