/*
 * Models one action link of a marketing message (a URL, an app package or an intent) and converts
 * it between two forms. The static parse(Context, String, JSONObject) reads links from JSON, while
 * toBundle and parse(Bundle) write and read the same fields as a Bundle. During JSON parsing,
 * referrer keys are sorted into three lists by type and resolved at once into a key/value string
 * kept for the landing page. getReferrerKeyValue can rebuild that string later from the same
 * lists. The static isValid checks a whole list against the field each link type needs, and
 * getLinkUri returns the field that acts as the target for the type.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.SmpAppReferrer;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.DataManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingLink {
    private final static String TAG = MarketingLink.class.getSimpleName();

    private String mAction;
    private String mClassName;
    /**
     * Read from "comp" with a default of 0; isValid accepts an intent link only when this equals
     * 1.
     */
    private int mComponent;
    private String mData;
    private Bundle mExtra;
    private String mPackageName;
    private String mType;
    private String mUrl;
    private String mRedirectionUrl;

    /**
     * Computed once while parsing JSON and then carried through the Bundle under "referrerStr"
     * rather than recomputed.
     */
    private String mReferrerStrForLandingPage;
    /**
     * When true, a referrer key whose value resolves empty makes getReferrerKeyValue throw; when
     * false, that key is dropped. JSON parsing defaults it to true when the flag is absent, but
     * parse(Bundle) gives false when the key is missing.
     */
    private boolean mRequireValidation;
    /**
     * One key list per referrer type. They stay null when the JSON has no "referrer" object, and
     * appendReferrerKeyValue then skips them.
     */
    private ArrayList<String> mReferrerAppFilter;
    private ArrayList<String> mBasicReferrer;
    private ArrayList<String> mAppReferrer;

    public String getAction() {
        return mAction;
    }

    public String getClassName() {
        return mClassName;
    }

    public int getComponent() {
        return mComponent;
    }

    public String getData() {
        return mData;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    /**
     * Get a valid link including url, package name or others
     * according to link type
     */
    public String getLinkUri() {
        // A null type must return here, because a switch on a null String throws
        // NullPointerException.
        if(mType == null){
            return null;
        }
        switch (mType) {
            case "url":
                return mUrl;
            case "app":
                return mPackageName;
            case "intent":
                // An intent link prefers its data URI and falls back to the package name when data
                // is empty.
                return TextUtils.isEmpty(mData) ? mPackageName : mData;
            default:
                return null;
        }
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getRedirectionUrl() {
        return mRedirectionUrl;
    }

    public String getReferrerKeyValue(Context context, String marketingId, String type) throws InternalException.InvalidReferrerException {
        String referrerKeyValue = "";
        // Delimiters are percent-encoded for every type except "url"; Uri.encode turns "=" into
        // "%3D" and "|" into "%7C".
        boolean encodeDelimiter = "url".equals(type) ? false : true;

        // The call order fixes the output order: basic pairs, then app referrer pairs, then app
        // filter pairs, all in one string. For example, basic keys [mid, appVersion] with
        // marketing id "m1", app version "v" and type "url" give "mid=m1|appVersion=v".
        referrerKeyValue = appendReferrerKeyValue(context, referrerKeyValue, mBasicReferrer, "basicReferrer", marketingId, encodeDelimiter);
        referrerKeyValue = appendReferrerKeyValue(context, referrerKeyValue, mAppReferrer, "appReferrer", marketingId, encodeDelimiter);
        referrerKeyValue = appendReferrerKeyValue(context, referrerKeyValue, mReferrerAppFilter, "appFilter", marketingId, encodeDelimiter);

        SmpLog.i(TAG, marketingId, "referrer: " + referrerKeyValue);
        return referrerKeyValue;
    }

    public String getReferrerStrForLandingPage() {
        return mReferrerStrForLandingPage;
    }

    /**
     * Resolves one referrer key to its value and returns null for an unknown type, an unsupported
     * key or a failed lookup. Callers treat that null like an empty value. type must not be null,
     * since a switch on a null String throws.
     */
    public String getReferrerValueByType(Context context, String type, String key, String marketingId) {
        switch (type) {
            case "basicReferrer": {
                if ("mid".equals(key)) {
                    return marketingId;
                }
                if ("appVersion".equals(key)) {
                    return DeviceInfoUtil.getAppVersion(context);
                }
                SmpLog.w(TAG, marketingId, "not supported referrer type:" + key);
                return null;
            }
            case "appFilter": {
                // Any exception from the lookup is logged and becomes null, so lookup errors go
                // through the same validation path as missing values.
                try {
                    return DataManager.getAppFilterData(context, key);
                } catch (Exception e) {
                    SmpLog.e(TAG, marketingId, "get app filter error. " + e.toString());
                }
                return null;
            }
            case "appReferrer": {
                try {
                    return SmpAppReferrer.get(context, key);
                } catch (Exception e) {
                    SmpLog.e(TAG, marketingId, "get app referrer error. " + e.toString());
                }

                return null;
            }
        }

        return null;
    }

    public String getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Checks that the field each type relies on is non-empty; for example, an intent with a
     * package but comp 0 is invalid. Type "ignore" is accepted only when version is "2", and any
     * other type is invalid.
     */
    private boolean isValid(String version) {
        if ("app".equals(mType)) {
            return !TextUtils.isEmpty(mPackageName);
        }
        if ("url".equals(mType)) {
            return !TextUtils.isEmpty(mUrl);
        }
        if ("intent".equals(mType)) {
            return !TextUtils.isEmpty(mPackageName) && (mComponent == 1);
        }
        if ("2".equals(version)) {
            return "ignore".equals(mType);
        }

        return false;
    }

    public void setExtra(Bundle bundle) {
        mExtra = bundle;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Writes each field under the exact key that parse(Bundle) reads back, so the two methods must
     * change together.
     */
    public Bundle toBundle() {
        Bundle result = new Bundle();

        result.putString("type", mType);
        result.putString("url", mUrl);
        result.putString("redirectionUrl", mRedirectionUrl);
        result.putString("pkg", mPackageName);
        result.putString("action", mAction);
        result.putInt("comp", mComponent);
        result.putString("data", mData);
        result.putString("cls", mClassName);
        result.putBundle("extra", mExtra);
        result.putBoolean("requireValidation", mRequireValidation);
        result.putString("referrerStr", mReferrerStrForLandingPage);
        result.putStringArrayList("appFilter", mReferrerAppFilter);
        result.putStringArrayList("basicReferrer", mBasicReferrer);
        result.putStringArrayList("appReferrer", mAppReferrer);

        return result;
    }

    /**
     * A null or empty list counts as invalid, and a single invalid link makes the whole list
     * invalid.
     */
    public static boolean isValid(ArrayList<MarketingLink> actions, String version) {
        if (actions == null || actions.size() <= 0) {
            return false;
        }

        for (MarketingLink action : actions) {
            if (!action.isValid(version)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A separator is added only when the string already has content, so the result never starts
     * with one.
     */
    private String appendReferrerDelimiter(String referrer, String delimiter) {
        if (!TextUtils.isEmpty(referrer)) {
            referrer += delimiter;
        }
        return referrer;
    }

    private String appendReferrerKeyValue(Context context, String referrerKeyValue, ArrayList<String> typeArray,
                                          String referType, String marketingId, boolean ifEncodeDelimiter) throws InternalException.InvalidReferrerException {
        // A null list adds nothing; this is the case for links parsed without a referrer object.
        if (typeArray == null) {
            return referrerKeyValue;
        }

        String referrerKeySeparator = getDelimiter("=", ifEncodeDelimiter);
        String referrerKeyListSeparator = getDelimiter("|", ifEncodeDelimiter);

        for (String key : typeArray) {
            String value = getReferrerValueByType(context, referType, key, marketingId);
            if (TextUtils.isEmpty(value)) {
                if (mRequireValidation) {
                    SmpLog.e(TAG, marketingId,  "fail to parse resource. invalid referrer");
                    throw new InternalException.InvalidReferrerException();
                }
                // keys without a value are skipped when validation is not required
                continue;
            }
            // With encoding on, the example pairs become "mid%3Dm1%7CappVersion%3Dv".
            referrerKeyValue = appendReferrerDelimiter(referrerKeyValue, referrerKeyListSeparator) + key + referrerKeySeparator + value;
        }

        return referrerKeyValue;
    }

    /**
     * Returns the delimiter percent-encoded when the flag is true and unchanged otherwise.
     */
    private String getDelimiter(String delimiter, boolean ifLinkAction) {
        if (ifLinkAction) {
            delimiter = Uri.encode(delimiter);
        }
        return delimiter;
    }

    /**
     * Each entry of "extra" is an array of [typeCode, key, value], and the code picks the matching
     * Bundle put; for example, [2, "count", 5] becomes putInt("count", 5). Unknown codes are
     * skipped silently, and a missing or empty "extra" returns null rather than an empty Bundle. A
     * malformed entry throws JSONException.
     */
    private static Bundle parseIntentExtras(JSONObject action) throws JSONException {
        Bundle extras = null;
        JSONArray extraJason = action.optJSONArray("extra");
        if (extraJason != null && extraJason.length() > 0) {
            extras = new Bundle();
            for (int index = 0; index < extraJason.length(); index++) {
                JSONArray extra = extraJason.getJSONArray(index);
                String key = extra.getString(1);
                switch (extra.getInt(0)) {
                    case 1:
                        extras.putBoolean(key, extra.getBoolean(2));
                        break;
                    case 2:
                        extras.putInt(key, extra.getInt(2));
                        break;
                    case 3:
                        int[] ints = parseToIntArray(extra.getJSONArray(2));
                        extras.putIntArray(key, ints);
                        break;
                    case 4:
                        ArrayList<Integer> arrayList = parseToIntArrayList(extra.getJSONArray(2));
                        extras.putIntegerArrayList(key, arrayList);
                        break;
                    case 5:
                        extras.putLong(key, extra.getLong(2));
                        break;
                    case 6:
                        extras.putString(key, extra.getString(2));
                        break;
                    case 7:
                        String[] strings = parseToStringArray(extra.getJSONArray(2));
                        extras.putStringArray(key, strings);
                        break;
                    case 8:
                        ArrayList<String> stringList = parseToStringArrayList(extra.getJSONArray(2));
                        extras.putStringArrayList(key, stringList);
                        break;
                    case 9:
                        extras.putDouble(key, extra.getDouble(2));
                        break;
                    case 10:
                        // Float and short values are narrowed from double and int, so large or
                        // precise values can lose precision or wrap.
                        extras.putFloat(key, (float) extra.getDouble(2));
                        break;
                    case 11:
                        extras.putShort(key, (short) extra.getInt(2));
                        break;
                }
            }
        }

        return extras;
    }

    /**
     * A missing referrer object leaves the lists null, while an object with an empty "data" array
     * throws. Entries with an unsupported type are skipped with a warning, and duplicate keys are
     * kept.
     */
    private static void parseReferrer(Context context, String marketingId, MarketingLink action, JSONObject referrerObj)
            throws InternalException.InvalidReferrerException, JSONException {
        if (referrerObj == null) {
            return;
        }

        JSONArray referrerData = referrerObj.getJSONArray("data");
        if (referrerData.length() == 0) {
            SmpLog.e(TAG, marketingId, "fail to parse resource. no referrer data");
            throw new JSONException("Invalid JSONArray. no referrer data");
        }

        // This must be set before getReferrerKeyValue runs below, because that call decides
        // between throwing and skipping.
        action.mRequireValidation = referrerObj.optBoolean("requireValidation", true);

        action.mAppReferrer = new ArrayList<>();
        action.mBasicReferrer = new ArrayList<>();
        action.mReferrerAppFilter = new ArrayList<>();

        ArrayList<String> referrerDataValue;
        for (int i = 0; i < referrerData.length(); i++) {
            JSONObject obj = referrerData.getJSONObject(i);
            String type = obj.getString("type");
            String key = obj.getString("key");
            if ("appFilter".equals(type)) {
                referrerDataValue = action.mReferrerAppFilter;
            } else if ("basicReferrer".equals(type)) {
                referrerDataValue = action.mBasicReferrer;
            } else if ("appReferrer".equals(type)) {
                referrerDataValue = action.mAppReferrer;
            } else{
                SmpLog.w(TAG, "parse. not supported referrer type : " + type);
                continue;
            }

            referrerDataValue.add(key);
        }

        // Relies on mType already being set by the caller, so that a "url" link gets raw
        // delimiters. An InvalidReferrerException thrown here aborts the whole parse.
        action.mReferrerStrForLandingPage = action.getReferrerKeyValue(context, marketingId, action.mType);
    }

    /**
     * A null or empty array throws, so an empty list value in any extra makes the whole link list
     * fail to parse.
     */
    private static int[] parseToIntArray(JSONArray jsonArray) throws JSONException {
        int arraySize = -1;

        if (jsonArray == null || (arraySize = jsonArray.length()) == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        int[] result = new int[arraySize];
        for (int i = 0; i < arraySize; i++) {
            result[i] = jsonArray.getInt(i);
        }
        return result;
    }

    private static ArrayList<Integer> parseToIntArrayList(JSONArray jsonArray) throws JSONException {
        int arraySize = -1;

        if (jsonArray == null || (arraySize = jsonArray.length()) == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        ArrayList<Integer> result = new ArrayList<>();
        for (int i = 0; i < arraySize; i++) {
            result.add(jsonArray.getInt(i));
        }
        return result;
    }

    private static String[] parseToStringArray(JSONArray jsonArray) throws JSONException {
        int arraySize = -1;

        if (jsonArray == null || (arraySize = jsonArray.length()) == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        String[] result = new String[arraySize];
        for (int i = 0; i < arraySize; i++) {
            result[i] = jsonArray.getString(i);
        }
        return result;
    }

    private static ArrayList<String> parseToStringArrayList(JSONArray jsonArray) throws JSONException {
        int arraySize = -1;

        if (jsonArray == null || (arraySize = jsonArray.length()) == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < arraySize; i++) {
            result.add(jsonArray.getString(i));
        }
        return result;
    }

    /**
     * Reverses toBundle: missing keys come back as null, 0 or false.
     */
    public static MarketingLink parse(Bundle result) {
        MarketingLink action = new MarketingLink();
        action.mType = result.getString("type");
        action.mUrl = result.getString("url");
        action.mRedirectionUrl = result.getString("redirectionUrl");
        action.mPackageName = result.getString("pkg");
        action.mAction = result.getString("action");
        action.mComponent = result.getInt("comp", 0);
        action.mData = result.getString("data");
        action.mClassName = result.getString("cls");
        action.mExtra = result.getBundle("extra");
        action.mReferrerAppFilter = result.getStringArrayList("appFilter");
        action.mBasicReferrer = result.getStringArrayList("basicReferrer");
        action.mAppReferrer = result.getStringArrayList("appReferrer");
        action.mReferrerStrForLandingPage = result.getString("referrerStr");
        action.mRequireValidation = result.getBoolean("requireValidation");
        return action;
    }

    /**
     * Parses the "action" array in order. Only "type" is required, since getString throws when it
     * is absent. The other fields use optString, which gives "" rather than null, so links parsed
     * from JSON have empty strings where Bundle-restored ones may have null.
     */
    public static ArrayList<MarketingLink> parse(Context context, String marketingId, JSONObject actionsObj)
            throws InternalException.InvalidReferrerException, JSONException {
        ArrayList<MarketingLink> result = new ArrayList<>();

        MarketingLink action;
        JSONArray array = actionsObj.getJSONArray("action");
        for (int i = 0; i < array.length(); i++) {
            JSONObject actionObj = array.getJSONObject(i);
            action = new MarketingLink();
            action.mType = actionObj.getString("type");
            action.mPackageName = actionObj.optString("pkg");
            action.mUrl = actionObj.optString("url");
            action.mRedirectionUrl = actionObj.optString("redirectionUrl");
            // Called after the type is set and before the intent fields, since referrer resolution
            // needs only mType. Any exception here propagates, so one bad link fails the whole
            // list.
            parseReferrer(context, marketingId, action, actionObj.optJSONObject("referrer"));

            action.mAction = actionObj.optString("action");
            action.mComponent = actionObj.optInt("comp", 0);
            action.mData = actionObj.optString("data");
            action.mClassName = actionObj.optString("cls");
            action.mExtra = parseIntentExtras(actionObj);

            result.add(action);
        }

        return result;
    }
}
