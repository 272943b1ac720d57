/*
 * Derives per-device user codes from three identifiers kept in a private preferences file: a
 * random UUID, the platform Android ID and a random string stored under the serial-number key.
 * Each identifier is read from preferences and, when it is absent, created and committed through
 * the shared AppDelegator; if that commit fails, the value is an empty string for the rest of that
 * call. getUserCode passes the three values to SNBToSPDConverter.getPassword, and
 * is64bitCodeAvailable reports whether the stored serial value is long enough for the second code.
 */
package com.samsung.android.support.senl.document;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.samsung.android.support.senl.document.delegator.AppDelegator;
import com.samsung.android.support.senl.document.memoconverter.core.SNBToSPDConverter;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

public class SDocLocker {

    private SharedPreferences mSharedPreferences = null;
    /**
     * Created on the first write and reused for every later commit made by this instance.
     */
    private SharedPreferences.Editor mEditor = null;
    private static final String PREF_NAME_DEVICE_INFO = "NotesDeviceInfo";

    private static final String PREF_KEY_NOTES_DEVICE_UUID = "NotesDeviceID#1";
    private static final String PREF_KEY_NOTES_ANDROID_ID = "NotesDeviceID#2";
    private static final String PREF_KEY_NOTES_SERIAL_NUMBER = "NotesDeviceID#3";

    /**
     * Default passed to getString, so a missing key comes back as this value and is then treated
     * as absent and regenerated.
     */
    private static final String STRING_DEFAULT = "#_ empty";

    /**
     * The 36 lowercase letters and digits from which getRandomString picks characters.
     */
    private static final char[] CHAR_TABLE =
            {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    /**
     * Indexes into the array returned by getUserCode.
     */
    public static final int USER_CODE_PADDING_2 = 0;
    public static final int USER_CODE_PADDING_6 = 1;

    private Context mContext = null;

    private SNBToSPDConverter mConverter = null;

    @SuppressWarnings("unused")
    private SDocLocker() {
    }

    public SDocLocker(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREF_NAME_DEVICE_INFO, Context.MODE_PRIVATE);
        mContext = context;

        mConverter = new SNBToSPDConverter();
    }

    /**
     * Builds a string of count characters, each picked uniformly from CHAR_TABLE with
     * SecureRandom, so count 16 gives a 16-character string.
     */
    private static String getRandomString(int count) {
        StringBuilder builder = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < count; i++) {
            builder.append(CHAR_TABLE[random.nextInt(CHAR_TABLE.length)]);
        }
        return builder.toString();
    }

    /**
     * Returns two codes. Index USER_CODE_PADDING_2 always holds getPassword(androidID, serial,
     * uuid). Index USER_CODE_PADDING_6 holds the same call with only the last 16 characters of the
     * serial value, and is null unless that value is longer than 16. Missing identifiers are
     * created and persisted first, so a later call gets the same codes as long as the preferences
     * are kept.
     */
    public String[] getUserCode() {

        String uuid = mSharedPreferences.getString(PREF_KEY_NOTES_DEVICE_UUID, STRING_DEFAULT);
        if ((uuid == null) || uuid.equals(STRING_DEFAULT)) {
            uuid = UUID.randomUUID().toString();
            if (mEditor == null) {
                mEditor = mSharedPreferences.edit();
            }
            if (!AppDelegator.getInstance().detourUtils_commitEditor(mEditor.putString(PREF_KEY_NOTES_DEVICE_UUID, uuid))) {
                uuid = "";
            }
        }

        String androidID = mSharedPreferences.getString(PREF_KEY_NOTES_ANDROID_ID, STRING_DEFAULT);
        if ((androidID == null) || androidID.equals(STRING_DEFAULT)) {
            // Unlike the other two identifiers, this one is read from the platform secure settings
            // rather than generated.
            androidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (mEditor == null) {
                mEditor = mSharedPreferences.edit();
            }
            if (!AppDelegator.getInstance().detourUtils_commitEditor(mEditor.putString(PREF_KEY_NOTES_ANDROID_ID, androidID))) {
                androidID = "";
            }
        }

        String serialNumber = mSharedPreferences.getString(PREF_KEY_NOTES_SERIAL_NUMBER, STRING_DEFAULT);
        if ((serialNumber != null) && !serialNumber.equals(STRING_DEFAULT)) {
            // the stored value is used as is
        } else {
            // A freshly generated value is exactly 16 characters, so the second code stays null
            // unless a longer value was already stored.
            serialNumber = getRandomString(16);
            if (mEditor == null) {
                mEditor = mSharedPreferences.edit();
            }
            if (!AppDelegator.getInstance().detourUtils_commitEditor(mEditor.putString(PREF_KEY_NOTES_SERIAL_NUMBER, serialNumber))) {
                serialNumber = "";
            }
        }

        String[] results = new String[2];
        results[USER_CODE_PADDING_2] = mConverter.getPassword(androidID, serialNumber, uuid);
        // For example, a stored 20-character value gives a second code built from its characters 5
        // through 20.
        if (serialNumber.length() > 16) {
            String tempSerialNumber = serialNumber.substring(serialNumber.length() - 16);
            results[USER_CODE_PADDING_6] = mConverter.getPassword(androidID, tempSerialNumber, uuid);
        } else {
            results[USER_CODE_PADDING_6] = null;
        }

        return results;
    }

    /**
     * Creates and commits the serial value if it is missing, just as getUserCode does, then
     * reports whether it is longer than 16 characters. A newly generated value therefore gives
     * false, and so does the empty value left by a failed commit.
     */
    public boolean is64bitCodeAvailable() {
        String serialNumber = mSharedPreferences.getString(PREF_KEY_NOTES_SERIAL_NUMBER, STRING_DEFAULT);
        if ((serialNumber == null) || serialNumber.equals(STRING_DEFAULT)) {
            serialNumber = getRandomString(16);
            if (mEditor == null) {
                mEditor = mSharedPreferences.edit();
            }
            if (!AppDelegator.getInstance().detourUtils_commitEditor(mEditor.putString(PREF_KEY_NOTES_SERIAL_NUMBER, serialNumber))) {
                serialNumber = "";
            }
        }

        return (serialNumber.length() > 16);
    }
}
