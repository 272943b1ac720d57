/*
 * Turns any collection into an ArrayList, returning the argument itself when it already is one and
 * a new copy otherwise.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.common;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("unused")
public class CollectionHelper {
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> toArrayList(Collection<T> collecton) {
        // No copy is made here, so edits to the returned list also change the caller's list.
        if (collecton instanceof ArrayList) {
            return (ArrayList<T>) collecton;
        }
        return new ArrayList<>(collecton);
    }
}
