package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.biometrics.BiometricPrompt;
import android.util.Log;

public final class Api28Calls {

    private Api28Calls() {
    }

    /** The same family in its regular weight. */
    public static Typeface regularWeight(Typeface typeface) {
        return Typeface.create(typeface, 400, false);
    }

    /** Marks the start of building a biometric prompt. */
    public static void logBiometricPromptBuild() {
        Log.d("BiometricPrompt", "build");
    }

    public static BiometricPrompt.Builder newBiometricPromptBuilder(Context context) {
        return new BiometricPrompt.Builder(context);
    }
}
