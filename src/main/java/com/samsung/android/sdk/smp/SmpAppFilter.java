package com.samsung.android.sdk.smp;

import android.content.Context;

import androidx.core.util.Pair;

import com.samsung.android.sdk.smp.common.util.ApiValidationCheckUtil;
import com.samsung.android.sdk.smp.interfaceimpl.SmpInterfaceImpl;

import java.util.Map;
import java.util.Set;

/**
 * Key-value store for ad hoc user data. Unlike Smp, the caller's context is passed on as given,
 * not converted to the application context.
 */
public class SmpAppFilter {

    /**
     * Sets ad hoc user data.
     *
     * @param context The application context.
     * @param key The user-defined key value.
     * @param value The user-defined String value; null is stored as an empty string.
     *
     * @throws IllegalStateException If the SMP SDK is not initialized
     * @throws NullArgumentException If context, key is null
     * @throws DBException If the database cannot be accessed
     */
    public static void set(Context context, String key, String value)
            throws SmpException.DBException, SmpException.IllegalStateException, SmpException.NullArgumentException {

        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context),
                new Pair<String, Object>("key", key)
        );
        // This runs after validation, so only key must be non-null. The value never reaches the
        // store as null.
        if (value == null) {
            value = "";
        }
        SmpInterfaceImpl.setAppFilter(context, key, value);
    }

    /**
     * Sets ad hoc user data as a map type.
     *
     * @param context The application context.
     * @param data The user-defined map.
     *
     * @throws IllegalStateException If the SMP SDK is not initialized
     * @throws NullArgumentException If context, data is null
     * @throws DBException If the database cannot be accessed
     */
    public static void set(Context context, Map<String, String> data)
            throws SmpException.DBException, SmpException.IllegalStateException, SmpException.NullArgumentException {

        // Only the map itself is checked for null. Null keys or values inside it are not checked
        // here, unlike the single-pair set.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context),
                new Pair<String, Object>("data", data)
        );
        SmpInterfaceImpl.setAppFilter(context, data);
    }

    /**
     * Clears ad hoc user data.
     *
     * @param context The application context.
     * @param key The user-defined key.
     *
     * @throws IllegalStateException If the SMP SDK is not initialized
     * @throws NullArgumentException If context, key is null
     * @throws DBException If the database cannot be accessed
     */
    public static void clear(Context context, String key)
            throws SmpException.DBException, SmpException.IllegalStateException, SmpException.NullArgumentException {

        // Validates key as well as context, so clear cannot be called with a null key. Use
        // clearAll to remove everything.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context),
                new Pair<String, Object>("key", key)
        );
        SmpInterfaceImpl.clearAppFilter(context, key);
    }

    /**
     * Clears all user data.
     *
     * @param context The application context.
     *
     * @throws IllegalStateException If the SMP SDK is not initialized
     * @throws NullArgumentException If context is null
     * @throws DBException If the database cannot be accessed
     */
    public static void clearAll(Context context)
            throws SmpException.DBException, SmpException.IllegalStateException, SmpException.NullArgumentException {

        // Only context is needed, because every entry is cleared.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        SmpInterfaceImpl.clearAllAppFilter(context);
    }

    /**
     * Returns the value specified by key in the ad hoc user data.
     *
     * @param context The application context.
     * @param key The user-defined key value.
     *
     * @throws IllegalStateException If the SMP SDK is not initialized
     * @throws NullArgumentException If context, key is null
     * @throws DBException If the database cannot be accessed
     */
    public static String get(Context context, String key)
            throws SmpException.DBException, SmpException.IllegalStateException, SmpException.NullArgumentException {
        // A null key is rejected before any lookup happens.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context),
                new Pair<String, Object>("key", key)
        );
        return SmpInterfaceImpl.getAppFilter(context, key);
    }

    /**
     * Returns the user-data key set.
     *
     * @param context The application context.
     *
     * @throws IllegalStateException If the SMP SDK is not initialized
     * @throws NullArgumentException If context is null
     * @throws DBException If the database cannot be accessed
     */
    public static Set<String> keySet(Context context)
            throws SmpException.DBException, SmpException.IllegalStateException, SmpException.NullArgumentException {
        // Only context is validated, because no key is involved.
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair<String, Object>("context", context));
        return SmpInterfaceImpl.getAppFilterKeySet(context);
    }

}
