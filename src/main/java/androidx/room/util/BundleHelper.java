/*
 * Wraps one string under one key in a new Bundle, for use as arguments.
 */
package androidx.room.util;

import android.os.Bundle;

public final class BundleHelper {

    private BundleHelper() {
    }

    public static Bundle createArguments(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
