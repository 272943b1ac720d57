/*
 * Shows lock-feature toasts. It picks a long reset message for whichever biometrics changed, or a
 * short notice that multi-window is unsupported.
 */
package com.samsung.android.support.senl.nt.app.lock.utils;

import android.content.Context;
import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

public class LockToastUtils {

    /**
     * Shows the reset toastPopup
     * @param context Contexts for toastPopup
     */
    public static void showBiometricChangeToast(Context context, boolean needFpReset, boolean needIrisReset){
        int resId = 0;
        // When CscFeature reports the Galaxy brand, the _jpn string variants are chosen.
        final boolean isJp = CscFeature.getInstance().isSecBrandAsGalaxy();
        // The three flags are mutually exclusive. For example, fingerprint true and iris false
        // selects only the fingerprint message, and both false returns without any toast.
        final boolean both = needFpReset && needIrisReset;
        final boolean fp = needFpReset && !needIrisReset;
        final boolean iris = needIrisReset && !needFpReset;

        if (both) {
            resId = isJp ? R.string.lock_fingerprint_and_iris_changed_reset_jpn :
                    R.string.lock_fingerprint_and_iris_changed_reset;
        } else if (fp) {
            resId = isJp ? R.string.lock_fingerprint_changed_reset_jpn : R.string.lock_fingerprint_changed_reset;

        } else if (iris) {
            resId = isJp ? R.string.lock_iris_changed_reset_jpn : R.string.lock_iris_changed_reset;
        } else {
            // nothing to reset
            return;
        }
        ToastHandler.show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showMultiWindowImpossibleToast(Context context) {
        // Passes the resource ID directly instead of a resolved string.
        ToastHandler.show(context, R.string.lock_not_support_multi_window, Toast.LENGTH_SHORT);
    }
}
