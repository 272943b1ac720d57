/*
 * Builds the address of a consent page on the policy server and reports whether the installed
 * account package offers a consent interface. getConsentUrl(int) maps a numeric type to its code
 * and passes it to getConsentUrl(String). That method appends parameters read fresh on each call:
 * app key, application region, locale region and language as ISO3 codes, app version, night mode,
 * right-to-left layout and the type. The class keeps no instance state, so any instance gives the
 * same result for the same device and app settings.
 */
package com.samsung.android.support.senl.nt.base.common.cms;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.region.RegionUtils;
import com.samsung.android.support.senl.nt.base.common.constants.Constants;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.SamsungAccountUtil;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;

import java.util.Locale;

/**
 * This class is used for showing Terms & Conditions, Policy for Personal Information and the privacy notice.
 */
public class SamsungAccountConsentHelper {
    private static final String TAG = "SamsungAccountConsentHelper";
    /**
     * Numeric page types for getConsentUrl(int); getType turns 1, 2 and 3 into "PN", "TC" and
     * "PDP".
     */
    public static final int PN_TYPE = 1;
    public static final int TC_TYPE = 2;
    public static final int PDP_TYPE = 3;
    /**
     * While this stays false, the base address comes from RegionUtils and STAGING_DOMAIN_URL is
     * not used.
     */
    private static final boolean STAGING_TEST = false;
    private static final String STAGING_DOMAIN_URL = "https://consent-staging.example"; // test server

    /**
     * @param type PN_TYPE, TC_TYPE, PDP_TYPE.
     * @return full url link
     */
    public String getConsentUrl(int type) {
        // An unknown number, such as 0, is logged and mapped to "TC", so the terms page is
        // returned.
        String consentType = getType(type);
        return getConsentUrl(consentType);
    }

    /**
     * @param type "PN", "TC", "PDP".
     * @return full url link
     */
    public String getConsentUrl(String type) {
        StringBuilder sb = new StringBuilder();
        if (STAGING_TEST) {
            sb.append(STAGING_DOMAIN_URL).append("/terms?");
        } else {
            sb.append(RegionUtils.getPolicyServerURL()).append("/terms?");
        }

        // Parameters are appended in a fixed order without encoding, for example
        // "<server>/terms?appKey=..&applicationRegion=..&region=kor&language=kor&appVersion=4.2.0&darkMode=false&rtl=false&type=PN".
        sb.append("appKey=")
                .append(getAppKey());

        sb.append("&applicationRegion=")
                .append(SamsungAccountUtil.getApplicationRegion());

        sb.append("&region=")
                .append(getRegion());

        sb.append("&language=")
                .append(getLanguage());

        sb.append("&appVersion=")
                .append(getAppVersion());

        sb.append("&darkMode=")
                .append(isDartMode());

        sb.append("&rtl=").
                append(isRtlMode());

        sb.append("&type=").
                append(type);

        Debugger.i(TAG, "[SA] consentUrl = " + sb);
        return sb.toString();
    }

    /**
     * @return language code - ISO3
     */
    public String getLanguage() {
        Locale current = Locale.getDefault();
        String language;
        try {
            // getISO3Language gives the three-letter code, e.g. "kor" for Korean. It throws
            // MissingResourceException when no such code exists, and the language parameter is
            // then left empty.
            language = current.getISO3Language();
        } catch (Exception e) {
            language = "";
            ComposerLogger.logException("[SA] getLanguage() : ", e, TAG);
        }
        return language;
    }

    /**
     * @return region code - ISO3
     */
    public String getRegion() {
        String region;
        Locale current = Locale.getDefault();
        try {
            // For a locale country "US" this yields "USA", lowered to "usa".
            region = current.getISO3Country().toLowerCase();
        } catch (Exception e) { //MissingResourceException:
            region = "";
            ComposerLogger.logException("[SA] getRegion() : ", e, TAG);
        }
        // Empty when the locale has no country or the lookup threw. The application region then
        // fills in, so region and applicationRegion carry the same value in the URL.
        if (TextUtils.isEmpty(region)) {
            // if region is empty then set region as application region
            Debugger.i(TAG, "[SA] getRegion() : region is empty so get a application region!");
            region = SamsungAccountUtil.getApplicationRegion();
        }
        return region;
    }

    private String getType(int type) {
        String ret;
        switch (type) {
            case PN_TYPE:
                ret = "PN";
                break;
            case TC_TYPE:
                ret = "TC";
                break;
            case PDP_TYPE:
                ret = "PDP";
                break;
            default:
                Debugger.e(TAG, "[SA] getType() : Unknown Type = " + type);
                ret = "TC";
                break;
        }
        return ret;
    }

    /**
     * Reports the night mode of the application context, written into the URL as "true" or
     * "false".
     */
    private boolean isDartMode() {
        return ContextUtils.isNightMode(BaseUtils.getApplicationContext());
    }

    private boolean isRtlMode() {
        return LocaleUtils.isRTLMode();
    }

    public String getAppKey() {
        return CommonUtils.getAppServiceId();
    }

    /**
     * Rewrites only a major version of 1 to 4 and keeps every other segment: "1.2.3" becomes
     * "4.2.3", while "5.0.1" is returned unchanged. The first segment must be a plain integer,
     * otherwise Integer.parseInt throws NumberFormatException to the caller.
     */
    public String getAppVersion() {
        Context context = BaseUtils.getApplicationContext();
        String appVersion = PackageManagerCompat.getApkVersionName(context, context.getPackageName());
        // split takes a regular expression, so the dot is escaped; an unescaped "." would match
        // every character and leave no segments.
        String[] versions = appVersion.split("\\.");
        if (versions.length > 0) {
            int ver = Integer.parseInt(versions[0]);
            if (ver == 1) {
                ver = ver + 3;
            }
            versions[0] = String.valueOf(ver);
        }
        return TextUtils.join(".", versions);
    }

    /**
     * Reads the float meta-data key TNC_SYS_VER from the package named by
     * Constants.SAMSUNG_ACCOUNT_TYPE; a missing package or missing meta-data leaves the version at
     * 0. The interface counts as available from version 2 up, so 2.0 returns true and 1.5 returns
     * false.
     */
    public boolean isConsentInterfaceAvailable() {
        Context context = BaseUtils.getApplicationContext();

        ApplicationInfo info = null;
        try {
            // GET_META_DATA is needed for info.metaData to be filled; without it the bundle is
            // null and the result is always false.
            info = context.getPackageManager().getApplicationInfo(Constants.SAMSUNG_ACCOUNT_TYPE, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException nfe) {
            Debugger.d(TAG, "[SA] isConsentInterfaceAvailable() : NameNotFoundException");
        }

        float ver = 0;
        if (info != null) {
            Bundle metaData = info.metaData;
            if (metaData != null) {
                ver = metaData.getFloat("TNC_SYS_VER", 0);
            }
        }

        if (ver >= 2) {
            Debugger.d(TAG, "[SA] isConsentInterfaceAvailable() : true");
            return true;
        } else {
            return false;
        }
    }
}
