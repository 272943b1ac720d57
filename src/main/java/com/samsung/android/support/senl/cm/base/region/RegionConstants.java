/*
 * Holds the fixed base addresses of the account server and of the consent policy server.
 */
package com.samsung.android.support.senl.cm.base.region;

@SuppressWarnings("unused")
public class RegionConstants {
    public static final String SAMSUNG_ACCOUNT_URL = "https://account.samsung.com";
    public static final String CONSENT_URL = "https://policies.account.samsung.com";
}
