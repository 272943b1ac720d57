/*
 * Adds an emergency mode check that calls the SEM manager directly, with no reflection, and puts
 * it in front of the parent factory's choice. If the class or method is missing at run time, the
 * linkage error is logged and the answer is false.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.emergencymode;

import android.content.Context;

import com.samsung.android.emergencymode.SemEmergencyManager;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;

public class EmergencyManagerCompatImplFactory extends AbsEmergencyManagerCompatImplFactory {
    public static class EmergencyManagerCompatSemImpl implements IEmergencyManagerCompatImpl {

        @Override
        public boolean isEmergencyMode(Context context) {
            try {
                return SemEmergencyManager.isEmergencyMode(context);
            } catch (NoClassDefFoundError err) {
                SepVersionLogger.logLinkageError(err, new StringBuilder("isEmergencyMode: NoClassDefFoundError] "),
                        "EmergencyManagerCompat");
            } catch (NoSuchMethodError err) {
                SepVersionLogger.logLinkageError(err, new StringBuilder("isEmergencyMode: NoSuchMethodError] "),
                        "EmergencyManagerCompat");
            }
            return false;
        }
    }

    /**
     * Values other than 2 fall through to the parent, so 3 still gives the SDL check and 1 gives
     * the one that always answers false.
     */
    @Override
    public IEmergencyManagerCompatImpl create(int platformType) {
        // platform type 2 uses the SEM implementation
        return platformType == 2 ? new EmergencyManagerCompatSemImpl() : super.create(platformType);
    }
}
