/*
 * Holds a country policy either as an error (code and message) or as raw JSON, and parse()
 * extracts the child-account settings for the device's country. parse picks the country by an
 * ISO-2 code derived from the account region MCC, falling back to the system country. It logs
 * whether the MCC appears in that country's list, then reads childAccountSupported and minorAge.
 * The getters return the defaults false and 0 until parse succeeds.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryPolicyItem {

    private static final String TAG = "CountryPolicyItem";
    /**
     * Raw policy document; it is null for items built with the error constructor, and then parse
     * fails at once.
     */
    JSONObject mJsonObject;
    private boolean mIsError = false;
    private String mErrorCode;
    private String mErrorMsg;
    private boolean childAccountSupported;
    private int minorAge = 0;

    public CountryPolicyItem(final String errorCode, final String errorMsg) {
        mIsError = true;
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public CountryPolicyItem(final JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    /**
     * Only logs whether regionMcc appears in the country's "mcc" array and changes no state, so a
     * mismatch does not stop parse; a missing "mcc" key is logged and then reported as not
     * matched.
     */
    private void checkMcc(final JSONObject json, final String regionMcc) {
        boolean isMatched = false;
        try {
            final JSONArray jsonArray = json.getJSONArray("mcc");
            for (int idx = 0; idx < jsonArray.length(); idx++) {
                if (jsonArray.getString(idx).equals(regionMcc)) {
                    isMatched = true;
                    break;
                }
            }
        } catch (final JSONException e) {
            Debugger.i(TAG, "checkMcc() : " + e);
        }

        if (isMatched) {
            Debugger.i(TAG, "checkMcc() : Matched");
        } else {
            Debugger.e(TAG, "checkMcc() : Not matched!");
        }
    }

    private String getCountryCodeIso2(final Context context, final String regionMcc) {
        String countryCode = null;
        if (!TextUtils.isEmpty(regionMcc)) {
            // The looked-up code is upper-cased, so "kr" becomes "KR", before it is used as the
            // key into the countries object.
            countryCode = SamsungAccountUtil.getCountryCodeIso2(context, regionMcc).toUpperCase();
            Debugger.i(TAG, "getCountryCodeIso2() : " + countryCode + " with regionMcc = " + regionMcc);
        }
        // Reached when regionMcc is empty, so the system country ISO code is used instead.
        if (countryCode == null) {
            countryCode = SystemPropertiesCompat.getInstance().getCountryIsoCode().toUpperCase();
            Debugger.i(TAG, "getCountryCodeIso2() : " + countryCode + " from appLocale due to mcc = " + regionMcc);
        }
        return countryCode;
    }

    public boolean getChildAccountSupported(){
        return childAccountSupported;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public int getMinorAge() {
        return minorAge;
    }

    public boolean isError() {
        return mIsError;
    }

    /**
     * Returns true only when every key is present: "version", "countries", the entry for the
     * derived country code, and "childAccount" with both fields. A missing key or wrong type
     * throws JSONException, which is caught and logged, and the result is false. Fields set before
     * the failing read keep their new values, so childAccountSupported stays set if "minorAge" is
     * missing.
     */
    public boolean parse() {
        String errorMsg = "fail to parse()";
        if (mJsonObject != null) {
            try {
                final String version = mJsonObject.getString("version");
                final JSONObject countriesJson = mJsonObject.getJSONObject("countries");
                final Context context = BaseUtils.getApplicationContext();
                final String regionMcc = SamsungAccountUtil.getRegionMcc();
                final JSONObject countryData = countriesJson.getJSONObject(getCountryCodeIso2(context, regionMcc));
                checkMcc(countryData, regionMcc);
                final JSONObject childAccountJson = countryData.getJSONObject("childAccount");
                childAccountSupported = childAccountJson.getBoolean("childAccountSupported");
                minorAge = childAccountJson.getInt("minorAge");
                Debugger.i(TAG, "version : " + version +", minorAge = "+ minorAge);
                return true;
            } catch (final JSONException e) {
                errorMsg = "parse() : " + e;
            }
        }
        Debugger.e(TAG, errorMsg);
        return false;
    }

    public void setErrorMsg(final String errorMsg) {
        mErrorMsg = errorMsg;
    }
}
