/*
 * Keeps the SAK UID string in a private shared preferences file under one key.
 */
package com.samsung.android.kmxservice.sdk.e2ee.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SharedPreferenceHelper {
    public static void setSakUid(Context context, final String sakUidString) {
        SharedPreferences mPref = context.getSharedPreferences(
                Constants.KNOX_MATRIX_SHARED_PREFERENCE,
                Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.KNOX_MATRIX_SHARED_PREFERENCE_SAK_UID, sakUidString);
        // apply updates memory at once and writes to disk in the background, so getSakUid sees the
        // new value right away.
        editor.apply();
    }

    public static String getSakUid(Context context) {
        SharedPreferences mPref = context.getSharedPreferences(
                Constants.KNOX_MATRIX_SHARED_PREFERENCE,
                Context.MODE_PRIVATE
        );
        // Returns null until setSakUid has stored a value.
        return mPref.getString(Constants.KNOX_MATRIX_SHARED_PREFERENCE_SAK_UID, null);
    }
}
