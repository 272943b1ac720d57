/*
 * Hands callers the account and policy server base addresses from RegionConstants, returning the
 * same constant strings on every call.
 */
package com.samsung.android.support.senl.cm.base.region;

public class RegionUtils {

    public static String getAccountServerURL() {
        return RegionConstants.SAMSUNG_ACCOUNT_URL;
    }

    public static String getPolicyServerURL() {
        return RegionConstants.CONSENT_URL;
    }

}
