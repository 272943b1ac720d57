/*
 * Reports the device's E2EE type, the SAK UID and a device-integrity result, all backed by an
 * SksAttestation that may be null. The type is computed once in the constructor and kept in
 * deviceType. getSakUid reads that type through getE2EEDeviceType to decide whether to push the
 * UID to the kmxservice package. With a null attestation object, each query returns a fixed value
 * (0, null or -1). KmxSdk must be initialized before construction, because the type probe may read
 * KmxSdk.getContext().
 */
package com.samsung.android.kmxservice.sdk.e2ee.common;

import static com.samsung.android.kmxservice.sdk.e2ee.common.KmxErrorHandler.throwIfNotSuccess;
import static com.samsung.android.kmxservice.sdk.util.KmxLogger.d;
import static com.samsung.android.kmxservice.sdk.util.KmxLogger.e;
import static com.samsung.android.kmxservice.sdk.util.KmxLogger.i;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.data.SharedPreferenceHelper;
import com.samsung.android.kmxservice.sdk.e2ee.manager.DeviceInfoManagement;
import com.samsung.android.kmxservice.sdk.util.SksAttestation;
import com.samsung.android.kmxservice.sdk.util.SystemProperties;

import java.util.List;

public class DeviceInfoManagementImpl implements DeviceInfoManagement {
    /**
     * System property whose value must contain "sak" for the type-2 result.
     */
    private static final String SUPPORTED_ATTESTATION_KEY_PROP = "ro.security.keystore.keytype";
    private static final String TAG = "DeviceInfoManagementImpl";

    private final SksAttestation sksAttestation;
    /**
     * Result of getDeviceType, which is 0, 1 or 2. It is fixed for the object's lifetime.
     */
    private final int deviceType;

    public DeviceInfoManagementImpl(SksAttestation sksAttestation) {
        this.sksAttestation = sksAttestation;
        deviceType = getDeviceType();
        i(TAG, "[DeviceInfoManagementImpl] : " + deviceType);
    }

    /**
     * Checks run in order and the first match wins. No attestation object gives 0. When the
     * platform-version check passes, an installed kmxservice package gives 1. Otherwise a "jdm"
     * manufacturing type gives 0, and a "sak" key type with a first API level of 28 or higher
     * gives 2, except that a running SDK of exactly P (28) gives 0. Any other case, or an
     * exception in the second block, gives 0.
     */
    private int getDeviceType() {

        if (sksAttestation == null) {
            return 0;
        }

        if (SystemProperties.isMoreThanOneUI511()) {
            final Context context = KmxSdk.getContext();
            PackageManager pm = context.getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent; the
                // catch logs it and falls through to the property checks.
                PackageInfo pmi = pm.getPackageInfo("com.samsung.android.kmxservice", PackageManager.GET_META_DATA);
                ApplicationInfo appInfo = pmi.applicationInfo;
                if (appInfo != null && appInfo.enabled) {
                    d(TAG, "appInfo was found");
                    return 1;
                } else {
                    // When the package's application info is null or disabled, a scan of all
                    // installed packages by name still returns 1 on a match.
                    List<PackageInfo> packages = pm.getInstalledPackages(0);
                    int pkgCount = 0;
                    for (PackageInfo pkg : packages) {
                        pkgCount++;
                        if (pkg.packageName.equals("com.samsung.android.kmxservice")) {
                            i(TAG, "PKG [" + pkgCount + "] :" + pkg.packageName);
                            return 1;
                        }
                    }
                }
            } catch (Exception e) {
                e(TAG, "[E] E2EEDeviceType |" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            i(TAG, "[getE2EEDeviceType] OneUI version is lower than 5.1.1");
        }

        try {
            String region = "";
            // region stays empty when floating features can't be used, so the "jdm" test fails and
            // the key-type property decides.
            if (SystemProperties.isPossibleUseFloatingFeature()) {
                region = SemFloatingFeature.getInstance().
                        getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_DEVICE_MANUFACTURING_TYPE");
            }
            if ("jdm".equals(region)) {
                i(TAG, "[getE2EEDeviceType] : JDM model");
                return 0;
            }
            if (SystemProperties.get(SUPPORTED_ATTESTATION_KEY_PROP).contains("sak")
                    && SystemProperties.getFirstApiLevel() >= 28) {
                int sdk = android.os.Build.VERSION.SDK_INT;
                i(TAG, "[E2EE] SDK LEVEL:" + sdk);
                if (sdk == Build.VERSION_CODES.P) {
                    i(TAG, "[E2EE | OS] : P");
                    return 0;
                }
                return 2;
            }
        } catch (Exception e) {
            e(TAG, "[E] E2EEDeviceType No FloatingFeature |" + e.getMessage());
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getE2EEDeviceType() {
        i(TAG, "KmxSdk v2.0.5-release");
        i(TAG, "[getE2EEDeviceType] : " + deviceType);
        return deviceType;
    }

    /**
     * A UID cached in shared preferences is reused. Only when it is blank is the UID fetched from
     * the attestation object and stored back. A result that is still blank, or a first API level
     * below 28, throws KmxException with code 3. Example: with a first API level of 30 and an
     * empty preference, the fetched UID is saved and returned.
     */
    @Override
    public String getSakUid() throws KmxException {
        if (sksAttestation == null) {
            return null;
        }

        final Context context = KmxSdk.getContext();

        int sdk = SystemProperties.getFirstApiLevel();
        String sakUid = SharedPreferenceHelper.getSakUid(context);
        if (sdk >= 28) {
            if (KmxErrorHandler.isBlank(sakUid)) {
                sakUid = sksAttestation.getSakUid();
                SharedPreferenceHelper.setSakUid(context, sakUid);
                if (KmxErrorHandler.isBlank(sakUid)) {
                    e(TAG, "1-1| FAIL to Get SAK UID.");
                    throwIfNotSuccess("1-1| FAIL to Get SAK UID.", 3);
                }
            }

            // On type-1 devices, when the kmxservice versionCode is below 110138000, the UID is
            // sent through that package's content provider call KMX_SET_SAK_UID. Any failure there
            // is only printed, and the UID is still returned.
            if (getE2EEDeviceType() == 1) {
                ContentResolver cr = context.getContentResolver();
                PackageManager pm = context.getPackageManager();

                try {
                    int versionCode = pm.getPackageInfo("com.samsung.android.kmxservice", PackageManager.GET_META_DATA).versionCode;
                    Log.i(TAG, "VC :" + versionCode);
                    if (versionCode < 110138000) {

                        Bundle args = new Bundle();
                        args.putString("V_KMX_SAK_UID", sakUid);
                        cr.call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_SET_SAK_UID", null, args);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            e(TAG, "This model doesn't support SAK. FirstApiLevel : " + sdk);
            throwIfNotSuccess("1-3| FAIL to Get SAK UID", 3);
        }
        i(TAG, "[getSAKUid] : " + sakUid);
        return sakUid;
    }

    /**
     * Returns -1 when there is no attestation object. Unless mustExecute is set, build types 1 and
     * 2, which the log labels as non-USER binaries, skip the check and return 0. An attestation
     * result of -1 throws KmxException with code 5; any other value is returned as is.
     */
    @Override
    public int getDeviceIntegrity(boolean mustExecute) throws KmxException {
        if (sksAttestation == null) {
            return -1;
        }

        if (!mustExecute) {
            int type = SystemProperties.getBuildType();
            if (type == 1 || type == 2) {
                i(TAG, "This is not USER binary. Skip check integrity");
                return 0;
            }
        }

        int ret = sksAttestation.getDeviceIntegrity();
        if (ret == -1) {
            throwIfNotSuccess("2| FAIL to check device integrity :" + ret, 5);
        }
        i(TAG, "[getDeviceIntegrity] : " + ret);
        return ret;
    }

}
