/*
 * Starts the screen-off memo's static models in a fixed order, skipping any whose pre-initialized
 * flag is already set, and releases them all together. The order matters at least for
 * PenPairedColorModel, whose color set PenInfoModel reads during its own init.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class StaticalModelInitializer {

    private static final String TAG = SOLogger.createTag(StaticalModelInitializer.class.getSimpleName());

    public static void initialize(Context context) {
        LoggerBase.d(TAG, "initialize#");
        if (!NotifyExecutionModel.isPreInitialized()) {
            NotifyExecutionModel.init();
        }
        if (!ConfigurationModel.isPreInitialized()) {
            ConfigurationModel.init(context);
        }
        if (!PenPairedColorModel.isPreInitialized()) {
            PenPairedColorModel.init(context);
        }
        if (!PenConvertingColorModel.isPreInitialized()) {
            PenConvertingColorModel.init();
        }
        if (!PenColorPaletteModel.isPreInitialized()) {
            PenColorPaletteModel.init(context);
        }
        if (!PenInfoModel.isPreInitialized()) {
            PenInfoModel.init(context);
        }
        if (!LottieAnimationModel.isPreInitialized()) {
            LottieAnimationModel.init(context);
        }
    }

    /**
     * Calls every release without checking the flags; PenInfoModel.release writes its settings to
     * preferences, and the releases shown clear their flags so that a later initialize runs them
     * again.
     */
    public static void release() {
        LoggerBase.d(TAG, "release#");
        NotifyExecutionModel.release();
        ConfigurationModel.release();
        PenPairedColorModel.release();
        PenConvertingColorModel.release();
        PenColorPaletteModel.release();
        PenInfoModel.release();
        LottieAnimationModel.release();
    }
}
