/*
 * Copies boxed Float and Integer lists into primitive arrays of the same length and order. An
 * empty list yields null instead of a zero-length array.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util;

import java.util.ArrayList;

public class VUtilArray {
    public static float[] toFloatArray(ArrayList<Float> arrayList) {
        float[] result = null;

        // A null or empty list gives null, so callers must null-check the result.
        if (arrayList != null && arrayList.size() > 0) {
            result = new float[arrayList.size()];
            int i=0;
            for ( float f : arrayList ) {
                // Unboxing throws NullPointerException if the list holds a null element.
                result[i++] = f;
            }
        }

        return result;
    }

    public static int[] toIntArray(ArrayList<Integer> arrayList) {
        int[] result = null;

        // Only an empty list maps to null here. The list itself must be non-null, because size()
        // is called on it directly.
        if (arrayList.size() > 0) {
            result = new int[arrayList.size()];
            int i=0;
            for ( int f : arrayList ) {
                result[i++] = f;
            }
        }

        return result;
    }
}
