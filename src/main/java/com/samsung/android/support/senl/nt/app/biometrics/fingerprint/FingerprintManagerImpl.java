package com.samsung.android.support.senl.nt.app.biometrics.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.SparseArray;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.composer.pdf.DebugLogUtils;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Implements IFingerprintApi with the older FingerprintManager plus the SpassFingerprint SDK.
 * authenticate wraps the listener in an anonymous callback that forwards every event, and keeps
 * the CancellationSignal for cancelAuthenticate. For change detection, it reads the registered
 * fingerprint unique IDs through Spass, compares them as a set with the IDs saved in preferences,
 * and saves them again on a match. On API 28 exactly, it uses the preference flag instead.
 * getFingerprintId returns the same device IDs as a HashSet, which enableFingerprint stores as the
 * baseline.
 */
class FingerprintManagerImpl implements IFingerprintApi {
    private static final String TAG = "Biometrics$FingerprintManagerImpl";

    private CancellationSignal mCancellationSignal =  null;

    public FingerprintManagerImpl() {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void authenticate(Context context, final FingerprintApi.OnAuthenticationListener listener) {
        LoggerBase.d(TAG, "authenticate");
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // If the service is missing, no scan starts and the listener never hears back.
        if (fingerprintManager != null) {
            final FingerprintManager.AuthenticationCallback callback = new FingerprintManager.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    androidx.room.util.ValueLogUtils.logValue("onAuthenticationError : ", errMsgId, TAG);
                    // Every event calls the listener directly, so the listener passed in must be
                    // non-null.
                    listener.onAuthenticationError(errMsgId, errString);
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    androidx.room.util.ValueLogUtils.logValue("onAuthenticationHelp : ", helpMsgId, TAG);
                    listener.onAuthenticationHelp(helpString);
                }

                @Override
                public void onAuthenticationFailed() {
                    LoggerBase.d(TAG, "onAuthenticationFailed");
                    listener.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationSucceeded(
                        FingerprintManager.AuthenticationResult result) {
                    LoggerBase.d(TAG, "onAuthenticationSucceeded");
                    listener.onAuthenticationSucceeded();
                }
            };
            // No crypto object and no handler are given. The signal is kept so that
            // cancelAuthenticate can stop this scan.
            fingerprintManager.authenticate(null, mCancellationSignal = new CancellationSignal(), 0, callback, null);
        }
    }

    @Override
    public void cancelAuthenticate() {
        LoggerBase.d(TAG, "cancelAuthenticate");
        if (mCancellationSignal != null) {
            // The signal is not cleared, so a repeated call cancels an already-cancelled signal,
            // which has no further effect.
            mCancellationSignal.cancel();
        }
    }

    @Override
    public HashSet<String> getFingerprintId(Context context) {
        return convertSparseArrayToHashSet(getUniqueIDFromDevice(context));
    }

    @Override
    public boolean hasChangedFingerprint(Context context) {
        // Only API 28 exactly uses the flag path. On API 27, for example, the ID lists are
        // compared instead.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return hasChangedFingerprint_POS(context);
        } else {
            // The result is negated because compareFingerprintUniqueID returns true when nothing
            // has changed.
            return !compareFingerprintUniqueID(context);
        }
    }

    /**
     * Returns true only if two reads match the saved set: one before and one after
     * updateActiveUser. The saved set is refreshed after each matching read. If the first read
     * differs, nothing is saved and false is returned.
     */
    private boolean compareFingerprintUniqueID(Context context) {
        Set<String> array = LockPrefUtils.getPrefFingerprintUniqueId(context);
        SparseArray<String> newUniqueIds = getUniqueIDFromDevice(context);
        if ((isSameIdList(newUniqueIds, array))) {
            LoggerBase.d(TAG, "all fingerprints match");
            LockPrefUtils.setPrefFingerprintUniqueId(context, convertSparseArrayToHashSet(newUniqueIds));
            SpassFingerprint spassFingerprint  = new SpassFingerprint(context.getApplicationContext());
            spassFingerprint.updateActiveUser();
            LoggerBase.d(TAG, "finish updateActiveUser");
            newUniqueIds = getUniqueIDFromDevice(context);
            if ((isSameIdList(newUniqueIds, array))) {
                LoggerBase.d(TAG, "all fingerprints match");
                LockPrefUtils.setPrefFingerprintUniqueId(context, convertSparseArrayToHashSet(newUniqueIds));
                return true;
            }
        }
        return false;
    }

    /**
     * Only the values are kept; keys are dropped and equal values merge. A null array gives an
     * empty set.
     */
    private HashSet<String> convertSparseArrayToHashSet(SparseArray<String> sa) {
        HashSet<String> result = new HashSet<String>();
        if (sa == null) {
            return result;
        }

        int size = sa.size();
        for (int i = 0; i < size; i++) {
            result.add(sa.valueAt(i));
        }

        return result;
    }

    private boolean hasChangedFingerprint_POS(Context context) {
        if (LockPrefUtils.getPrefFingerprintChanged(context)) {
            LockPrefUtils.setPrefFingerprintChanged(context, false);
            return true;
        }
        return false;
    }

    /**
     * Example: new {0:"a",1:"b"} against old {"b","a"} matches, while old {"a","c"} finds "b"
     * missing and fails. A null or empty old set always counts as different, so with no saved
     * baseline a change is reported. Sizes are compared before the sets, so new {"a","a"} against
     * old {"a"} fails on size.
     */
    private boolean isSameIdList(SparseArray<String> newList, Set<String> oldList) {
        String msg = null;
        if (newList == null) {
            msg = "new list is null";
        } else if (oldList == null || oldList.isEmpty()) {
            msg = "old list is null";
        } else if (newList.size() != oldList.size()) {
            msg = "size of list has changed";
        } else {
            int size = newList.size();
            for (int i = 0; i < size; i++) {
                if (!oldList.contains(newList.valueAt(i))) {
                    msg = "new item detected";
                    break;
                }
            }
        }
        // Any message set above means a mismatch; only full agreement leaves it null.
        if (!TextUtils.isEmpty(msg)) {
            LoggerBase.d(TAG, msg);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the registered unique IDs keyed by the SDK. It returns null when Spass fails to
     * initialize, when either feature check fails or throws, when no fingerprint is registered, or
     * when the lookup throws.
     */
    public SparseArray<String> getUniqueIDFromDevice(Context mContext) {
        boolean hasFingerPrint = false;
        SparseArray<String> fingerPrintUniqueId = null;
        LoggerBase.d(TAG, "getFingerPrintUniqueID() 1");
        Spass mSpass = new Spass();
        SpassFingerprint mSpassFingerprint;
        LoggerBase.d(TAG, "getFingerPrintUniqueID() 2");

        try {
            // An initialization failure returns immediately, before any feature check.
            mSpass.initialize(mContext);
            LoggerBase.d(TAG, "getFingerPrintUniqueID() 3");
        } catch (SsdkUnsupportedException e) {
            DebugLogUtils.logException("getFingerPrintUniqueID() : ", e, TAG);
            return null;
        } catch (UnsupportedOperationException e) {
            DebugLogUtils.logException("getFingerPrintUniqueID() : ", e, TAG);
            return null;
        } catch (SecurityException e) {
            DebugLogUtils.logException("getFingerPrintUniqueID() : ", e, TAG);
            return null;
        }

        try {
            // Both feature checks must be true. An exception leaves hasFingerPrint false, which
            // leads to the null return.
            hasFingerPrint = mSpass.isFeatureEnabled(0) && mSpass.isFeatureEnabled(3);
            LoggerBase.d(TAG, "getFingerPrintUniqueID() 4");
        } catch (UnsupportedOperationException e) {
            LoggerBase.e(TAG, "getFingerPrintUniqueID() : " + e);
        } catch (IllegalStateException e) {
            LoggerBase.e(TAG, "getFingerPrintUniqueID() : " + e);
        } catch (IllegalArgumentException e) {
            LoggerBase.e(TAG, "getFingerPrintUniqueID() : " + e);
        }

        if (hasFingerPrint) {
            mSpassFingerprint = new SpassFingerprint(mContext.getApplicationContext());
            LoggerBase.d(TAG, "getFingerPrintUniqueID() 5");

            LoggerBase.d(TAG, "getFingerPrintUniqueID(). Fingerprint Service is supported in the device."
                    + " SDK version : " + mSpass.getVersionName());
            try {
                // A null result or a caught exception falls through to the final null return.
                fingerPrintUniqueId = mSpassFingerprint.getRegisteredFingerprintUniqueID();
                LoggerBase.d(TAG, "getFingerPrintUniqueID() 6");
                if (fingerPrintUniqueId != null) {
                    LoggerBase.d(TAG, "getFingerPrintUniqueID() : Registered fingerprint is existed.");
                    return fingerPrintUniqueId;
                } else {
                    LoggerBase
                        .d(TAG, "getFingerPrintUniqueID() : Registered fingerprint is not existed.");
                }
            } catch (IllegalStateException e) {
                LoggerBase.e(TAG, "getFingerPrintUniqueID() e : " + e);
            } catch (UnsupportedOperationException e) {
                LoggerBase.e(TAG, "getFingerPrintUniqueID() e : " + e);
            }
        } else {
            LoggerBase.d(TAG, "getFingerPrintUniqueID(). Fingerprint Service is not supported in the device.");
        }
        return null;
    }
}
