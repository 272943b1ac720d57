/*
 * Provides a singleton that reads device properties such as sales, country and product codes,
 * factory model name, device type and One UI version through an implementation picked by a
 * factory. Each value is cached in a field the first time it is read, so later calls skip the
 * implementation. Region and carrier checks are built on these cached getters. isLDUModel reads a
 * system property directly on every call, isSystemTestBuild reads one once and caches it, and
 * isOmcByod uses reflection on every call.
 */
package com.samsung.android.support.senl.cm.base.framework.os;

import com.samsung.android.app.notes.nativecomposer.NativeComposerLogUtils;
import com.samsung.android.sdk.composer.pdf.PdfLogUtils;
import com.samsung.android.support.senl.cm.base.framework.sem.os.AbsSystemPropertiesCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.os.SystemPropertiesCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.InvocationTargetException;

public class SystemPropertiesCompat {

    /**
     * Versions are encoded as major * 10000 + minor * 100 + patch, so One UI 5.1.1 is 50101 and a
     * later release always compares larger.
     */
    public static final int ONE_UI_4_1 = 40100;
    public static final int ONE_UI_5_1 = 50100;
    public static final int ONE_UI_5_1_1 = 50101;
    public static final int ONE_UI_6_0 = 60000;
    public static final int ONE_UI_6_1 = 60100;
    public static final int ONE_UI_7_0 = 70000;

    private static final String TAG = "SystemPropertiesCompat";
    private static SystemPropertiesCompat mInstance;

    /**
     * Cache fields: null, or -1 for the version, means not read yet; null string results are
     * stored as "" so the implementation is not asked again.
     */
    private DeviceType mDeviceType = null;

    private String mSalesCode = null;
    private String CountryCode = null;
    private String CountryIsoCode = null;
    private String ProductCode = null;
    private String FactoryName = null;
    private Boolean mIsTestBuild = null;
    private String mDeviceColorCode = null;
    private int mOneUIVersion = -1;

    private final AbsSystemPropertiesCompatImplFactory.ISystemPropertiesCompatImpl mImpl;

    /**
     * Device color code is taken from the product code.
     *
     * @return null : when the product code is missing or too short.
     */
    public String getDeviceColorCode() {
        // The color code stays null while the product code is unusable, so each call tries again.
        if (mDeviceColorCode != null) {
            return mDeviceColorCode;
        }

        String productCode = getInstance().getProductCode();
        // The code must have at least 11 characters; the color is the two characters at indexes 8
        // and 9.
        if (productCode != null && productCode.length() > 10) {
            mDeviceColorCode = productCode.substring(8, 10);
        } else {
            NativeComposerLogUtils.logWithValue("getDeviceColorCode# productCode has problem.", productCode, TAG);
        }

        return mDeviceColorCode;
    }

    public String getFactoryName() {
        if (FactoryName != null) {
            return FactoryName;
        }

        // The raw value, which may be null, is logged before null is replaced by "" for caching.
        FactoryName = mImpl.getFactoryModelName();
        PdfLogUtils.appendAndLog(new StringBuilder("getFactoryName : "), FactoryName, TAG);
        if (FactoryName == null) {
            FactoryName = "";
        }
        return FactoryName;
    }

    public String getProductCode() {
        if (ProductCode != null) {
            return ProductCode;
        }

        ProductCode = mImpl.getProductCode();
        PdfLogUtils.appendAndLog(new StringBuilder("getProductCode : "), ProductCode, TAG);
        if (ProductCode == null) {
            ProductCode = "";
        }
        return ProductCode;
    }

    public boolean isOmcByod() {
        boolean result = false;
        try {
            // Calls the hidden SystemProperties.getBoolean by reflection with a default of false;
            // any reflection failure is logged and gives false, and the result is not cached.
            Object obj = Class.forName("android.os.SystemProperties")
                    .getDeclaredMethod("getBoolean", String.class, boolean.class)
                    .invoke(null, "persist.sys.omc_byod", Boolean.FALSE);
            if (obj instanceof Boolean) {
                result = Boolean.TRUE.equals(obj);
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            PdfLogUtils.appendErrorAndLog(e, new StringBuilder("fail to retrieve OmcByod#"), TAG);
        }
        return result;
    }

    /**
     * Synchronized lazy creation so that concurrent first calls build a single instance.
     */
    public static synchronized SystemPropertiesCompat getInstance() {
        if (mInstance == null) {
            SystemPropertiesCompatImplFactory factory = new SystemPropertiesCompatImplFactory();
            mInstance = new SystemPropertiesCompat(factory.create(DeviceInfo.getDeviceType()));
        }
        return mInstance;
    }

    private SystemPropertiesCompat(AbsSystemPropertiesCompatImplFactory.ISystemPropertiesCompatImpl impl) {
        mImpl = impl;
    }

    public String getCountryCode() {
        if (CountryCode != null) {
            return CountryCode;
        }

        CountryCode = mImpl.getCountryCode();
        if (CountryCode == null) {
            CountryCode = "";
        }
        return CountryCode;
    }

    public String getCountryIsoCode() {
        if (CountryIsoCode != null) {
            return CountryIsoCode;
        }

        CountryIsoCode = mImpl.getCountryIsoCode();
        if (CountryIsoCode == null) {
            CountryIsoCode = "";
        }
        return CountryIsoCode;
    }

    public DeviceType getDeviceType() {
        if (mDeviceType != null) {
            return mDeviceType;
        }

        // The default is set before the query, so a null characteristics string leaves the type as
        // other.
        mDeviceType = DeviceType.other;
        String deviceType = mImpl.getBuildCharacteristics();
        if (deviceType != null) {
            LoggerBase.d(TAG, "getDeviceType, deviceType : " + deviceType);

            // Any value containing "tablet" becomes tablet, and every other non-null value becomes
            // phone.
            mDeviceType = deviceType.contains("tablet") ? DeviceType.tablet : DeviceType.phone;
        }
        return mDeviceType;
    }

    public int getOneUIVersion() {
        // -1 marks the value as unread; a result of 0 is logged as a failure but still cached, so
        // it is not fetched again.
        if (mOneUIVersion > -1) {
            return mOneUIVersion;
        }

        mOneUIVersion = mImpl.getOneUIVersion();
        if (mOneUIVersion == 0) {
            LoggerBase.e(TAG, "fail to retrieve oneUIVersion. oneUIVersion is none");
        }
        return mOneUIVersion;
    }

    public String getSalesCode() {
        if (mSalesCode != null) {
            return mSalesCode;
        }

        mSalesCode = mImpl.getSalesCode();
        // Null is logged and replaced with "" so later checks compare against an empty string
        // instead of calling the implementation again.
        if (mSalesCode == null) {
            LoggerBase.e(TAG, "fail to retrieve salesCode. salesCode is null");
            mSalesCode = "";
        }

        return mSalesCode;
    }

    public boolean isChinaLDU() {
        String salesCode = getSalesCode();

        // Both matches are case-sensitive: the country code must be "CHINA" and the sales code
        // must be "PAP".
        return "CHINA".equals(getCountryCode()) && "PAP".equals(salesCode);
    }

    public boolean isChinaModel() {
        String countryIsoCode = getCountryIsoCode();

        // The match ignores case; an empty ISO code gives false.
        if ("CN".equalsIgnoreCase(countryIsoCode)) {
            return true;
        }

        return false;
    }

    public boolean isJapanModel() {
        String countryIsoCode = getCountryIsoCode();

        // Accepts either the full country name or the two-letter code, ignoring case.
        if ("JAPAN".equalsIgnoreCase(countryIsoCode) || "JP".equalsIgnoreCase(countryIsoCode)) {
            return true;
        }

        return false;
    }

    public boolean isKoreaModel() {
        String countryIsoCode = getCountryIsoCode();

        if ("KOREA".equalsIgnoreCase(countryIsoCode) || "KR".equalsIgnoreCase(countryIsoCode)) {
            return true;
        }

        return false;
    }

    public boolean isLDUModel() {
        // Reads the property fresh on every call instead of using the cached product code, and
        // checks whether the 11th character (index 10) is '8' or '9'.
        String productCode = AbsSystemPropertiesCompatImplFactory.getSystemProperties("ril.product_code");
        return (productCode != null) && (productCode.length() >= 11)
                && ((productCode.charAt(10) == '8') || (productCode.charAt(10) == '9'));
    }

    /**
     * Checks whether the sales code is K06.
     */
    public boolean isNationalDisasterNet() {
        return "K06".equalsIgnoreCase(getSalesCode());
    }

    /**
     * Checks whether the system test build property is activated.
     */
    public boolean isSystemTestBuild() {
        if (mIsTestBuild == null) {
            // Cached after the first read; true only when the property is exactly "1".
            mIsTestBuild = "1".equals(AbsSystemPropertiesCompatImplFactory.getSystemProperties("sysperf.bvt.activate"));
        }
        return mIsTestBuild;
    }

    public boolean isUSAModel() {
        String countryIsoCode = getCountryIsoCode();

        if ("US".equalsIgnoreCase(countryIsoCode)) {
            return true;
        }

        return false;
    }

    public boolean isVZWModel() {
        // Case-sensitive, unlike the K06 check, which ignores case.
        return "VZW".equals(getSalesCode());
    }

    public enum DeviceType {phone, tablet, other}
}
