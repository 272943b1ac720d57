/*
 * Reads CSC feature values through a lazily created singleton that delegates typed lookups to an
 * implementation chosen from the device type. It also derives a few values from them. The brand
 * type is parsed from a comma-separated configuration string, and the isChinaAiFeature flag is
 * cached after its first read. isSecBrandAsGalaxy reads its value anew on every call.
 */
package com.samsung.android.support.senl.cm.base.framework.feature;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.support.senl.cm.base.framework.sem.feature.AbsCscFeatureImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.feature.CscFeatureImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

public class CscFeature {
    private static final String TAG = "CscFeature";
    private static CscFeature mInstance = null;
    private final AbsCscFeatureImplFactory.ICscFeatureCompatImpl mImpl;

    private CscFeature(AbsCscFeatureImplFactory.ICscFeatureCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Synchronized lazy creation; the implementation is picked from the device type on the first
     * call only.
     */
    public static synchronized CscFeature getInstance() {
        if (mInstance == null) {
            mInstance = new CscFeature(new CscFeatureImplFactory().create(DeviceInfo.getDeviceType()));
        }

        return mInstance;
    }

    /**
     * The overloads without a default leave the missing-key result to the implementation; the
     * overloads with a default pass it through unchanged.
     */
    public boolean getBoolean(String name) {
        return mImpl.getBoolean(name);
    }

    public int getInt(String name) {
        return mImpl.getInt(name);
    }

    public String getString(String name) {
        return mImpl.getString(name);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return mImpl.getBoolean(name, defaultValue);
    }

    public int getInt(String name, int defaultValue) {
        return mImpl.getInt(name, defaultValue);
    }

    public String getString(String name, String defaultValue) {
        return mImpl.getString(name, defaultValue);
    }

    /**
     * Cache for the parsed brand type. It stays null, and parsing reruns on every call, when the
     * value is absent or has no usable entry.
     */
    private String mSamsungCloudBrandType = null;

    /**
     * Splits the configuration on commas and inspects only the first token that contains the
     * brand-type key. That token must read key:String:value, with the first two parts matched
     * case-insensitively. E.g. "A:B,<key>:String:XYZ" gives "XYZ", while "<key>:String" or
     * "<key>:String:" leaves null because split drops the trailing empty part.
     */
    public String getSamsungCloudBrandType() {
        if (mSamsungCloudBrandType == null) {
            String[] tokens;
            String result = getString("CscFeature_Common_ConfigSamsungCloudVariation", null);
            if (result != null) {
                tokens = result.split(",");

                for (String token : tokens) {
                    if (token.contains("SamsungCloudBrandType")) {
                        final String[] sampleStrings = token.split(":");
                        if ((sampleStrings[0].compareToIgnoreCase("SamsungCloudBrandType") == 0)
                                && (sampleStrings[1].compareToIgnoreCase("String") == 0)) {
                            if (sampleStrings.length > 2 && !TextUtils.isEmpty(sampleStrings[2])) {
                                mSamsungCloudBrandType = sampleStrings[2];
                            }
                        }
                        // Stops at the first token containing the key even when its parts do not
                        // match, so later tokens are never examined.
                        break;
                    }
                }
            }
        }

        return mSamsungCloudBrandType;
    }

    /**
     * Boxed so that null can mean not yet read; after the first call the value is fixed for the
     * life of the instance.
     */
    private Boolean mIsChinaAiFeature = null;

    public boolean isChinaAiFeature() {
        if (mIsChinaAiFeature == null) {
            mIsChinaAiFeature = getBoolean(
                    "CscFeature_Common_SupportZProjectFunctionInGlobal", false);
            // Logged only on the first read.
            Log.i(TAG, "isChinaAiFeature# : " + mIsChinaAiFeature);
        }
        return mIsChinaAiFeature;
    }

    /**
     * Read on every call with no caching; "true" in any letter case counts, and a missing value
     * defaults to "false".
     */
    public boolean isSecBrandAsGalaxy() {
        final String secBrandAsGalaxy = getString("CscFeature_Common_ReplaceSecBrandAsGalaxy",
                "false");
        return "true".equalsIgnoreCase(secBrandAsGalaxy);
    }
}
