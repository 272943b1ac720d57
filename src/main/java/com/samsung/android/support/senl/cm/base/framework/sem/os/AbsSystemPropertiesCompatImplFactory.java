/*
 * Reads device system properties through reflection on the hidden SystemProperties class and
 * exposes them behind a small interface. create returns the file-reading subclass for quirksMode 3
 * and the reflective base implementation otherwise. The base implementation reads country and
 * product codes through a private getter that caches the class and get method per instance.
 * getBuildCharacteristics and getSalesCode look them up afresh on each call. The subclass changes
 * only getSalesCode, reading a file instead of a property. Property reads return null on failure
 * instead of throwing.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.os;

import com.samsung.android.sdk.composer.pdf.ExceptionLogHelper;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public abstract class AbsSystemPropertiesCompatImplFactory {
    private static final String TAG = "SystemPropertiesCompatImpl";

    /**
     * This static cache serves the static getSystemProperties. It is filled lazily on first use
     * and never reset.
     */
    private static Class<?> SystemPropertiesClass = null;
    private static Method SystemPropertiesGet = null;

    
    public static String getSystemProperties(String key) {
        try {
            // The lock covers only the one-time lookup, so concurrent first calls agree on the
            // cached values; the invoke runs outside it. It locks on SystemPropertiesCompat.class,
            // so it contends with any other code synchronizing on that class.
            synchronized (SystemPropertiesCompat.class) {
                if (SystemPropertiesClass == null) {
                    SystemPropertiesClass = Class.forName("android.os.SystemProperties");
                }
                if (SystemPropertiesGet == null) {
                    SystemPropertiesGet = SystemPropertiesClass.getMethod("get", String.class);
                }
            }
            // get is static, so the receiver passed to invoke is ignored.
            return (String) SystemPropertiesGet.invoke(SystemPropertiesClass, key);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            ExceptionLogHelper.logException(e, new StringBuilder("getSystemProperties, e : "), TAG);
        }
        return null;
    }

    public ISystemPropertiesCompatImpl create(int quirksMode) {
        switch (quirksMode) {
            case 3: {
                return new SystemPropertiesDelegateSdlImpl();
            }
        }
        return new SystemPropertiesCompatPureImpl();
    }


    public interface ISystemPropertiesCompatImpl {
        String FACTORY_NAME_KEY = "ro.factory.model";

        /**
         * Keys of the System Properties
         */
        String COUNTRY_CODE_KEY = "ro.csc.countryiso_code";
        String PRODUCT_CODE_KEY = "ril.product_code";

        /**
         * Value of the System Properties
         */
        String SALES_CODE_VZW = "VZW";

        /**
         * One UI version.
         */
        int ONE_UI_NONE = 0;

        String getBuildCharacteristics();

        String getFactoryModelName();
        String getSalesCode();
        String getCountryIsoCode();
        String getCountryCode();

        String getProductCode();
        int getOneUIVersion();
    }

    public static class SystemPropertiesCompatPureImpl implements ISystemPropertiesCompatImpl {

        /**
         * These per-instance caches are separate from the static ones above. If only the method
         * lookup fails, the cached class is kept and the next call retries just the method.
         */
        private Class<?> SystemPropertiesClass = null;
        private Method SystemPropertiesGet = null;

        private SystemPropertiesCompatPureImpl() {

        }

        @Override
        public String getBuildCharacteristics() {
            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method methodGet = systemPropertiesClass.getDeclaredMethod("get", String.class);
                // Passes null as the receiver because get is static. A fresh class and method
                // lookup happens on every call.
                String deviceType = (String) methodGet.invoke(null, "ro.build.characteristics");
                return deviceType;
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
                    | ClassNotFoundException e) {
                ExceptionLogHelper.logException(e, new StringBuilder("getDeviceType, e : "), TAG);
            }
            return null;
        }

        private String getSystemProperties(String key) {
            try {
                if (SystemPropertiesClass == null) {
                    SystemPropertiesClass = Class.forName("android.os.SystemProperties");
                }
                if (SystemPropertiesGet == null) {
                    SystemPropertiesGet = SystemPropertiesClass.getMethod("get", String.class);
                }
                return (String) SystemPropertiesGet.invoke(SystemPropertiesClass, key);
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
                    | ClassNotFoundException e) {
               LoggerBase.e(TAG, "getSystemProperties", e);
            }
            return null;
        }


        @Override
        public String getCountryCode() {
            // Goes through the cached private getter and returns null when the reflective read
            // fails.
            return getSystemProperties(ISystemPropertiesCompatImpl.COUNTRY_CODE_KEY);
        }

        @Override
        public String getCountryIsoCode() {
            return getSystemProperties(ISystemPropertiesCompatImpl.COUNTRY_CODE_KEY);
        }

        @Override
        public String getFactoryModelName() {
            // This is not a property read: it delegates to DeviceInfo, so FACTORY_NAME_KEY is not
            // read here.
            return DeviceInfo.getModelName();
        }

        @Override
        public String getProductCode() {
            return getSystemProperties(PRODUCT_CODE_KEY);
        }

        @Override
        public int getOneUIVersion() {
            // Always returns ONE_UI_NONE (0); no class in this file overrides it.
            return ISystemPropertiesCompatImpl.ONE_UI_NONE;
        }

        @Override
        public String getSalesCode() {
            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method methodGet = systemPropertiesClass.getDeclaredMethod("get", String.class);
                String salesCode = (String) methodGet.invoke(null, "ro.csc.sales_code");
                return salesCode;
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
                    | ClassNotFoundException e) {
                // Only a fixed message is logged; the exception is dropped and null is returned.
                LoggerBase.e(TAG, "fail to retrieve salesCode");
            }
            return null;
        }
    }


    /**
     * Inherits every read from the base implementation except getSalesCode.
     */
    public static class SystemPropertiesDelegateSdlImpl extends SystemPropertiesCompatPureImpl {

        private SystemPropertiesDelegateSdlImpl() {

        }

        @Override
        public String getSalesCode() {
            File file = new File("/system/csc/sales_code.dat");
            String result = null;

            if (file.exists()) {
                // At most 20 bytes are read, in one call. The String is built from the whole
                // buffer, so any unread trailing bytes become zero characters in it.
                byte[] buf = new byte[20];
                try (InputStream is = new FileInputStream(file)) {
                    if (is.read(buf) > 0) {
                        result = new String(buf, StandardCharsets.UTF_8);
                    } else {
                        LoggerBase.e(TAG, "failed to read");
                    }
                } catch (Throwable e) {
                    // Catching Throwable means any failure while reading, errors included, leaves
                    // result null.
                    LoggerBase.e(TAG, "getCSCVersion", e);
                }
            } else {
                LoggerBase.e(TAG, "Couldn't find a CSC file");
            }

            if (result != null) {
                // Keeps only the first three characters. For example, a buffer decoding to a
                // three-letter code followed by a newline and zero characters yields just those
                // three letters.
                result = result.substring(0, 3);
            }

            return result;
        }
    }
}
