package com.samsung.android.sdk.smp.spsclient;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.smp.SmpAppFilter;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpsUtil {
    private static final String TAG = SpsUtil.class.getSimpleName();

    private static final String AUTHORITY_SPS_PROVIDER = "com.sec.spp.smpc.provider";
    private static final String PATH_DEVICE_ID = "deviceid";
    private static final String PATH_SPS_POLICY = "spspolicy";
    private static final String PATH_TEST_DEVICE = "testdevice";
    private static final String PATH_APP_CLIENT_INIT = "appclientinit";

    private static final String APP_FILTER_KEY_DEVICE_ID = "p_deviceId";

    public static boolean isDeviceIdAppFilterIncluded(Map<String, String> appFilterMap) {
        // A missing or empty value counts as not included; the map itself must be non-null.
        return !TextUtils.isEmpty(appFilterMap.get(APP_FILTER_KEY_DEVICE_ID));
    }

    public static boolean setDeviceIdAppFilter(Context context, String deviceId) {
        SmpLog.i(TAG, "setDeviceIdAppFilter. deviceId:" + deviceId);
        try {
            // If this throws, the method returns false and the random-id flag below stays unset.
            SmpAppFilter.set(context, APP_FILTER_KEY_DEVICE_ID, deviceId);
        } catch (Exception e) {
            SepVersionLogger.logException(e, new StringBuilder("setDeviceIdAppFilter error. "), TAG);
            return false;
        }
        PrefManager prefManager = PrefManager.getInstance(context);
        prefManager.setRandomSmpIdGenerated(true);
        return true;
    }

    public static int notifyAppClientInit(Context context) {
        // Returns the provider's update count, or 0 if the call throws.
        return updateToSps(context, PATH_APP_CLIENT_INIT);
    }

    private static int updateToSps(Context context, String path) {
        Uri uri = Uri.parse("content://" + AUTHORITY_SPS_PROVIDER + "/" + path);
        int updateCount = 0;
        try {
            // No values and no selection are passed, so the update carries no data and only
            // signals the provider.
            updateCount = context.getContentResolver().update(uri, null, null, null);
        } catch (Exception e) {
            SepVersionLogger.logException(e, new StringBuilder("updateToSps error. "), TAG);
        }
        return updateCount;
    }

    public static String getSeedFromSps(Context context) {
        return queryValueFromSps(context, PATH_DEVICE_ID);
    }

    public static JSONObject getSpsPolicy(Context context) {
        String policy = queryValueFromSps(context, PATH_SPS_POLICY);
        JSONObject spsPolicy = null;
        // An empty policy and JSON that fails to parse both give null.
        if (!TextUtils.isEmpty(policy)) {
            try {
                spsPolicy = new JSONObject(policy);
                SmpLog.i(TAG, "getSpsPolicy success. policy : " + policy);
            } catch (JSONException e) {
                SmpLog.e(TAG, "getSpsPolicy error. " + e.toString());
            }
        }
        return spsPolicy;
    }

    public static String getTestDeviceName(Context context) {
        return queryValueFromSps(context, PATH_TEST_DEVICE);
    }

    private static String queryValueFromSps(Context context, String path) {
        Uri uri = Uri.parse("content://" + AUTHORITY_SPS_PROVIDER + "/" + path);
        String retString;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read, from a column named after the path; for example,
                // path "deviceid" reads column "deviceid". A missing column gives index -1,
                // getString then throws, and the catch returns null.
                retString = cursor.getString(cursor.getColumnIndex(path));
            } else {
                SmpLog.e(TAG, "queryValueFromSps error. query fail");
                retString = null;
            }
            // The finally block closes the cursor on this return and on the exception path alike.
            return retString;
        } catch (Exception e) {
            SmpLog.e(TAG, "queryValueFromSps error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
