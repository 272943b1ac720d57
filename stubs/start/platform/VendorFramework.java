/*
 * Stand-in for two members of the device's vendor framework that the program calls on stock
 * classes with no NoSuchMethodError handling: Configuration.semIsPopOver() (the cover chooser) and
 * BiometricPrompt.Builder.semSetBiometricType(int) (the lock's fingerprint prompt). Robolectric's
 * android-all can't take members (its classes come from its own jar, instrumented as they load or
 * ahead of time), so VendorFrameworkInstrumentor points those callers' calls here.
 */
package platform;

import android.content.res.Configuration;
import android.hardware.biometrics.BiometricPrompt;

public final class VendorFramework {
    private VendorFramework() {
    }

    /** No window of this host is a pop-over one. */
    public static boolean semIsPopOver(Configuration configuration) {
        return false;
    }

    /** The host's prompt (Robolectric's) has one kind of biometric, so the builder is handed back as it is. */
    public static BiometricPrompt.Builder semSetBiometricType(BiometricPrompt.Builder builder, int type) {
        return builder;
    }
}
