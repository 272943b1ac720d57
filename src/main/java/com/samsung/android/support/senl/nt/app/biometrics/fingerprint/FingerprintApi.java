package com.samsung.android.support.senl.nt.app.biometrics.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.widget.Toast;

import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import java.util.HashSet;

/**
 * Front end for the fingerprint lock. It picks one IFingerprintApi implementation at construction
 * and hands authentication, cancellation, change detection and ID lookup to it, while the hardware
 * and enrollment checks go straight to FingerprintManager. enableFingerprint clears the changed
 * flag and stores the current fingerprint IDs in preferences, so later change checks work against
 * that snapshot. registerFingerprint starts enrollment either through a settings intent or through
 * SpassFingerprint, depending on the OS version.
 */
public class FingerprintApi {
    private static final String TAG = "FingerprintApi";
    private static final String INTENT_ACTION_REGISTER_FINGERPRINT = "com.samsung.settings.REGISTER_FINGERPRINT";

    private IFingerprintApi mImplementation;

    public FingerprintApi() {
        this(ImplType.OS_DEPENDENT);
    }

    public FingerprintApi(ImplType type) {
        initImpl(type);
    }

    public void enableFingerprint(Context context) {
        // The order is: reset the changed flag, store the ID set, then turn the preference on. The
        // set is null with BiometricPromptImpl and empty with FingerprintManagerImpl when no IDs
        // can be read.
        LockPrefUtils.setPrefFingerprintChanged(context, false);
        LockPrefUtils.setPrefFingerprintUniqueId(context, getFingerprintUniqueId(context));
        LockPrefUtils.setPrefUseFingerprint(context, true);
    }

    public boolean hasChangedFingerprint(Context context) {
        return mImplementation.hasChangedFingerprint(context);
    }

    public boolean hasEnrolledFingerprint(Context context) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // When the service is absent, this is reported as having no enrolled fingerprint.
        if (fingerprintManager != null) {
            return fingerprintManager.hasEnrolledFingerprints();
        }
        return false;
    }

    public boolean isDeviceAvailable(Context context) {
        // A SecurityException is logged and treated the same as having no hardware.
        try {
            final FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null) {
                return fingerprintManager.isHardwareDetected();
            }
        } catch (final SecurityException e) {
            LoggerBase.e(TAG, "isDeviceAvailable " + e.getMessage());
        }
        return false;
    }

    public boolean isUsingFingerprintManager() {
        // True only for the older back end, the one that forwards each failed attempt to
        // onAuthenticationFailed.
        return mImplementation instanceof FingerprintManagerImpl;
    }

    public void registerFingerprint(Context context) {
        LoggerBase.d(TAG, "startRegisterFingerprint");
        // On O and later, enrollment opens through an action intent. Below O, SpassFingerprint
        // enrolls only when its sensor is ready; otherwise a sensor-error toast is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION_REGISTER_FINGERPRINT);
            context.startActivity(intent);
        } else {
            SpassFingerprint spassFingerPrint = new SpassFingerprint(context);
            if (spassFingerPrint.isSensorReady()) {
                spassFingerPrint.registerFinger(context, () -> LoggerBase.d(TAG, "startRegisterFingerprint# onFinish"));
            } else {
                ToastHandler.show(context, R.string.lock_fingerprint_dialog_sensor_error_title, Toast.LENGTH_SHORT);
            }
        }
    }

    public void authenticate(Context context, OnAuthenticationListener listener) {
        // A null context returns without any listener callback, so the caller receives no event at
        // all.
        if (context == null) {
            LoggerBase.w(TAG, "context is null");
            return;
        }
        mImplementation.authenticate(context, listener);
    }

    public void cancelAuthenticate() {
        // This is guarded because initImpl leaves no implementation when it is given a null type.
        if (mImplementation != null) {
            mImplementation.cancelAuthenticate();
        }
    }

    private HashSet<String> getFingerprintUniqueId(Context context) {
        return mImplementation.getFingerprintId(context);
    }

    private void initImpl(ImplType implType) {
        if (implType == null) {
            return;
        }
        switch (implType) {
            case OS_DEPENDENT: {
                // For example, on API 28 OS_DEPENDENT picks BiometricPromptImpl, and on API 27 it
                // picks FingerprintManagerImpl.
                mImplementation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new BiometricPromptImpl() : new FingerprintManagerImpl();
                break;
            }
            case BIOMETRIC_PROMPT: {
                mImplementation = new BiometricPromptImpl();
                break;
            }
            case FINGERPRINT_MANAGER: {
                mImplementation = new FingerprintManagerImpl();
                break;
            }
            default:
                break;
        }
    }

    public enum ImplType {
        OS_DEPENDENT,   // BiometricPromptAPI(P~) or FingerprintManager(O~or less) according to OS version
        BIOMETRIC_PROMPT,
        FINGERPRINT_MANAGER,
    }

    public interface OnAuthenticationListener {
        /**
         * This interface constant is evaluated once, when the interface is initialized, and is
         * true on API 28 and later.
         */
        boolean isOverOrSameWithPOS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

        /**
         * Named error ids that listeners can compare with the errorId passed to
         * onAuthenticationError.
         */
        int PROMPT_ERROR_TIMEOUT = 3;
        int PROMPT_ERROR_LOCKOUT = 7;
        int PROMPT_ERROR_LOCKOUT_PERMANENT = 9;
        int PROMPT_ERROR_CANCELED = 5;
        int PROMPT_ERROR_USER_CANCELED = 10;

        void onAuthenticationError(int errorId, CharSequence errorMsg);
        /**
         * Only FingerprintManagerImpl calls this method.
         */
        void onAuthenticationFailed();
        void onAuthenticationHelp(CharSequence helpMsg);
        void onAuthenticationSucceeded();

        // Additional Callback method which will be called when user clicks "Use password"
        void onUsePasswordClicked();
    }
}
