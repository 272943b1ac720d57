package com.samsung.scsp.common;

import java.util.Map;
import java.util.function.BiFunction;

/** Map helpers that behave the same on every API level. */
public final class MapUtil {
    private MapUtil() {
    }

    /**
     * Map.computeIfPresent: when key has a value, replaces it with fn's result, or removes it when
     * that is null. Returns the new value, or null when the key had none.
     */
    public static <K, V> V computeIfPresent(Map<K, V> map, K key, BiFunction<? super K, ? super V, ? extends V> fn) {
        synchronized (map) {
            V old = map.get(key);
            if (old == null) {
                return null;
            }
            V value = fn.apply(key, old);
            if (value == null) {
                map.remove(key);
            } else {
                map.put(key, value);
            }
            return value;
        }
    }
}
