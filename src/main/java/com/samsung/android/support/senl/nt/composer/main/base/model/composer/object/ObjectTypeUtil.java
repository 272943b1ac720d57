/*
 * Sorts numeric object type codes into text and stroke groups; type 7 counts in both.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.object;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.List;

public class ObjectTypeUtil {
    public static boolean isTextType(int type) {
        return 2 == type
                || 7 == type;
    }

    public static boolean isStrokeType(int type) {
        return 1 == type
                || 7 == type
                || 8 == type
                || 4 == type;
    }

    /**
     * Null or empty lists give false; otherwise returns true at the first object whose type is a
     * stroke type.
     */
    public static boolean hasStrokeType(List<SpenObjectBase> objectList) {
        if (objectList != null && !objectList.isEmpty()) {
            for (SpenObjectBase object : objectList) {
                if (isStrokeType(object.getType())) {
                    return true;
                }
            }
        }
        return false;
    }
}
