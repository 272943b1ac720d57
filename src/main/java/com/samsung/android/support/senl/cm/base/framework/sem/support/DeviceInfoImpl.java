/*
 * Classifies the running device from platform build data. A static block reads the SEM_INT and
 * SEM_PLATFORM_INT fields of Build.VERSION by reflection once, at class load; when a field is
 * absent its value stays null, and isSemDevice and the version getters test for that. isSdlDevice
 * probes lazily and caches its answer, and getDeviceType combines both checks, with SEM taking
 * precedence.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.support;

import android.os.Build;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;

import java.util.Objects;

public class DeviceInfoImpl {
    private static final String TAG = "DeviceInfoImpl";

    private static Integer SEM_INT = null;
    private static Integer SEM_PLATFORM_INT = null;
    // -1: not checked yet, 1: SDL device, 0: not an SDL device
    private static int mIsSdlDevice = -1;

    static {
        try {
            SEM_INT = Build.VERSION.class.getField("SEM_INT").getInt(Build.VERSION.class);
            // If SEM_INT resolves but this field does not, SEM_INT keeps its value, so isSemDevice
            // can be true while getSemPlatformVersionInt returns the default.
            SEM_PLATFORM_INT = Build.VERSION.class.getField("SEM_PLATFORM_INT").getInt(Build.VERSION.class);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            SepVersionLogger.logException(e, new StringBuilder("DeviceInfo, e : "), TAG);
        }
    }

    /**
     * SEM is tested first, so a device with SEM_INT present returns 2 without the SDL probe ever
     * running.
     */
    public static int getDeviceType() {
        // 2: SEM device, 3: SDL device, 1: any other device
        if (isSemDevice()) {
            return 2;
        } else if (isSdlDevice()) {
            return 3;
        }
        return 1;
    }

    public static int getSemAPIVersionInt(int defaultInt) {
        if (isSemDevice()) {
            // Unboxing cannot fail here because isSemDevice has just confirmed that SEM_INT is
            // non-null.
            return SEM_INT;
        }
        return defaultInt;
    }

    public static int getSemPlatformVersionInt(int defaultInt) {
        Objects.requireNonNull(defaultInt, "defaultObj");
        Integer num = SEM_PLATFORM_INT;
        return num != null ? num.intValue() : defaultInt;
    }

    public static boolean isSdlDevice() {
        // Computed once and then cached. On API 23 the manufacturer string decides; on other
        // levels, being able to load the named class decides.
        if (mIsSdlDevice == -1) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                mIsSdlDevice = "samsung".equals(Build.MANUFACTURER) ? 1 : 0;
            } else {
                try {
                    Class.forName("com.sec.android.secmediarecorder.SecMediaRecorder");
                    mIsSdlDevice = 1;
                } catch (Exception e) {
                    mIsSdlDevice = 0;
                } catch (Error e) {
                    mIsSdlDevice = 0;
                }
            }
        }
        return mIsSdlDevice == 1;
    }

    public static boolean isSemDevice() {
        return SEM_INT != null;
    }

    public static boolean isVSTModel() {
        return false;
    }
}
