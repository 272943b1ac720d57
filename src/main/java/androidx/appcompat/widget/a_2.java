package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.biometrics.BiometricPrompt;
import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    /** The same family in its regular weight. */
    public static Typeface c(Typeface typeface) {
        return Typeface.create(typeface, 400, false);
    }

    /** Marks the start of building a biometric prompt. */
    public static void D() {
        Log.d("BiometricPrompt", "build");
    }

    public static BiometricPrompt.Builder f(Context context) {
        return new BiometricPrompt.Builder(context);
    }
}
