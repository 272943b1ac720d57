package com.samsung.android.sdk.smp;

import android.content.Context;
import android.content.Intent;

import androidx.core.util.Pair;

import com.samsung.android.sdk.smp.common.util.ApiValidationCheckUtil;
import com.samsung.android.sdk.smp.interfaceimpl.SmpInterfaceImpl;

import java.util.Map;
import java.util.Set;

/**
 * Stores and reads app referrer data as key-value pairs.
 */
public class SmpAppReferrer {

    /**
     * Sets referrer data.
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
        // Referrer data follows the same rules as SmpAppFilter but is kept through separate
        // SmpInterfaceImpl calls. The caller's context is passed on unchanged.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context),
                new Pair<String, Object>("key", key)
        );
        // Normalised after validation, so a null value is accepted while a null key is not.
        if (value == null) {
            value = "";
        }
        SmpInterfaceImpl.setAppReferrer(context, key, value);
    }

    /**
     * Sets referrer data as a map type.
     *
     * @param context The application context.
     * @param referrerMap The user-defined map.
     *
     * @throws IllegalStateException If the SMP SDK is not initialized
     * @throws NullArgumentException If context, data is null
     * @throws DBException If the database cannot be accessed
     */
    public static void set(Context context, Map<String, String> referrerMap)
            throws SmpException.DBException, SmpException.IllegalStateException, SmpException.NullArgumentException {
        // The map is validated under the name "data", so error messages say "data", not
        // "referrerMap". Entries inside it are not checked here.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context),
                new Pair<String, Object>("data", referrerMap)
        );
        SmpInterfaceImpl.setAppReferrer(context, referrerMap);
    }

    /**
     * Clears referrer data.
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
        // Validates key as well as context. Use clearAll to remove every entry.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context),
                new Pair<String, Object>("key", key)
        );
        SmpInterfaceImpl.clearAppReferrer(context, key);
    }

    /**
     * Clears all referrer data.
     *
     * @param context The application context.
     *
     * @throws IllegalStateException If the SMP SDK is not initialized
     * @throws NullArgumentException If context is null
     * @throws DBException If the database cannot be accessed
     */
    public static void clearAll(Context context)
            throws SmpException.DBException, SmpException.IllegalStateException, SmpException.NullArgumentException {
        // Only context is needed, because all referrer entries are cleared.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        SmpInterfaceImpl.clearAllAppReferrer(context);
    }

    /**
     * Returns the value specified by key in the referrer data.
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
        // A null key is rejected before the lookup.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context),
                new Pair<String, Object>("key", key)
        );
        return SmpInterfaceImpl.getAppReferrer(context, key);
    }

    /**
     * Returns the referrer key set.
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
        return SmpInterfaceImpl.getAppReferrerKeySet(context);
    }

    /**
     * Parses the referrer of the given landing intent into a map.
     *
     * @param landingIntent The landing Intent.
     *
     * @return parsed referrer map.
     *
     * @throws IllegalStateException If the SMP SDK is not initialized
     * @throws NullArgumentException If landingIntent is null
     */
    public static Map<String, String> parseReferrer(Intent landingIntent)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        // Takes no Context, so only the intent and SDK state are checked. Passing the returned map
        // to set is a separate step for the caller.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("landingIntent", landingIntent)
        );
        return SmpInterfaceImpl.getParsedReferrerMap(landingIntent);
    }

}
