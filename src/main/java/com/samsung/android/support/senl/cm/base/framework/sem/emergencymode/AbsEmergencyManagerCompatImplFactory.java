/*
 * Answers whether the device is in emergency mode, using an implementation picked by an int
 * platform type. One implementation always answers false. The other finds a class by name at run
 * time and calls its isEmergencyMode(Context). Subclasses override create to handle more types and
 * hand the rest back here.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.emergencymode;

import android.content.Context;

import java.lang.reflect.Method;

import kotlin.collections.unsigned.JavaLoggingUtils;

public abstract class AbsEmergencyManagerCompatImplFactory {
    public interface IEmergencyManagerCompatImpl {
        boolean isEmergencyMode(Context context);
    }

    public static class EmergencyManagerCompatPureImpl implements IEmergencyManagerCompatImpl {

        @Override
        public boolean isEmergencyMode(Context context) {
            return false;
        }
    }

    public static class EmergencyManagerCompatSdlImpl implements IEmergencyManagerCompatImpl {

        @Override
        public boolean isEmergencyMode(Context context) {
            // EmergencyManager is looked up and called by reflection
            boolean isEmergency = false;
            try {
                Class emClass = Class.forName("com.sec.android.emergencymode.EmergencyManager");
                Method emethod = emClass.getMethod("isEmergencyMode", Context.class);
                // Any Exception here is logged and leaves isEmergency false. That covers a missing
                // class or method, a failed call, and a null or non-boolean result.
                isEmergency = (boolean) emethod.invoke(emClass, context);
            } catch (Exception e) {
                JavaLoggingUtils.logException(e, new StringBuilder("Exception occur :"), "EmergencyManagerCompat");
            }
            return isEmergency;
        }
    }

    /**
     * For example, create(3) gives the reflective check, while create(0) or any other value gives
     * the one that always answers false.
     */
    public IEmergencyManagerCompatImpl create(int platformType) {
        // platform type 3 uses the reflection based SDL implementation
        return platformType == 3 ? new EmergencyManagerCompatSdlImpl() : new EmergencyManagerCompatPureImpl();
    }
}
