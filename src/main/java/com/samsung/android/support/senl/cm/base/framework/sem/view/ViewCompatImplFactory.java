/*
 * Returns ViewCompatSemImpl for version code 2 and passes any other code to the superclass
 * factory. ViewCompatSemImpl wraps platform-extension View and TextView calls, catching
 * NoSuchMethodError; each boolean setter returns true only when the extension call went through.
 * Haptic feedback picks a DC-motor waveform, a mapped vibration index, or a plain LONG_PRESS,
 * depending on the SemAPI version, the vibrator's pattern count and a DC-support result cached per
 * instance. The stylus icon getters return one of two codes, chosen by whether the API level is N
 * or later.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.PointerIcon;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.TooltipCompat;

import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class ViewCompatImplFactory extends AbsViewCompatImplFactory {

    @Override
    public IViewCompatImpl create(int sdkVersion) {
        if (sdkVersion == 2) {
            return new ViewCompatSemImpl();
        } else {
            return super.create(sdkVersion);
        }
    }

    public static class ViewCompatSemImpl extends AbsViewCompatImpl {
        private static final int VALID_HAPTIC_PATTERN = 50;
        /**
         * A null value means not yet checked; isSupportDcHaptic fills it on first use, and later
         * calls on the same instance reuse the result.
         */
        private Boolean mIsSupportDcHaptic = null;

        private ViewCompatSemImpl() {
        }

        @Override
        public void requestAccessibilityFocus(View view) {
            try {
                view.semRequestAccessibilityFocus();
            } catch (NoSuchMethodError e) {
                JavaLoggingUtils.logError(e, new StringBuilder("requestAccessibilityFocus: NoSuchMethodError] "), "ViewCompat");
            }
        }

        @Override
        public boolean setActionModeMenuItemEnabled(TextView view, int itemId, boolean enabled) {
            // Needs a platform version of at least 90000; below that, or if the method is missing,
            // false is returned.
            if (DeviceInfo.getSemPlatformVersionInt(0) >= 90000) {
                try {
                    view.semSetActionModeMenuItemEnabled(itemId, enabled);
                    return true;
                } catch (NoSuchMethodError e) {
                    JavaLoggingUtils.logError(e, new StringBuilder("setSemSetActionModeMenuItemEnabled: NoSuchMethodError] "), "ViewCompat");
                }
            }
            return false;
        }

        @Override
        public boolean setPointerIcon(View view, int type, PointerIcon iconType) {
            try {
                view.semSetPointerIcon(type, iconType);
                return true;
            } catch (NoSuchMethodError e) {
                JavaLoggingUtils.logError(e, new StringBuilder("setPointerIcon: NoSuchMethodError] "), "ViewCompat");
            }
            return false;
        }

        @Override
        public void setRoundedCornerColor(View view, int color) {
            try {
                view.semSetRoundedCornerColor(15, color);
            } catch (NoSuchMethodError e) {
                JavaLoggingUtils.logError(e, new StringBuilder("setRoundedCornerColor: NoSuchMethodError] "), "ViewCompat");
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void setSystemUiVisibility(View view, int flags) {
            view.setSystemUiVisibility(flags);
            LoggerBase.d("ViewCompat", "setSystemUiVisibility visibility : " + view.getSystemUiVisibility());
        }

        @Override
        @SuppressWarnings("deprecation")
        public void setSystemUiVisibility(View view, int flags, boolean hasLightNavigation, boolean hasLightNavigation2, boolean isTranslucent) {
            // Each true boolean ORs one raw bit into flags; for example, only isTranslucent true
            // adds just 0x400000 to the caller's flags.
            flags |= hasLightNavigation ? 0x1000000 : 0;
            flags |= hasLightNavigation2 ? 0x200000 : 0;
            flags |= isTranslucent ? 0x400000 : 0;

            view.setSystemUiVisibility(flags);
            LoggerBase.d("ViewCompat", "setSystemUiVisibility flag : " + view.getSystemUiVisibility());
        }

        private boolean isSupportDcHaptic(Context context) {
            if (mIsSupportDcHaptic == null) {
                // DC support needs both the floating-feature flag and a vibrator reporting
                // supported type 1; a null vibrator counts as unsupported.
                if (!FloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_AUDIO_SUPPORT_DC_MOTOR_HAPTIC_FEEDBACK")) {
                    mIsSupportDcHaptic = false;
                } else {
                    Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vib != null && vib.semGetSupportedVibrationType() == 1) {
                        mIsSupportDcHaptic = true;
                    } else {
                        mIsSupportDcHaptic = false;
                    }
                }
            }
            return mIsSupportDcHaptic;
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @SuppressLint("WrongConstant")
        private void performDCHapticFeedback(Vibrator vib) {
            // This runtime check repeats the annotation, so on older API levels nothing vibrates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int amp = 100;

                // The vibration uses a fixed amplitude of 100, mapped through
                // semGetVibrationIndex, so the caller's feedback constant plays no part in it.
                int dcAmp = HapticFeedbackConstants.semGetVibrationIndex(amp);
                VibrationEffect vibrationEffect = VibrationEffect.semCreateWaveform(dcAmp, -1, VibrationEffect.SemMagnitudeType.TYPE_TOUCH);
                vib.vibrate(vibrationEffect);
            }
        }

        @Override
        public int getHoveringSpenIconDefault() {
            // Each stylus getter returns its first code on N or later and its second code
            // otherwise, so on N this one gives 20001 instead of 1.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 20001 : 1;
        }

        @Override
        public int getStylusScrollDownType() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 20015 : 15;
        }

        @Override
        public int getStylusScrollLeftType() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 20017 : 17;
        }

        @Override
        public int getStylusScrollRightType() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 20013 : 13;
        }

        @Override
        public int getStylusScrollUpType() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 20011 : 11;
        }

        @Override
        public void performHapticFeedback(View view, int feedbackConstant) {
            // Extended haptics need a SemAPI version of at least 2803 and at least
            // VALID_HAPTIC_PATTERN supported patterns; otherwise every constant falls back to
            // LONG_PRESS. With DC support, every constant except 41 plays the same fixed waveform;
            // without it, the constant is mapped to an index and performed with flag 1.
            if (DeviceInfo.getSemAPIVersionInt(0) >= 2803) {
                Vibrator vib = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (vib.semGetNumberOfSupportedPatterns() >= VALID_HAPTIC_PATTERN) {
                    if (isSupportDcHaptic(view.getContext())) {
                        // constant 41 gets no DC feedback here
                        if (feedbackConstant != 41) {
                            performDCHapticFeedback(vib);
                        }
                    } else {
                        feedbackConstant = HapticFeedbackConstants.semGetVibrationIndex(feedbackConstant);
                        view.performHapticFeedback(feedbackConstant, 1);
                    }
                    // Returning here keeps the extended path from also falling through to
                    // LONG_PRESS.
                    return;
                }
            }
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }

        @Override
        public void setAutoHandwritingEnabled(View view, boolean enabled) {
            // The comparison is strictly greater than TIRAMISU, so on TIRAMISU itself the call
            // does nothing.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                view.setAutoHandwritingEnabled(enabled);
            }
        }

        @Override
        public void setTooltipText(View view, CharSequence tooltipText) {
            // O and later use the framework tooltip; older levels use AppCompat's TooltipCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                view.setTooltipText(tooltipText);
            } else {
                TooltipCompat.setTooltipText(view, tooltipText);
            }
        }
    }
}
