package com.samsung.android.support.senl.nt.app.biometrics.iris;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;

/**
 * Facade over one IIrisApiImpl back end, picked at construction: BiometricPrompt from Q (API 29),
 * the SIris SDK below it or when IRIS_MANAGER is asked for, as FingerprintApi picks its own.
 */
public class IrisApi {
    private static final String TAG = "Biometrics$IrisApi";

    private final IIrisApiImpl mImplementation;

    public IrisApi() {
        this(ImplType.OS_DEPENDENT);
    }

    public IrisApi(ImplType type) {
        mImplementation = type == ImplType.IRIS_MANAGER || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? new IrisManagerImpl() : new IrisBiometricPromptImpl();
    }

    /**
     * Like enableFingerprint: the changed flag is cleared and the current id stored before iris
     * use is switched on, so later hasChangedIris checks compare against this enrollment.
     */
    public void enableIris(Context context) {
        LockPrefUtils.setPrefIrisChanged(context, false);
        LockPrefUtils.setPrefIrisUniqueId(context, mImplementation.getIrisId(context));
        LockPrefUtils.setPrefUseIris(context, true);
    }

    /**
     * A change broadcast (IrisChangedReceiver) raises a flag that the first call reads and clears;
     * the SIris back end also compares the stored id with the device's.
     */
    public boolean hasChangedIris(Context context) {
        if (LockPrefUtils.getPrefIrisChanged(context)) {
            LoggerBase.d(TAG, "Iris has changed");
            LockPrefUtils.setPrefIrisChanged(context, false);
            return true;
        }
        return isUsingIrisManager()
                && !TextUtils.equals(LockPrefUtils.getPrefIrisUniqueId(context), mImplementation.getIrisId(context));
    }

    public boolean hasEnrolledIris(Context context) {
        return mImplementation.getIrisId(context) != null;
    }

    public boolean isDeviceAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_IRIS);
    }

    public boolean isUsingIrisManager() {
        return mImplementation instanceof IrisManagerImpl;
    }

    public boolean isRetryCase(int errorCode) {
        return mImplementation.isRetryCase(errorCode);
    }

    /**
     * A null context is logged and ignored.
     */
    public void authenticate(Context context, View irisView, @NonNull OnAuthenticationListener listener) {
        if (context == null) {
            LoggerBase.w(TAG, "context is null");
            return;
        }
        mImplementation.authenticate(context, irisView, listener);
    }

    public void cancelAuthenticate() {
        mImplementation.cancelAuthenticate();
    }

    public enum ImplType {
        OS_DEPENDENT,
        IRIS_MANAGER,
    }

    public interface OnAuthenticationListener {
        int ERROR_TIMEOUT = 3;
        int ERROR_CANCELED = 5;
        int ERROR_LOCKOUT = 7;
        int ERROR_LOCKOUT_PERMANENT = 9;

        void onAuthenticationError(int errorId, CharSequence errorMsg);
        void onAuthenticationFailed();
        void onAuthenticationHelp(CharSequence helpMsg);
        void onAuthenticationSucceeded();

        // Called when the user clicks "Use password" instead
        void onUsePasswordClicked();
    }
}
