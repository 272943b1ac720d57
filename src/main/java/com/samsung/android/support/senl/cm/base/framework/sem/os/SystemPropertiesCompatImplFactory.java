/*
 * Reads device and build properties through system-property helpers for apiType 2, and leaves
 * other apiTypes to the parent factory. The single implementation mixes direct SemSystemProperties
 * calls, reflection, and the parent's static getSystemProperties helper. Methods that can hit a
 * missing class or method log the failure and return null. Callers must therefore accept null for
 * the build characteristics, country and sales values.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.os;

import android.os.Build;
import android.os.SemSystemProperties;

import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertiesCompatImplFactory extends AbsSystemPropertiesCompatImplFactory {
    private static final String TAG = "SystemPropertiesCompatImpl";

    @Override
    public ISystemPropertiesCompatImpl create(int apiType) {
        if (apiType == 2) {
            return new SystemPropertiesCompatSemImpl();
        }
        return super.create(apiType);
    }

    public static class SystemPropertiesCompatSemImpl implements ISystemPropertiesCompatImpl {
        /**
         * The constructor is private, yet create can still call it, because an enclosing class may
         * use a nested class's private constructor.
         */
        private SystemPropertiesCompatSemImpl() {
        }

        @Override
        public int getOneUIVersion() {
            // 0 is the fallback value passed along with the property key.
            return SemSystemProperties.getInt("ro.build.version.oneui", 0);
        }

        @Override
        public String getFactoryModelName() {
            // From Android 10 on, the factory model property is read. Earlier releases use
            // DeviceInfo's model name instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return AbsSystemPropertiesCompatImplFactory.getSystemProperties(
                                "ro.factory.model");
            }
            return DeviceInfo.getModelName();
        }

        @Override
        public String getBuildCharacteristics() {
            try {
                // Reflection finds the static get(String) and invokes it with a null receiver. Any
                // lookup or invocation failure is logged, and null is returned.
                Class semSystemPropertiesClass =
                                Class.forName("android.os.SemSystemProperties");
                Method get = semSystemPropertiesClass.getDeclaredMethod("get",
                        String.class);
                return (String) get.invoke(null, "ro.build.characteristics");
            } catch (InvocationTargetException | NoSuchMethodException
                            | IllegalAccessException | ClassNotFoundException e) {
                LoggerBase.e(TAG, "getDeviceType, e : " + e.getMessage());
            }
            return null;
        }

        @Override
        public String getProductCode() {
            return AbsSystemPropertiesCompatImplFactory.getSystemProperties(
                            "ril.product_code");
        }

        @Override
        public String getCountryCode() {
            try {
                // NoClassDefFoundError and NoSuchMethodError are caught, so a device without this
                // class or method gets null instead of a crash. The ISO and sales code getters
                // below follow the same pattern.
                return SemSystemProperties.getCountryCode();
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "getCountryCode: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "getCountryCode: NoSuchMethodError] " + e.getMessage());
            }
            return null;
        }

        @Override
        public String getCountryIsoCode() {
            try {
                return SemSystemProperties.getCountryIso();
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "getCountryIsoCode: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "getCountryIsoCode: NoSuchMethodError] " + e.getMessage());
            }
            return null;
        }

        @Override
        public String getSalesCode() {
            try {
                return SemSystemProperties.getSalesCode();
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "readSalesCode: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "readSalesCode: NoSuchMethodError] " + e.getMessage());
            }
            return null;
        }

    }

}
